/*
 * Lists the user's attendance check-ins and lets them clock in from their current position.
 * Startup fills the list from the local sign table, then replaces it with a server fetch that is
 * merged with locally saved offline signs, sorted newest first and written back to the table. A
 * check-in runs punch, then checkin, then one location result from baidulocationManager, then
 * registration, which posts the coordinates and Wi-Fi identity. A successful sign is prepended to
 * mDatas, stored, followed by a sound and a follow-up dialog. Results 30 and 31 chain a map pick
 * and a remark into secondRegistration. The location callbacks and request handlers share mLat,
 * mLon, oLat, oLon, newSign, mDatas, checkinStatus and mProgressDialog.
 */
package com.melvenix.android.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.WrapperListAdapter;

import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.dao.SignDaoHelper;
import com.melvenix.android.dao.SignOfflineDaoHelper;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.CheckPointInfo;
import com.melvenix.android.domain.CheckPointWifiInfo;
import com.melvenix.android.domain.DataSignInfoOffLine;
import com.melvenix.android.domain.ImageUrl;
import com.melvenix.android.domain.MediaMessage;
import com.melvenix.android.domain.Paging;
import com.melvenix.android.domain.Sign;
import com.melvenix.android.domain.SignList;
import com.melvenix.android.domain.StatusAttachment;
import com.melvenix.android.domain.clockInParamModel;
import com.melvenix.android.exception.WeiboException;
import com.melvenix.android.image.ImageUtils;
import com.melvenix.android.location.BaiduLocationManager;
import com.melvenix.android.location.KDLocation;
import com.melvenix.android.location.LocationCallback;
import com.melvenix.android.location.LocationManager;
import com.melvenix.android.location.LocationManagerFactory;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDBasePostPacket;
import com.melvenix.android.network.HttpClientKDCommonGetPacket;
import com.melvenix.android.network.HttpClientKDCommonPostPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.TaskManager.TaskRunnable;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.HttpClientMultipartUploadPacket;
import com.melvenix.android.packet.HttpClientPicSignPacket;
import com.melvenix.android.packet.common.CommonBusinessPacket;
import com.melvenix.android.pulltorefresh.PullToRefreshLayout;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.ui.adapter.MobileCheckinAdapter;
import com.melvenix.android.util.AccountUtil;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.ActivityUtils;
import com.melvenix.android.util.DateUtils;
import com.melvenix.android.util.DeviceTool;
import com.melvenix.android.util.FileUtils;
import com.melvenix.android.util.LoadingDialog;
import com.melvenix.android.util.SharedUtil;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.android.util.Utils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.lib.DialogFactory;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.DateUtil;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.eas.eclite.ui.utils.T;
import com.dornemex.emp.net.message.mcloud.AppCheckInRequest;
import com.dornemex.emp.net.message.mcloud.AppCheckInResponse;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.xuntong.lightapp.runtime.LightAppJump;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import oauth.signpost.http.HttpParameters;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own pull-to-refresh listener: onRefresh starts the server reload in updateMessages.
 */
public class MobileCheckInActivity extends SwipeBackActivity2 implements OnItemClickListener, OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Intent extra that traceUmeng reads to record a launch from a shortcut when its value is
	 * "fromShortCut".
	 */
	public static final String MOBILECHECKINFROMKEY = "mobileCheckInFrom";
	/**
	 * Clock-in type sent with every sign and sign-update request built here.
	 */
	public static final String CLOCKMANUALINTYPE = "manual";
	/**
	 * Request code used by gotoPhotoFilter when it opens the photo filter screen.
	 */
	private static final int REQ_PHOTO_FILTER = 5;
	/**
	 * Shared shell context; onResume reads the device id from it for the daily device report.
	 */
	private static ShellContextParamsModule shellContext = ShellContextParamsModule.getInstance();
	/**
	 * Records page address, built once at class load from the configured host; both the records
	 * link and the admin tips dialog open it.
	 */
	private static final String RegistrationUrl = MelvenixConfiguration.getMelveNixIp()
			+ "/lightapp/rest/att/getClockInRecord";
	private PullToRefreshLayout mPullToRefreshLayout;
	/**
	 * Check-in button. It is disabled while a locate or sign request is pending, and the cancel,
	 * completion and failure handlers enable it again.
	 */
	private TextView checkin;
	private ListView mListView;
	private TextView txt_records;
	private TextView txt_month;
	private TextView txt_date;
	private TextView txt_company;
	private TextView txt_week;
	private TextView txtTitle;
	private TextView notification;
	ImageView scroll_notification;

	/**
	 * Clock-in parameters; updateMessages replaces them only when the server sends a successful
	 * response with a non-empty data.clockInParam object.
	 */
	private clockInParamModel cpm = new clockInParamModel();

	/**
	 * Paging request state; initViewsValue sets a page size of 50 and page curPage.
	 */
	private Paging paging = new Paging();

	private int curPage = 1;

	/**
	 * Coordinates sent as the sign position. The map picker (request 30) can overwrite them, and
	 * they fall back to -1 when the picker omits its extras.
	 */
	private double mLat = 0d;
	private double mLon = 0d;
	/**
	 * Coordinates of the last location result. They are sent alongside mLat/mLon, so the server
	 * gets both the chosen and the measured position.
	 */
	private double oLat = 0d;
	private double oLon = 0d;

	/**
	 * Wi-Fi identity captured by registration; both stay empty when Wi-Fi is off or no connection
	 * info exists.
	 */
	private String ssid = "";
	private String bssid = "";
	/**
	 * Place name and address from the map picker. They feed the sign update and the admin
	 * notification.
	 */
	private String featureName = "";
	private String detail_address = "";
	/**
	 * Server time from the last list fetch; notifyDataSetChanged shows it in the date and week
	 * header and uses the current time while it is null.
	 */
	private Date date;

	UpdateCountReceiver updateCountReceiver;
	/**
	 * Parsed server response; only its signs and time are used afterwards.
	 */
	private SignList signList;
	/**
	 * Rows shown by the adapter. When there are no signs it holds a single null entry, which every
	 * insert path removes before prepending a real sign.
	 */
	private List<Sign> mDatas;
	/**
	 * Last list read from the server or database. saveSigns writes exactly this list back to the
	 * sign table.
	 */
	private List<Sign> newDatas;
	private LocationManager gaodelocationManager;
	private LocationManager baidulocationManager;
	/**
	 * Created in initViewsValue; they must exist before getLocalSigns runs because its worker
	 * queries them.
	 */
	private SignDaoHelper mSignDaoHelper;
	private SignOfflineDaoHelper mSignOfflineDaoHelper;
	/**
	 * Progress dialog reused across the locating and signing phases; the cancel listener decides
	 * what a back press aborts.
	 */
	ProgressDialog mProgressDialog;
	/**
	 * Result of the latest sign or update. Its id is what secondRegistration and picRegistration
	 * send to change an existing sign.
	 */
	Sign newSign;
	/**
	 * Read from preferences before the login check; the success paths only move it from 0 to 1.
	 */
	int isFirstSign = 1;
	/**
	 * Per-network preference flags in which 0 means the follow-up dialog has not yet been shown.
	 * They are switched to 1 just before the dialog opens, so it appears once per network.
	 */
	int isShowRelevanceDialog = 1;
	int isShowSetCheckPointDialog = 1;
	private boolean gaodelocationFlag = false;
	/**
	 * Set to true when a location result arrives.
	 */
	private boolean baiduLocationFlag = false;
	/**
	 * Holds 1 while a user-started check-in is waiting for a location. The location callbacks go
	 * on to registration or the failure dialog only in that state, and the cancel and sign
	 * handlers reset it to 0.
	 */
	private int checkinStatus = 0;
	/**
	 * Time in ms of the last location result, compared with mExpiredTime in isNeedReLocation.
	 */
	private long lastLocationTime = 0;
	/**
	 * Set by every activity result, so the next check-in after returning from another screen
	 * always locates again.
	 */
	private boolean notChoiseBack = false;
	/**
	 * Touch coordinates from the list's touch listener; only the vertical distance is used.
	 */
	int x1, y1, x2, y2;
	/**
	 * Id returned by putHttpEngine for the current sign or update request, so the progress
	 * dialog's cancel listener can abort it.
	 */
	private int sign_network_id = -1;
	/**
	 * 分享要获取链接 id
	 */
	private int sign_share_id = -1;
	/**
	 * Location results older than 120000 ms (2 minutes) are considered stale by isNeedReLocation.
	 */
	private int mExpiredTime = 1000 * 60 * 2;
	private int mOutExpiredTime = 1000 * 60 * 5;
	/**
	 * Photo attachments copied from a returned "sl" extra and passed on to the picture-sign
	 * screen.
	 */
	private ArrayList<StatusAttachment> mAttachments = new ArrayList<StatusAttachment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_check_in_list);

		initActionBar(this);

		// Read before the login check, so it is loaded even when the screen redirects.
		isFirstSign = AppPrefs.getIsFirstSign();

		// 用户未登录
		if (!AccountUtil.hasLoginedAccount()) {
			T.showShort(MobileCheckInActivity.this, getResources().getString(R.string.login_yunzhijia_account));
			ActivityIntentTools.gotoActivity(MobileCheckInActivity.this, StartActivity.class);
		} else {
			// Views must be found before events are wired and values loaded, because
			// initViewsValue starts getLocalSigns, which works on mListView.
			initFindViews();
			initViewsEvent();
			initViewsValue();
			// 初始化百度定位
			initLocation();
			// 初始化广播接收者
			registerReceiver();

			traceUmeng();
		}

	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();

		// 标题
		mTitleBar.setTopTitle(R.string.mobile_checkin);
		// The right title button opens the check-in setup screen.
		mTitleBar.setRightBtnText(R.string.mobile_setting);
		mTitleBar.setTitleBgColorAndStyle(R.color.guide_fc5, false, true);

		// 防止沉浸式的顶栏和title标题栏混在一起
		mTitleBar.setSystemStatusBg(this);

		mTitleBar.setTopRightClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent();
				intent.setClass(MobileCheckInActivity.this, MobileCheckInSetupActivity.class);
				MobileCheckInActivity.this.startActivity(intent);
			}
		});
	}

	/**
	 * 初始化百度定位
	 */
	private void initLocation() {
		// Each result or failure first stops the manager, so one started locate delivers at most
		// one handled callback.
		baidulocationManager = LocationManagerFactory.getBaiduLocationManager(getApplicationContext());
		baidulocationManager.setLocationCallback(new LocationCallback() {
			@Override
			public void locationSuccess(KDLocation location) {
				// Results that arrive after the activity begins finishing are ignored.
				if (ActivityUtils.isActivityFinishing(MobileCheckInActivity.this)){
		            return;
		        }
				// A result that comes in after stopMyLocation, for example after the user cancels,
				// finds the manager stopped and is dropped.
				if (baidulocationManager.isStarted()) {
					stopMyLocation();

					baiduLocationFlag = true;

					// Both coordinate pairs are set from the result, which discards any earlier
					// map-picker override.
					MobileCheckInActivity.this.mLat = location.getLatitude();
					MobileCheckInActivity.this.mLon = location.getLongitude();
					MobileCheckInActivity.this.oLat = MobileCheckInActivity.this.mLat;
					MobileCheckInActivity.this.oLon = MobileCheckInActivity.this.mLon;
					lastLocationTime = System.currentTimeMillis();
					// Signing proceeds automatically only when the user is waiting, that is, when
					// punch or checkin set checkinStatus to 1.
					if (checkinStatus == 1) {
						if (mProgressDialog != null && mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						registration();
					}
				}
			}

			@Override
			public void locationFail(int errorCode, String errorMessage) {
				if (ActivityUtils.isActivityFinishing(MobileCheckInActivity.this)){
		            return;
		        }
				if (baidulocationManager.isStarted()) {
					stopMyLocation();
					// The button is enabled again whether or not a check-in was waiting.
					checkin.setEnabled(true);
					if (checkinStatus == 1) {
						if (mProgressDialog != null && mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						// Flag 0 selects the location-failure text in showSigninFaileDialog.
						showSigninFaileDialog(0);
					}
					// The failure is logged to the local file and reported even when no check-in
					// was waiting.
					String error = getResources().getString(R.string.location_fail_reason) + "271行:errorCode="
							+ errorCode + ";errorMessage :" + errorMessage;
					writeFileToSD(error);
					TrackUtil.reportErrorToSelfServer(MobileCheckInActivity.this,
							MobileCheckInActivity.this.getResources().getString(R.string.android_location_feedback),
							error);
				}
			}
		});
	}

	/**
	 * 注册广播接收者
	 */
	private void registerReceiver() {
		updateCountReceiver = new UpdateCountReceiver();
		IntentFilter filter = new IntentFilter();
		// Any broadcast with this action makes UpdateCountReceiver reload the list from the
		// server.
		filter.addAction("android.intent.action.updateSignCountReceiver");
		registerReceiver(updateCountReceiver, filter);
	}

	/**
	 * 解绑广播接收者
	 */
	private void unRegisterReceiver() {
		// The field is cleared after unregistering, so a second call does nothing.
		if (updateCountReceiver != null) {
			unregisterReceiver(updateCountReceiver);
			updateCountReceiver = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning screen forces a new location on the next check-in, through
		// isNeedReLocation.
		notChoiseBack = true;
		// Request 30 returns from SelectLocationActivity, which selectLocation starts.
		if (requestCode == 30) {
			if (data != null) {
				this.featureName = data.getStringExtra("address");
				this.detail_address = data.getStringExtra("address_detail");

				// The stored address becomes "detail feature", or just the feature name when the
				// detail is empty; for example "No. 5 Road" and "Plaza" give "No. 5 Road Plaza".
				if (Utils.isEmptyString(detail_address)) {
					detail_address = featureName;
				} else {
					detail_address += " " + featureName;
				}

				// These replace the located coordinates for the update, while oLat/oLon keep the
				// measured ones.
				mLat = data.getDoubleExtra("mLat", -1);
				mLon = data.getDoubleExtra("mLon", -1);

				// The map pick continues into the remark screen (request 31); the update is sent
				// only after a remark result.
				addRemark(featureName);
			}
		} else if (requestCode == 31) {
			if (data != null) {
				String remark = data.getStringExtra("mobile_sign_remark");
				secondRegistration(mLat, mLon, oLat, oLon, featureName, remark, detail_address);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The receiver is removed before the base class finishes its teardown.
		unRegisterReceiver();
		super.onDestroy();
		// Clears the static address cached on BaiduLocationManager so a later screen does not see
		// this one's location.
		BaiduLocationManager.mLocationAddress = null;
		if (baidulocationManager != null) {
			baidulocationManager.destoryLocation();
		}
		if (player != null) {
			// The player is created lazily by playSound and released here.
			player.release();
			player = null;
		}
		// Closes the shared loading dialog and any open progress dialog so no window outlives the
		// activity.
		LoadingDialog.getInstance().dismissLoading();

		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// TurnLeft is called on the adapter and the list is redrawn whenever the screen comes
		// back.
		if (mobileCheckinAdapter != null) {
			mobileCheckinAdapter.TurnLeft();
			mobileCheckinAdapter.notifyDataSetChanged();
		}
		// Daily device report keyed by today's yyyyMMdd string plus the user's openId.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		final Date date = new Date();
		final String nowdate = sdf.format(date);
		final String checklogin = AppSPConfigModule.getInstance().fetchString(nowdate + Me.get().openId);
		final String logincheck = AppSPConfigModule.getInstance().fetchString("logincheck");
		// The report is sent only when the "logincheck" preference is not today's string and
		// nothing is stored yet under today's key.
		if (!nowdate.equals(logincheck) && checklogin.trim().length() == 0) {

			// HttpRemoter.doRemote is called directly inside this runnable, so it runs on a
			// separate thread rather than the UI thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					AppCheckInRequest appcheckinRequest = new AppCheckInRequest();
					appcheckinRequest.setDeviceId(shellContext.getDeviceID());
					appcheckinRequest.setOpenId(Me.get().openId);
					appcheckinRequest.setSalt(Me.get().openId);
					appcheckinRequest.setDeviceType(AndroidUtils.System.getDeviceModel());
					AppCheckInResponse resp = new AppCheckInResponse();
					HttpRemoter.doRemote(appcheckinRequest, resp);

					// A data value of 1 stores "1" under today's key, so later resumes on the same
					// day skip the request.
					if (resp.getData() == 1) {
						AppSPConfigModule.getInstance().putString(nowdate + Me.get().openId, "1");
					}
				}
			}).start();
		}

		super.onResume();
	}

	public void initFindViews() {

		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);

		checkin = (TextView) findViewById(R.id.checkin);

		mListView = (ListView) findViewById(R.id.listView);

		txt_records = (TextView) findViewById(R.id.check_record);
		// Shows the "my records" link, which opens RegistrationUrl.
		txt_records.setVisibility(View.VISIBLE);

		txt_date = (TextView) findViewById(R.id.tv_date);
		txt_company = (TextView) findViewById(R.id.tv_company);
		txt_week = (TextView) findViewById(R.id.tv_week);



		AbsListView.LayoutParams infoParams = new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Adds a blank 20 dp footer under the list. A ListView with a footer wraps its adapter in
		// a WrapperListAdapter, which notifyDataSetChanged unwraps.
		View view = new View(this);
		ViewGroup.LayoutParams params = new AbsListView.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,  com.melvenix.android.util.AndroidUtils.Screen.dp2pix(20));
        view.setLayoutParams(params);
		mListView.addFooterView(view);

	}

	public void initViewsValue() {

		txt_company.setText(ShellContextParamsModule.getInstance().getCurCustName());

		// One page holds 50 entries, starting at curPage (1).
		paging.setCount(50);
		paging.setPage(curPage);

		// Both DAO helpers are built with an empty string argument before the first local query.
		mSignDaoHelper = new SignDaoHelper("");
		mSignOfflineDaoHelper = new SignOfflineDaoHelper("");

		// true makes the local load go on to a server refresh.
		getLocalSigns(true);
	}

	public void initViewsEvent() {

		mListView.setOnItemClickListener(this);

		checkin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				punch();
			}
		});

		// Collapses open rows during vertical drags: a move more than 100 px from the touch-down
		// point calls TurnLeft. For example, down at y=300 and move to y=420 gives 120, which is
		// over 100.
		mListView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x1 = (int) event.getX();
					y1 = (int) event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					x2 = (int) event.getX();
					y2 = (int) event.getY();
					if (Math.abs(y1 - y2) > 100) {
						if (mobileCheckinAdapter != null) {
							mobileCheckinAdapter.TurnLeft();
						}
					}
					break;

				default:
					break;
				}
				// Returning false leaves scrolling and item clicks to the ListView.
				return false;
			}
		});

		txt_records.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LightAppJump.gotoMySignRecords(MobileCheckInActivity.this, RegistrationUrl);
				TrackUtil.traceEvent(MobileCheckInActivity.this, "signin_myrecord");
			}
		});

		mPullToRefreshLayout.setOnRefreshListener(this);
	}

	/**
	 * Request code used by gotoTakePicActivity for the picture-sign screen.
	 */
	private final static int REQ_PIC_SIGN = 48;

	private void gotoPhotoFilter(String originalUrl) {
		List<ImageUrl> originalPhotos = new ArrayList<ImageUrl>();
		// Reads the photo's rotation so the filter screen can show it upright; the single entry
		// uses the original path as its thumbnail too.
		int rotateDegree = ImageUtils.readPictureDegree(originalUrl);
		ImageUrl imageUrl = new ImageUrl(originalUrl);
		imageUrl.setThumbUrl(originalUrl);
		imageUrl.setRotateDegree(rotateDegree);
		originalPhotos.add(imageUrl);
		Intent intent = new Intent();
		intent.setClass(this, PhotoFilterActivity.class);
		intent.putExtra("sl", (Serializable) originalPhotos);
		intent.putExtra("fromwhere", "waterMark");
		startActivityForResult(intent, REQ_PHOTO_FILTER);
	}

	/**
	 * 拉取签到信息
	 */
	private void updateMessages() {

		// The response is handled on the callback: clock-in parameters first, then the merged sign
		// list.
		HttpClientKDCommonGetPacket packet = CommonBusinessPacket.getSignsList();
		HttpManager.getInstance()
				.getConcurrentEngineManager()
				.putHttpEngine(packet, getApplicationContext(),
						new GJHttpCallBack<HttpClientKDCommonGetPacket>() {

							@Override
							public void onSuccess(int Id, HttpClientKDCommonGetPacket packet) {
								JSONObject json = packet.mJsonObject;


								// The spinner stops before parsing, so an empty response still
								// ends the refresh.
								mPullToRefreshLayout.setRefreshComplete();
								if (json != null) {
									signList = new SignList(json);
									// clockInParam is read only from a response whose "success"
									// flag is true.
									boolean success = json.optBoolean("success");
									if(success){
										if (json.optJSONObject("data") != null) {
											JSONObject json_clockInParam = json.optJSONObject("data").optJSONObject("clockInParam");
											if (json_clockInParam != null && json_clockInParam.length() > 0){
												cpm = new clockInParamModel(json_clockInParam);
											}
										}
									}
								}
								if (json != null) {
									signList = new SignList(json);
								}
								if (json != null && signList != null) {
									newDatas = signList.signs;

									List<Sign> offlineSigns = null;

									try {
										// Locally stored offline signs are merged into the server
										// list; a query error counts as none.
										offlineSigns = mSignDaoHelper.queryByOfflineSign();
									} catch (Exception e) {
										offlineSigns = new ArrayList<Sign>();
									}

									// The merged list is sorted by datetime, newest first: the
									// comparator returns 1 when lhs is older. For example, 100 and
									// 200 give 200 first. Without offline signs the server order
									// is kept.
									if ((offlineSigns != null) && (!offlineSigns.isEmpty())) {
										newDatas.addAll(offlineSigns);
										Collections.sort(newDatas, new Comparator<Sign>() {

											@Override
											public int compare(Sign lhs, Sign rhs) {
												return (lhs.datetime < rhs.datetime) ? 1 : ((lhs.datetime > rhs.datetime) ? -1 : 0);
											}
										});
									}

									// mDatas and newDatas now point to the same list object, so
									// later inserts into mDatas also change what saveSigns writes.
									mDatas = newDatas;
									date = signList.time;

									notifyDataSetChanged();
									// Replaces the whole local sign table with the merged list.
									saveSigns();
								}

							}

							@Override
							public void onFail(int Id, HttpClientKDCommonGetPacket packet, AbsException exception) {
								// On failure the refresh spinner stops and a timeout toast
								// appears; the displayed list is kept.
								mPullToRefreshLayout.setRefreshComplete();
								writeFileToSD("MobileCheckInActivity.java 584行 更新签到列表失败 异常信息:"+exception.getMsg());
								ToastUtils.showMessage(getApplicationContext(),getString(R.string.conn_timeout), 1);
							}
						});

	}

	/**
	 * 加载本地签到数据缓存
	 */
	private void loadDatas() {
		// The adapter gets the list and both DAO helpers; notifyDataSetChanged creates it only on
		// its first call.
		mobileCheckinAdapter = new MobileCheckinAdapter(MobileCheckInActivity.this, mDatas, mSignDaoHelper,
				mSignOfflineDaoHelper);
		mListView.setAdapter(mobileCheckinAdapter);
	}



	/**
	 * 拉取后通知数据改变
	 */
	public void notifyDataSetChanged() {
		MobileCheckinAdapter realAdapter = null;
		ListAdapter adapter = mListView.getAdapter();

		// Without a server time the header shows the current date and weekday.
		if (date == null) {
			date = new Date();
		}

		txt_week.setText(DateUtils.getWeek(date));
		txt_date.setText(DateUtil.date2String(date, DateUtil.DEFAULT_DATE_FORMAT));

		// The footer added in initFindViews makes getAdapter return a wrapper, so the real adapter
		// is taken from getWrappedAdapter.
		if (adapter instanceof MobileCheckinAdapter) {
			realAdapter = (MobileCheckinAdapter) adapter;
		} else if (adapter instanceof WrapperListAdapter) {
			realAdapter = (MobileCheckinAdapter) ((WrapperListAdapter) adapter).getWrappedAdapter();
		}

		// An empty or missing list becomes one null entry; the insert paths remove it before
		// prepending real signs.
		if (mDatas == null) {
			mDatas = new ArrayList<Sign>();
		}
		if (mDatas.size() == 0) {
			mDatas.add(0, null);
		}
		if (realAdapter == null) {
			loadDatas();
		} else {
			realAdapter.setDataSet(mDatas);
			realAdapter.notifyDataSetChanged();
		}

		if (mDatas != null && mDatas.size() == 1) {
			if (mDatas.get(0) == null) {
			}
		}

	}

	@Override
	public void onClick(View arg0) {

	}

	/**
	 * Shared by all success paths through playSound.
	 */
	MediaPlayer player;
	AudioManager audioManager;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * 调用baidu定位
	 */
	public void startMyLocation() {
		// Starts a locate; its result arrives through the callback set in initLocation.
		baidulocationManager.startLocation();
	}

	/**
	 * 结束baidu定位
	 */
	public void stopMyLocation() {
		baidulocationManager.stopLocation();
	}

	/**
	 * 手机端签到
	 */
	private void checkin() {
		// Disabled until a location, sign or failure handler enables it again.
		checkin.setEnabled(false);

		// While a locate is already running, the pending result triggers registration because
		// checkinStatus is 1. Otherwise a stale or outdated position is refreshed first, and a
		// fresh one is signed with at once.
		if (baidulocationManager.isStarted()) {
			checkinStatus = 1;
		} else {
			if (isNeedReLocation())
				startMyLocation();
			else
				registration();
		}

    }

	/**
	 * 是否需要重新定位
	 */
	private boolean isNeedReLocation() {
		// 超过设定时间或从其他页面返回后需要重新定位
		boolean isNeed = ((System.currentTimeMillis() - lastLocationTime) > mExpiredTime)
				|| notChoiseBack;
		// The return flag is used once: it is cleared whether or not it caused a new locate.
		notChoiseBack = false;
		return isNeed;
	}

	MobileCheckinAdapter mobileCheckinAdapter;

	/**
	 * 下拉刷新回调
	 */
	@Override
	public void onRefresh() {
		// The spinner is shown explicitly because the refresh can also start from code, not only
		// from a pull.
		mPullToRefreshLayout.setRefreshing(true);
		updateMessages();
	}

	/**
	 * 播放签到成功音频
	 */
	public void playSound() {
		if (player == null) {
			// The sound is loaded once and reused; onDestroy releases it.
			player = MediaPlayer.create(this, R.raw.calypso);
		}
		if (audioManager == null) {
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		}
		// Playback volume follows the ring volume: for example, ring 3 of a 7-step maximum plays
		// both channels at about 0.43.
		int current = audioManager.getStreamVolume(AudioManager.STREAM_RING);
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
		float result = current * 1.0f / max;
		player.setVolume(result, result);
		player.start();
	}

	AlertDialog.Builder signin_false_builder;


	/**
	 * 显示签到失败弹出框
	 *
	 * @param flag
	 *            0:定位异常 1:网络异常 3：没权限
	 */
	public void showSigninFaileDialog(int flag) {
		// Flag 0 gives a titled location message, 1 the no-network text and 3 the cannot-sign
		// text; any other flag leaves title and message null.
		String title = null;
		String message = null;
		if (flag == 0) {
			title = getResources().getString(R.string.location_fail_reasons);
			message = getResources().getString(R.string.network_signal_weak) + "\n"
					+ getResources().getString(R.string.no_permission_location);
		} else if (flag == 1) {
			message = "当前无网络连接，请检查您的网络！";
		} else if (flag == 3) {
			message = getResources().getString(R.string.unable_properly_sign);
		}

		// The builder is kept in a field and rebuilt on every call, so each call shows a new
		// dialog.
		signin_false_builder = new AlertDialog.Builder(this).setTitle(title).setMessage(message);
		signin_false_builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		signin_false_builder.create().show();
	}

	private void gotoTakePicActivity(Intent data) {
		// The "sl" extra replaces the stored attachments completely before the picture-sign screen
		// (REQ_PIC_SIGN) receives them.
		ArrayList<StatusAttachment> modfyArrayList = (ArrayList<StatusAttachment>) data
				.getSerializableExtra("sl");
		mAttachments.clear();
		mAttachments.addAll(modfyArrayList);
		// 进入拍照签到界面
		Intent intent = new Intent(this, MobileSignTakePictureActivity.class);
		intent.putExtra("pic_sign_listkey", mAttachments);
		startActivityForResult(intent, REQ_PIC_SIGN);
	}

	private File imgOutPut;

	private void openCapture() {
		// Camera output goes to a new file in the image store directory; the capture is started
		// with request code 1.
		imgOutPut = new File(FileUtils.SDCARD_IMAGE_STORE_DIR, Utils.getPhotoFileName());
		Utils.openCameraCapture(this, 1, imgOutPut);
	}

	/**
	 * 设置公司签到点
	 */
	@SuppressWarnings("unused")
	private void showSetCheckPointDialog() {
		String content, negativeText, positiveText;DialogInterface.OnClickListener negativeListener, potiveListener;
		// Admins can set a sign point (negative button, only when newSign exists) or read tips
		// (positive). Other users can ask the admin through notifyNetworkAdmin or just close the
		// dialog.
		if (Me.get().isAdmin()) {

			content = com.melvenix.android.util.AndroidUtils.s(R.string.mobilesign_setcheckpoint_admin);
			negativeText = getResources().getString(R.string.set_sign_place);
			positiveText = getResources().getString(R.string.besides_next);
			potiveListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					showSetCheckPointAdminTipsDialog();
				}
			};
			negativeListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					TrackUtil.traceEvent(MobileCheckInActivity.this, "signin_guide_set");

					if (newSign != null) {
						gotoSetCheckPointActivity();
					}
				}
			};

		} else {
			content = com.melvenix.android.util.AndroidUtils.s(R.string.mobilesign_setcheckpoint_user);
			negativeText = getResources().getString(R.string.notify_manager);
			positiveText = getResources().getString(R.string.besides_next);
			potiveListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
			negativeListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					notifyNetworkAdmin();
				}
			};
		}

		// The dialog is titled as a sign success because it opens only after
		// secondRegistrationSuccess.
		DialogFactory.showAlert(this, getResources().getString(R.string.sign_success), content, negativeText,
				negativeListener, positiveText, potiveListener, new OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Back closes the dialog; returning false lets the key continue through
						// normal handling.
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							dialog.dismiss();
						}
						return false;
					}
				});
	}

	/**
	 * 通知公司管理员设置公司签到点
	 */
	private void notifyNetworkAdmin() {
		LoadingDialog.getInstance().showLoading(MobileCheckInActivity.this,
				getResources().getString(R.string.please_wait), true, true);
		// Sends the current coordinates and picked address so the admin is told where a sign point
		// is needed.
		HttpClientKDCommonPostPacket packet = CommonBusinessPacket.signNotifyNetworkAdmin(mLat, mLon, detail_address,
				featureName);
		HttpManager.getInstance()
				.getConcurrentEngineManager()
				.putHttpEngine(packet, getApplicationContext(),
						new GJHttpCallBack<HttpClientKDCommonPostPacket>() {
							@Override
							public void onSuccess(int Id, HttpClientKDCommonPostPacket packet) {
								LoadingDialog.getInstance().dismissLoading();
								// A response without JSON closes the loading dialog and shows no
								// toast.
								if (packet.mJsonObject != null) {
									if (packet.mJsonObject.optBoolean("success", false)) {
										ToastUtils.showMessage(
												MobileCheckInActivity.this,
												MobileCheckInActivity.this.getResources().getString(
														R.string.notify_success));
									} else {
										ToastUtils.showMessage(MobileCheckInActivity.this, MobileCheckInActivity.this
												.getResources().getString(R.string.notify_fail));
									}
								}
							}

							@Override
							public void onFail(int Id, HttpClientKDCommonPostPacket packet, AbsException exception) {
								LoadingDialog.getInstance().dismissLoading();
								ToastUtils.showMessage(MobileCheckInActivity.this, MobileCheckInActivity.this
										.getResources().getString(R.string.notify_fail));
							}
						});
	}

	AlertDialog setcheckpointtipsbuilder;

	/**
	 * 显示设置公司签到点tips对话框
	 */
	private void showSetCheckPointAdminTipsDialog() {
		// Built once and reused; setCanceledOnTouchOutside(false) keeps it open until a button is
		// pressed.
		if (setcheckpointtipsbuilder == null) {
			setcheckpointtipsbuilder = new AlertDialog.Builder(this)
					.setMessage(R.string.mobilesign_setcheckpoint_tips)
					.setPositiveButton(getResources().getString(R.string.got_it),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
					.setNegativeButton(getResources().getString(R.string.more_records),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									LightAppJump.gotoMySignRecords(MobileCheckInActivity.this, RegistrationUrl);
									TrackUtil.traceEvent(MobileCheckInActivity.this, "signin_myrecord");
								}
							}).create();
			setcheckpointtipsbuilder.setCanceledOnTouchOutside(false);
		}
		// Checking isShowing prevents a second show of the same dialog.
		if (!setcheckpointtipsbuilder.isShowing()) {
			setcheckpointtipsbuilder.show();
		}
	}

	@SuppressWarnings({ "unused" })
	protected void addListItem() {
		// Slides the list 200 px down over 400 ms and does not keep the end position.
		Animation xiahuaAnimation = new TranslateAnimation(0, 0, 0, 200);
		xiahuaAnimation.setDuration(400);
		xiahuaAnimation.setFillAfter(false);
		mListView.setAnimation(xiahuaAnimation);
		Animation rightinAnimation = new TranslateAnimation(0, 0, 0, 200);
		rightinAnimation.setDuration(400);
		rightinAnimation.setFillAfter(false);
		mListView.setAnimation(rightinAnimation);
	}

	/**
	 * 进入签到页面数据加载
	 */
	private void punch() {
		// Without a network the user gets a dialog and the click is still tracked. Nothing changes
		// state, so the button stays enabled.
		if (!AndroidUtils.System.isNetworkAvailable()) {
			String message = "当前无网络连接，请检查您的网络！";

			signin_false_builder = new AlertDialog.Builder(this).setTitle(null).setMessage(message);
			signin_false_builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			});
			signin_false_builder.create().show();

			TrackUtil.traceEvent(this, "signin_clickbtn");
			return;
		}

		// Marks a check-in as waiting before any locate can report back.
		checkinStatus = 1;
		checkin.setEnabled(false);

		// 置顶
		mListView.setSelection(0);
		mProgressDialog = new ProgressDialog(MobileCheckInActivity.this);
		mProgressDialog.setMessage(getResources().getString(R.string.locating_wait));
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
		// Cancelling while locating resets the waiting state and stops the manager, so a later
		// result is dropped by the isStarted check.
		mProgressDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				checkinStatus = 0;
				stopMyLocation();
				checkin.setEnabled(true);
			}
		});

		// Records the first sign in preferences as soon as the user tries.
		if (isFirstSign == 0) {
			AppPrefs.setIsFirstSign(1);
		}
		checkin();
		TrackUtil.traceEvent(this, "signin_clickbtn");
	}

	/**
	 * 手机端签到
	 */
	public void registration() {
		// A location result can arrive after the activity starts finishing, so that case is
		// ignored.
		if (ActivityUtils.isActivityFinishing(this)){
			return;
		}
		// The locating dialog is replaced by a signing dialog; cancelling this one aborts the sign
		// request through sign_network_id.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		checkin.setEnabled(false);
		mProgressDialog = new ProgressDialog(MobileCheckInActivity.this);
		mProgressDialog.setMessage(getResources().getString(R.string.signing_wait));
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
		mProgressDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				checkin.setEnabled(true);
				HttpManager.getInstance().getConcurrentEngineManager()
						.cancelById(MobileCheckInActivity.this.sign_network_id, true);
			}
		});

		boolean isNetWifi = false;
		// Wi-Fi identity is sent only when Wi-Fi is enabled and connection info exists. The SSID
		// goes through dossId, and blank values become empty strings.
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (wifi.isWifiEnabled()) {
			isNetWifi = true;
		}

		WifiInfo wifiInfo = wifi.getConnectionInfo();
		if (isNetWifi && wifiInfo != null) {
			ssid = StringUtils.emptyIfBlank(StringUtils.dossId(wifiInfo.getSSID()));
			bssid = StringUtils.emptyIfBlank(wifiInfo.getBSSID());
		} else {
			ssid = "";
			bssid = "";
		}

		// The timestamp is used only in the local log line written before the request.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
		String date = sDateFormat.format(new java.util.Date());
		writeFileToSD("MobileCheckInActivity.java 1012行 签到的经纬度: mLat："+mLat+" mLon："+mLon+" oLat："+oLat+" oLon："+oLon+" date："+date+" ssid:"+ssid+" bssid:"+bssid);
		HttpClientKDBasePostPacket packet = CommonBusinessPacket.sign(mLat, mLon, oLat, oLon, "", ssid, bssid,
				CLOCKMANUALINTYPE);

		// The request id is stored so the cancel listener above can abort this request.
		sign_network_id = HttpManager
				.getInstance()
				.getConcurrentEngineManager()
				.putHttpEngine(packet, getApplicationContext(),
						new GJHttpCallBack<HttpClientKDCommonPostPacket>() {

							@Override
							public void onSuccess(int Id, HttpClientKDCommonPostPacket packet) {

								if (ActivityUtils.isActivityFinishing(MobileCheckInActivity.this)){
									return;
								}
								if (mProgressDialog != null && mProgressDialog.isShowing()) {
									mProgressDialog.dismiss();
								}
								// A response of any kind ends the waiting state and enables the
								// button again.
								checkinStatus = 0;
								checkin.setEnabled(true);
								JSONObject json = packet.mJsonObject;
								try {
									// Sign parsing can throw WeiboException, which is handled
									// below as a network failure.
									newSign = new Sign(json);
									if (newSign != null) {
										// Status 1 is a successful sign: it is inserted and
										// stored, and the full JSON is sent to feedBackSignLog.
										if (newSign.status == 1) {
											if (json != null){
												writeFileToSD("MobileCheckInActivity.java 1032行: 签到成功的经纬度: "+ json.toString() );
											}
											registrationSuccess();
											feedBackSignLog(json.toString());
										} else if ("15分钟内不能连续考勤！".equals(newSign.content)) {
											getLocalSigns(false);
											Toast.makeText(MobileCheckInActivity.this, "15分钟内不能连续考勤！",
													Toast.LENGTH_LONG).show();
										} else if ("该设备今天已登录其他账号签到，请重新登录或明天切换使用".equals(newSign.content)) {
											Toast.makeText(MobileCheckInActivity.this, "该设备今天已登录其他账号签到，不允许重复签到",
													Toast.LENGTH_LONG).show();
										} else {
											Toast.makeText(MobileCheckInActivity.this, "您未进入签到范围，请在指定位置签到",
													Toast.LENGTH_LONG).show();
											if (json != null){
												writeFileToSD("MobileCheckInActivity.java 1046行: 签到失败：未进入签到范围 json字符串: "+ json.toString() );
											}
										}
									} else {
										if (json != null){
											writeFileToSD("MobileCheckInActivity.java 1055行:  json字符串: "+ json.toString());
										}
										showSigninFaileDialog(1);
										String error = "签到失败，原因： sign paresed from packet is null";
										TrackUtil.reportErrorToSelfServer(MobileCheckInActivity.this, "Android签到反馈",
												error);
									}
								} catch (WeiboException e) {
									showSigninFaileDialog(1);
									String error = "签到失败，原因：errorCode=" + e.getCode() + ";errorMessage :"
											+ e.getMessage();
									writeFileToSD("MobileCheckInActivity.java 1070行:  error:"+ error);
									TrackUtil.reportErrorToSelfServer(MobileCheckInActivity.this, "Android签到反馈",
											error);
								}
							}

							@Override
							public void onFail(int Id, HttpClientKDCommonPostPacket packet, AbsException exception) {
								if (ActivityUtils.isActivityFinishing(MobileCheckInActivity.this)){
									return;
								}
								// Failures whose status code is -998 leave the dialog, button and
								// checkinStatus unchanged; all others end the attempt with the
								// no-network dialog.
								if (exception.getStatusCode() != -998) {
									if (mProgressDialog != null && mProgressDialog.isShowing()) {
										mProgressDialog.dismiss();
									}
									checkinStatus = 0;
									checkin.setEnabled(true);
									showSigninFaileDialog(1);
									if (exception != null) {
										String error = "MobileCheckInActivity.java 1090行:  "+ getResources().getString(R.string.sign_fail_reason)
												+ "errorCode=" + exception.getStatusCode() + ";errorMessage :"
												+ exception.getMessage();
										writeFileToSD(error);
										TrackUtil.reportErrorToSelfServer(MobileCheckInActivity.this,
												MobileCheckInActivity.this.getResources().getString(
														R.string.android_location_feedback), error);
									}
								}
							}
						});
	}

	public static boolean chekSDCardExist() {
		// True only when external storage reports the mounted state.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Appends one line to qiandao/iservice_log.txt under the app's private files directory,
	 * creating the folder and file first when missing.
	 */
	public void writeFileToSD(String content){
		{
			String fileName = "iservice_log.txt";
			File path = new File(getFilesDir(), "qiandao");
			String pathName = path.getAbsolutePath();
			File file = new File(path, fileName);

			if( !path.exists()) {
				Log.d("TestFile", "Create the path:" + pathName);
				path.mkdirs();
			}
			if( !file.exists()) {
				Log.d("TestFile", "Create the file:" + fileName);
				// A creation error is printed and the write is still tried below.
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			try {

				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String date = sDateFormat.format(new java.util.Date());
				// Seeking to the current length makes each write an append. Each line is the
				// content, a time label and a yyyy-MM-dd HH:mm:ss timestamp, ending in CRLF.
				RandomAccessFile raf = new RandomAccessFile(file, "rw");
				raf.seek(file.length());
				raf.write((content+" 时间："+date+"\r\n").getBytes());
				raf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 成功签到后，修改签到
	 */
	public void secondRegistration(double lat, double lon, double oLat, double oLon, String featurename, String remark,
			String detail_address) {
		checkin.setEnabled(false);

		// Reuses the progress dialog left by earlier phases or creates one.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
		}
		mProgressDialog.setMessage(getResources().getString(R.string.signing_wait));
		mProgressDialog.show();

		// A null address is sent as an empty string.
		if (detail_address == null) {
			detail_address = "";
		}

		// 点击取消，会取消请求
		mProgressDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				checkin.setEnabled(true);
				HttpManager.getInstance().getConcurrentEngineManager()
						.cancelById(MobileCheckInActivity.this.sign_network_id, true);
			}
		});

		// The update needs the id of the sign created by registration; without newSign no request
		// is sent.
		if (newSign != null) {
			HttpClientKDBasePostPacket packet = CommonBusinessPacket.updateSign(newSign.id, lat, lon, oLat, oLon,
					featurename, remark, detail_address, CLOCKMANUALINTYPE);
			sign_network_id = HttpManager
					.getInstance()
					.getConcurrentEngineManager()
					.putHttpEngine(packet, getApplicationContext(),
							new GJHttpCallBack<HttpClientKDCommonPostPacket>() {

								@Override
								public void onSuccess(int Id, HttpClientKDCommonPostPacket packet) {

									if (ActivityUtils.isActivityFinishing(MobileCheckInActivity.this)){
										return;
									}
									mProgressDialog.dismiss();
									checkin.setEnabled(true);
									checkinStatus = 0;
									JSONObject json = packet.mJsonObject;
									try {
										// A parse error on success stores the request offline so
										// the user still sees a local entry.
										newSign = new Sign(json);
										secondRegistrationSuccess();
									} catch (WeiboException e) {
										saveCheckPointInfoOffline(packet, null);
										String error = getResources().getString(R.string.sign_fail_reason)
												+ "errorMessage : sign paresed from packet exception";
										writeFileToSD("MobileCheckInActivity.java 1193行:  "+"Android再次签到失败#"+error + ";errorMessage :"
												+ e.getMessage());
										TrackUtil.reportErrorToSelfServer(MobileCheckInActivity.this,
												MobileCheckInActivity.this.getResources().getString(
														R.string.android_location_feedback), error);
									}
								}

								@Override
								public void onFail(int Id, HttpClientKDCommonPostPacket packet, AbsException exception) {
									if (ActivityUtils.isActivityFinishing(MobileCheckInActivity.this)){
										return;
									}
									// As in registration, status -998 leaves the UI untouched;
									// every other failure stores the update offline and reports
									// it.
									if (exception.getStatusCode() != -998) {
										mProgressDialog.dismiss();
										checkin.setEnabled(true);
										checkinStatus = 0;
										saveCheckPointInfoOffline(packet, null);
										if (exception != null) {
											String error = getResources().getString(R.string.sign_fail_reason)
													+ "errorCode=" + exception.getStatusCode() + ";errorMessage :"
													+ exception.getMessage();
											writeFileToSD("MobileCheckInActivity.java 1210行 再次签到失败原因:  "+error);
											TrackUtil.reportErrorToSelfServer(MobileCheckInActivity.this,
													MobileCheckInActivity.this.getResources().getString(
															R.string.android_location_feedback), error);
										}
									}
								}
							});
		}

	}

	/**
	 * 拍照签到和修改拍照签到
	 */
	public void picRegistration(double lat, double lon, double oLat, double oLon, String clockInType,
			String featurename, String remark, String detail_address,
			ArrayList<StatusAttachment> statusAttachments) {
		// Uploads any new photos, then updates newSign with location, remark and the file ids.
		checkin.setEnabled(false);

		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
		}
		mProgressDialog.setMessage(getResources().getString(R.string.signing_wait));
		mProgressDialog.show();

		if (detail_address == null) {
			detail_address = "";
		}

		// 点击取消，会取消请求
		mProgressDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				checkin.setEnabled(true);
				HttpManager.getInstance().getConcurrentEngineManager()
						.cancelById(MobileCheckInActivity.this.sign_network_id, true);
			}
		});

		if (newSign != null) {
			HttpClientMultipartUploadPacket prePacket = null;
			ArrayList<String> hadUploadAttachments = new ArrayList<String>();
			// Each attachment without a server id gets an upload packet linked after the previous
			// one, and those with an id are collected. For example, three photos where only the
			// second has id "x" give uploads 1→3 and collected ["x"].
			for (int i = 0; i < statusAttachments.size(); i++) {
				StatusAttachment attachment = statusAttachments.get(i);
				if (Utils.isEmptyString(attachment.getServiceID())) {
					// 上传没有 fileId的Attachment
					HttpParameters.FileParameter parameter = new HttpParameters.FileParameter();
					parameter.fileType = "image/jpeg";
					parameter.path = statusAttachments.get(i).getThumbUrl();
					HttpClientMultipartUploadPacket uploadPacket = new HttpClientMultipartUploadPacket(parameter, "");
					if (prePacket != null) {
						prePacket.next(uploadPacket);
					}
					prePacket = uploadPacket;
				} else {
					// 将已经上传的fileId缓存起来
					hadUploadAttachments.add(attachment.getServiceID());
				}
			}

			// The update goes to /attendance/update_sign.json with the given coordinates, place,
			// remark and clock-in type.
			HttpClientPicSignPacket updatePacket = new HttpClientPicSignPacket();
			updatePacket.mUploadIDs = hadUploadAttachments;
			updatePacket.mHttpParameters.put("id", newSign.id);
			updatePacket.mHttpParameters.put("latitude", String.valueOf(lat));
			updatePacket.mHttpParameters.put("longitude", String.valueOf(lon));
			updatePacket.mHttpParameters.put("org_latitude", String.valueOf(oLat));
			updatePacket.mHttpParameters.put("org_longitude", String.valueOf(oLon));
			updatePacket.mHttpParameters.put("featurename", featurename);
			updatePacket.mHttpParameters.put("featurenamedetail", detail_address);
			updatePacket.mHttpParameters.put("remark", remark);
			updatePacket.mHttpParameters.put("clockInType", clockInType);
			updatePacket.mInterfaceUrl = "/attendance/update_sign.json";
			// The update runs after the last upload in the chain; with nothing to upload,
			// createFileIds is called on it directly.
			if (prePacket != null) {
				prePacket.next(updatePacket);
			} else {
				// 所有拍照签到图片都上传了
				updatePacket.createFileIds();
			}

			// The chain is submitted from its head packet, so uploads run before the update.
			HttpManager.getInstance().getConcurrentEngineManager()
					.putHttpEngine(updatePacket.getHeadPacket(), getApplicationContext(),
							new GJHttpCallBack<HttpClientPicSignPacket>() {

								@Override
								public void onSuccess(int Id, HttpClientPicSignPacket packet) {

									if (ActivityUtils.isActivityFinishing(MobileCheckInActivity.this)){
										return;
									}
									mProgressDialog.dismiss();
									checkin.setEnabled(true);
									checkinStatus = 0;
									JSONObject json = packet.mJsonObject;
									try {
										newSign = new Sign(json);
										if (newSign != null) {
											secondRegistrationSuccess();
										} else {
											// Any failure here stores the request offline together
											// with the photos, so the attachments are kept with
											// the local record.
											saveCheckPointInfoOffline(packet, statusAttachments);
											String error = getResources().getString(R.string.sign_fail_reason)
													+ "errorMessage : sign paresed from packet exception";
											TrackUtil.reportErrorToSelfServer(MobileCheckInActivity.this,
													"Android签到反馈", error);
										}
									} catch (WeiboException e) {
										saveCheckPointInfoOffline(packet, statusAttachments);
										String error = getResources().getString(R.string.sign_fail_reason)
												+ "errorMessage : sign paresed from packet exception";
										TrackUtil.reportErrorToSelfServer(MobileCheckInActivity.this,
												MobileCheckInActivity.this.getResources().getString(
														R.string.android_location_feedback), error);
									}

								}

								@Override
								public void onFail(int Id, HttpClientPicSignPacket packet, AbsException exception) {

									if (ActivityUtils.isActivityFinishing(MobileCheckInActivity.this)){
										return;
									}
									// Status -998 leaves the UI untouched; other failures store
									// the request and photos offline and report the error.
									if (exception.getStatusCode() != -998) {
										mProgressDialog.dismiss();
										checkin.setEnabled(true);
										checkinStatus = 0;
										saveCheckPointInfoOffline(packet, statusAttachments);
										if (exception != null) {
											String error = getResources().getString(R.string.sign_fail_reason)
													+ "errorCode=" + exception.getStatusCode() + ";errorMessage :"
													+ exception.getMessage();
											TrackUtil.reportErrorToSelfServer(MobileCheckInActivity.this,
													MobileCheckInActivity.this.getResources().getString(
															R.string.android_location_feedback), error);
										}
									}
								}
							});
		}

	}

	/**
	 * 签到成功
	 */
	public void registrationSuccess() {
		// Shared ending of a successful first sign: toast, list insert, follow-up dialog, store,
		// sound, redraw and last-sign time.
		if (isFirstSign == 0) {
			isFirstSign = 1;
		}

		ToastUtils.showMessage(this, getResources().getString(R.string.sign_success), 0);

		if (newSign != null) {
			if (mDatas == null) {
				mDatas = new ArrayList<Sign>();
			}
			// Removes the empty-list placeholder so the real sign is not shown next to a null row.
			if (mDatas.size() == 1) {
				if (mDatas.get(0) == null) {
					mDatas.remove(0);
				}
			}

			mDatas.add(0, newSign);

			// With automatic Wi-Fi enabled and a known SSID and BSSID, the Wi-Fi relation prompt
			// shows once per network; in every other case showExtraRemarkDialog receives the
			// sign's extra remark.
			if (Utils.isWifiAutoEnable()) {
				if ((StringUtils.isStickBlank(ssid) || StringUtils.isStickBlank(bssid))) {
					showExtraRemarkDialog(newSign.extraRemark);
				} else {
					isShowRelevanceDialog = AppPrefs.getIs_sign_show_releacancedialog(RuntimeConfig.getNetwork());
					if (isShowRelevanceDialog == 0) {
						AppPrefs.setIs_sign_show_releavancedialog(RuntimeConfig.getNetwork(), 1);
						setWifiCheckPoint();
					} else {
						showExtraRemarkDialog(newSign.extraRemark);
					}
				}
			} else {
				showExtraRemarkDialog(newSign.extraRemark);
			}
			// Stores the new sign locally so it survives until the next server refresh replaces
			// the table.
			mSignDaoHelper.insert(newSign);
		}

		playSound();
		notifyDataSetChanged();

		setCheckInTime();
	}

	/**
	 * 修改签到成功
	 */
	public void secondRegistrationSuccess() {
		// Same ending as registrationSuccess, for updates made through secondRegistration or
		// picRegistration.
		if (isFirstSign == 0) {
			isFirstSign = 1;
		}

		ToastUtils.showMessage(this, getResources().getString(R.string.sign_success), 0);

		if (newSign != null) {
			if (mDatas == null) {
				mDatas = new ArrayList<Sign>();
			}
			if (mDatas.size() == 1) {
				if (mDatas.get(0) == null) {
					mDatas.remove(0);
				}
			}

			// Signs updated by an admin are marked "OutSide".
			if (Me.get().isAdmin()) {
				newSign.isOutSide = "OutSide";
			}
			mDatas.add(0, newSign);

			isShowSetCheckPointDialog = AppPrefs.getIs_sign_setcheckpoint_dialog(RuntimeConfig.getNetwork());

			// The sign-point dialog opens only for a status-0 sign and only the first time on this
			// network.
			if (isShowSetCheckPointDialog == 0 && newSign.status == 0) {
				AppPrefs.setIs_sign_setcheckpoint_dialog(RuntimeConfig.getNetwork(), 1);
				showSetCheckPointDialog();
			} else {
				showExtraRemarkDialog(newSign.extraRemark);
			}
			mSignDaoHelper.insert(newSign);
		}

		playSound();
		notifyDataSetChanged();

		setCheckInTime();
	}

	/**
	 * 拍照签到提示
	 */
	public void picSuccess(String message) {
		// Variant used for picture signs: it shows the given message and opens no follow-up
		// dialog.
		if (isFirstSign == 0) {
			isFirstSign = 1;
		}

		ToastUtils.showMessage(this, message, 0);

		if (newSign != null) {
			if (mDatas == null) {
				mDatas = new ArrayList<Sign>();
			}
			if (mDatas.size() == 1) {
				if (mDatas.get(0) == null) {
					mDatas.remove(0);
				}
			}

			mDatas.add(0, newSign);
			mSignDaoHelper.insert(newSign);
		}

		playSound();
		notifyDataSetChanged();

		setCheckInTime();
	}

	private void setWifiCheckPoint() {
		// Only admins get the prompt to link this Wi-Fi with the sign point; for other users
		// nothing happens.
		if (Me.get().isAdmin()) {
			String content = com.melvenix.android.util.AndroidUtils.s(R.string.mobilewifisign_sendcontent_admin, ssid);
			String negativeText = getResources().getString(R.string.set_wifi_related);
			String positiveText = getResources().getString(R.string.besides_next);
			DialogInterface.OnClickListener potiveListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
			DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Loads the sign point for the sign's attendSetId and opens its settings.
					if (newSign != null) {
						getCheckPointByAttendSetId(newSign.attendSetId);
					}
				}
			};

			DialogFactory.showAlert(this, getResources().getString(R.string.sign_success), content, negativeText,
					negativeListener, positiveText, potiveListener, new OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.dismiss();
							}
							return false;
						}
					});
		}
	}

	/**
	 * 显示额外信息
	 *
	 * @param content
	 */
	private void showExtraRemarkDialog(String content) {
		if (!StringUtils.isStickBlank(content)) {
			String negativeText = getResources().getString(R.string.share_friends_circle);
			String positiveText = getResources().getString(R.string.cancel);
			DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// 放弃分享
					TrackUtil.traceEvent(MobileCheckInActivity.this, "signin_record_noshare");
				}
			};
			DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// 分享到微信对话圈
					getShareLink();
					TrackUtil.traceEvent(MobileCheckInActivity.this, "signin_record_sharewx");
				}
			};
		}
	}

	/**
	 * 根据signIn获取公司点信息
	 *
	 * @param attendSetId
	 */
	private void getCheckPointByAttendSetId(String attendSetId) {
		// The blocking loading dialog stays up until the request ends.
		LoadingDialog.getInstance().showLoading(MobileCheckInActivity.this,
				getResources().getString(R.string.please_wait), true, true);
		HttpClientKDCommonPostPacket packet = CommonBusinessPacket.getCheckPointById(attendSetId);
		HttpManager.getInstance().getConcurrentEngineManager()
				.putHttpEngine(packet, getApplicationContext(), new GJHttpCallBack<HttpClientKDCommonPostPacket>() {
					@Override
					public void onSuccess(int Id, HttpClientKDCommonPostPacket packet) {
						if (ActivityUtils.isActivityFinishing(MobileCheckInActivity.this)){
							return;
						}
						LoadingDialog.getInstance().dismissLoading();
						JSONObject jsonObject = packet.mJsonObject;
						try {
							// The settings screen opens only when "success" is true and a data
							// object exists; other responses show a failure toast.
							if (jsonObject != null && jsonObject.optJSONObject("data") != null
									&& jsonObject.optBoolean("success", false)) {
								CheckPointInfo info = new CheckPointInfo(jsonObject.optJSONObject("data"));
								Bundle bundle = new Bundle();
								bundle.putString(MoBileSignSetCheckPointActivity.FROMWHEREKEY, "managment");
								bundle.putString(MoBileSignSetCheckPointActivity.SETCHECKPOINTWIFIEKEY, "adminSetWifi");
								// A sign point without Wi-Fi entries gets the current network as a
								// fixed entry (type 1, used now), and its wifis JSON is rebuilt
								// from the list.
								if(info.wifiInfo_list == null || info.wifiInfo_list.isEmpty()){
									CheckPointWifiInfo wifiInfo = new CheckPointWifiInfo();
									wifiInfo.ssid = ssid;
									wifiInfo.bssid = bssid;
									wifiInfo.type = 1;// 表示已设置,不可删除
									wifiInfo.lastUsedDate = DateUtil.date2String(new Date(), DateUtil.DEFAULT_DATETIME_FORMAT);
									info.wifiInfo_list.add(wifiInfo);
									info.wifis = constructList(info.wifiInfo_list).toString();
								}

								// The screen is opened as an admin Wi-Fi setup for the loaded sign
								// point.
								bundle.putSerializable(MoBileSignSetCheckPointActivity.SETCHECKPOINTCHECKPOINTEKEY, info);
								ActivityIntentTools.gotoActivityNotFinishWithBundle(MobileCheckInActivity.this,
										MoBileSignSetCheckPointActivity.class, bundle);
							} else {
								ToastUtils.showMessage(
										MobileCheckInActivity.this,
										MobileCheckInActivity.this.getResources().getString(
												R.string.get_sign_place_fail));
							}
						} catch (Exception e) {
							ToastUtils.showMessage(MobileCheckInActivity.this, MobileCheckInActivity.this
									.getResources().getString(R.string.get_sign_place_fail));
						}
					}

					@Override
					public void onFail(int Id, HttpClientKDCommonPostPacket packet, AbsException exception) {
						if (ActivityUtils.isActivityFinishing(MobileCheckInActivity.this)){
							return;
						}
						LoadingDialog.getInstance().dismissLoading();
						ToastUtils.showMessage(MobileCheckInActivity.this,
								MobileCheckInActivity.this.getResources().getString(R.string.get_sign_place_fail));
					}
				});
	}

	/**
	 * 转成 JSONArray
	 * @param list
	 * @return JSONArray
	 */
	public JSONArray constructList(List<CheckPointWifiInfo> list){
		// Each entry becomes an object with bssid, ssid, lastUsedDate and type in list order; an
		// empty list gives []. A put error is printed and the partly filled object is still added.
		JSONArray array = new JSONArray();
		for (int i = 0; i < list.size(); i++){
			CheckPointWifiInfo info = list.get(i);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("bssid", info.bssid);
				jsonObject.put("ssid", info.ssid);
				jsonObject.put("lastUsedDate", info.lastUsedDate);
				jsonObject.put("type", info.type);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			array.put(jsonObject);
		}
		return array;
	}

	private void saveCheckPointInfoOffline(HttpClientKDBasePostPacket request, ArrayList<StatusAttachment> statusAttachments) {
		// Turns a failed request into a local offline record, attaching the photos when given.
		DataSignInfoOffLine dataSignInfoOffLine = DataSignInfoOffLine.saveDataSignInfoOffline(request);

		if (statusAttachments != null) {
			dataSignInfoOffLine.attachment = statusAttachments;
		}

		mSignOfflineDaoHelper.insert(dataSignInfoOffLine);

		// A list row for the offline record, with its clock-in time, place name, the offline flag
		// and the record's id.
		Sign offlineSign = new Sign();
		offlineSign.datetime = dataSignInfoOffLine.getClockInTime();
		offlineSign.featureName = dataSignInfoOffLine.getFeatureName();
		offlineSign.isOffLine = true;
		offlineSign.id = dataSignInfoOffLine.id;

		if (mDatas == null) {
			mDatas = new ArrayList<Sign>();
		}
		// Removes the empty-list placeholder before inserting.
		if (mDatas.size() == 1) {
			if (mDatas.get(0) == null) {
				mDatas.remove(0);
			}
		}
		mDatas.add(0, offlineSign);

		// Stores the offline row in the same sign table that saveSigns rewrites after each server
		// fetch.
		mSignDaoHelper.insert(offlineSign);

		playSound();
		notifyDataSetChanged();

		setCheckInTime();

		ToastUtils.showMessage(this, getResources().getString(R.string.sign_data_save_local));
	}

	/**
	 * 保存上一次签到时间
	 */
	private void setCheckInTime() {
		// Stores the current time in ms as the last sign time.
		UserPrefs.ms_setLastSignTime(new Date().getTime());
	}

	/**
	 * 地图定位
	 */
	public void selectLocation() {
		// Sends the current coordinates to the map picker; its result comes back as request 30 in
		// onActivityResult.
		Intent intent = new Intent();
		intent.putExtra("mLat", mLat);
		intent.putExtra("mLon", mLon);
		intent.putExtra("come_from", "MOBILE_SIGN");
		intent.setClass(MobileCheckInActivity.this, SelectLocationActivity.class);
		MobileCheckInActivity.this.startActivityForResult(intent, 30);
	}

	/**
	 * 设置公司签到点，进入地图页面
	 */
	private void gotoSetCheckPointActivity() {
		// Opens the sign-point map at the current coordinates in admin location mode.
		Bundle bundle = new Bundle();
		bundle.putDouble(MoBileSignSetCheckPointActivity.SETCHECKPOINTLATITUDEKEY, mLat);
		bundle.putDouble(MoBileSignSetCheckPointActivity.SETCHECKPOINTLONGTITUDEKEY, mLon);
		bundle.putString(MoBileSignSetCheckPointActivity.FROMWHEREKEY, "location");
		bundle.putString(MoBileSignSetCheckPointActivity.SETCHECKPOINTCHECKPOINTEFROMADMINKEY, "admin");
		ActivityIntentTools.gotoActivityNotFinishWithBundle(MobileCheckInActivity.this,
				MoBileSignSetCheckPointActivity.class, bundle);
	}

	/**
	 * 签到备注
	 *
	 * @param featureName
	 */
	public void addRemark(String featureName) {
		// The remark screen returns "mobile_sign_remark" as request 31, which sends the update.
		Intent intent = new Intent();
		intent.putExtra("mobile_sign_feature_name", featureName);
		intent.setClass(MobileCheckInActivity.this, MobileSignAddRemarkDialog.class);
		MobileCheckInActivity.this.startActivityForResult(intent, 31);
	}

	/**
	 * 更新数据库签到信息
	 */
	private void saveSigns() {

		// Deletes everything and then bulk-inserts on a background thread, so the table ends up
		// holding exactly newDatas.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... arg0) {
				mSignDaoHelper.deleteAll();
				mSignDaoHelper.bulkInsert(newDatas);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
			}

		}.execute();

	}

	/**
	 * 本地获取签到信息
	 */
	private void getLocalSigns(final boolean isNeedRefresh) {
		// run loads all stored signs (an empty list on error), and success then redraws the list.
		// With isNeedRefresh, success then starts a server refresh, so the cached list appears
		// first.
		TaskManager.runInConcurrentTaskManager(null, new TaskRunnable<Object>() {

			@Override
			public void success(Object data) {
				notifyDataSetChanged();
				// 如果需要刷新，防止出现刚启动的动画
				if (isNeedRefresh) {
					mPullToRefreshLayout.setRefreshing(true);
					updateMessages();
				}

			}

			@Override
			public void run(Object data) throws AbsException {
				try {
					newDatas = mSignDaoHelper.queryAll();
				} catch (Exception e) {
					newDatas = new ArrayList<Sign>();
				}
				mDatas = newDatas;
			}

			@Override
			public void fail(Object data, AbsException exception) {
				// On failure the list is shown empty, with only the placeholder row.
				newDatas = new ArrayList<Sign>();
				mDatas = newDatas;

				notifyDataSetChanged();
			}
		});

	}

	private void getShareLink() {
		// A share link can only be requested for an existing sign.
		if (newSign == null) {
			ToastUtils.showMessage(this, getResources().getString(R.string.get_share_content_fail));
			return;
		}
		HttpClientKDCommonGetPacket packet = CommonBusinessPacket.getSignShareUrl(newSign);
		// Dismissing the loading dialog also cancels the share-link request through sign_share_id.
		LoadingDialog.getInstance().showLoading(MobileCheckInActivity.this,
				getResources().getString(R.string.please_wait), true, true, new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						HttpManager.getInstance().getConcurrentEngineManager()
								.cancelById(MobileCheckInActivity.this.sign_share_id, true);
					}
				});
		sign_share_id = HttpManager.getInstance().getConcurrentEngineManager()
				.putHttpEngine(packet, getApplicationContext(), new GJHttpCallBack<HttpClientKDCommonGetPacket>() {
					@Override
					public void onSuccess(int Id, HttpClientKDCommonGetPacket packet) {
						if (ActivityUtils.isActivityFinishing(MobileCheckInActivity.this)){
							return;
						}
						LoadingDialog.getInstance().dismissLoading();
						if (packet.mJsonObject != null) {
							if (packet.mJsonObject.optBoolean("success")) {
								// The "data" field of a successful response is the link that is
								// shared along with the sign's extra remark.
								String shareUrl = packet.mJsonObject.optString("data");
								shareToWeixin(newSign.extraRemark, shareUrl);
							} else {
								ToastUtils.showMessage(MobileCheckInActivity.this, MobileCheckInActivity.this
										.getResources().getString(R.string.get_share_link_fail));
							}
						} else {
							ToastUtils.showMessage(MobileCheckInActivity.this, MobileCheckInActivity.this
									.getResources().getString(R.string.get_share_link_fail));
						}
					}

					@Override
					public void onFail(int Id, HttpClientKDCommonGetPacket packet, AbsException exception) {
						if (ActivityUtils.isActivityFinishing(MobileCheckInActivity.this)){
							return;
						}
						LoadingDialog.getInstance().dismissLoading();
						ToastUtils.showMessage(MobileCheckInActivity.this,
								MobileCheckInActivity.this.getResources().getString(R.string.get_share_link_fail));
					}
				});
	}

	/**
	 * 分享到微信
	 *
	 * @param shareContent
	 * @param shareUrl
	 */
	private void shareToWeixin(String shareContent, String shareUrl) {
		// Builds the share message (title is the app name plus the sign label, content is the
		// extra remark, link is shareUrl, target is the friend circle) and hands it to SharedUtil.
		MediaMessage media = new MediaMessage();
		media.shareIconUrl = "http://im.share.example/xuntong/images/app/XT-10000.png";
		media.shareTitle = this.getString(cn.sharesdk.R.string.app_name)
				+ getResources().getString(R.string.sign);
		media.shareContent = shareContent;
		media.shareType = 3;
		media.shareStatisticsTraceTag = "recommend_sendmessage";
		media.share_from = 1;
		media.shareUrl = shareUrl;
		media.shareTarget = 2;
		media.share_from = 2;
		media.isShareToFriendCircle = true;
		SharedUtil mSharedUtil = new SharedUtil(this);
		mSharedUtil.shareMediaMessage(media);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void traceUmeng() {
		// Tracks an event when the activity was opened with the shortcut value of
		// MOBILECHECKINFROMKEY.
		Intent i = getIntent();
		if (i != null) {
			final String from = i.getStringExtra(MOBILECHECKINFROMKEY);
			if ("fromShortCut".equals(from)) {
				TrackUtil.traceEvent(this, "mobilechckeinfromshortcut");
			}
		}
	}

	// 转发手机考勤的完整 json 保存成 json 信息
	public void feedBackSignLog(String signJson) {
		// Posts the full sign JSON with the user's email and device id; both callbacks are empty,
		// so the result is not used.
		String deviceId = DeviceTool.getDeviceId(getApplicationContext());
		String email = UserPrefs.getUser().getEmail();
		HttpClientKDBasePostPacket packet = CommonBusinessPacket.feedBackSignLog(signJson, email, deviceId);
		HttpManager.getInstance()
				.getConcurrentEngineManager()
				.putHttpEngine(packet, getApplicationContext(),
						new GJHttpCallBack<HttpClientKDCommonPostPacket>() {

							@Override
							public void onSuccess(int Id, HttpClientKDCommonPostPacket packet) {

							}

							@Override
							public void onFail(int Id, HttpClientKDCommonPostPacket packet, AbsException exception) {

							}
						});
	}

	/**
	 * Every broadcast it receives shows the refresh spinner and reloads the list from the server.
	 */
	public class UpdateCountReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {

			int sign_count = arg1.getIntExtra("sign_count", 0);
			int isVisiable = arg1.getIntExtra("isVisiable", 0);
			if (sign_count == 1 && mDatas != null && !mDatas.isEmpty() && mDatas.get(0) == null) {

			}
			mPullToRefreshLayout.setRefreshing(true);
			updateMessages();
		}

	}
}
