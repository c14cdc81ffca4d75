/*
 * Shows the current user's profile in a tab of the home activity: avatar, name, phone, email,
 * department, job title and a flow of label tags. It also offers entries for phone binding,
 * labels, settings, recommendation, device unbinding and a web wallet page. onCreateView inflates
 * the layout, binds the views and sets up the title bar. Each onResume fetches the person info for
 * Me.get().id, and the callback fills the views and rebuilds the label tags. onClick handles the
 * clicks by view id, opening activities, a confirm dialog or network requests, and each request
 * reports its result through an asynchronous callback.
 */
package com.melvenix.android.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.User;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.activity.MobileBindInputActivity;
import com.melvenix.android.ui.activity.MobileBindReplacePhoneActivity;
import com.melvenix.android.ui.activity.SetLableActivity;
import com.melvenix.android.ui.view.LlableFlowLayout;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.util.ActivityUtils;
import com.melvenix.android.util.RegisterFlowUtil;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.android.util.VerifyTools;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.PersonInfoRequest;
import com.dornemex.eas.eclite.message.PersonInfoResponse;
import com.dornemex.eas.eclite.message.openserver.GetUnbindDeviceRequest;
import com.dornemex.eas.eclite.message.openserver.GetUnbindDeviceResponse;
import com.dornemex.eas.eclite.model.LoginContact;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.XtMenu;
import com.dornemex.eas.eclite.support.lib.DialogFactory;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.utils.ECUtils;
import com.dornemex.emp.net.message.mcloud.MicroStationTokenRequest;
import com.dornemex.emp.net.message.mcloud.MicroStationTokenResponse;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.xuntong.lightapp.runtime.LightAppJump;

import java.util.List;
import java.util.Map;

/**
 * 底部个人fargment界面
 *
 */
public class PersonalFragment extends KDBaseFragment implements View.OnClickListener {
	/**
	 * Assigned in onShowInParentActivity; the left title button's listener calls into it.
	 */
	private HomeMainFragmentActivity mHomeMainActivity;
	/**
	 * First taken from the inflated layout, then replaced in onShowInParentActivity by the host
	 * activity's title bar.
	 */
	private TitleBar mTitleBar;

	private View layout_mobilephone;

	private View personal_setup;
	private ImageView personal_headportrait;
	private TextView person_jobnumber;
	private TextView person_name;
	private TextView personal_company;
	private TextView personal_email;
	private TextView personal_depart;
	private TextView personal_jobpost;
	private LlableFlowLayout mFlowLayout;
	private LinearLayout layout_set_label;
	private LinearLayout tuijian;
	private LinearLayout shebei;
	private LinearLayout qianbao;
	private LinearLayout layout_wzqb;

	/**
	 * Label names parsed from the latest person info response. It is reassigned only when the
	 * label string splits into at least one part, so otherwise the earlier names are kept.
	 */
	private String[] mNames;

	protected String mPhone = "";

	private User user;

	private User mData;

	private TextView personal_follow;

	private TextView personal_fans;

	private TextView personal_interaction;

	private TextView personal_collection;

	private View layout_follow;

	private View layout_fans;

	private View layout_interaction;

	private View layout_collection;

	public static List<String> mContactTagList;
	private TextView she;
	Map<String, List<LoginContact>> contactdatas = null;
	private Handler handler;
	private ShellContextParamsModule shellContext = ShellContextParamsModule
			.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.personal, container,
				false);

		mTitleBar = ((TitleBar) contentView.findViewById(R.id.titlebar));
		initViews(contentView);
		initTitleBar();

		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initValue();
	}

	/**
	 * Adds one TextView per name to mFlowLayout, and all of them share one params object with 5px
	 * margins. Callers must clear the flow layout first or the tags pile up. With null or zero
	 * names nothing is added and layout_set_label is left as it was.
	 */
	private void initChildViews() {

		if (mNames != null) {
			ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = 5;
			lp.rightMargin = 5;
			lp.topMargin = 5;
			lp.bottomMargin = 5;
			for (int i = 0; i < mNames.length; i++) {
				TextView view = new TextView(mActivity);
				view.setText(mNames[i]);
				view.setTextColor(Color.parseColor("#5bd0fa"));
				view.setPadding(10, 10, 10, 10);
				mFlowLayout.addView(view, lp);
				layout_set_label.setLayoutParams(new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}

	}

	/**
	 * Binds the views and sends clicks on the phone row, device, recommendation, label flow, phone
	 * text, settings and wallet views to onClick.
	 */
	private void initViews(View view) {

		layout_mobilephone = view.findViewById(R.id.layout_mobilephone);
		layout_mobilephone.setOnClickListener(this);
		personal_setup = view.findViewById(R.id.personal_layout_setup);
		personal_headportrait = (ImageView) view
				.findViewById(R.id.personal_img_headportrait);
		person_jobnumber = (TextView) view
				.findViewById(R.id.person_text_jobnumber);
		person_name = (TextView) view.findViewById(R.id.person_text_name);
		personal_company = (TextView) view.findViewById(R.id.personal_tv_company);
		personal_email = (TextView) view.findViewById(R.id.personal_tv_email);
		personal_jobpost = (TextView) view.findViewById(R.id.personal_tv_jobpost);
		personal_depart = (TextView) view.findViewById(R.id.personal_tv_depart);
		mFlowLayout = (LlableFlowLayout) view.findViewById(R.id.personal_tv_label);
		layout_set_label = (LinearLayout) view
				.findViewById(R.id.layout_set_label);
		tuijian = (LinearLayout) view.findViewById(R.id.tuijian);
		shebei = (LinearLayout) view.findViewById(R.id.shebei);
		qianbao = (LinearLayout) view.findViewById(R.id.layout_qbifshow);
		layout_wzqb = (LinearLayout) view.findViewById(R.id.layout_wzqb);

		shebei.setOnClickListener(this);
		tuijian.setOnClickListener(this);
		mFlowLayout.setOnClickListener(this);
		personal_company.setOnClickListener(this);
		personal_setup.setOnClickListener(this);
		layout_wzqb.setOnClickListener(this);

	}

	private void initValue() {

	}

	/**
	 * With no bound phone it opens the bind input screen, with "MobileBindFromWhere" set to 0.
	 * Otherwise it opens the replace screen with the current number. Both screens use request code
	 * 108.
	 */
	private void gotoBindPhone() {
		String bindPhone = UserPrefs.getBindPhone();
		if (VerifyTools.isEmpty(bindPhone)) {
			Intent intent = new Intent(getActivity(),
					MobileBindInputActivity.class);
			intent.putExtra("MobileBindFromWhere", 0);
			startActivityForResult(intent, 108);

		} else {
			Intent intent = new Intent(getActivity(),
					MobileBindReplacePhoneActivity.class);
			intent.putExtra("MobileBindPhoneNumber", bindPhone);
			startActivityForResult(intent, 108);
		}
	}

	@Override
	public void onShowInParentActivity(Activity activity) {
		// 埋点事件
		TrackUtil.traceEvent(activity, "bottombar_msg");
		// From here on, mTitleBar points at the host activity's title bar instead of the one
		// inflated in onCreateView.
		mHomeMainActivity = (HomeMainFragmentActivity) activity;
		mTitleBar = mHomeMainActivity.getTitleBar();
	}

	/**
	 * Hides the left button, plain title, center area and dropdown, shows the av title, keeps the
	 * right button's space, and makes the left button toggle the host's drawer.
	 */
	private void initTitleBar() {
		mTitleBar.setLeftBtnIcon(R.drawable.selector_common_btn_menu);
		mTitleBar.setTopTitle("个人中心");
		mTitleBar.setLeftBtnStatus(View.GONE);
		mTitleBar.setTopTitleStatus(View.GONE);
		mTitleBar.setavTopTitleStatus(View.VISIBLE);
		mTitleBar.setRightBtnStatus(View.INVISIBLE);
		mTitleBar.setTopCenterStatus(View.GONE);
		mTitleBar.setIconDownListStatus(View.GONE);
		mTitleBar.setBeijingBtnIc(Color.parseColor("#f1f4f9"));
		mTitleBar.setTopLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mHomeMainActivity.closeOrOpenDrawer();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The profile is fetched again on every resume, so changes made on other screens show up
		// when the user returns.
		remoteGetPersonInfo(Me.get().id);
	}

	private void initUserInfo() {
		String bindPhone = UserPrefs.getBindPhone();
		if (!VerifyTools.isEmpty(bindPhone)) {
			personal_company.setText(bindPhone);
		}

		String portraitUrl = UserPrefs.getUser().profileImageUrl;
		portraitUrl = ImageLoaderUtils.getResizeUrl(portraitUrl, 180);

		ImageLoaderUtils.displayImage(mActivity, portraitUrl,
				personal_headportrait,
				R.drawable.common_img_userpic_normal,
				false, 100);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.personal_tv_company:
			gotoBindPhone();
			break;
		case R.id.personal_tv_label:
			Intent intentlable = new Intent(getActivity(),
					SetLableActivity.class);
			// Passes an empty list under "personList"; the label screen gets no current labels
			// from here.
			intentlable.putExtra("personList", new java.util.ArrayList<java.util.Map<String, java.util.List<com.melvenix.android.ui.model.label>>>());
			startActivity(intentlable);
			break;
		case R.id.personal_layout_setup:
			Intent intent = new Intent();
			intent.setClass(getActivity(), FeatureSettingFragment.class);
			startActivity(intent);
			break;
		case R.id.tuijian:
			Intent recommend = new Intent();
			recommend.setClass(getActivity(), SmsRecommendFragmentActivity.class);
			startActivity(recommend);
			break;
		case R.id.shebei:
			showDeviceIdDialog();
			break;
		case R.id.layout_wzqb:
			openNewWebViewActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * Asks for confirmation first, and only the confirm button calls unbindDevice. The back key
	 * dismisses the dialog, but onKey returns false so the key is not consumed.
	 */
	private void showDeviceIdDialog() {
		DialogFactory.showAlert(getActivity(), "温馨提示", "确定要解绑此设备吗？",
				"取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface paramDialogInterface,
							int paramInt) {
						paramDialogInterface.dismiss();
					}
				}, "确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						unbindDevice();
					}
				}, new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							dialog.dismiss();
						}
						return false;
					}
				});
	}

	/**
	 * Requests a token using the current user name. On success it opens the returned URL in a web
	 * view through an XtMenu, with the go_back text as the back label; on failure it shows a
	 * toast.
	 */
	private void openNewWebViewActivity() {
		MicroStationTokenRequest req = new MicroStationTokenRequest();
		req.setPhone(shellContext.getCurUserName());
		NetInterface.doSimpleHttpRemoter(req, new MicroStationTokenResponse(),
				new AsynCallback<Response>() {
					@Override
					public void callback(Response r) {
						// The callback arrives asynchronously, so nothing is shown if the activity
						// is already finishing.
						if (!ActivityUtils.isActivityFinishing(mActivity)) {
							if (!r.isOk()) {
								ToastUtils
										.showMessage(
												mActivity,
												getString(R.string.wangluochuxianyichang),
												Toast.LENGTH_LONG);
								return;
							} else {
								MicroStationTokenResponse resp = (MicroStationTokenResponse) r;
								String microStationUrl = resp
										.getMicroStationUrl();

								XtMenu menu = new XtMenu();
								menu.setUrl(microStationUrl);

								LightAppJump.gotoNewsWebViewActivity(
										mActivity,
										menu,
										mActivity.getText(R.string.go_back)
												.toString());
							}
						}
					};
				});
	}

	/**
	 * Shows the trimmed text, or an empty string when StringUtils.hasText rejects it or it is the
	 * literal "null". For example, "  Sales " shows "Sales" and "null" shows "".
	 */
	private void setTextValue(TextView textView, String text) {
		if (StringUtils.hasText(text) && (!text.equals("null"))) {
			textView.setText(text.trim());
		} else {
			textView.setText("");
		}
	}

	private void remoteGetPersonInfo(final String userid) {
		if ("XT-10000".equals(userid)) {
			// 小助手不需要获取数据
		} else {
			// The request goes out for any other user id, and its callback updates the views only
			// while the activity is not finishing.
			PersonInfoRequest req = new PersonInfoRequest();
			req.setPersonId(userid);

			NetInterface.doSimpleHttpRemoter(req, new PersonInfoResponse(),
					new AsynCallback<Response>() {

						@Override
						public void callback(Response r) {
							if (!ActivityUtils.isActivityFinishing(mActivity)) {
								if (!r.isOk()) {
									ToastUtils
											.showMessage(
													mActivity,
													getString(R.string.wangluochuxianyichang),
													Toast.LENGTH_LONG);
									return;
								} else {
									PersonInfoResponse resp = (PersonInfoResponse) r;

									// The phone comes from the stored prefs, not from the
									// response; the stored literal "NULL" hides the field.
									String phone = UserPrefs.getPhone();
									if (phone.equals("NULL")) {
										person_jobnumber.setVisibility(View.GONE);
									} else {
										person_jobnumber.setVisibility(View.VISIBLE);
										person_jobnumber.setText(phone);
									}

									String portraitUrl = resp.getPhotoUrl();
									portraitUrl = ImageLoaderUtils.getResizeUrl(
											portraitUrl, 180);

									ImageLoaderUtils
											.displayImage(
													mActivity,
													portraitUrl,
													personal_headportrait,
													R.drawable.common_img_userpic_normal,
													false, 100);
									setTextValue(person_name, resp.getName());
									setTextValue(personal_company,
											resp.getDefaultPhone());
									setTextValue(personal_email,
											resp.getDefaultEmail());
									setTextValue(personal_depart,
											resp.getDepartment());
									setTextValue(personal_jobpost,
											resp.getJobTitle());

									// The wallet row is shown only when the job title exactly
									// equals this string.
									if ("网点经理".equals(resp.getJobTitle())) {
										qianbao.setVisibility(View.VISIBLE);
									} else {
										qianbao.setVisibility(View.GONE);
									}

									// 这里是得到标签的名称
									String label = resp.getLabel();
									// Splits on "/" and drops the first part. For example, "a/b/c"
									// gives ["b","c"] and "a" gives an empty array. "/" splits to
									// zero parts, which fails the length check and leaves mNames
									// unchanged.
									if (!(com.dornemex.eas.eclite.ui.utils.StringUtils.isBlank(label))
											&& (label.split("/").length >= 1)) {
										mNames = new String[label.split("/").length - 1];
										for (int i = 1; i < label.split("/").length; i++) {
											mNames[i - 1] = label.split("/")[i];
										}
									}
									// The old tags are cleared before initChildViews adds the new
									// ones, so repeated resumes do not duplicate them.
									if (mFlowLayout != null) {
										mFlowLayout.removeAllViews();
									}
									initChildViews();
								}
							}
						}
					});
		}
	}

	/**
	 * Sends the stored phone to unbind this device. On success it shows a toast, clears local data
	 * through ECUtils, logs out and records an event; otherwise it shows a failure toast. Unlike
	 * the other callbacks, it does not check whether the activity is finishing.
	 */
	private void unbindDevice() {
		GetUnbindDeviceRequest request = new GetUnbindDeviceRequest();
		request.setPhone(UserPrefs.getPhone());
		NetInterface.doSimpleHttpRemoter(request,
				new GetUnbindDeviceResponse(), new AsynCallback<Response>() {
					@Override
					public void callback(Response r) {
						if (r.isOk()) {
							ToastUtils.showMessage(PersonalFragment.this
									.getContext(), "设备解绑成功！");
							ECUtils.clreanData(getActivity());
							logout();
							TrackUtil.traceEvent(getActivity(),
									"settings_logout_ok");
						} else {
							ToastUtils.showMessage(PersonalFragment.this
									.getContext(), "操作失败！");
						}
					}
				});
	}

	/**
	 * 提交退出登录
	 */
	private void logout() {
		// Logging out is done entirely by RegisterFlowUtil, using the fragment's activity.
		RegisterFlowUtil.getInstance().userLogout(mActivity);
	}
}
