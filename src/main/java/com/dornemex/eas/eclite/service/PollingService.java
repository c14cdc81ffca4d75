/*
 * Reports the live participant count of the joined voice meeting to the server once per start.
 * Each start reads the group and room from the Intent and runs a PollingThread. If the Agora
 * singleton is joined to that same group, the thread sends an UpdateMeetRoomRequest and reacts to
 * the reply. Otherwise it marks Agora as no longer running and stops the polling through
 * PollingUtils.
 */
package com.dornemex.eas.eclite.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.melvenix.android.ui.agvoice.Agora;
import com.melvenix.android.util.PollingUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.AddGroupUserResponse;
import com.dornemex.eas.eclite.message.UpdateMeetRoomRequest;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;

public class PollingService extends Service {
	/**
	 * Action string passed to PollingUtils.stopPollingService when the thread stops polling.
	 */
	public static final String ACTION = "com.ryantang.service.PollingService";

	private NotificationManager mManager;
	private Notification mNotification;
	private String groupId ;
	private String room ;



	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Group and room come from the start Intent's extras, and each start with an Intent overwrites them.
		if (intent != null) {
			groupId = intent.getStringExtra("groupId");
			room = intent.getStringExtra("room");
		}
		// A new thread per start keeps the network request off the main thread.
		new PollingThread().start();
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("Service:onDestroy");

	}

	class PollingThread extends Thread{
		@Override
		public void run() {
			// isJoin is checked first, so the group ids are only compared while joined. A missing
			// groupId extra makes the equals test false and stops polling.
			if(Agora.getInstance().isJoin()&& Agora.getInstance().getGroupId().equals(groupId)){
				Log.e("PollingService"+groupId+"========="+room, "onCreate: --------------------Polling..."+ Agora.getInstance().getCount());
				UpdateMeetRoomRequest request = new UpdateMeetRoomRequest();
				request.setCurrent3gNo(Me.get().open_eid);
				request.setRoom(room);
				request.setGroupId(groupId);
				// The count is sent as a decimal string, so 4 participants become "4".
				request.setCount(""+Agora.getInstance().getCount());
				NetInterface.doSimpleHttpRemoter(request, new AddGroupUserResponse(), new AsynCallback<Response>() {

					@Override
					public void callback(Response r) {
						if(r.isSuccess()){
							TrackUtil.traceEvent(PollingService.this, "session_settings_addinguser");
						}else{
							// Duration 0 is Toast.LENGTH_SHORT. The message comes from the
							// addperson_failed resource filled with the server's error.
							Toast.makeText(PollingService.this, getResources().getString(R.string.addperson_failed, r.getError()), 0).show();
						}
					}

				});
			}else {
				Agora.getInstance().setRuning(false);
				Log.e("PollingService", "onCreate: --------------------Stop polling service...");
				PollingUtils.stopPollingService(getApplicationContext(), PollingService.class, PollingService.ACTION);
			}
		}
	}
}
