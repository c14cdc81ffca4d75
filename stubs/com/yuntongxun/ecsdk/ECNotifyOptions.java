// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): how new messages are announced.
package com.yuntongxun.ecsdk;

public class ECNotifyOptions {
    boolean newMsgNotify;
    boolean silenceEnable;
    int[] silenceTime;
    boolean shake;
    boolean sound;

    public void setNewMsgNotify(boolean newMsgNotify) { this.newMsgNotify = newMsgNotify; }
    public void setSilenceEnable(boolean silenceEnable) { this.silenceEnable = silenceEnable; }
    public void setSilenceTime(int startHour, int startMinute, int endHour, int endMinute) {
        this.silenceTime = new int[]{startHour, startMinute, endHour, endMinute};
    }
    public void enableShake(boolean shake) { this.shake = shake; }
    public void enableSound(boolean sound) { this.sound = sound; }
}
