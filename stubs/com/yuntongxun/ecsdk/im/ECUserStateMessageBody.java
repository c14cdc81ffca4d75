// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): a user state (typing etc.) message body.
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

public class ECUserStateMessageBody extends ECMessageBody {
    private final String state;

    public ECUserStateMessageBody(String state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "ECUserStateMessageBody:\"" + state + "\"";
    }
}
