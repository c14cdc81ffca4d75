/*
 * Routes taps on portal app entries and public-account links to the right screen, and wraps a few
 * server calls used along the way. showAlter picks the screen from a PortalModel's app type: a web
 * view, a light-app menu, a public-account chat, a local activity or an install prompt.
 * Public-account navigation goes through gotoPublicLogic, which reads the person cache first and
 * falls back to getPublicById over the network, then lets isPublicOpenStyle choose the screen from
 * a PUBLIC_* state. A notify-administrator flow styles a phrase in a TextView as clickable, asks
 * for confirmation in a dialog and sends the request; the app-config update flag is kept in
 * AppSPConfigModule preferences.
 */
package com.melvenix.android.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.dalrivia.phonelive.activity.CeshiActivity;
import com.dalrivia.phonelive.activity.HaierMainActivity;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.ui.activity.MobileCheckInActivity;
import com.melvenix.android.ui.activity.MyFileActivity;
import com.melvenix.android.ui.activity.MymeetingActivity;
import com.melvenix.android.ui.activity.TodoActivity;
import com.melvenix.android.ui.view.HightLightTaskClickSpan;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.cache.PublicAccountCacheItem;
import com.dornemex.eas.eclite.message.PersonIsManagerDetailResponse;
import com.dornemex.eas.eclite.message.PublicAccountRequest;
import com.dornemex.eas.eclite.message.QueryUserInfoRequest;
import com.dornemex.eas.eclite.message.QueryUserInfoResponse;
import com.dornemex.eas.eclite.message.openserver.AppConfigRequest;
import com.dornemex.eas.eclite.message.openserver.AppConfigResponse;
import com.dornemex.eas.eclite.message.openserver.OpenResponse;
import com.dornemex.eas.eclite.message.openserver.SendAdminMessageRequest;
import com.dornemex.eas.eclite.message.publicaccount.SubscribePublicAccountRequest;
import com.dornemex.eas.eclite.message.publicaccount.SubscribePublicAccountResponse;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.model.XtMenu;
import com.dornemex.eas.eclite.support.lib.DialogFactory;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.emp.net.message.mcloud.AppLightRequest;
import com.dornemex.emp.net.message.mcloud.AppLightResponse;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.xuntong.lightapp.runtime.LightAppJump;

public class AppOperationsUtil {
	
	/**
	 * Navigation states passed as public_state. isPublicOpenStyle acts only on PUBLIC_OPEN and
	 * PUBLIC_INFO, so PUBLIC_NONE and PUBLIC_ADD read or fetch the account without opening any
	 * screen.
	 */
	public static final int PUBLIC_NONE = 0;
	public static final int PUBLIC_OPEN = 1;
	public static final int PUBLIC_ADD = 2;
	public static final int PUBLIC_INFO = 3;
	
	/**
	 * Dispatches on item.getAppType(): 2 opens the web URL, 4 and 101 open the download URL as a
	 * light-app menu, 5 opens the public account by pid, and 1 with client id -1 opens a local
	 * activity. Every other combination, including type 1 with any other client id, shows the
	 * install prompt. A null item does nothing.
	 */
	public static void showAlter(Activity activity,PortalModel item){
		if (item != null) {
			//webview
			if (item.getAppType() == 2) {
				LightAppJump.gotoNewsWebViewActivity(activity, item.getWebURL(), activity.getText(R.string.go_back).toString(),item.getAppName());
			} 
			//轻应用菜单
			else if(item.getAppType() == 4 || item.getAppType() == 101) {
				XtMenu menu = new XtMenu();
				menu.setUrl(item.getAppDldURL());
				menu.setName(item.getAppName());
				menu.setAppid(String.valueOf(item.getAppId()));
				// Only type 101 stores its type on the menu; for type 4 the menu type is left
				// unset.
				if(item.getAppType()==101){
					menu.setType(""+item.getAppType());
				}
				LightAppJump.gotoNewsWebViewActivity(activity, menu, activity.getText(R.string.go_back).toString());
			}
			//过渡到公共号界面
			else if (item.getAppType() == 5) {
				// The literal 1 is PUBLIC_OPEN, so a cached or fetched account goes straight to
				// its chat screen.
				gotoPublicChatActivity(activity, item.getPid(), 1);
			} 
			//安装应用
			else if (item.getAppType() == 1 && item.getAppClientId() == -1) {
				// This branch starts two screens in turn: first the local activity chosen by
				// schema, then a web view on the item's web URL.
				gotoAppActivity(item.getAppClientSchema(),activity);//直接打开本地app
				// For four of the schemas that gotoAppActivity handles (all but 10949), the schema
				// string is written back into the item's app id. Any other schema leaves the app
				// id unchanged.
				if("10113".equalsIgnoreCase(item.getAppClientSchema())){
					item.setAppId("10113");
				}else if("10104".equalsIgnoreCase(item.getAppClientSchema())){
					item.setAppId("10104");
				}else if("10116".equalsIgnoreCase(item.getAppClientSchema())){
					item.setAppId("10116");
				}else if("10125".equalsIgnoreCase(item.getAppClientSchema())){
					item.setAppId("10125");
				}
				LightAppJump.gotoNewsWebViewActivity(activity, item.getWebURL(), activity.getText(R.string.go_back).toString(),item.getAppName());
			}
			//提示下载
			else {
				showInstallDialog(activity, item);
			}
		}
	}

	/**
	 * Maps an app client schema to a local screen, matching without regard to case. A schema that
	 * matches no branch starts nothing, but the log line at the end is written on every call.
	 */
	public static void gotoAppActivity(String appClientSchema,Activity activity) {
		Intent intent = new Intent();
		if("10113".equalsIgnoreCase(appClientSchema)){
			intent.setClass(activity, MyFileActivity.class);
			intent.putExtra("titleName", "文件助手");
			activity.startActivity(intent);
		}else if("10104".equalsIgnoreCase(appClientSchema)){
			Intent i = new Intent(activity, MymeetingActivity.class);
			activity.startActivity(i);
		}else if("10116".equalsIgnoreCase(appClientSchema)){
			intent.setClass(activity, MobileCheckInActivity.class);
			activity.startActivity(intent);
		}else if("10125".equalsIgnoreCase(appClientSchema)){
			 // Opening the task screen also records a tracking event and clears the "new task"
			 // flag in AppPrefs.
			 ActivityIntentTools.gotoActivityNotFinish(activity, TodoActivity.class);
			 TrackUtil.traceEvent(activity, "app_tasks_open");
			 AppPrefs.setIsAppTaskNew(false);
				
		}else if ("10949".equalsIgnoreCase(appClientSchema)) {
			// Extras here are fixed literals; queryUserInfo sends the same seven keys, filled from
			// a server response.
			Intent intent12 = new Intent(activity, CeshiActivity.class);
			intent12.putExtra("phone", "13800000000");  //手机号码
			intent12.putExtra("HSIAccount", "xxxxx");  //当前用户绑定售后e家的账号     
			intent12.putExtra("name","xxxx"); //姓名    
			intent12.putExtra("industry","xxxxx"); //行业    
			intent12.putExtra("workLicense","xxxxxx");  //工号
			intent12.putExtra("trade","xxxxx");//职务    
			intent12.putExtra("jobTitle","xxxxx");//岗位    
			activity.startActivity(intent12);
			TrackUtil.traceEvent(activity, "app_tasks_open");
		}
		ActivityUtils.writeSDCard(5, "AppOperationsUtils.java gotoAppActivity(),appClientSchema:"+appClientSchema);
	}

	/**
	 * 跳转到公共号信息界面
	 * 
	 * @param activity
	 * @param publicId
	 */
	public static void gotoPublicInfoActivity(Activity activity, String publicId) {
		// A cache hit opens the info screen at once. On a miss the account is fetched with
		// PUBLIC_INFO, so isPublicOpenStyle opens the same screen once the response arrives.
		PersonDetail item = PersonCacheItem.getPersonDetail(publicId);
		if (item == null) {
			getPublicById(activity, publicId, PUBLIC_INFO);
		} else {
			ActivityIntentTools
					.gotoPublicInfoActivity(activity, publicId, item);
		}
	}
	

	/**
	 * 跳转到公共号聊天界面
	 * 
	 * @param activity
	 * @param publicId
	 */
	public static void gotoPublicChatActivity(Activity activity,
			String publicId, int public_state) {
		gotoPublicLogic(activity, publicId, public_state, null);
	}

	/**
	 * Same as the three-argument form, but callback also receives the PersonDetail once it is
	 * known.
	 */
	public static void gotoPublicChatActivity(Activity activity,
			String publicId, int public_state, Callback callback) {
		gotoPublicLogic(activity, publicId, public_state, callback);
	}

	/**
	 * Hit path: navigation runs synchronously and the callback fires after it. Miss path:
	 * everything happens later in the network callback, and the callback fires only when the
	 * response is OK and holds an account, so callers get no call on failure.
	 */
	public static void gotoPublicLogic(Activity activity, String publicId,
			int public_state, Callback callback) {
		PersonDetail item = PersonCacheItem.getPersonDetail(publicId);
		if (item != null) {
			isPublicOpenStyle(activity, item, public_state);
			if (callback != null) {
				callback.onSuccess(item);
			}
		} else {
			getPublicById(activity, publicId, public_state, callback);
		}
	}
	

	/**
	 * 通过id从服务器获取公共号
	 * 
	 * @param activity
	 *            上下文
	 * @param publicId
	 *            公共号id
	 * @param public_state
	 *            公共号状态
	 */
	public static void getPublicById(final Activity activity,
			final String publicId, final int public_state) {
		getPublicById(activity, publicId, public_state, null);
	}

	/**
	 * Fetches the account with PublicAccountRequest. On an OK response that holds an account, it
	 * calls the callback first, then caches the account, then navigates. A failed response or a
	 * null account does nothing.
	 */
	public static void getPublicById(final Activity activity,
			final String publicId, final int public_state,
			final Callback callback) {
		PublicAccountRequest req = new PublicAccountRequest(publicId);
		NetInterface.doHttpRemote(activity, req,
				new PersonIsManagerDetailResponse(),
				new AsynCallback<Response>() {

					@Override
					public void callback(Response r) {
						if (r.isOk()) {
							PersonIsManagerDetailResponse response = (PersonIsManagerDetailResponse) r;
							PersonDetail account = response.getPersonDetail();
							if (account != null) {
								if (callback != null) {
									callback.onSuccess(account);
								}
								// Inserts only when the id is absent, so an account already in the
								// cache keeps its stored fields and is not overwritten by this
								// response.
								PersonDetail personDetail = PersonCacheItem
										.getPersonDetail(account.id);// 缓存中已有该公共号记录则不插入
								if (personDetail == null) {
									PersonCacheItem.insertOrUpdate(account);
								}
								isPublicOpenStyle(activity, account, public_state);
							}
						}
					}
				});
	}
	
	/**
	 * 根据公共账号状态跳转
	 * 
	 * @param activity
	 * @param item
	 * @param public_state
	 */
	public static void isPublicOpenStyle(Activity activity, PersonDetail item,
			int public_state) {
		// manager == 1 marks a public account, which opens the public-account chat by name and id.
		// Any other value is treated as a person and opens the ordinary chat. Any state other than
		// PUBLIC_OPEN or PUBLIC_INFO opens nothing.
		if (public_state == PUBLIC_OPEN) {
			if(item.manager==1){//公共号
				ActivityIntentTools.gotoPublicAccountChatActivity(activity, item.name, item.id);
			}else{//个人。已经拥有权限查看
				ActivityIntentTools.gotoChatActivity(activity, item);
			}
		} 
		else if (public_state == PUBLIC_INFO) {
			ActivityIntentTools.gotoPublicInfoActivity(activity, item.id, item);
		}
	}

	/**
	 * 添加关注公共号
	 * 
	 * @param activity
	 * @param item
	 */
	private static void remoteAttentionPublicAccount(Activity activity,
			final PersonDetail item) {
		// Subscribes with data 1. Only on an OK response is the local item's subscribe field set
		// to 0 and the change pushed to both the public-account cache and the person cache, so a
		// failed call leaves local state as it was.
		SubscribePublicAccountRequest req = new SubscribePublicAccountRequest();
		req.setId(item.id);
		req.setData(1);
		SubscribePublicAccountResponse r = new SubscribePublicAccountResponse();
		NetInterface.doHttpRemote(activity, req, r, new AsynCallback<Response>() {

			@Override
			public void callback(Response r) {
				if (r.isOk()) {
					item.subscribe = 0;
					PublicAccountCacheItem.changeSubscribe(item);
					PersonCacheItem.changeSubscribe(item);
				}
			}
		});
	}
	
	
	/**
	 * 输入appid,或者portalModel对象
	 */
	public static void LAppJumpFromServer(Activity activity,PortalModel item) {
		// Reports a light-app open to the server; the response is accepted but not read, so
		// nothing on screen depends on it.
		AppLightRequest applightRequest = new AppLightRequest();
		applightRequest.setEid(Me.get().open_eid);
		// When the app id is the string "0", the pid is sent as FAppid instead; for example, app
		// id "0" with pid "P1" sends "P1".
		applightRequest.setFAppid(item.getAppId().equals("0")?item.getPid():item.getAppId());
		applightRequest.setPhone(ShellContextParamsModule.getInstance().getCurUserName());
		applightRequest.setUsername(Me.get().name);
		// The app type is sent as its decimal string, so 101 becomes "101".
		applightRequest.setAppclassify(""+item.getAppType());
		AppLightResponse respp= new AppLightResponse();
		
		NetInterface.doHttpRemote(activity, applightRequest, respp, new AsynCallback<Response>() {
			@Override
			public void callback(Response r) {
				if(r.isOk()){
				}
			}
		});
	
	}
	/**
	 * Same report, but the caller supplies FAppid directly and item contributes only its app type.
	 */
	public static void LAppJumpFromServer(Activity activity,PortalModel item,String FAppid) {
		AppLightRequest applightRequest = new AppLightRequest();
		applightRequest.setEid(Me.get().open_eid);
		applightRequest.setFAppid(FAppid);
		applightRequest.setPhone(ShellContextParamsModule.getInstance().getCurUserName());
		applightRequest.setUsername(Me.get().name);
		applightRequest.setAppclassify(""+item.getAppType());
		AppLightResponse respp= new AppLightResponse();
		
		NetInterface.doHttpRemote(activity, applightRequest, respp, new AsynCallback<Response>() {
			@Override
			public void callback(Response r) {
				if(r.isOk()){	
			   }
		    }
		});	
	}
	

	/**
	 * 提示下载应用
	 */
	public static void showInstallDialog(final Activity activity,final PortalModel item) {
		// The message is not_install, then the app name, then whether_download_install. On the
		// positive button, if both URLs are blank the dialog just closes; otherwise type 2 opens
		// the web URL and any other type opens the download URL in a browser. An exception from
		// starting the browser closes the dialog instead of propagating. The negative button only
		// dismisses.
		if(item != null){
			DialogFactory.showAlert(activity, activity.getString(R.string.not_install) + item.getAppName() + activity.getString(R.string.whether_download_install), new OnClickListener() {
				@Override
				public void onClick(DialogInterface paramDialogInterface, int paramInt) {
					if (com.dornemex.eas.eclite.ui.utils.StringUtils.isBlank(item.getAppDldURL()) && com.dornemex.eas.eclite.ui.utils.StringUtils.isBlank(item.getWebURL())) {
						paramDialogInterface.dismiss();
					} else {
						try {
							if (item.getAppType() == 2) {
								com.dornemex.eas.eclite.ui.utils.AndroidUtils.startBrowser(activity, item.getWebURL());
							} else {
								com.dornemex.eas.eclite.ui.utils.AndroidUtils.startBrowser(activity, item.getAppDldURL());
							}
						} catch (Exception e) {
							paramDialogInterface.dismiss();
						}
					}
				}
			}, new OnClickListener() {
				@Override
				public void onClick(DialogInterface paramDialogInterface, int paramInt) {
					paramDialogInterface.dismiss();
				}
			});
		}
	}
	

	/**
	 * 远程获取应用集合配置信息
	 */
	public static void remoteAppConfig() {
		// Runs without an Activity. On an OK response the stored update flag is cleared, so
		// isAppConfigUpdate reports false until setAppConfigIsUpdate(true) is called again.
		NetInterface.doSimpleHttpRemoter(new AppConfigRequest(),
				new AppConfigResponse(), new AsynCallback<Response>() {

					@Override
					public void callback(Response r) {
						if (r.isOk()) {
							setAppConfigIsUpdate(false);
						}
					}
		});
	}
	
	
	/**
	 * 通知管理员
	 */
	public static void sendAdminMessage(final Activity activity) {
		// Sends type "1" with the current user's open eid and name. The result is always shown as
		// a short toast: notify_fail on failure, notify_alr on success.
		SendAdminMessageRequest req = new SendAdminMessageRequest();
		req.setEid(Me.get().open_eid);
		req.setType("1");
		req.setUserName(Me.get().name);
		NetInterface.doSimpleHttpRemoter(req, new OpenResponse(),
				new AsynCallback<Response>() {

					@Override
					public void callback(Response r) {
						if (!r.isOk()) {
							com.dornemex.eas.eclite.ui.utils.T.showShort(activity, R.string.notify_fail);
						} else {
							com.dornemex.eas.eclite.ui.utils.T.showShort(activity, R.string.notify_alr);
						}
					}
				});
	}

	/**
	 * LinkMovementMethod lets the TextView pass taps to a ClickableSpan; without it the styled
	 * text shows but does nothing. sp is copied into a SpannableString because a Spanned has no
	 * setSpan.
	 */
	public static void init(final Activity activity, TextView messageText,
			Spanned sp, String str) {
		messageText.setMovementMethod(LinkMovementMethod.getInstance());
		SpannableString s = new SpannableString(sp);
		filterStyle(activity, s, str);
		messageText.setText(s);
	}
	
	/**
	 * Chosen over the Spanned overload when the argument's static type is SpannableString.
	 * Highlights the fixed phrase through ActivityUtils.makeHigthLightTaskText; tapping it opens
	 * the same confirm-then-sendAdminMessage dialog as TextClickableSpan.
	 */
	public static void init(final Activity activity, TextView messageText,
			SpannableString spannableString, String heightStyle) {
		String ShareActionString = "通知管理员";
        ActivityUtils.makeHigthLightTaskText(messageText, spannableString, ShareActionString, new HightLightTaskClickSpan.HightLightTaskClickListener() {
					@Override
					public void onClick(String task) {
						DialogFactory.showAlert(activity, activity.getString(com.dalrivia.phonelive.R.string.attention), activity.getText(R.string.sure_to_send_msg_to_organizar).toString(), new OnClickListener() {
							@Override
							public void onClick(DialogInterface paramDialogInterface, int paramInt) {
								AppOperationsUtil.sendAdminMessage(activity);
								paramDialogInterface.dismiss();
							}
						}, new OnClickListener() {
							@Override
							public void onClick(DialogInterface paramDialogInterface, int paramInt) {
								paramDialogInterface.dismiss();
							}
						});
					}
				});           
	}
	
	/**
	 * Styles only the first occurrence of str as clickable, underlined, on a transparent
	 * background and in blue. Example: in s "Tap 通知管理员 now" with str "通知管理员", start is 4 and end
	 * is 4 + 5 = 9. str must be non-null and occur in s; otherwise indexOf gives -1 and setSpan
	 * rejects the negative start.
	 */
	public static void filterStyle(Activity activity,Spannable s,String str) {
			String ShareActionString = str;
			String s1 = s.toString();
			int start = s1.indexOf(ShareActionString); // 可点击文字的头
			int end   = start + ShareActionString.length(); // 可点击文字的尾巴
			TextClickableSpan shareClickSpan =  new TextClickableSpan(activity, s,start,end);
			s.setSpan(shareClickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			UnderlineSpan underlineSpan = new UnderlineSpan();
			s.setSpan(underlineSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The background colour has zero alpha, so only the underline and the blue foreground
			// show.
			s.setSpan(new BackgroundColorSpan(Color.parseColor("#00000000")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			s.setSpan(new ForegroundColorSpan(Color.parseColor("#1a85ff")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
	
	/**
	 * Keeps the spannable and the range it was attached to, so that a tap can restyle that range
	 * before asking for confirmation.
	 */
	public static class TextClickableSpan extends ClickableSpan{
		private Spannable s;
		private Activity activity;
		private int start;
		private int end;
		
		public TextClickableSpan(Activity activity,Spannable s,int start,int end) {
			this.s = s;
			this.activity = activity;
			this.start = start;
			this.end = end;
		}

		@Override
		public void onClick(View widget) {
			// Each tap adds a transparent background span over the same range and then asks for
			// confirmation; only the positive button sends the admin message.
			s.setSpan(new BackgroundColorSpan(Color.parseColor("#00000000")), start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			DialogFactory.showAlert(activity, activity.getText(com.dalrivia.phonelive.R.string.attention).toString(), activity.getText(R.string.sure_to_send_msg_to_organizar).toString(), new OnClickListener() {
				@Override
				public void onClick(DialogInterface paramDialogInterface, int paramInt) {
					AppOperationsUtil.sendAdminMessage(activity);
					paramDialogInterface.dismiss();
				}
			}, new OnClickListener() {
				@Override
				public void onClick(DialogInterface paramDialogInterface, int paramInt) {
					paramDialogInterface.dismiss();
				}
			});
		}
	}
	
	/**
	 * 应用集合配置是否需要更新
	 * @return
	 */
	public static boolean isAppConfigUpdate(){
		// Defaults to true, so before any value is stored, such as on a fresh install, the config
		// counts as needing an update.
		return AppSPConfigModule.getInstance().fetchBoolean("app_config_is_update_value", true);
	}
	
	/**
	 * 设置应用集合配置是否需要更新
	 */
	public static void setAppConfigIsUpdate(boolean isUpdate){
		 AppSPConfigModule.getInstance().putBoolean("app_config_is_update_value", isUpdate);
	}
	
	/**
	 * 设置应用集合配置
	 */
	public static void setAppConfig(String key,String value){
		 // Stores a raw key/value pair in the same preferences as the update flag; getAppConfig
		 // reads it back by the same key.
		 AppSPConfigModule.getInstance().putString(key,value);
	}
	/**
	 * 获取应用集合配置
	 * @return
	 */
	public static String getAppConfig(String key){
		return  AppSPConfigModule.getInstance().fetchString(key);
	}
	
	/**
	 * 10189 查询用户信息后打开对应界面，其余按网页地址打开
	 */
	public static void gotoLocalAppActivity(String url,Activity activity){
		// A case-insensitive match on "10189" takes the user-info path. Anything else is treated
		// as a URL and opened in a web view with the back label "返回" and an empty title.
		if("10189".equalsIgnoreCase(url)){
			queryUserInfo(activity);
		}else{
			LightAppJump.gotoNewsWebViewActivity(activity, url, "返回", "");
		}
	}
	
	  /**
     *  查询维修e家需要的用户信息
     */
	private static void queryUserInfo(final Activity activity){
    	// On failure a toast is shown and nothing opens. On success each user field from the
    	// response becomes an extra, then HaierMainActivity starts and the open is tracked.
    	QueryUserInfoRequest request = new QueryUserInfoRequest();
    	QueryUserInfoResponse response = new QueryUserInfoResponse();
    	NetInterface.doSimpleHttpRemoter(request, response, new AsynCallback<Response>(){
    		@Override
			public void callback(Response r) {
				if(!r.isOk()){
					com.dornemex.eas.eclite.ui.utils.AndroidUtils.toastShort("获取人员信息失败");
					return;
				}
				final QueryUserInfoResponse response = (QueryUserInfoResponse) r;
				Intent intent12 = new Intent(activity, HaierMainActivity.class);
				intent12.putExtra("phone", response.getPhone());  //手机号码
				intent12.putExtra("HSIAccount", response.getHSIAccount());  //当前用户绑定售后e家的账号     
				intent12.putExtra("name",response.getName()); //姓名    
				intent12.putExtra("industry",response.getIndustry()); //行业    
				intent12.putExtra("workLicense",response.getWorkLicense());  //工号
				intent12.putExtra("trade",response.getTrade());//职务    
				intent12.putExtra("jobTitle",response.getJobTitle());//岗位    
				activity.startActivity(intent12);
				TrackUtil.traceEvent(activity, "app_tasks_open");
			}
    	});
	}
	
	/**
	 * Receives the account either from the cache or, after a fetch, from the server. It is not
	 * called when the fetch fails or returns no account.
	 */
	public interface Callback {
		public void onSuccess(PersonDetail person);
	}
}
