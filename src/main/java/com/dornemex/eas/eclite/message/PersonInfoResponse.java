/*
 * Turns the data object of a profile answer into seven strings that callers read back through
 * plain getters. The Response base calls decodeBody, and this class only copies each key into the
 * field of the same name.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/** A person's profile: photo, name, default phone and e-mail, department, job title, labels ("/"-joined). */
public class PersonInfoResponse extends Response {

    private String photoUrl;
    private String name;
    private String defaultPhone;
    private String defaultEmail;
    private String department;
    private String jobTitle;
    private String label;

    @Override
    protected void decodeBody(JSONObject body) throws Exception {
        // optJSONObject gives null when data is missing or is not an object; every field then
        // stays null rather than empty, so each getter can return null.
        JSONObject data = body.optJSONObject("data");
        if (data != null) {
            // optString yields an empty string for an absent key, so once a data object is present
            // no field is left null.
            photoUrl = data.optString("photoUrl");
            name = data.optString("name");
            defaultPhone = data.optString("defaultPhone");
            defaultEmail = data.optString("defaultEmail");
            department = data.optString("department");
            jobTitle = data.optString("jobTitle");
            label = data.optString("label");
        }
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getName() {
        return name;
    }

    public String getDefaultPhone() {
        return defaultPhone;
    }

    public String getDefaultEmail() {
        return defaultEmail;
    }

    public String getDepartment() {
        return department;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getLabel() {
        return label;
    }
}
