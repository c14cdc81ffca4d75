/*
 * Answers calls from web pages that arrive through the XuntongJSBridge interface, each as a
 * request and response pair. Two methods fill in the response directly: getPersonInfo builds a
 * JSON object from the signed-in user's stored profile, and getNetworkType reports the connection
 * type. Many others pass the same request and response to the method of the same name on
 * req.getContext(), which then completes the response. The rest have empty bodies, and the class
 * keeps no fields of its own.
 */
package com.dornemex.xuntong.lightapp.runtime.newlightapp.provider;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.User;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.ui.utils.ECUtils;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.xuntong.lightapp.runtime.newlightapp.H5NativeRequest;
import com.dornemex.xuntong.lightapp.runtime.newlightapp.H5NativeResponse;
import com.dornemex.xuntong.lightapp.runtime.newlightapp.XuntongJSBridge;

import org.json.JSONObject;

public class XuntongJSBridgeProvider implements XuntongJSBridge {
	/**
	 * Collects user details from Me.get(), UserPrefs, the shell module and HttpRemoter into a
	 * single JSON object.
	 */
	@Override
	public void getPersonInfo(H5NativeRequest req, H5NativeResponse resp) throws Exception {
		// Success is marked before any data is read, so an exception thrown by a later lookup
		// leaves through the throws clause with the flag already true on resp.
		resp.setSuccess(true);
		JSONObject data = new JSONObject();
		// Email and typeNumber are added every time, while most later fields are added only when
		// present.
		data.put("email", Me.get().email);
		data.put("typeNumber", UserPrefs.getTypeNumber());
		// An empty value leaves its key out entirely, so the page finds no eid key rather than an
		// empty string; bizId, name, gender, openId, userName and userId use the same length
		// check.
		if (Me.get().open_eid.length() > 0){
			data.put("eid", Me.get().open_eid);
		}
		// Uses StringUtils.isBlank instead of a length check, so this field follows whatever that
		// helper treats as blank.
		if (!StringUtils.isBlank(Me.get().cloudpassport)) {
			data.put("cloudpassport", Me.get().cloudpassport);
		}
		if (Me.get().open_bizId.length() > 0){
			data.put("bizId", Me.get().open_bizId);
		}
		if (Me.get().open_name.length() > 0){
			data.put("name", Me.get().open_name);
		}
		// The stored User's profile image takes priority, and open_photoUrl is used only when
		// profileImageUrl is null.
		User user = UserPrefs.getUser();
		if (user.profileImageUrl != null){
			// The size suffix is appended as text; a stored URL "img?id=7" is sent as
			// "img?id=7&spec=180".
			data.put("photoUrl", user.profileImageUrl + "&spec=180");
		}else if (Me.get().open_photoUrl.length() > 0){
			data.put("photoUrl", Me.get().open_photoUrl);
		}
		if (Me.get().open_gender.length() > 0){
			data.put("gender", Me.get().open_gender);
		}
		if (Me.get().oId.length() > 0){
			data.put("openId", Me.get().oId);
		}
		// Comes from the shell module instead of Me, so it can differ from the name field added
		// above.
		String userName = ShellContextParamsModule.getInstance().getCurResolvedUserName();
		if (userName.length() > 0){
			data.put("userName", userName);
		}
		// Lets the page see the same User-Agent header that HttpRemoter builds for its own
		// requests.
		data.put("defaultUserAgent", HttpRemoter.genUserAgentHeader());
		if (Me.get().id.length() > 0){
			data.put("userId", Me.get().id);
		}
		// The object is attached only after every field has been added, so the page never receives
		// a partial object from a call that returns normally.
		resp.setData(data);
	}

	/**
	 * Empty methods like this one never touch resp, so neither the success flag nor any data is
	 * set for these calls.
	 */
	@Override
	public void setWebViewTitle(H5NativeRequest req, H5NativeResponse resp) throws Exception {
	}
	@Override
	public void hideWebViewTitle(H5NativeRequest req, H5NativeResponse resp) {
	}
	@Override
	public void hideOptionMenu(H5NativeRequest req, H5NativeResponse resp) {
	}
	@Override
	public void showOptionMenu(H5NativeRequest req, H5NativeResponse resp) {
	}
	@Override
	public void getNetworkType(H5NativeRequest req, H5NativeResponse resp) throws Exception {
		// Reads the network type from the context's Activity and returns it under the key
		// network_type.
		resp.setSuccess(true);
		JSONObject data = new JSONObject();
		data.put("network_type", ECUtils.getNetworkType(req.getContext().getActivity()));
		resp.setData(data);
	}
	@Override
	public void gotoApp(H5NativeRequest req, H5NativeResponse resp) {
		req.getContext().gotoApp(req, resp);
	}
	@Override
	public void gotoShare(H5NativeRequest req, H5NativeResponse resp) {
	}
	@Override
	public void phoneCall(H5NativeRequest req, H5NativeResponse resp) {
		req.getContext().phoneCall(req, resp);
	}
	@Override
	public void gotoChat(H5NativeRequest req, H5NativeResponse resp) {
		req.getContext().gotoChat(req, resp);
		
	}
	@Override
	public void gotoSwitchCompany(H5NativeRequest req, H5NativeResponse resp) {
		req.getContext().gotoSwitchCompany(req, resp);
	}
	@Override
	public void showNavigationBar(H5NativeRequest req, H5NativeResponse resp) {
	}
	@Override
	public void hideNavigationBar(H5NativeRequest req, H5NativeResponse resp) {
	}
	@Override
	public void disableUseWideViewPort(H5NativeRequest req, H5NativeResponse resp) {
	}
	@Override
    public void personInfo(H5NativeRequest req, H5NativeResponse resp) {
		req.getContext().personInfo(req, resp);
	}
	@Override
	public void chat(H5NativeRequest req, H5NativeResponse resp) {
		req.getContext().chat(req, resp);
	}
	@Override
    public void close(H5NativeRequest req, H5NativeResponse resp) {
		req.getContext().close(req, resp);
	}
	@Override
	public void selectPerson(H5NativeRequest req, H5NativeResponse resp) {
		req.getContext().selectPerson(req, resp);
	}
	@Override
    public void fetchAvatar(H5NativeRequest req, H5NativeResponse resp) {
		req.getContext().fetchAvatar(req, resp);
	}
	@Override
	public void joinCompany(H5NativeRequest req, H5NativeResponse resp) { }
	@Override
	public void weChatShare(H5NativeRequest req, H5NativeResponse resp) { }
	@Override
	public void closeWebView(H5NativeRequest req, H5NativeResponse resp) {
		req.getContext().closeWebView(req, resp);
	}
	@Override
	public void localFunction(H5NativeRequest req, H5NativeResponse resp) {
		// When called from another thread, runOnUiThread queues the Runnable, so this method may
		// return before localFunction has run; on the UI thread it runs right away.
		req.getContext().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// req and resp are captured by the anonymous Runnable, so they must stay
				// effectively final.
				req.getContext().localFunction(req, resp);
			}
		});
	}
	@Override
	public void selectFile(H5NativeRequest req, H5NativeResponse resp) {
		req.getContext().selectFile(req, resp);
	}

	@Override
	public void showFile(H5NativeRequest req, H5NativeResponse resp) {
		req.getContext().showFile(req, resp);
	}
	@Override
	public void scanQRCode(H5NativeRequest req, H5NativeResponse resp) {
		req.getContext().scanQRCode(req, resp);
	}
	@Override
	public void newscanQRCode(H5NativeRequest req, H5NativeResponse resp) {
		req.getContext().newscanQRCode(req, resp);
	}
	@Override
	public void selectDepts(H5NativeRequest req, H5NativeResponse resp) {
		req.getContext().selectDepts(req, resp);
	}
	@Override
	public void selectPic(H5NativeRequest req, H5NativeResponse resp) {
		req.getContext().selectPic(req, resp);
	}

	@Override
	public void selectPersons(H5NativeRequest req, H5NativeResponse resp) {
		req.getContext().selectPersons(req, resp);
	}
	@Override
	public void selectOrg(H5NativeRequest req, H5NativeResponse resp) {
		req.getContext().selectOrg(req, resp);
	}
	@Override
	public void getCurrentPosition(H5NativeRequest req, H5NativeResponse resp) {
		req.getContext().getCurrentPosition(req, resp);
	}
	@Override
	public void getCurrentLatLon(H5NativeRequest req, H5NativeResponse resp) {
		req.getContext().getCurrentLatLon(req, resp);
	}
	/**
	 * Like the other empty methods, this one returns without setting anything on resp.
	 */
	@Override
	public void quitCompany(H5NativeRequest req, H5NativeResponse resp) {
	}
	@Override
	public void gotoMyFile(H5NativeRequest req, H5NativeResponse resp) {
	}
    @Override
    public void createPop(H5NativeRequest req, H5NativeResponse resp) {
    }
    @Override
    public void closePop(H5NativeRequest req, H5NativeResponse resp) {
    }

	@Override
	public void getPersonDepartment(H5NativeRequest req, H5NativeResponse resp) {}

	@Override
	public void getAdminOpenId(H5NativeRequest req, H5NativeResponse resp) {}

	@Override
	public void setWebViewTitleBar(H5NativeRequest req, H5NativeResponse resp) {
		
	}
	@Override
	public void getLocation(H5NativeRequest req, H5NativeResponse resp) {
	}

	@Override
	public void selectLocation(H5NativeRequest req, H5NativeResponse resp) {

	}

	@Override
	public void defback(H5NativeRequest req, H5NativeResponse resp) {
		req.getContext().defback(req, resp);
	}
	@Override
	public void setDepartmentHeader(H5NativeRequest req, H5NativeResponse resp) {
	}

	@Override
	public void getExistApps(H5NativeRequest req, H5NativeResponse resp) {
	}

    @Override
    public void addCloudApp(H5NativeRequest req, H5NativeResponse resp) {
    }

    @Override
    public void openCloudAPP(H5NativeRequest req, H5NativeResponse resp) {
    }

	@Override
	public void previewImage(H5NativeRequest req, H5NativeResponse resp) {
	}

	@Override
	public void getMessageByMsgId(H5NativeRequest req, H5NativeResponse resp) {
	}

	@Override
	public void selectCamera(H5NativeRequest req, H5NativeResponse resp) {
	}

	@Override
	public void openNewWebView(H5NativeRequest req, H5NativeResponse resp) {
		req.getContext().openNewWebView(req, resp);
	}

    @Override
    public void managerCountQuery(H5NativeRequest req, H5NativeResponse resp){
        req.getContext().managerCountQuery(req, resp);
    }

    @Override
    public void openLocalApp(H5NativeRequest req, H5NativeResponse resp) {
        req.getContext().openLocalApp(req, resp);
    }

	@Override
	public void openPublicAccount(H5NativeRequest req, H5NativeResponse resp) {
		req.getContext().openPublicAccount(req, resp);
	}

	@Override
	public void goToPersonView(H5NativeRequest req, H5NativeResponse resp) {
		req.getContext().goToPersonView(req, resp);
	}

	@Override
	public void openSearchView(H5NativeRequest req, H5NativeResponse resp) {
		req.getContext().openSearchView(req, resp);
	}

	@Override
	public void getPublicMessage(H5NativeRequest req, H5NativeResponse resp) {
		req.getContext().getPublicMessage(req, resp);
	}

	@Override
	public void cleanPidcache(H5NativeRequest req, H5NativeResponse resp){
		req.getContext().cleanPidcache(req, resp);
	}
}
