/*
 * Decodes recommended items. When data is present, the count is stored and each list entry becomes
 * a RecommendModel with name, note, download URL and link, appended to recommendModels for the
 * getters.
 */
package com.dornemex.emp.net.message.mcloud;

import com.melvenix.android.ui.model.RecommendModel;
import com.dornemex.eas.eclite.support.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendResponse extends Response {

	private int count;
	private String pictureLink;

	private List<RecommendModel> recommendModels=new ArrayList<RecommendModel>();

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		if(!bodyJSON.isNull("data")){
			JSONObject data=bodyJSON.getJSONObject("data");
			count=getInt(data,"count");
			// Here the list is read whatever the count is, so a data object without "list" makes
			// getJSONArray throw even when count is 0.
			JSONArray list=data.getJSONArray("list");
			for(int i=0;i<list.length();i++){
				JSONObject pico=list.getJSONObject(i);
				RecommendModel recommendModel=new RecommendModel();
				recommendModel.pictureName = getString(pico,"pictureName");
				recommendModel.pictureNote = getString(pico,"pictureNote");
				recommendModel.pictureDownloadUrl = getString(pico,"pictureDownloadUrl");
				recommendModel.pictureLink = getString(pico,"pictureLink");
				// Appending means a second decode on the same instance adds to the earlier items
				// instead of replacing them.
				recommendModels.add(recommendModel);
			}
		}
	}

	public List<RecommendModel> getRecommendModels() {
		return recommendModels;
	}

	public void setRecommendModels(List<RecommendModel> recommendModels) {
		this.recommendModels = recommendModels;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getPictureLink() {
		return pictureLink;
	}

	public void setPictureLink(String pictureLink) {
		this.pictureLink = pictureLink;
	}
}
