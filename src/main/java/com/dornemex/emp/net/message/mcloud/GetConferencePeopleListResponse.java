/*
 * Splits a group's people into two lists from one reply. Entries of addressbookBeanList go to
 * participantModels and entries of notaddressbookBeanList go to notParticipantModels, each as a
 * ParticipantModel holding name, photo URL and user id. A null data object leaves both lists
 * empty.
 */
package com.dornemex.emp.net.message.mcloud;

import com.melvenix.android.ui.model.ParticipantModel;
import com.dornemex.eas.eclite.support.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetConferencePeopleListResponse extends Response {
    private int count;
    private List<ParticipantModel> participantModels = new ArrayList<ParticipantModel>();
    private List<ParticipantModel> notParticipantModels = new ArrayList<ParticipantModel>();

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        if (!bodyJSON.isNull("data")) {
            JSONObject dataJSON = bodyJSON.getJSONObject("data");
            // Both arrays are required because getJSONArray throws on a missing key. If only the
            // second is missing, the first list is already filled when decoding fails.
            JSONArray list = dataJSON.getJSONArray("addressbookBeanList");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject jsonObject = list.getJSONObject(i);
                    ParticipantModel addressBookModel = new ParticipantModel();
                    // name, photoUrl and id are required in every entry, and the server's entry
                    // order is kept.
                    addressBookModel.setUserName(jsonObject.getString("name"));
                    addressBookModel.setPhotoUrl(jsonObject.getString("photoUrl"));
                    addressBookModel.setUserId(jsonObject.getString("id"));
                    participantModels.add(addressBookModel);
                }
            }
            JSONArray list1 = dataJSON.getJSONArray("notaddressbookBeanList");
            if (list1 != null) {
                for (int i = 0; i < list1.length(); i++) {
                    JSONObject jsonObject = list1.getJSONObject(i);
                    ParticipantModel addressBookModel = new ParticipantModel();
                    addressBookModel.setUserName(jsonObject.getString("name"));
                    addressBookModel.setPhotoUrl(jsonObject.getString("photoUrl"));
                    addressBookModel.setUserId(jsonObject.getString("id"));
                    notParticipantModels.add(addressBookModel);
                }

            }

        }
    }

    public List<ParticipantModel> getParticipantModels() {
        return participantModels;
    }

    /**
     * Replacing the list here swaps the reference, so any later decode appends into the caller's
     * list.
     */
    public void setParticipantModels(List<ParticipantModel> participantModels) {
        this.participantModels = participantModels;
    }

    public List<ParticipantModel> getNotParticipantModels() {
        return notParticipantModels;
    }

    public void setNotParticipantModels(List<ParticipantModel> notParticipantModels) {
        this.notParticipantModels = notParticipantModels;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
