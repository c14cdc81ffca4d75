/*
 * Collects the conference plugin's setup: a context, the listener callbacks, an app-info setting
 * and the share options to show. The nested builder is the only way to create one. Creating the
 * builder already does global setup: it sets the application context, touches the
 * ConferenceService singleton and registers MeetingCallback with the SDK. build() then checks the
 * required values before handing the finished config to YHCConferenceMgr.init, which copies each
 * field out.
 */
package com.dalrivia.phonelive.plugin_conference.manager;

import android.content.Context;

import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.dalrivia.phonelive.plugin_conference.bean.AppInfoSetting;
import com.dalrivia.phonelive.plugin_conference.conf.ConferenceService;
import com.dalrivia.phonelive.plugin_conference.conf.MeetingCallback;
import com.dalrivia.phonelive.plugin_conference.manager.inter.OnConfShareListener;
import com.dalrivia.phonelive.plugin_conference.manager.inter.OnConferBindViewListener;
import com.dalrivia.phonelive.plugin_conference.manager.inter.OnGetMemberListener;
import com.dalrivia.phonelive.plugin_conference.manager.inter.OnReceiveConfNotifylistener;
import com.dalrivia.phonelive.plugin_conference.manager.inter.SHARE_SHOW_TYPE;
import com.yuntongxun.plugin.common.YHCApplicationContext;

/**
 *
 * 功能:会议提供配置类
 *
 **/
public class YHCConferenceConfig {


    private Context ctx;


    private OnConferBindViewListener onConferBindViewListener;

    private OnGetMemberListener onGetMemberListener;

    private OnConfShareListener onConfShareListener;

    private OnReceiveConfNotifylistener onReceiveConfNotifylistener;

    private AppInfoSetting numSetting;

    /**
     * Holds the exact varargs array given to setShareShowType, or null if that setter is never
     * called.
     */
    private SHARE_SHOW_TYPE[] shareShowTypes;

    public Context getCtx() {
        return ctx;
    }

    public SHARE_SHOW_TYPE[] getShareShowTypes() {
        return shareShowTypes;
    }

    public OnConferBindViewListener getOnConferBindViewListener() {
        return onConferBindViewListener;
    }

    public OnGetMemberListener getOnGetMemberListener() {
        return onGetMemberListener;
    }

    public OnConfShareListener getOnConfShareListener() {
        return onConfShareListener;
    }

    public OnReceiveConfNotifylistener getOnReceiveConfNotifylistener() {
        return onReceiveConfNotifylistener;
    }

    /**
     * Private, so instances come only from ConferenceConfigBuilder.build(); it copies every
     * builder field with no checks of its own.
     */
    private YHCConferenceConfig(ConferenceConfigBuilder builder) {

        ctx = builder.ctx;
        onConferBindViewListener = builder.onConferBindViewListener;
        onGetMemberListener = builder.onGetMemberListener;
        onConfShareListener = builder.onConfShareListener;
        numSetting = builder.numSetting;
        onReceiveConfNotifylistener = builder.onReceiveConfNotifylistener;
        shareShowTypes=builder.shareShowTypes;

    }

    public AppInfoSetting getNumSetting() {
        return numSetting;
    }



    /**
     * Setters return the builder so calls can be chained; values may be overwritten by calling a
     * setter again before build().
     */
    public static class ConferenceConfigBuilder {

        private Context ctx;
        private OnConferBindViewListener onConferBindViewListener;
        private OnGetMemberListener onGetMemberListener;
        private OnConfShareListener onConfShareListener;
        private OnReceiveConfNotifylistener onReceiveConfNotifylistener;
        private AppInfoSetting numSetting;
        private SHARE_SHOW_TYPE[] shareShowTypes;

        /**
         * The global setup runs here, at construction, even if build() is never reached or later
         * throws. YHCConferenceMgr.init registers the same MeetingCallback again, so both paths
         * leave it as the SDK conference listener.
         */
        public ConferenceConfigBuilder(Context ct) {
            YHCApplicationContext.setContext(ct);
            //初始化会议服务
            ConferenceService.getInstance();
            //会议操作回调
            SDKCoreHelper.setOnConferenceListener(MeetingCallback.getInstanse());
            this.ctx = ct;
        }

        public ConferenceConfigBuilder setOnConferBindViewListener(OnConferBindViewListener listener) {
            this.onConferBindViewListener = listener;
            return this;
        }

        public ConferenceConfigBuilder setOnGetMemberListener(OnGetMemberListener listener) {
            this.onGetMemberListener = listener;
            return this;
        }

        public ConferenceConfigBuilder setOnConfShareListener(OnConfShareListener listener) {
            this.onConfShareListener = listener;
            return this;
        }
        public ConferenceConfigBuilder setOnReceiveConfNotifylistener(OnReceiveConfNotifylistener listener) {
            this.onReceiveConfNotifylistener = listener;
            return this;
        }

        /**
         * Calling this with no arguments stores an empty array, not null, which differs from never
         * calling it.
         */
        public ConferenceConfigBuilder setShareShowType(SHARE_SHOW_TYPE ...types) {
            this.shareShowTypes=types;
            return this;
        }


        /**
         * Only the context, the bind-view listener and the member listener are required. The share
         * listener, notify listener, share types and numSetting may stay null in the result.
         */
        public YHCConferenceConfig build() {
            YHCConferenceConfig conferConfig = new YHCConferenceConfig(this);

            // The checks run on the constructed config, so a failing build throws
            // IllegalArgumentException and the half-built object is discarded.
            if (conferConfig.ctx == null) {
                throw new IllegalArgumentException("Please Set Context.");
            }
            if (conferConfig.getOnConferBindViewListener() == null) {
                throw new IllegalArgumentException("Please Set OnConferBindViewListener");
            }
            if (conferConfig.getOnGetMemberListener() == null) {
                throw new IllegalArgumentException("Please Set OnGetMemberListener");
            }

            return conferConfig;
        }
    }


}
