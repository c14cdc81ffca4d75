/*
 * Static helpers that the conference screens call instead of reaching into YHCConferenceMgr
 * directly. Nickname, avatar, share and notification requests are forwarded to listeners
 * registered on the YHCConferenceMgr singleton, with a fallback or no action when none is set. App
 * settings are fetched through ConferenceService or read back from a serialized string in shared
 * preferences keyed by the plugin user's app key. setAppInfo can also mirror the returned phone
 * numbers into the device contacts. The remaining helpers convert values: topic lists to and from
 * JSON, durations to minutes, and uid strings, timestamps and device types to display text.
 */
package com.dalrivia.phonelive.plugin_conference.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.CountDownTimer;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dalrivia.phonelive.plugin_conference.bean.AppInfoSetting;
import com.dalrivia.phonelive.plugin_conference.bean.ConferenceSetting;
import com.dalrivia.phonelive.plugin_conference.bean.NetMeetingMember;
import com.dalrivia.phonelive.plugin_conference.bean.YHCConfMember;
import com.dalrivia.phonelive.plugin_conference.conf.ConferenceService;
import com.dalrivia.phonelive.plugin_conference.manager.YHCConferenceMgr;
import com.dalrivia.phonelive.plugin_conference.manager.inter.AVATAR_TYPE;
import com.dalrivia.phonelive.plugin_conference.manager.inter.DURATION_TYPE;
import com.dalrivia.phonelive.plugin_conference.manager.inter.MEMBER_TYPE;
import com.dalrivia.phonelive.plugin_conference.manager.inter.OnActionResultCallBack;
import com.dalrivia.phonelive.plugin_conference.manager.inter.OnConfSettingListener;
import com.dalrivia.phonelive.plugin_conference.manager.inter.SHARE_CONF_TYPE;
import com.dalrivia.phonelive.plugin_conference.manager.inter.SHARE_SHOW_TYPE;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.conference.ECConferenceNotification;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.YHCShareInfo;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.EasyPermissionsEx;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;

import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.List;

public class ConferenceHelper {

    /**
     * Log tag shared by every helper below; it resolves to "ConferenceHelper".
     */
    private static String TAG = ConferenceHelper.class.getSimpleName();


    /**
     * Asks the registered bind-view listener for a display name. If no listener is set, or it
     * returns an empty name, the result is a fixed prefix followed by userID. mGroupID is not
     * read.
     */
    public static String getNickName(Context ctx, String mGroupID,String userID, MEMBER_TYPE type){
        String nickName = null;
        if(YHCConferenceMgr.getManager().onConferBindViewListener != null){
             nickName =  YHCConferenceMgr.getManager().onConferBindViewListener.onBindNickName(ctx,userID,type);
            if(!TextUtil.isEmpty(nickName)){
                return nickName;
            }
        }
        return "名字"+userID;
    }


    /**
     * Avatar loading is left entirely to the registered listener; with none set, the ImageView is
     * left untouched.
     */
    public static void getAvatar(Context ctx, ImageView avatarImg, AVATAR_TYPE type, String account, MEMBER_TYPE memberType){
        if(YHCConferenceMgr.getManager().onConferBindViewListener != null){
            YHCConferenceMgr.getManager().onConferBindViewListener.onBindAvatar(ctx,avatarImg,type,account,memberType);
            return;
        }
    }


    public static void getAvatarClickListener(Context ctx, String account, MEMBER_TYPE type){

        if(YHCConferenceMgr.getManager().onConferBindViewListener != null){
            YHCConferenceMgr.getManager().onConferBindViewListener.OnAvatarClickListener(ctx,account,type);

        }
    }


    /**
     * True only for a YHCConfMember or NetMeetingMember whose account is non-empty. Any other
     * object, including null, gives false.
     */
    public static boolean isAppNum(Object object){
        boolean ret = true;
        if(object instanceof YHCConfMember){
            if(TextUtil.isEmpty(((YHCConfMember)object).getAccount())){
                ret = false;
            }
        }else if(object instanceof NetMeetingMember){
            if(TextUtil.isEmpty(((NetMeetingMember)object).getAccount())){
                ret = false;
            }
        }else{
            ret = false;
        }

        return ret;
    }


    /**
     * Plain substring test, so any account containing "vistor" anywhere counts as a visitor; null
     * or empty gives false.
     */
    public static boolean isVistor(String account) {
        if(TextUtil.isEmpty(account)){
            return false;
        }

        if(account.contains("vistor")){
            return true;
        }

        return false;
    }

   /**
    * Maps a member's call state to a status label. KICK_OUT and every state not listed hide the
    * label instead. member.type must be non-null, because a switch on a null enum throws
    * NullPointerException.
    */
   public static void handlerMemberType(NetMeetingMember member, TextView detebar){
        switch (member.type){
            case INVITE:
                detebar.setText("接通中");
                detebar.setVisibility(View.VISIBLE);
                break;
            case EXIT:
                detebar.setText("已挂断");
                detebar.setVisibility(View.VISIBLE);
                break;
            case REJECT_INVITE:
                detebar.setText("已拒绝");
                detebar.setVisibility(View.VISIBLE);
                break;
            case KICK_OUT:
                detebar.setVisibility(View.GONE);
                break;
            case MISS_CALLS:
                detebar.setText("未接听");
                detebar.setVisibility(View.VISIBLE);
                break;
            case ERROR_NUM:
                detebar.setText("空号");
                detebar.setVisibility(View.VISIBLE);
                break;
            case UNABLE_CONNECT:
                detebar.setText("未接通");
                detebar.setVisibility(View.VISIBLE);
                break;
            case BUSY:
                detebar.setText("通话中");
                detebar.setVisibility(View.VISIBLE);
                break;
            case POWER_OFF:
                detebar.setText("已关机");
                detebar.setVisibility(View.VISIBLE);
                break;
            case HALT:
                detebar.setText("已停机");
                detebar.setVisibility(View.VISIBLE);
                break;
            default:
                detebar.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * The dialog appears only when overlay permission is missing; with permission granted this
     * does nothing.
     */
    public static void checkFlowingWin(final Context mCtx) {
        if (!ConfSettingsCompat.canDrawOverlays(mCtx)) {
            RXAlertDialog mAlertDialog = new RXAlertDialog.Builder(mCtx)
                    .setMessage("请打开悬浮窗权限")
                    .setTitle("提示")
                    .setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the system overlay-permission screen. The result is not
                            // checked here, so callers must test again later.
                            ConfSettingsCompat.manageDrawOverlays(mCtx);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .create();
            mAlertDialog.show();
        }
    }


    /**
     * Sharing is delegated to the registered share listener; with none set the call is silently
     * dropped.
     */
    public static void notifyConfMember(Activity activity, YHCShareInfo shareInfo, SHARE_CONF_TYPE type){
        if(YHCConferenceMgr.getManager().onConfShareListener != null){
            YHCConferenceMgr.getManager().onConfShareListener.onConfShare(activity,shareInfo,type);
        }
    }


    /**
     * Always fetches settings from the server. On reason 200, the returned phone numbers are
     * written to the contacts before the caller's listener runs. The contact entry is taken from
     * the manager's stored AppInfoSetting, not from the response.
     */
    public static void setAppInfo(final Context ctx, final OnConfSettingListener listener) {

        if(ctx == null){
            LogUtil.e(TAG,"setAppInfo ctx is null");
            return;
        }

        ConferenceService.conferenceGetAppSetting(null, new OnConfSettingListener() {
            @Override
            public void onConfSetting(int reason,  ConferenceSetting setting) {

                // Both a 200 result and a non-null manager setting are needed, because addContact
                // reads the name and website from that setting.
                if(reason == 200 && YHCConferenceMgr.getManager().setting != null){
                    addContact(ctx,setting.getTelNums(),YHCConferenceMgr.getManager().setting);
                }

                if(listener != null){
                    listener.onConfSetting(reason,setting);
                }

                LogUtil.d(TAG,"YHCConferenceMgr getConfSetting " + reason);
            }
        });
    }


    /**
     * Returns the locally cached setting with reason 200 unless isForceUpdate is true or nothing
     * is cached; otherwise it asks the server. Unlike setAppInfo, this path never touches the
     * contacts.
     */
    public static void getPluginInfoSetting(final Context ctx, final OnConfSettingListener listener, boolean isForceUpdate) {


        ConferenceSetting conferenceSetting = getLocalConfSetting();

        if(conferenceSetting != null && !isForceUpdate ){
            if(listener != null){
                listener.onConfSetting(200,conferenceSetting);
            }
            return;
        }

        // The context is checked only after the cache lookup, so a cached setting is still
        // delivered when ctx is null.
        if(ctx == null){
            LogUtil.e(TAG,"setAppInfo ctx is null");
            return;
        }

        ConferenceService.conferenceGetAppSetting(null, new OnConfSettingListener() {
            @Override
            public void onConfSetting(int reason,  ConferenceSetting setting) {

                if(listener != null){
                    listener.onConfSetting(reason,setting);
                }

                LogUtil.d(TAG,"YHCConferenceMgr getConfSetting " + reason);
            }
        });
    }


    /**
     * The cache key is the current plugin user's app key. The stored value is a serialized string
     * that SerializableUtil turns back into a ConferenceSetting; an absent or empty entry gives
     * null.
     */
    public static ConferenceSetting getLocalConfSetting(){

        String localInfo = AppMgr.getSharePreference().getString(AppMgr.getPluginUser().getAppKey(), "");

        if(TextUtil.isEmpty(localInfo)){
            return null;
        }

        return ((ConferenceSetting) SerializableUtil.str2Obj(localInfo));
    }



    public  static void addContact(Context ctx,List<String> list,AppInfoSetting setting){
        // Holds the class lock so that concurrent calls cannot interleave their lookup, delete and
        // insert on the same contact.
        synchronized(ConferenceHelper.class){

            LogUtil.e(TAG,"addcontect " + setting.getName() + setting.getWebSite());

            // An absent context or an empty number list leaves the contacts unchanged.
            if(ctx == null || list == null || list.size() == 0){
                return;
            }
            ConfContactHelper helper = null;

            // Without READ_CONTACTS permission this only requests it (request code 23) and writes
            // nothing, so a later call is needed once permission is granted.
            if(!EasyPermissionsEx.hasPermissions(ctx,Manifest.permission.READ_CONTACTS)){
                EasyPermissionsEx.requestPermissions(ctx,"需要读取通讯录的权限",23,Manifest.permission.READ_CONTACTS);
            }else{
                helper = new ConfContactHelper(ctx);
                String id = helper.getContactID(setting.getName());
                // "0" from getContactID means no contact with that name exists yet, so a new one
                // is created.
                if(id.equals("0")){//不存在
                    helper.addContact(list, setting);
                }else{
                    // An existing contact with a single number is updated in place. With several
                    // numbers the old entry is deleted and recreated, so the contact ends up
                    // holding exactly the new list.
                    if(list.size() == 1){
                        helper.updateContact(setting,list.get(0));
                    }else{
                        helper.deleteContact(setting);
                        helper.addContact(list, setting);
                    }
                }
            }
        }

    }



    /**
     * Walks every contact, stops at the first whose display name equals nickName, and shows and
     * logs that contact's first phone number. If no name matches, nothing is shown.
     */
    public static void number(Context ctx,String nickName){

        Cursor cursor = ctx.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        while(cursor.moveToNext()){
            //  获取联系人的ID号
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            //  获取联系人的姓名
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            if(!nickName.equals(name)){
                continue;
            }
            // Phone rows are linked to the contact by CONTACT_ID, taken from the _ID column of the
            // outer cursor.
            Cursor phoneCursor = ctx.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
            if(phoneCursor.moveToNext()){
                //  获取电话号码
                String phone = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                Toast.makeText(ctx,phone +"TeachCourse——blog。。。",Toast.LENGTH_SHORT).show();
                Log.d(TAG,"电话：" +phone);
                phoneCursor.close();
                break;
            }
            phoneCursor.close();
        }
        cursor.close();
    }




    /**
     * 处理时长
     */
    public static int handlerDuration(DURATION_TYPE type){
        // Minutes for each fixed duration, e.g. ONE_AND_HALF_HOURS gives 60 + 30 = 90. A null or
        // unlisted type keeps -1.
        int duration = -1;
        if(type == DURATION_TYPE.HALF_AN_HOUR){
            duration = 30;
        }else if(type == DURATION_TYPE.AN_HOUR){
            duration = 60;
        }else if(type ==DURATION_TYPE.ONE_AND_HALF_HOURS){
            duration = 60 + 30;
        }else if(type == DURATION_TYPE.TWO_HOURS){
            duration = 60 + 60;
        }
        return duration;
    }



    /**
     * 倒计时
     * @param  time   传进的时间 单位秒
     */
    public static void startCountDownTime(long time, final OnActionResultCallBack callBack) {

        // time is in seconds and is turned into milliseconds, with one tick per second; for
        // example, 5 gives a 5000 ms timer. The timer is not stored, so it cannot be cancelled,
        // and callBack must be non-null when it finishes.
        CountDownTimer mCountDownTimer = new CountDownTimer(time * 1000, 1000) {

            /**
             *
             * @param millisUntilFinished 剩余时间 毫秒
             */
            @Override
            public void onTick(long millisUntilFinished) {
                Log.d(TAG, "onTick " + " " + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Completion is reported with code 200 and nothing else; no other code is ever
                // sent.
                callBack.onActionResult(200);
                Log.d(TAG, "onFinish -- 倒计时结束");
            }
        };

        mCountDownTimer.start();
    }



    /**
     * Builds {"topics":[{"topic":...},...]}, skipping null or empty entries. For example, ["a",""]
     * gives {"topics":[{"topic":"a"}]}. A null list gives null instead of an empty object.
     */
    public static JSONObject createTopic(List<String> topic) {
        JSONObject object = null;
        try {
            if(topic != null){
                JSONArray topicArr = new JSONArray();
                for (String t : topic){
                    if(!TextUtils.isEmpty(t)){
                        JSONObject json = new JSONObject();
                        json.put("topic",t);
                        topicArr.add(json);
                    }
                }

                object = new JSONObject();
                object.put("topics",topicArr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }


    /**
     * Reverse of createTopic. Null or empty input gives null, while any other input gives a list,
     * which may be empty. Entries lacking a "topic" key are skipped.
     */
    public static List<String> parseTopic(String topicStr){
        List<String> topic = null;

        if(TextUtil.isEmpty(topicStr)){
            return topic;
        }else{
            topic = new ArrayList<>();
        }

        try {
            // A JSON parse failure is caught below, and the list built so far is returned.
            JSONObject body = JSONObject.parseObject(topicStr);
            if(body.containsKey("topics")){
                JSONArray topics = body.getJSONArray("topics");
                for(int i=0;i<topics.size();i++){
                    JSONObject t = topics.getJSONObject(i);
                    if(t.containsKey("topic")){
                        topic.add(t.getString("topic"));
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return topic;
    }



    /**
     * Each of these flags reads its saved boolean, falling back to the default value declared on
     * the matching ECPreferenceSettings entry.
     */
    public static boolean getSelfCloseVoice(){
       return ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_CONF_SELF_VOICE.getId()
                , (Boolean) ECPreferenceSettings.SETTINGS_CONF_SELF_VOICE.getDefaultValue());
    }

    public static boolean getSelfCloseVideo(){
        return ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_CONF_SELF_VIDEO.getId()
                , (Boolean) ECPreferenceSettings.SETTINGS_CONF_SELF_VIDEO.getDefaultValue());
    }

    public static boolean getOtherCloseVoice(){
        return ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_CONF_OTHER_VOICE.getId()
                , (Boolean) ECPreferenceSettings.SETTINGS_CONF_OTHER_VOICE.getDefaultValue());
    }



    public static boolean getOtherCloseVideo(){
        return ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_CONF_OTHER_VIDEO.getId()
                , (Boolean) ECPreferenceSettings.SETTINGS_CONF_OTHER_VIDEO.getDefaultValue());
    }


    public static boolean getConfNotify(){

        return ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_CONF_NOTIFY.getId()
                , (Boolean) ECPreferenceSettings.SETTINGS_CONF_NOTIFY.getDefaultValue());

    }
    /**
     * 去掉时间字符串中最后一个冒号及其后的部分
     * @param time 时间字符串
     */
    public static String dealTime(String time){
        // Example: "12:30:45" becomes "12:30". The index > 0 check leaves ":30" unchanged, so the
        // result is never an empty string.
        if(!TextUtils.isEmpty(time) && time.contains(":")){
            int index = time.lastIndexOf(":");
            if(index > 0){
                time = time.substring(0,index);
            }
        }
        return time;
    }


    public static void dealInternalNotify(ECConferenceNotification notify){

        if(YHCConferenceMgr.getManager().onReceiveConfNotifylistener != null){
            YHCConferenceMgr.getManager().onReceiveConfNotifylistener.onInternalDealNotify(notify);
        }
    }


    /**
     * A value the preference store rejects with InvalidClassException is only logged; the setting
     * keeps its old value.
     */
    public static void updateSettingState(ECPreferenceSettings set, Object value){
        try {
            ECPreferences.savePreference(
                    set, value, true);
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
    }


    /**
     * The manager's type list acts as a whitelist: the result is false only when a non-empty list
     * omits WEIXIN_SHARE. A null or empty list, or one containing it, gives true, because a match
     * breaks with true and any other element sets false.
     */
    public static boolean isShowWeixinShare(){

        boolean isShowWeixin = true;

        SHARE_SHOW_TYPE[] showTypes = YHCConferenceMgr.getManager().getShareShowTypes();

        if (showTypes != null) {
            for (SHARE_SHOW_TYPE type : showTypes) {
                if (type == SHARE_SHOW_TYPE.WEIXIN_SHARE) {
                    isShowWeixin = true;
                    break;
                }

                isShowWeixin = false;
            }
        }

        return isShowWeixin;
    }

    /**
     * Same whitelist rule as isShowWeixinShare, applied to QQ_SHARE.
     */
    public static boolean isShowQQShare() {

        boolean isShowQQ = true;

        SHARE_SHOW_TYPE[] showTypes = YHCConferenceMgr.getManager().getShareShowTypes();

        if (showTypes != null) {
            for (SHARE_SHOW_TYPE type : showTypes) {
                if (type == SHARE_SHOW_TYPE.QQ_SHARE) {
                    isShowQQ = true;
                    break;
                }

                isShowQQ = false;
            }
        }

        return isShowQQ;
    }


    /**
     * Same whitelist rule as isShowWeixinShare, applied to SMS_SHARE.
     */
    public static boolean isShowSMSShare() {

        boolean isShowSMS = true;

        SHARE_SHOW_TYPE[] showTypes = YHCConferenceMgr.getManager().getShareShowTypes();

        if (showTypes != null) {
            for (SHARE_SHOW_TYPE type : showTypes) {
                if (type == SHARE_SHOW_TYPE.SMS_SHARE) {
                    isShowSMS = true;
                    break;
                }

                isShowSMS = false;
            }
        }

        return isShowSMS;
    }


    /**
     * 解析出$后的帐号
     */
    public static String parser$Account(String uid){

       // Returns the segment after the first "$". For example, "a$b$c" gives "b". "abc$" splits
       // into one part because trailing empties are dropped, so it is returned whole. Null or
       // empty gives "".
       String account = "";

       if(!TextUtil.isEmpty(uid)){
           if(uid.contains("$")){
               String[] sts = uid.split("\\$");
               if(sts.length > 1){
                   account =  sts[1];
               }else{
                   account = uid;
               }
           }else{
               account = uid;
           }
       }

       return account;
    }


    /**
     * Null gives an empty string; otherwise the name is wrapped in parentheses, e.g. ANDROID_PHONE
     * gives "(Android)". A type not listed yields "()".
     */
    public static String getDeviceTypeName(ECDeviceType type) {
        String device = "";
        if (type != null) {
                switch (type) {
                    case ANDROID_PHONE:
                        device = "Android";
                        break;
                    case IPHONE:
                        device = "iPhone";
                        break;
                    case IPAD:
                        device = "iPad";
                        break;
                    case ANDROID_PAD:
                        device = "Android_Pad";
                        break;
                    case PC:
                        device = "PC";
                        break;
                    case WEB:
                        device = "Web";
                        break;
                    case MAC:
                        device = "Mac";
                        break;
                    case ANDROID_LANDLINE:
                        device = "Android_Landline";
                        break;
                    case ANDROID_TV:
                        device = "Android_TV";
                        break;
                }
            device = "("+device+")";
        }
        return device;
    }


}
