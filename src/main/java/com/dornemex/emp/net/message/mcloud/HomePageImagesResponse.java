/*
 * Decodes a home-page image list reply. When the body has a data object, its count is stored. For
 * a non-zero count, each list entry becomes a PictureModel with id, name, download URL, link and
 * pid, and is appended to pictureModels, which callers read through the getters.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.model.PictureModel;
import com.dornemex.eas.eclite.support.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePageImagesResponse extends Response {

	private int count;

	private List<PictureModel> pictureModels = new ArrayList<PictureModel>();


	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		if (!bodyJSON.isNull("data")) {
			JSONObject data = bodyJSON.getJSONObject("data");
			count=getInt(data,"count");
			// A count of 0 skips the list entirely, so "list" may be absent then; with any other
			// count a missing "list" makes getJSONArray throw.
			if(count!=0){
				JSONArray list=data.getJSONArray("list");
				for(int i=0;i<list.length();i++){
					JSONObject pico=list.getJSONObject(i);
					PictureModel pictureModel=new PictureModel();
					pictureModel.pictureId = getString(pico,"pictureId");
					pictureModel.pictureName = getString(pico,"pictureName");
					pictureModel.pictureDownloadUrl = getString(pico,"pictureDownloadUrl");
					pictureModel.pictureLink = getString(pico,"pictureLink");
					pictureModel.picturePid = getString(pico, "picturePid");
					// Entries are appended, not replaced, so decoding twice into the same instance
					// would hold both batches.
					pictureModels.add(pictureModel);
				}
			}
		}
	}

	public List<PictureModel> getPictureModels() {
		return pictureModels;
	}

	public void setPictureModels(List<PictureModel> pictureModels) {
		this.pictureModels = pictureModels;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
