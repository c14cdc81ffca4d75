// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): the result of an SDK call.
package com.yuntongxun.ecsdk;

public class ECError {
    public int errorCode;
    public String errorMsg;

    public ECError() {
    }

    ECError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    static ECError ok() {
        return new ECError(200, "");
    }
}
