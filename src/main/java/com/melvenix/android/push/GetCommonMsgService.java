/*
 * Handles push messages delivered as a JSON string in the Intent's message extra, running on the
 * IntentService worker thread one Intent at a time. The cmd field selects a branch. Most branches
 * pass the message's lastUpdateTime to an ActivityIntentTools check so that only data changed
 * since then is refreshed. An auth failure sends the user to login or clears the cache, then stops
 * both push services, while kickOut is turned into a logout broadcast. Parse errors and other
 * exceptions are logged and swallowed, so a bad message does not crash the service.
 */
package com.melvenix.android.push;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.ActivityIntentTools;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCommonMsgService extends IntentService {

    /**
     * Name passed to IntentService, which uses it for its worker thread.
     */
    private static final String SERVICE_NAME = "com.melvenix.android.push.GetCommonMsgService";
    
    public GetCommonMsgService() {
        super(SERVICE_NAME);
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent != null) {
            String message = intent.getStringExtra("message");
            // Null or empty payloads are ignored outright.
            if(!TextUtils.isEmpty(message)) {
                try {
                    JSONObject json = new JSONObject(message);
                    // optString returns an empty string for a missing cmd, which the next check
                    // treats as nothing to do.
                    String cmd = json.optString("cmd");
                    if(!TextUtils.isEmpty(cmd)) {
                        // Read once for all branches. A missing value yields an empty string,
                        // which is still forwarded to the update checks.
                        String lastUpdateTime = json.optString("lastUpdateTime");
                        if("extMessage".equals(cmd) || "extMessageRead".equals(cmd)) {// 外网消息列表
                        }
                        else if ("messageRead".equals(cmd)) {// 消息已读列表
                            ActivityIntentTools.checkUpdateMsgUnread(null);
                        } else if("addressbook".equals(cmd)) {// 人员有变化
                            ActivityIntentTools.checkUpdatePersonInfo(this,lastUpdateTime);
                        } else if("mCloudParam".equals(cmd)) {// 广告列表
                            ActivityIntentTools.checkUpdateMCloudParam(null,lastUpdateTime);
                        } else if("pubAcctChange".equals(cmd)) {// 公共号有变化
                            // The ids string is forwarded as it is, without being parsed here.
                            String pubAcctIds = json.optString("pubAcctIds");
                            ActivityIntentTools
                                    .checkUpdatePubAcctTask(this,lastUpdateTime, pubAcctIds);
                        } else if("appSub".equals(cmd)) {// 应用订阅变化，不做处理
                        } else if("exitGroup".equals(cmd)) {// 退出了群组
                            ActivityIntentTools.checkGetExitGroupsTask(lastUpdateTime);
                        } else if("exitExtGroup".equals(cmd)) {// 外网退出了群组
                        } else if("extSystemMsg".equals(cmd)) {// 广播消息
                            // Missing or empty arrays are skipped. Within the array, entries that
                            // are not objects, or that lack a system name or a msg object, are
                            // passed over.
                            JSONArray msgFromSystemJson = json.optJSONArray("msgFromSystem");
                            if(msgFromSystemJson != null && msgFromSystemJson.length() > 0) {
                                for(int i = 0;i < msgFromSystemJson.length();i++) {
                                    JSONObject jsonFromSystem = msgFromSystemJson.optJSONObject(i);
                                    if(jsonFromSystem != null) {
                                        String system = jsonFromSystem.optString("system");
                                        JSONObject jsonMsg = jsonFromSystem.optJSONObject("msg");
                                        if(!TextUtils.isEmpty(system)&&jsonMsg!=null) {
                                            if(system.equals("pub")) {// 公共号绑定解绑定之后会发这个消息
                                            } else if(system.equals("open")) {
                                               // 外网联系人
                                                String extContact_change_updateTime = jsonMsg.optString("extContact_change_updateTime");
                                                String userNetworkChangeNotice = jsonMsg.optString("userNetworkChangeNotice");
                                                if(!StringUtils.isStickBlank(userNetworkChangeNotice)) {// 处理状态有变化，处理状态的用户可能不是自己
                                                }
                                            } else if (system.equals("open_ext_apply")) {
                                                // 申请信息
                                                int extContact_apply_change_number = jsonMsg.optInt("extContact_apply_change_number");
                                            } else if (system.equals("todo")) {
                                                long updatetime = jsonMsg.optLong("updatetime");
                                                // 已完成的代办任务
                                            } else if(system.equals("application")) {// 公告有变化
                                                long company_opened_updatetime = jsonMsg.optLong("company_opened_updatetime");
                                                Log.d("GetCommonMsgService", company_opened_updatetime+"");
                                            }
                                        }
                                    }
                                }
                            }
                        } else if("auth".equals(cmd)) {// 权限变更
                            // optBoolean yields false when success is missing, so an auth message
                            // without it is treated as a failure.
                            boolean success = json.optBoolean("success");
                            if(!success) {
                                JSONObject data = json.optJSONObject("data");
                                // erase defaults to false, so a missing data object leads to the
                                // session-timeout login path rather than clearing the cache.
                                boolean erase = false;
                                if(data!=null) {
                                    erase = data.optBoolean("erase");
                                }
                                String error = json.optString("error");
                                if(!erase) {
                                    // Uses the home activity instance as the context for the login
                                    // screen.
                                    ActivityIntentTools.goLoginActivityBySessionTimeOut(HomeMainFragmentActivity
                                            .getSelfAct(), error);
                                } else {
                                    ActivityIntentTools.cleanCacheThenRestart(this,error);
                                }
                                // Both push services are stopped whichever of the two paths was
                                // taken.
                                PushUtils.stopGetGroupListService(this);
                                PushUtils.stopGetCommonMsgService(this);
                            }
                        } else if ("kickOut".equals(cmd)) {
                            // Notifies interested receivers through a broadcast action string
                            // rather than acting here.
                            Intent intent_ = new Intent(
                                    "com.melvenix.logout.brad");
                            sendBroadcast(intent_);
                        }
                    }
                } catch (JSONException e) {
                    // The error is logged through PushUtils and dropped, and the message is not
                    // retried.
                    PushUtils.logcat("receiveMessage JSONException == "+e.getMessage());
                } catch (Exception e) {
                    PushUtils.logcat("receiveMessage Exception == "+e.getMessage());
                }
            }
        }
    }
}
