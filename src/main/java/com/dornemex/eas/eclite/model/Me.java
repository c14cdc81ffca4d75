/*
 * Keeps the signed-in user as one lazily created, process-wide instance that is filled from
 * SharedPreferences on first use. Two JSON strings in the preferences file hold the EMP fields and
 * the open_ fields: parse writes the first, putOpenInfo the second, and clean wipes both and
 * replaces the instance. The static methods lock on the class, but the public fields themselves
 * are plain and read and written without a lock.
 */
package com.dornemex.eas.eclite.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.emp.shell.module.ShellAppearanceControlModule;

import org.json.JSONObject;

/**
 * The signed-in person: the person record the EMP server gives ({@link #parse}) and the open
 * identity the Open server gives ({@link #putOpenInfo}). Both are saved, so a new start finds them.
 */
public class Me {

    private static final String SP_NAME = "xt_me";
    private static final String KEY_PERSON = "person";
    private static final String KEY_OPEN = "open";

    /**
     * Null until the first get; clean replaces it with an empty Me rather than null, so a get
     * after clean does not reload from storage.
     */
    private static Me instance;

    public String id = "";
    public String userId = "";
    public String name = "";
    public String email = "";
    public String photoUrl = "";
    public String cloudpassport = "";
    public int isAdmin = 0;

    /**
     * Filled by readOpen from the stored open string; putOpenInfo saves whatever these fields hold
     * at the time.
     */
    public String openId = "";
    public String oId = "";
    public String open_eid = "";
    public String gNo = "";
    public String open_bizId = "";
    public String open_name = "";
    public String open_photoUrl = "";
    public String open_gender = "";

    public static synchronized Me get() {
        if (instance == null) {
            instance = new Me();
            // Without an application context the empty instance is still cached, so later calls to
            // get do not retry the load.
            SharedPreferences sp = sp();
            if (sp != null) {
                // If the stored person string fails to parse, the exception also skips the open
                // string; fields read so far stay and the rest keep their defaults.
                try {
                    String person = sp.getString(KEY_PERSON, null);
                    if (person != null) {
                        instance.readPerson(new JSONObject(person));
                    }
                    String open = sp.getString(KEY_OPEN, null);
                    if (open != null) {
                        instance.readOpen(new JSONObject(open));
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return instance;
    }

    private static SharedPreferences sp() {
        Context ctx = AndroidUtils.appCtx();
        return ctx == null ? null : ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** Takes the person record of a sign-in into Me and saves it. */
    public static synchronized void parse(Context ctx, JSONObject json) {
        // get runs first, so the stored open identity is loaded before the person string is
        // rewritten; readPerson overwrites only the keys present in json.
        Me me = get();
        me.readPerson(json);
        // Uses the ctx that is passed in rather than appCtx, and commit writes synchronously.
        ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(KEY_PERSON, me.personJson().toString()).commit();
    }

    /** Saves the open identity of me. */
    public static synchronized void putOpenInfo(Me me) {
        SharedPreferences sp = sp();
        if (sp != null) {
            // Saves only the open fields of the given me, which need not be the cached instance,
            // and does not replace the cached instance.
            sp.edit().putString(KEY_OPEN, me.openJson().toString()).commit();
        }
    }

    /** Forgets the signed-in person. */
    public static synchronized void clean() {
        SharedPreferences sp = sp();
        if (sp != null) {
            // clear removes both the person and the open strings from the file.
            sp.edit().clear().commit();
        }
        instance = new Me();
    }

    /** Whether the current company is the shell's default company. */
    public static boolean isKingdeeCompany() {
        // True only for a non-empty default number equal to open_eid; if the default number is
        // null or empty, the result is false.
        String defaultNo = ShellAppearanceControlModule.getInstance().getDefaultCustomerNumber();
        return defaultNo != null && defaultNo.length() > 0 && defaultNo.equals(get().open_eid);
    }

    private void readPerson(JSONObject json) {
        id = json.optString("id", id);
        // userId falls back to the id just read, not to the previous userId: json {"id":"a"} gives
        // userId "a" even when userId was "b" before.
        userId = json.optString("userId", id);
        name = json.optString("name", name);
        email = json.optString("email", email);
        photoUrl = json.optString("photoUrl", photoUrl);
        cloudpassport = json.optString("cloudpassport", cloudpassport);
        // Unlike userId, the other fields keep their current values when their key is absent.
        isAdmin = json.optInt("isAdmin", isAdmin);
    }

    private JSONObject personJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id).put("userId", userId).put("name", name).put("email", email)
                    .put("photoUrl", photoUrl).put("cloudpassport", cloudpassport).put("isAdmin", isAdmin);
        } catch (Exception ignored) {
        }
        return json;
    }

    private void readOpen(JSONObject json) {
        // Unlike readPerson, absent keys become empty strings here instead of keeping the old
        // values.
        openId = json.optString("openId");
        oId = json.optString("oId");
        open_eid = json.optString("eid");
        gNo = json.optString("gNo");
        open_bizId = json.optString("bizId");
        open_name = json.optString("name");
        open_photoUrl = json.optString("photoUrl");
        open_gender = json.optString("gender");
    }

    private JSONObject openJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("openId", openId).put("oId", oId).put("eid", open_eid).put("gNo", gNo)
                    .put("bizId", open_bizId).put("name", open_name).put("photoUrl", open_photoUrl)
                    .put("gender", open_gender);
        } catch (Exception ignored) {
        }
        return json;
    }

    public boolean isAdmin() {
        return isAdmin == 1;
    }

    public boolean isCurrentMe(String personId) {
        // Matches either the EMP id or openId; an empty personId never matches, even while id or
        // openId is still empty.
        return personId != null && personId.length() > 0 && (personId.equals(id) || personId.equals(openId));
    }

    /** The id a meeting is quit with: the organizer's, or mine when there is none. */
    public String getIdByCallOrganizer(String organizer) {
        // Organizer "p2" gives "p2"; null or "" gives this user's id.
        return organizer == null || organizer.length() == 0 ? id : organizer;
    }

    /** Me as a person record. */
    public PersonDetail getMe() {
        // Builds a fresh object on each call; oid comes from oId, defaultPhone stays empty and the
        // flags keep PersonDetail's defaults.
        PersonDetail p = new PersonDetail();
        p.id = id;
        p.oid = oId;
        p.name = name;
        p.photoUrl = photoUrl;
        return p;
    }
}
