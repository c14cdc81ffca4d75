/*
 * Holds a user's id, name, screen name, email and avatar URL, and can write itself back to the
 * same JSON keys it reads.
 */
package com.melvenix.android.domain;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 用户
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String screenName;
    public String email;
    public String profileImageUrl;

    public User() {
    }

    /**
     * The screen name falls back to the name. For example, {"name": "Li"} gives a screenName of
     * "Li", and the other absent fields stay null.
     */
    public User(JSONObject json) {
        id = json.optString("id", null);
        name = json.optString("name", null);
        screenName = json.optString("screen_name", name);
        email = json.optString("email", null);
        profileImageUrl = json.optString("profile_image_url", null);
    }

    public String getId() {
        return id;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getEmail() {
        return email;
    }

    public String toJson() {
        try {
            // Null fields are dropped by put, so reading this output back with the constructor
            // gives the same values.
            return new JSONObject().put("id", id).put("name", name).put("screen_name", screenName)
                    .put("email", email).put("profile_image_url", profileImageUrl).toString();
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked, so callers don't need a try block.
            throw new IllegalStateException(e);
        }
    }
}
