/*
 * Builds and parses a flat key-value string of the form UserData={k1="v1";k2="v2"}, and reads
 * single values out of such strings or out of nested JSON. A shared instance from getInstance or
 * build holds the pairs in mUserDataMap. appendUserData adds pairs, create serializes them through
 * the static mUserData buffer, and setUserData parses a string back into the map. getInstance
 * clears the shared map on every call, so one caller must finish with its data before anyone calls
 * getInstance or build again.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserData {

    /**
     * user data 前缀信息
     */
    public static final String USER_DATA_PREFIX   = "UserData={";

    /**
     * 后缀信息
     */
    public static final String USER_DATA_SUFFIX   = "}";

    /** 分隔符 **/
    public static final String SEPARTOR = ";";

    public static String NEW_FRIEND_SENDER = "800000001";

    /** MESSAGE TYPE **/
    public enum messagType{
        None,
//        包含贺卡图片url链接和关键字的相关信息
        CardMsg,
        FriendPushMsg,
        VIDEOTOVOICE,
        VOICE_MEETING,//语音会议
        VIDEO_MEETING,//视频会议
        VOICE_CALL,//语音电话
        VIDEO_CALL,//视频电话
        GROUP_NOTICE,//群公告
        BurnMsg,//阅读即焚
        BurnMsg_OPEN,//阅读即焚
        ReadPacketInfoMsg,//10089接口消息-红包信息
        ReadPacketStateMsg,//红包被领取或领取完消息
        GroupVoteMsg,//群投票
        GroupVoteStateMsg,//群投票状态修改
        RICH_IMAGE,//传输图片消息的图片地址
        COORINVITE,//coordinationMsg
        GOUUSE_APP,//当前用户是否可使用app权限
        WBSS_SHOWMSG,
        WBSS_SENDMSG,
        WBSS_HIDE,
        WBSS_VOICE,
        PublicCardMsg,         // 公众号名片
        PersonalCardMsg,       // 个人名片
        MultiMsg,              // 多个纯文本消息转发
        APPROVE,              // 审批
    }

    /**
     * 阅读即焚是否打开
     * */
    public static enum burnMode {
        BURN_ON, //打开阅读即焚
        BURN_UNLOCK,//取消选择的回话
        BURN_OFF; //关闭
    }
    /***
     *  控制coordinationMessage是否生效
     *  */
    public static enum anonMode{
        ANON_ON, //启用取名功能
        ANON_OFF;//关闭
    }
    /**
     * 自定义key
     */
    public static class UserDataKey {

        /** 用户实体信息 前缀 */
        public static final String CONTACT_SEX      = "contact_sex";
        public static final String CONTACT_PHOTOURL = "contact_photourl";
        public static final String CONTACT_MOBILE   = "contact_mobile";
        public static final String CONTACT_NICKNAME = "contact_nickname";
        public static final String COMPANY_ID       = "company_id";
        public static final String COMPANY_NAME     = "company_name";

        public static final String WBSS_TYPE        = "message_type";

        public static final String MESSAGE_TYPE     = "com.yuntongxun.rongxin.message_type";

        public static final String MEETING_ID       = "com.yuntongxun.rongxin.meeting_id";

        public static final String FILE_NAME        = "com.yuntongxun.rongxin.file_name";

        public static final String INVITE_TYPE      = "invite_type";

        public static final String GROUP_10089               = "GroupNotice";
        public static final String GROUP_InviteMember        = "GroupInviteMember";
        //群投票
        public static final String GROUPVOTING_URL           = "GroupVoting_Url";
        public static final String GROUPVOTING_TITLE         = "GroupVoting_Title";
        public static final String GROUPVOTING_TYPE          = "GroupVoting_Type";
        public static final String GROUPVOTING_IMAGEURL      = "GroupVoting_ImageUrl";

        public static final String GroupVoting_Option1       = "GroupVoting_Option1";
        public static final String GroupVoting_Option2       = "GroupVoting_Option2";
        //阅读即焚
        public static final String BURN_MODE                 = "com.yuntongxun.rongxin.burn_mode";
        //多张图片封装基类uri
        public static final String BITMAP_OPTIONS            = "com.yuntongxun.rongxin.bitmap.ptions";
        //富文本标示
        public static final String RICH_TXT            = "Rich_text";
        public static final String SMILEY_EMOJI        = "SmileyEmoji";

        //解析json
        public static final String UserData_Json     = "json";
        /** has read sender msg size **/
        @Deprecated
        public static final String READ_INFO                 = "readInfo";
        public static final String READ_UNREAD_COUNT         = "readUnreadCount";
        public static final String READ_INFO_PRE             ="readInfo_PRE";
        public static final String FILENAME                  ="fileName";

        /**审批消息**/
        public static final String APPROVE_MODE            = "IM_Mode";

    }

    /**
     * Static buffer used only during create. It is null between calls, so each create starts from
     * the prefix.
     */
    public static StringBuffer  mUserData;
    public HashMap<String,String> mUserDataMap = new HashMap<String,String>();
    public static UserData mInstance;
    /**
     * Not synchronized. Because the shared instance's map is cleared on every call, two callers
     * that get the instance in turn share, and wipe, the same pairs.
     */
    public static UserData getInstance() {
        if(mInstance == null) {
            mInstance = new UserData();
        }
        mInstance.clear();
        return mInstance;
    }

    private StringBuffer createUserData() {
        mUserData = new StringBuffer(USER_DATA_PREFIX);
        return mUserData;
    }

    /**
     * A second append with the same key replaces the earlier value. A null value is kept and later
     * written as "null".
     */
    public synchronized UserData appendUserData(String key,String value){
        if(mUserDataMap == null){
            mUserDataMap = new HashMap<String,String>();
        }
        mUserDataMap.put(key,value);
        return this;
    }

    public synchronized UserData removeUserData(String key){
        if(mUserDataMap != null && mUserDataMap.containsKey(key)){
            mUserDataMap.remove(key);
            return this;
        }else{
            return this;
        }
    }

    public String getValueByKey(String key){
        if(mUserDataMap!=null&&mUserDataMap.containsKey(key)){
            return mUserDataMap.get(key);
        }
        return null;
    }
    /**
     * 存在key
     * @param key
     * @return
     */
    public boolean containsKey(String key){
        if(mUserDataMap!=null&&mUserDataMap.containsKey(key))return true;
        return false;
    }

    /**
     * Writes each pair as key="value", with ';' between pairs and a closing '}'. For example, a
     * map {a=1, b=x} produces UserData={a="1";b="x"}, with pairs in HashMap iteration order.
     */
    public synchronized String create() {
        if(mUserData == null) {
            mUserData = createUserData();
        }

        Iterator<Map.Entry<String, String>> iterator = mUserDataMap.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<String, String> entry = iterator.next();
            String key 	 = entry.getKey();
            String value = entry.getValue();

            // Pairs with a null or empty key are skipped, and no separator is written for them.
            if(TextUtils.isEmpty(entry.getKey())) continue;

            // A separator is added only once the buffer holds more than the prefix, which puts it
            // between pairs and never before the first one.
            if(mUserData.length() > USER_DATA_PREFIX.length()) {
                mUserData.append(SEPARTOR);
            }
            // Values are written without escaping. Since setUserData splits on ';' and '=' and
            // removes quotes, only values free of those characters come back unchanged.
            mUserData.append(key).append("=").append("\""+value+"\"");
        }
        String result = mUserData.append(USER_DATA_SUFFIX).toString();
        mUserData = null;
        return result;
    }

    /**
     * Replaces the map rather than merging into it. For example, UserData={a="1";b="2"} becomes
     * a→1 and b→2.
     */
    public synchronized void setUserData(String userData) {
        String content = findContent(userData,USER_DATA_PREFIX,USER_DATA_SUFFIX);
        if(content == null) {
            return ;
        }

        mUserDataMap.clear();
        String[] splits = content.split(SEPARTOR);

        for(String keyValue : splits) {
            String[] kv = keyValue.split("=");
            // A piece whose value holds '=' splits into more than two parts and is dropped
            // entirely. For example, a="x=y" yields no entry.
            if(kv.length != 2) {
                continue;
            }
            mUserDataMap.put(kv[0], kv[1].replace("\"",""));
        }
    }
    /**
     * 获取key所对应的value
     */
    public String getResultByKey(String json,String key){
        if(containsKey(json, key)){
            String content = findContent(json, USER_DATA_PREFIX, USER_DATA_SUFFIX);
            JSONObject jsonObject = string2JSON(content, SEPARTOR);
            try {
                String value = jsonObject.getString(key);
                if(TextUtil.isEmpty(value)){
                    return "";
                }else{
                    return value.replace("\"", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
    /**
     * Expects JSON whose "UserData" field is a JSON string, whose "Body" field is in turn a JSON
     * string holding the key. Any missing level raises a JSONException, which is caught, and "" is
     * returned.
     */
    public String getWbssResultByKey(String json,String key){
        if(containsKey(json, "Body")){
            try {
                 JSONObject userData = new JSONObject(json);
                 String data = userData.getString("UserData");
                 JSONObject userInfo = new JSONObject(data);
                 String body = userInfo.getString("Body");
                 JSONObject message = new JSONObject(body);
                 return message.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
    /**
     * A plain substring check, so key "a" matches any text containing the letter a anywhere,
     * including inside values.
     */
    public boolean containsKey(String json,String key){
        if(!TextUtils.isEmpty(json)&&json.contains(key)){
            return true;
        }else{
            return false;
        }
    }
    /**
     * 截取Json字符串
     * @param text
     * @param start
     * @param end
     * @return
     */
    public String findContent(String text,String start,String end){
        String result = text;
        int firstIndex = text.indexOf(start);
        // If start is absent, the cut begins at the start of the text.
        firstIndex = firstIndex < 0 ? 0 : firstIndex + start.length();
        try{
            if(!TextUtil.isEmpty(result)){
                if(end != null){
                    int secondIndex = text.indexOf(end);
                    if(secondIndex > 0){
                        result = text.substring(firstIndex, secondIndex);
                    }
                }else{
                    result = text.substring(firstIndex);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 字符串转JSONObject
     * @param str
     * @param split
     * @return
     */
    public JSONObject string2JSON(String str,  String split){
        // Values keep their quotes. For example, a="1";b="x=y" gives a:"\"1\"" and b:"\"x=y\"",
        // and getResultByKey strips the quotes. An exception stops the loop, and the pairs added
        // so far are returned.
        JSONObject json = new JSONObject();
        try {
            String[] arr = str.split(split);
            for(int i=0;i<arr.length;i++){
                String[] arrKey = arr[i].split("=");
                // The value is everything after the first "=", so unlike setUserData this keeps
                // values that contain "=". A piece with no "=" is skipped.
                if (arr[i].indexOf("=") < 0) {
                    continue;
                }
                json.put(arrKey[0], arr[i].substring(arrKey[0].length() + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 使用完UserData调用该函数，清空已存储的数据
     */
    public synchronized void release() {
        if(mUserDataMap != null) {
            mUserDataMap.clear();
            mUserData = null;
        }
    }

    /**
     * 存储信息
     * @param userData
     * @return
     */
    public static UserData  build(String userData) {
        UserData instance = UserData.getInstance();
        instance.clear();
        if (userData != null) {
            if (!TextUtils.isEmpty(userData)) {
                if (userData.contains("=")) {
                    instance.setUserData(userData);
                } else {
                    instance.appendUserData("json", userData);
                }
            }
        }
        return instance;
    }


    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * 清除
     */
    public synchronized void clear() {
        if(mUserDataMap != null){
            mUserDataMap.clear();
        }
    }

}
