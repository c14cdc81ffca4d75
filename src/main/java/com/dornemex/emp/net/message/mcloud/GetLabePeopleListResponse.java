/*
 * Decodes people for a label into ParticipantModel entries holding name, photo URL and job title
 * but no user id, along with the count from data. Null data leaves count 0 and the list empty.
 */
package com.dornemex.emp.net.message.mcloud;

import com.melvenix.android.ui.model.ParticipantModel;
import com.dornemex.eas.eclite.support.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetLabePeopleListResponse extends Response {
    private int count;
    private List<ParticipantModel> lableTitleModels = new ArrayList<ParticipantModel>();

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        if (!bodyJSON.isNull("data")) {
            JSONObject dataJSON = bodyJSON.getJSONObject("data");
            // count comes from the reply rather than from the list size, so the two need not
            // match.
            count = getInt(dataJSON, "count");
            JSONArray list = dataJSON.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject jsonObject = list.getJSONObject(i);
                ParticipantModel titleModel = new ParticipantModel();
                // Each entry needs name, photoUrl and jobTitle. A missing one throws midway and
                // keeps the entries already added.
                titleModel.setUserName(jsonObject.getString("name"));
                titleModel.setPhotoUrl(jsonObject.getString("photoUrl"));
                titleModel.setJobTitle(jsonObject.getString("jobTitle"));
                lableTitleModels.add(titleModel);
            }

        }
    }

    public List<ParticipantModel> getLableTitleModels() {
        return lableTitleModels;
    }

    public void setLableTitleModels(List<ParticipantModel> lableTitleModels) {
        this.lableTitleModels = lableTitleModels;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
