/*
 * Entry point for starting calls and holding the voice mini window. startCallAction checks
 * connectivity and packs the call details into an ACTION_CALL intent. On Wi-Fi it launches that
 * intent directly; on other networks it asks the user first. A process-wide singleton lazily owns
 * one VoipVoiceMiniManager, which onCallRelease dismisses and drops on the UI thread so that the
 * next getMiniWindow call creates a fresh one.
 */
package com.dalrivia.phonelive.plugin_conference.view.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yuntongxun.ecsdk.ECVoIPCallManager.CallType;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;

public class Voip {

    public static final String ACTION_CALL = "com.yuntongxun.rongxin.intent.ACTION_VOICE_CALL";
    private static Voip ourInstance = new Voip();
    VoipVoiceMiniManager mVoipVoiceMiniManager;

    public static Voip getVoipMgr() {
        if(ourInstance == null) {
            ourInstance = new Voip();
        }
        return ourInstance;
    }

    /**
     * Creates the manager on first use and returns that same instance until onCallRelease clears
     * the field.
     */
    public static VoipVoiceMiniManager getMiniWindow() {
        if(ourInstance == null ) {getVoipMgr();}
        if(Voip.getVoipMgr().mVoipVoiceMiniManager == null) {
            Voip.getVoipMgr().mVoipVoiceMiniManager = new VoipVoiceMiniManager();
        }
        return Voip.getVoipMgr().mVoipVoiceMiniManager;
    }

    public void onCallRelease() {
        if(mVoipVoiceMiniManager != null) {
            // Dismissal touches views, so it is posted to the UI thread; the field is nulled
            // inside the runnable, so it is cleared only after dismiss runs.
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    mVoipVoiceMiniManager.dismiss();
                    mVoipVoiceMiniManager = null;
                }
            });
        }
    }

	private Voip() {
	}


    static final String EXTRA_CALL_NUMBER = "com.yuntongxun.rongxin.CALL_NUMBER";
    static final String EXTRA_CALL_SOURCE = "com.yuntongxun.rongxin.CALL_SOURCE";
    static final String EXTRA_USERNAME = "com.yuntongxun.rongxin.CALL_USERNAME";
    static final String EXTRA_PHONE_NUMBER = "com.yuntongxun.rongxin.CALL_PHONE_NUMBER";
    static final String EXTRA_OUT_CALL = "com.yuntongxun.rongxin.CALL_OUT";
    static final String EXTRA_CALL_BACK = "com.yuntongxun.rongxin.CALL_BACK";

    public static void startCallAction(Context context, CallType callType, String username, String number, String voipFrom, String phone, boolean callBack) {

        // Connectivity is checked before Wi-Fi, so having no network at all shows the
        // network-failure dialog instead of the Wi-Fi warning.
        if(!isConnected(context)) {
            showNetworkUnavailable(context);
            return ;
        }

        final Intent intent = buildCallIntent(callType, username, number, voipFrom, phone, callBack);
        boolean isVideo = callType == CallType.VIDEO;
        // Any connected network other than Wi-Fi, such as mobile data, hands the launch to the
        // warning dialog, which starts the same prebuilt intent only if the user confirms.
        if(!isWifi(context)) {
            showVoIPWifiWarnning(context, intent, isVideo);
            return ;
        }
        context.startActivity(intent);
    }



    private static Intent buildCallIntent(CallType callType, String username, String number, String voipFrom, String phone, boolean callBack) {

        Intent intent = new Intent(ACTION_CALL);
        // CallType is an enum, so it goes in as a Serializable extra under its own literal key
        // rather than one of the constants above.
        intent.putExtra("com.ccp.phone.call_type", callType);
        intent.putExtra(EXTRA_USERNAME, username);
        // The phone extra is added only when BackwardSupportUtil.isNullOrNil(phone) is false, so
        // the receiver sees it as absent rather than empty; every intent built here is marked as
        // an outgoing call.
        if( !BackwardSupportUtil.isNullOrNil(phone) ) {
            intent.putExtra(EXTRA_PHONE_NUMBER, phone);
        }
        intent.putExtra(EXTRA_CALL_SOURCE, voipFrom);
        intent.putExtra(EXTRA_CALL_NUMBER, number);
        intent.putExtra(EXTRA_OUT_CALL,true);
        intent.putExtra(EXTRA_CALL_BACK, callBack);
        return intent;
    }

    private static void showVoIPWifiWarnning(final Context context, final Intent intent, boolean isVideo) {
        final RXAlertDialog dialog = new RXAlertDialog.Builder(context)
                .setTitle(R.string.app_tip)
                .setMessage(isVideo ? R.string.phone_not_wifi_warnning_message : R.string.phone_not_wifi_voice_warnning_message)
                .setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.app_cancel, null)
                .create();
        dialog.show();
    }


    public static void showNetworkUnavailable(Context mContext) {
        final RXAlertDialog dialog = new RXAlertDialog.Builder(mContext)
                .setTitle(R.string.app_tip)
                .setMessage(R.string.phone_load_failed_network)
                .setPositiveButton(R.string.app_ok, null).create();
        dialog.show();
    }

    public static boolean isConnected(Context ctx) {
        boolean isConnected = false;
        try {
            // getActiveNetworkInfo returns null when no network is active; the resulting
            // NullPointerException is caught, so the method then reports false.
            isConnected = getNetworkInfo(ctx).isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

    private static ConnectivityManager getConnectivityManager(Context ctx) {
        return (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static NetworkInfo getNetworkInfo(Context ctx) {
        return getConnectivityManager(ctx).getActiveNetworkInfo();
    }

    public static boolean isWifi(Context context) {
        // Returns false for a null context or a missing connectivity service, and for no active
        // network; only an active network of type TYPE_WIFI gives true.
        if(context == null || context.getSystemService(Context.CONNECTIVITY_SERVICE) == null) {
            return false;
        }
        NetworkInfo networkInfo = getNetworkInfo(context);
        if(networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }
}
