/*
 * Describes one app entry: parse maps a server JSON object onto the private fields through the
 * setters, and the rest of the class is getters and setters. The three public logo fields are not
 * touched by parse. The class is Serializable without a serialVersionUID, so the JVM computes one
 * from the class's shape, and changing the fields changes that id.
 */
package com.dornemex.eas.eclite.model;

import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;

import org.json.JSONObject;

import java.io.Serializable;

/** An app of the workbench or of the business-services list. */
public class PortalModel implements Serializable {

    /**
     * Strings start empty and ints at 0; parse sets every field it maps, so a missing key becomes
     * "" or 0 by the opt rules.
     */
    private String appId = "";
    private int appType;
    private String appName = "";
    private String appLogo = "";
    private String appDldURL = "";
    private int appClientId;
    private String appNote = "";
    private String appClientSchema = "";
    private String appClientVersion = "";
    private String versionUpdateTime = "";
    private String webURL = "";
    /**
     * parse does not set portalType, so it stays 0 until setPortalType is called.
     */
    private int portalType;
    private String pid = "";
    private int appActionMode;
    private String packageName = "";
    private int notRead;
    /**
     * Starts null, unlike the other strings, and parse leaves it alone.
     */
    private String defaultDrawableId;
    private boolean deleted;
    /**
     * parse does not read this flag; only setIsNewApp changes it.
     */
    private boolean isNewApp;

    /** The image cache key and URL of the logo. */
    public String imageID;
    /**
     * imageUrl is not filled from appLogo by parse; it stays null until assigned.
     */
    public String imageUrl;
    /** How the logo is shown in a grid. */
    public ImageUitls.ImageStatus imageStatus;

    /** Reads an app of a server list. */
    public static PortalModel parse(JSONObject obj) {
        // A null obj fails at the first optString with a NullPointerException.
        PortalModel m = new PortalModel();
        m.setAppId(obj.optString("appId"));
        // optInt gives 0 for an absent or non-numeric value and converts a numeric string, so "3"
        // becomes 3.
        m.setAppType(obj.optInt("appType"));
        m.setAppName(obj.optString("appName"));
        m.setAppLogo(obj.optString("appLogo"));
        // The JSON key names differ from the field names here: downloadURL goes to appDldURL and,
        // below, appDesc goes to appNote.
        m.setAppDldURL(obj.optString("downloadURL"));
        m.setAppClientId(obj.optInt("appClientId"));
        m.setAppNote(obj.optString("appDesc"));
        m.setAppClientSchema(obj.optString("appClientSchema"));
        m.setAppClientVersion(obj.optString("appClientVersion"));
        m.setVersionUpdateTime(obj.optString("versionUpdateTime"));
        m.setWebURL(obj.optString("webURL"));
        m.setPid(obj.optString("pid"));
        m.setAppActionMode(obj.optInt("appActionMode"));
        m.setPackageName(obj.optString("packageName"));
        m.setNotRead(obj.optInt("notRead"));
        // optBoolean accepts true or the string "true" in any case; anything else, including an
        // absent key, gives false. deleted has no setter, so parse is the only place it is set.
        m.deleted = obj.optBoolean("deleted");
        return m;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public String getAppDldURL() {
        return appDldURL;
    }

    public void setAppDldURL(String appDldURL) {
        this.appDldURL = appDldURL;
    }

    public int getAppClientId() {
        return appClientId;
    }

    public void setAppClientId(int appClientId) {
        this.appClientId = appClientId;
    }

    public String getAppNote() {
        return appNote;
    }

    public void setAppNote(String appNote) {
        this.appNote = appNote;
    }

    public String getAppClientSchema() {
        return appClientSchema;
    }

    public void setAppClientSchema(String appClientSchema) {
        this.appClientSchema = appClientSchema;
    }

    public String getAppClientVersion() {
        return appClientVersion;
    }

    public void setAppClientVersion(String appClientVersion) {
        this.appClientVersion = appClientVersion;
    }

    public String getVersionUpdateTime() {
        return versionUpdateTime;
    }

    public void setVersionUpdateTime(String versionUpdateTime) {
        this.versionUpdateTime = versionUpdateTime;
    }

    public String getWebURL() {
        return webURL;
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }

    public int getPortalType() {
        return portalType;
    }

    public void setPortalType(int portalType) {
        this.portalType = portalType;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getAppActionMode() {
        return appActionMode;
    }

    public void setAppActionMode(int appActionMode) {
        this.appActionMode = appActionMode;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getNotRead() {
        return notRead;
    }

    public void setNotRead(int notRead) {
        this.notRead = notRead;
    }

    public String getDefaultDrawableId() {
        return defaultDrawableId;
    }

    public void setDefaultDrawableId(String defaultDrawableId) {
        this.defaultDrawableId = defaultDrawableId;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isNewApp() {
        return isNewApp;
    }

    public void setIsNewApp(boolean isNewApp) {
        this.isNewApp = isNewApp;
    }
}
