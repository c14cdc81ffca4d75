/*
 * Shared lookup and setup for environment sets, storing items in the interface's shared map under
 * keys prefixed by getEnv, so sets for different environments keep their keys apart.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.set;

import android.content.Context;

import com.melvenix.android.domain.HybridAppDBEntity;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.ISetupFlow;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.item.HybridApp;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.item.IDataItem;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.item.NormalApp;

public abstract class BaseEvnSet implements IDataSet{
    @Override
    public IDataItem getItem(String appId, Integer version) {
        // Matches only the three-part key written by the hybrid setup below, such as
        // "DevEnv/foo/3", so items stored by the app-id-only setup are not found here.
        IDataItem dataItem = mItemMap.get(getEnv() + "/" + appId + "/" + version);
        return dataItem;
    }

    @Override
    public IDataItem setup(Context context, String appId, ISetupFlow setupFlow) {
        IDataItem dataItem = mItemMap.get(getEnv() + "/" + appId);
        if (dataItem == null) {
            dataItem = new NormalApp();
            mItemMap.put(getEnv() + "/" + appId, dataItem);
        }
        // setup runs on every call, including on an item reused from the map.
        dataItem.setup(context, getEnv(), appId, setupFlow);
        return dataItem;
    }

    /**
     * Synchronized so the lookup and insert happen together for this set, giving concurrent
     * callers the same HybridApp for one app id and version.
     */
    @Override
    synchronized public IDataItem setup(Context context, HybridAppDBEntity hybridAppDetail, ISetupFlow setupFlow) {
        IDataItem dataItem = mItemMap.get(getEnv() + "/" + hybridAppDetail.getAppId() + "/" + hybridAppDetail.getVersion());
        if (dataItem == null) {
            dataItem = new HybridApp();
            mItemMap.put(getEnv() + "/" + hybridAppDetail.getAppId() + "/" + hybridAppDetail.getVersion(), dataItem);
        }
        dataItem.setup(context, getEnv(), hybridAppDetail, setupFlow);
        return dataItem;
    }
}
