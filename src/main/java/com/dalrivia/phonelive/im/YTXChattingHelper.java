package com.dalrivia.phonelive.im;

import com.yuntongxun.ecsdk.OnChatReceiveListener;

/**
 * The chat receive listener handed to the SDK: the shared YTXIM, which stores incoming messages.
 */
public class YTXChattingHelper {

    public static OnChatReceiveListener getInstance() {
        return YTXIM.ytxIM;
    }
}
