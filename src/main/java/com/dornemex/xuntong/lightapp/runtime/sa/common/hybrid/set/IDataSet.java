/*
 * Contract for an environment-specific registry that creates and caches data items by app id and,
 * for hybrid packages, version.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.set;

import android.content.Context;

import com.melvenix.android.domain.HybridAppDBEntity;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.ISetupFlow;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.item.IDataItem;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public interface IDataSet {
    public enum EnvType {
        OFFICIAL,
        DEV,
        KDTEST,
        DEVTEST
    }

    /**
     * As an interface field this is implicitly static and final, so every implementation shares
     * one synchronized map and relies on its getEnv prefix to separate keys.
     */
    Map<String,IDataItem> mItemMap = Collections.synchronizedMap(new HashMap<String, IDataItem>());

    public String getEnv();

    public EnvType getEnvType();

    public IDataItem getItem(String appId,Integer version);

    public IDataItem setup(Context context, String appId, ISetupFlow setupFlow);

    public IDataItem setup(Context context, HybridAppDBEntity hybridAppDetail, ISetupFlow setupFlow);
}
