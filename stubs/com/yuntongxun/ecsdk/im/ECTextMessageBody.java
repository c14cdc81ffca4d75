// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): a text message body; toString() gives ECTextMessageBody:"text", which the project strips back to the text.
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

public class ECTextMessageBody extends ECMessageBody {
    private final String message;

    public ECTextMessageBody(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ECTextMessageBody:\"" + message + "\"";
    }
}
