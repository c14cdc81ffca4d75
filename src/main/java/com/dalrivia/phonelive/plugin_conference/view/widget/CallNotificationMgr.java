/*
 * Posts and cancels call notifications through the system NotificationManager. The Context-taking
 * show method builds an ongoing notification under id 1 whose tap relaunches the call screen via
 * Voip.ACTION_CALL, and cancelNotification(Context) removes that same id. The id-based pair uses
 * the application context and serves callers that build their own Notification.
 */
package com.dalrivia.phonelive.plugin_conference.view.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.yuntongxun.ecsdk.ECVoIPCallManager.CallType;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.YHCApplicationContext;

public class CallNotificationMgr {

	public static void showCallingNotification(Context context, String msg, CallType callType) {

		if(context == null) {
			return;
		}
		try {

			NotificationManager systemService = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
			String title = null;
			// VIDEO selects one tip string; every other call type, including null, falls to the
			// other.
			if (callType == CallType.VIDEO) {
				title = context.getString(R.string.phone_voice_is_talking_tip);

			} else {
				title = context.getString(R.string.phone_phone_is_talking_tip);
			}
			Notification n = new Notification(R.drawable.ic_launcher, null, System.currentTimeMillis());
			// Assigning flags replaces any defaults, leaving only the ongoing flag, so the user
			// cannot swipe the notification away.
			n.flags = Notification.FLAG_ONGOING_EVENT;
			n.tickerText = msg;

			Intent notificationIntent = new Intent(Voip.ACTION_CALL);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// FLAG_UPDATE_CURRENT reuses a matching pending intent with the same request code and
			// refreshes its extras instead of creating another.
			PendingIntent contentIntent = PendingIntent.getActivity(context, R.string.app_name, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			n.setLatestEventInfo(context, title, msg, contentIntent);
			systemService.notify(1, n);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showCallingNotification(int id, Notification n) {
		Context context = YHCApplicationContext.getContext();
		if(context == null) {
			return;
		}
		try {
			NotificationManager systemService = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
			systemService.notify(id, n);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void cancelNotification(int id) {
		Context context = YHCApplicationContext.getContext();
		if(context == null) {
			return;
		}
		NotificationManager systemService = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
		systemService.cancel(id);
	}

	public static void cancelNotification(Context context) {
		if(context == null) {
			return ;
		}
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
	}
}
