/*
 * Decodes label groups. Each list entry becomes a LableTitleModel with its labelType and its
 * labelName array copied in order into a new string list. count is read from data, and null data
 * leaves count 0 and the list empty.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.model.LableTitleModel;
import com.dornemex.eas.eclite.support.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetLabeResponse extends Response {
    private int count;
    private List<LableTitleModel> lableTitleModels = new ArrayList<LableTitleModel>();

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        if (!bodyJSON.isNull("data")) {
            JSONObject dataJSON = bodyJSON.getJSONObject("data");
            count = getInt(dataJSON, "count");
            JSONArray list = dataJSON.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject jsonObject = list.getJSONObject(i);
                LableTitleModel titleModel = new LableTitleModel();
                titleModel.setLabelType(jsonObject.getString("labelType"));
                ArrayList<String> list1 = new ArrayList<String>();
                // labelName must be an array. For example ["A","B"] becomes the list [A, B], and
                // an empty array gives an empty list, not null.
                JSONArray jsonArray = jsonObject.getJSONArray("labelName");
                // Uses its own index j so the outer loop over groups keeps its position in i.
                for (int j = 0; j < jsonArray.length(); j++) {
                    list1.add(jsonArray.getString(j));
                }
                titleModel.setLabelName(list1);
                lableTitleModels.add(titleModel);
            }

        }
    }

    public List<LableTitleModel> getLableTitleModels() {
        return lableTitleModels;
    }

    public void setLableTitleModels(List<LableTitleModel> lableTitleModels) {
        this.lableTitleModels = lableTitleModels;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
