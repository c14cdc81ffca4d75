package com.melvenix.android.service;

import android.text.TextUtils;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.message.GroupListRequest;
import com.dornemex.eas.eclite.message.GroupListResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.emp.shell.module.ShellContextParamsModule;

/**
 * 从服务器取消息相关数据并存入本地缓存
 */
public class GetMsgManager {

    private static GetMsgManager instance;

    public static synchronized GetMsgManager getInstance() {
        if (instance == null) {
            instance = new GetMsgManager();
        }
        return instance;
    }

    /** 取 lastUpdateTime 之后变化的群组，存入缓存并记下本次的更新时间 */
    public void remoteGetGroupList(String lastUpdateTime) {
        final String cust3gNo = ShellContextParamsModule.getInstance().getCurCust3gNo();
        GroupListRequest req = new GroupListRequest();
        req.setLastUpdateTime(lastUpdateTime);
        NetInterface.doSimpleHttpRemoter(req, new GroupListResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                if (!r.isOk()) {
                    return;
                }
                GroupListResponse resp = (GroupListResponse) r;
                for (Group group : resp.getGroups()) {
                    GroupCacheItem.insertOrUpdate(group);
                }
                if (!TextUtils.isEmpty(resp.getUpdateTime())) {
                    Cache.saveGroupLastFetchTime(cust3gNo, resp.getUpdateTime());
                }
            }
        });
    }
}
