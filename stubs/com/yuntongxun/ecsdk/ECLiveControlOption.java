// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): a mute of a member, for some seconds (0 = until cancelled).
package com.yuntongxun.ecsdk;

public class ECLiveControlOption {
    final int seconds;
    final ECLiveEnums.ECState state;

    public ECLiveControlOption(int seconds, ECLiveEnums.ECState state) {
        this.seconds = seconds;
        this.state = state;
    }
}
