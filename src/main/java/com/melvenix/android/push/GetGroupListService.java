/*
 * Refreshes the cached group list when a push reports a newer change time than the one stored for
 * the current user's account.
 */
package com.melvenix.android.push;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.melvenix.android.service.GetMsgManager;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.emp.shell.module.ShellContextParamsModule;

public class GetGroupListService extends IntentService {

    private static final String SERVICE_NAME = "com.melvenix.android.push.GetGroupListService";
    
    public GetGroupListService() {
        super(SERVICE_NAME);
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent != null) {
            String lastUpdateTime = intent.getStringExtra("lastUpdateTime");
            if(!TextUtils.isEmpty(lastUpdateTime)) {
                // Stored fetch time for the current account key. It is also passed below as the
                // point from which to fetch changes.
                String localTime = Cache.getGroupLastFetchTime(ShellContextParamsModule.getInstance().getCurCust3gNo());
                // compareTo is lexicographic. For example, "1700" against a stored "1699" is
                // positive and triggers a fetch, while equal or smaller stamps do nothing.
                int compareTo = lastUpdateTime.compareTo(localTime);
                PushUtils.logcat("GetGroupListService onHandleIntent lastUpdateTime == "+lastUpdateTime+" 时间比较 == "+compareTo);
                if(compareTo > 0) {// 需要更新
                    // 获取群组
                    GetMsgManager.getInstance().remoteGetGroupList(localTime);
                }
            }
        }
    }
}
