// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): the text sent with a live chat room notice.
package com.yuntongxun.ecsdk;

public class ECLiveNotifyWrapper {
    final String userData;
    final ECLiveEnums.ECNotifyOption option;

    public ECLiveNotifyWrapper(String userData, ECLiveEnums.ECNotifyOption option) {
        this.userData = userData;
        this.option = option;
    }
}
