package com.dalrivia.phonelive.im;

import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECLiveChatRoomManager;

/**
 * Chooses the chat backend and joins it to the SDK.
 */
public class IMUtil {

    /** The communication SDK's IM (YTXIM). */
    public static final int YTX = 3;

    private static final IMUtil sInstance = new IMUtil();

    public static IMUtil getInstance() {
        return sInstance;
    }

    /**
     * For YTX: YTXIM.ytxIM becomes the SDK's chat and live chat room listener, so incoming messages are stored
     * and live room messages and notices are posted on the EventBus. The SDK helper hands the listeners on at
     * each (re)login; when the SDK is already up they are set on it at once as well.
     */
    public void init(int type) {
        if (type != YTX) {
            return;
        }
        SDKCoreHelper.setOnChatReceiveListener(YTXIM.ytxIM);
        SDKCoreHelper.setOnLiveChatRoomListener(YTXIM.ytxIM);
        if (ECDevice.isInitialized()) {
            ECDevice.setOnChatReceiveListener(YTXIM.ytxIM);
            ECLiveChatRoomManager manager = ECDevice.getECLiveChatRoomManager();
            if (manager != null) {
                manager.setOnLiveChatRoomListener(YTXIM.ytxIM);
            }
        }
    }
}
