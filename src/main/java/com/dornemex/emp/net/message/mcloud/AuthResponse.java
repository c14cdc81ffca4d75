/*
 * Decodes the authentication reply into one payload holder chosen by the base error code. Code 0
 * fills CODE_SUCCESS from data and its params object, then writes four settings into AppPrefs.
 * Codes 2, 3, 5 and 7 fill their matching ERROR_ holder. Code 4, code 6, any other code, and a
 * body whose data is null leave all holders null, so a reader should match getErrorCode() to the
 * one field it set.
 */
package com.dornemex.emp.net.message.mcloud;

import com.melvenix.android.data.prefs.AppPrefs;
import com.dornemex.eas.eclite.support.net.Response;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthResponse extends Response {

    /**
     * Success payload. The first nine fields come from required keys of data. invitation and the
     * fields after it come from the params object, mostly with a default for an absent key.
     */
    public static class CODE_SUCCESS {
        public String loginUser;
        public String welcome;
        public String url;
        public String customerName;
        public int security;
        public String authToken;
        public JSONObject params;
        public int appId;
        public String instanceName;
        public String invitation;
        public String bosstalkshow;
        public String funcSwitch;//动态控制客户端展示哪些应用和功能
        public String isDefaultHidePhone;
        public String isIntergrationMode;
        public String isInviteApprove;

        public String openGesturePassword = "0";//手势 0关闭 1打开
        public String groupTalk = "0";//多人通话 0关闭 1打开
        public String agoraVendorid;//声网  vendorid
        public String agoraSignKey;//声网  signKey
        public String waterMarkVisibal = "0";//水印 0关闭 1打开;
        public String  importantAppID;
        public String fileShareEnable;

        public String longConnEnable;
        public int isNetworkOrgTreeInfo;//是否请求全网企业信息树(1请求全网1进行添加好友  2全网不请求不能进行添加好友)

        public String supportNotMobile;
        public String contactStyle;// 通讯录样式，二级（secondLevel）、多级（manyLevel）

        public String attachViewUrl;//附件云文档展示url

        public String wpsOpenMode;//wps打开方式 ，m:移动 p：pc
        public String wpsApkUrl;//wps插件的apk下载地址
        public int canCancelMsgMin;//app允许召回的消息的时间（分钟），-1为不限制
        public String appAllowedDownloadFileExt;//app允许下载的文件类型
        public String limitMobileShare;//限制第三方分享 "qqFriend；qqZone；sina；tencentWeibo" 分号分隔

        public String customButtonAppID;//自定义按钮
        public String appStoreUrl;//应用商店链接
        public int fileUploadMaxSize;

        public String isShowPersonCount;
    }

    public static class ERROR_VERSION_LIMIT {
        public String newVersion;
    }

    /**
     * One server command attached to a device status error. DATA_ERASE and KICK_OUT name two code
     * values, but code keeps whatever integer arrived, so unlisted values pass through unchanged.
     */
    public static class Instruction implements Serializable {
        public static final int DATA_ERASE = 1;
        public static final int KICK_OUT = 2;
        public int code;
        public String desc;

        public Instruction(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }
    }

    /**
     * The instruction list starts empty, so a reply with zero instructions yields an empty list,
     * never null.
     */
    public static class ERROR_DEVICE_STATUS implements Serializable {
        public String desc;
        public List<Instruction> instructions = new LinkedList<Instruction>();
    }

    public static final int LICENCE_OPEN = 1;
    public static final int LICENCE_APPLY = 2;

    public static class ERROR_LICENCE {
        public String url;
        public String loginUser;
        public String authTime;
        public String opToken;
        public int licencePolicy;
    }

    public static class ERROR_TOS {
        public int signed;
    }

    /**
     * These are the error codes switched on in decodeBody. Each shares its name with the nested
     * class holding its payload, which Java allows because fields and types live in separate
     * namespaces. ERROR_USER_WHITE_LIST and ERROR_BIND have no holder.
     */
    public static final int ERROR_VERSION_LIMIT = 2;
    public static final int ERROR_DEVICE_STATUS = 3;
    public static final int ERROR_USER_WHITE_LIST = 4;
    public static final int ERROR_LICENCE = 5;
    public static final int ERROR_BIND = 6;
    public static final int ERROR_TOS = 7;

    /**
     * Each decode sets at most one of these, the one matching the error code, and the rest stay
     * null.
     */
    public CODE_SUCCESS code_success;
    public ERROR_VERSION_LIMIT error_version_limit;
    public ERROR_DEVICE_STATUS error_device_status;
    public ERROR_LICENCE error_licence;
    public ERROR_TOS error_tos;

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        JSONObject dataJSON = null;
        JSONArray arrs = null;
        // A null or missing data key skips all parsing, even for code 0, so code_success can be
        // null on success.
        if (!bodyJSON.isNull("data")) {
            dataJSON = bodyJSON.getJSONObject("data");
            switch (getErrorCode()) {
                case 0:
                    code_success = new CODE_SUCCESS();
                    // These nine keys are read with getString, getInt or getJSONObject, so any one
                    // missing throws JSONException out of decodeBody.
                    code_success.welcome = dataJSON.getString("welcome");
                    code_success.url = dataJSON.getString("url");
                    code_success.security = dataJSON.getInt("security");
                    code_success.customerName = dataJSON.getString("customerName");
                    code_success.authToken = dataJSON.getString("authToken");
                    code_success.params = dataJSON.getJSONObject("params");
                    code_success.appId = dataJSON.getInt("appId");
                    code_success.loginUser = dataJSON.getString("loginUser");
                    code_success.instanceName = dataJSON.getString("instanceName");

                    //从"params"中解析出数据
                    JSONObject json = dataJSON.getJSONObject("params");
                    // invitation starts as "2" and is replaced by the params value inside the null
                    // check. It is stored in code_success only at the end of this case, after the
                    // AppPrefs writes.
                    String invitation = "2";
                    if (json != null) {
                        invitation = getString(json, "invitation");
                        code_success.bosstalkshow = getString(json, "bosstalkshow");
                        code_success.funcSwitch = getString(json, "funcswitch");
                        // optString with a default yields "0" for an absent key. optString without
                        // a default yields an empty string.
                        code_success.isDefaultHidePhone = json.optString("isDefaultHidePhone", "0");
                        code_success.isIntergrationMode = json.optString("isIntergrationMode", "0");
                        code_success.isInviteApprove = json.optString("isInviteApprove", "0");
                        code_success.supportNotMobile = json.optString("supportNotMobile", "0");
                        code_success.contactStyle = json.optString("contactStyle");
                        // An absent key defaults to 1, which the AppPrefs write below turns into
                        // true.
                        code_success.isNetworkOrgTreeInfo = json.optInt("isNetworkOrgTreeInfo", 1);
                        code_success.attachViewUrl = json.optString("attachViewUrl");
                        code_success.wpsOpenMode = json.optString("wpsOpenMode", "0");
                        code_success.openGesturePassword = json.optString("openGesturePassword", "0");
                        // Several params keys differ from the field names: openWaterMark fills
                        // waterMarkVisibal, vendorid and signkey fill the agora fields, and
                        // CustomButtonAppID and appstoreurl fill customButtonAppID and
                        // appStoreUrl.
                        code_success.waterMarkVisibal = json.optString("openWaterMark", "0");
                        code_success.canCancelMsgMin = json.optInt("canCancelMsgMin", -1);
                        code_success.appAllowedDownloadFileExt = json.optString("appAllowedDownloadFileExt");
                        code_success.limitMobileShare = json.optString("limitMobileShare");
                        code_success.wpsApkUrl = json.optString("wpsApkUrl");
                        code_success.longConnEnable = json.optString("longConnEnable", "0");
                        code_success.customButtonAppID = json.optString("CustomButtonAppID", "");
                        code_success.groupTalk = json.optString("groupTalk", "0");
                        code_success.agoraVendorid = json.optString("vendorid", "");
                        code_success.agoraSignKey = json.optString("signkey", "");
                        code_success.importantAppID = json.optString("importantAppID");
                        code_success.fileShareEnable = json.optString("fileShareEnable", "0");
                        code_success.appStoreUrl = json.optString("appstoreurl");
                        // optInt without a default gives 0 when the key is absent.
                        code_success.fileUploadMaxSize = json.optInt("fileUploadMaxSize");
                        code_success.isShowPersonCount = json.optString("isShowPersonCount", "0");
                    }
                    // These four AppPrefs writes happen during decoding. Any gesture value other
                    // than "0" turns the gesture password on, for example "1" gives true. Only
                    // exactly 1 enables the network org tree, so 2 gives false. The watermark
                    // string and the upload size are stored as read.
                    AppPrefs.setIsopenGesturePassword(code_success.openGesturePassword.equals("0") ? false : true);
                    AppPrefs.setIsNetworkOrgTreeInfo(code_success.isNetworkOrgTreeInfo == 1 ? true : false);
                    AppPrefs.setWaterMarkVisibal(code_success.waterMarkVisibal);
                    AppPrefs.setFileUploadMaxSize(code_success.fileUploadMaxSize);
                    code_success.invitation = invitation;
                    break;
                case ERROR_VERSION_LIMIT:
                    error_version_limit = new ERROR_VERSION_LIMIT();
                    error_version_limit.newVersion = dataJSON.getString("newVersion");
                    break;
                case ERROR_DEVICE_STATUS:
                    // The holder is assigned before the loop. An entry missing its integer code or
                    // string desc throws midway and leaves it with only the earlier instructions.
                    error_device_status = new ERROR_DEVICE_STATUS();
                    error_device_status.desc = dataJSON.getString("desc");
                    arrs = dataJSON.getJSONArray("instructions");
                    for (int i = 0; i < arrs.length(); i++) {
                        JSONObject jobj = arrs.getJSONObject(i);
                        error_device_status.instructions.add(new Instruction(jobj.getInt("code"), jobj.getString("desc")));
                    }
                    break;
                // This code carries no payload fields.
                case ERROR_USER_WHITE_LIST:
                    break;
                case ERROR_LICENCE:
                    error_licence = new ERROR_LICENCE();
                    error_licence.url = dataJSON.getString("url");
                    error_licence.loginUser = dataJSON.getString("loginUser");
                    // authTime and opToken are optional and stay null when absent. url, loginUser
                    // and licencePolicy are required.
                    if (dataJSON.has("authTime")) {
                        error_licence.authTime = dataJSON.getString("authTime");
                    }
                    if (dataJSON.has("opToken")) {
                        error_licence.opToken = dataJSON.getString("opToken");
                    }
                    error_licence.licencePolicy = dataJSON.getInt("licencePolicy");
                    break;
                case ERROR_TOS:
                    error_tos = new ERROR_TOS();
                    error_tos.signed = dataJSON.getInt("signed");
                    break;

                // Any other code, including ERROR_BIND, leaves every holder null.
                default:
                    break;
            }
        }


    }
}
