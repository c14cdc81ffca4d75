package com.dalrivia.phonelive.plugin_conference.view.progressbar;

/**
 * 视频录制进度项监听回调
 * */
public interface OnProgressBarListener {
    
    /**
     * 当进度发生改变
     * */
    public void onProgressChange(float current, float max);
}
