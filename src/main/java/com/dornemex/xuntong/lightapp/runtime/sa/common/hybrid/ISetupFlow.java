package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid;

import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.item.IDataItem;

/**
 * 设置流程回调接口
 */
public interface ISetupFlow {

    /**
     * 设置出现错误
     * @param errorCode 错误码
     * @param aErr 错误原因
     */
    void onSetupError(final int errorCode, final String aErr, final IDataItem dataItem);

    /**
     * 开始
     * @param aAppId 当前应用的AppId
     */
    void onInit(final String aAppId);

    /**
     * 设置可用
     * @param dataItem H5应用实例
     */
    void onAvailable(final IDataItem dataItem);
    /**
     * 本地没有zip包，重新从网络加载
     */
    void onSetupFromNet(final String appId);
}
