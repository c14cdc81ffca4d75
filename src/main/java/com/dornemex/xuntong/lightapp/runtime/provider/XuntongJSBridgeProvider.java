/*
 * Handles the native calls that a light-app web page makes through the bridge. Each method gets a
 * request and a response. getPersonInfo and getNetworkType fill the response themselves:
 * getPersonInfo reads the signed-in user from Me.get() and the shell context, and getNetworkType
 * asks ECUtils. Nearly all other methods pass both objects on to the context the request carries,
 * or, for the three cloud-app calls, to its cloud-app fragment. Calls that change views are posted
 * with runOnUiThread, and the class keeps no state of its own.
 */
package com.dornemex.xuntong.lightapp.runtime.provider;

import android.view.View;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.ui.utils.ECUtils;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeRequest;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeResponse;
import com.dornemex.xuntong.lightapp.runtime.XuntongJSBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so concurrent calls share nothing through this object; everything a method
 * touches comes from its arguments or from global singletons.
 */
public class XuntongJSBridgeProvider implements XuntongJSBridge {

    /**
     * Builds the user profile in the same call. Success is set first, then a JSON object is filled
     * and attached as the response data. Most keys are written only when their value is non-empty,
     * so the page must treat a missing key as "no value". email, bizId and defaultUserAgent are
     * written every time.
     */
    @Override
    public void getPersonInfo(final LightAppNativeRequest req, final LightAppNativeResponse resp) throws Exception {
        resp.setSuccess(true);
        JSONObject data = new JSONObject();
        // Written without an empty check. With org.json, putting a null value removes the key
        // instead of storing null.
        data.put("email", Me.get().email);
        if (Me.get().open_eid.length() > 0) {
            data.put("eid", Me.get().open_eid);
        }
        // cloudpassport is the only field tested with StringUtils.isBlank; the others are tested
        // with length().
        if (!StringUtils.isBlank(Me.get().cloudpassport)) {
            data.put("cloudpassport", Me.get().cloudpassport);
        }
        if (Me.get().open_bizId.length() > 0) {

        }
        // bizId is written whatever its length, so an empty id reaches the page as "" rather than
        // being left out.
        data.put("bizId", Me.get().open_bizId);
        if (Me.get().open_name.length() > 0) {
            data.put("name", Me.get().open_name);
        }
        if (Me.get().open_photoUrl.length() > 0) {
            data.put("photoUrl", Me.get().open_photoUrl);
        }
        if (Me.get().open_gender.length() > 0) {
            data.put("gender", Me.get().open_gender);
        }
        // Key names do not match the field names: oId goes out as "openId", while open_eid goes
        // out as "eid". A page reading "eid" gets open_eid, not oId.
        if (Me.get().oId.length() > 0) {
            data.put("openId", Me.get().oId);
        }
        // The user name comes from ShellContextParamsModule rather than Me, so it reflects
        // whatever user the shell has resolved at call time.
        String userName = ShellContextParamsModule.getInstance().getCurResolvedUserName();
        if (userName.length() > 0) {
            data.put("userName", userName);
        }
        // Gives the page the header string that HttpRemoter generates, added on every call.
        data.put("defaultUserAgent", HttpRemoter.genUserAgentHeader());
        // Same non-empty test as the checks above, with the comparison written the other way
        // round; id is sent as "userId".
        if (0 < Me.get().id.length()) {
            data.put("userId", Me.get().id);
        }
        resp.setData(data);
    }

    /**
     * Returns before the title changes, because the work is only queued on the UI thread and resp
     * is left untouched. If the "title" param is missing or not a string, getString throws
     * JSONException inside the runnable. There it is printed and swallowed, so the old title
     * stays.
     */
    @Override
    public void setWebViewTitle(final LightAppNativeRequest req, final LightAppNativeResponse resp) throws Exception {
        // The title bar is a view, and Android lets views be changed only on the UI thread, so the
        // update is posted there.
        req.getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    req.getContext().getTitleBar().setTopTitle(req.getParams().getString("title"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Hides the title by setting its text to the empty string; the title bar itself stays in
     * place.
     */
    @Override
    public void hideWebViewTitle(final LightAppNativeRequest req, final LightAppNativeResponse resp) {
        req.getContext().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                req.getContext().getTitleBar().setTopTitle("");
            }
        });

    }

    /**
     * Posts to the UI thread and hands both objects to the context, which decides what goes into
     * resp.
     */
    @Override
    public void hideOptionMenu(final LightAppNativeRequest req, final LightAppNativeResponse resp) {
        req.getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                req.getContext().hideOptionMenu(req, resp);
            }
        });
    }

    @Override
    public void showOptionMenu(final LightAppNativeRequest req, final LightAppNativeResponse resp) {
        req.getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                req.getContext().showOptionMenu(req, resp);
            }
        });
    }

    /**
     * Answers in the same call, unlike the forwarding methods. The value from ECUtils goes under
     * the snake_case key "network_type", while getPersonInfo uses camelCase keys.
     */
    @Override
    public void getNetworkType(final LightAppNativeRequest req, final LightAppNativeResponse resp) throws Exception {
        resp.setSuccess(true);
        JSONObject data = new JSONObject();
        data.put("network_type", ECUtils.getNetworkType(req.getContext()));
        resp.setData(data);
    }

    /**
     * Plain forwarders like this one call the context on whatever thread invoked the bridge. Any
     * switch to the UI thread is left to the context method.
     */
    @Override
    public void gotoApp(final LightAppNativeRequest req, final LightAppNativeResponse resp) {
        req.getContext().gotoApp(req, resp);
    }

    @Override
    public void gotoShare(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().gotoShare(req, resp);
    }

    /**
     * Posts View.VISIBLE; hideNavigationBar posts View.GONE. GONE also frees the bar's layout
     * space, which INVISIBLE would not.
     */
    @Override
    public void showNavigationBar(final LightAppNativeRequest req, final LightAppNativeResponse resp) {
        req.getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                req.getContext().switchNavigationBar(View.VISIBLE);
            }
        });

    }

    @Override
    public void hideNavigationBar(final LightAppNativeRequest req, final LightAppNativeResponse resp) {
        req.getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                req.getContext().switchNavigationBar(View.GONE);
            }
        });
    }

    @Override
    public void phoneCall(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().phoneCall(req, resp);
    }

    @Override
    public void gotoChat(final LightAppNativeRequest req, final LightAppNativeResponse resp) {
        req.getContext().gotoChat(req, resp);
    }

    @Override
    public void gotoSwitchCompany(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().gotoSwitchCompany(req, resp);
    }


    /**
     * Posted to the UI thread because the context changes the page's viewport behaviour there.
     */
    @Override
    public void disableUseWideViewPort(final LightAppNativeRequest req, final LightAppNativeResponse resp) {
        req.getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                req.getContext().disableUseWideViewPort(req, resp);
            }
        });

    }

    @Override
    public void personInfo(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().personInfo(req, resp);
    }

    @Override
    public void chat(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().chat(req, resp);
    }

    @Override
    public void close(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().close(req, resp);
    }

    @Override
    public void selectPerson(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().selectPerson(req, resp);
    }

    @Override
    public void fetchAvatar(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().fetchAvatar(req, resp);
    }

    @Override
    public void joinCompany(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().joinCompany(req, resp);
    }

    /**
     * The bridge name is camelCase, but the context method it calls is WeChatShare with a capital
     * W.
     */
    @Override
    public void weChatShare(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().WeChatShare(req, resp);
    }

    @Override
    public void closeWebView(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().closeWebView(req, resp);
    }

    /**
     * One of the few forwarders wrapped in runOnUiThread, so the context's localFunction always
     * runs on the UI thread.
     */
    @Override
    public void localFunction(final LightAppNativeRequest req, final LightAppNativeResponse resp) {
        req.getContext().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                req.getContext().localFunction(req, resp);
            }
        });

    }

    @Override
    public void selectFile(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().selectFile(req, resp);
    }

    @Override
    public void showFile(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().showFile(req, resp);
    }

    @Override
    public void scanQRCode(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().scanQRCode(req, resp);
    }

    /**
     * Kept separate from scanQRCode; each bridge name maps to its own context method.
     */
    @Override
    public void newscanQRCode(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().newscanQRCode(req, resp);
    }

    @Override
    public void selectOrg(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().selectOrg(req, resp);
    }

    @Override
    public void selectPic(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().selectPic(req, resp);
    }

    @Override
    public void selectPersons(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().selectPersons(req, resp);
    }

    @Override
    public void selectDepts(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().selectDepts(req, resp);
    }

    /**
     * getCurrentPosition, getCurrentLatLon and getLocation each call a different context method,
     * so changing one does not affect the others.
     */
    @Override
    public void getCurrentPosition(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().getCurrentPosition(req, resp);
    }

    @Override
    public void getCurrentLatLon(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().getCurrentLatLon(req, resp);
    }

    /**
     * Forwards the request to leave a company; whatever the context does with it happens inside
     * the context method, not here.
     */
    @Override
    public void quitCompany(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().quitCompany(req, resp);

    }

    @Override
    public void gotoMyFile(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().gotoMyFile(req, resp);

    }

    @Override
    public void createPop(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().createPop(req, resp);

    }

    @Override
    public void closePop(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().closePop(req, resp);

    }

    @Override
    public void getPersonDepartment(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().getPersonDepartment(req, resp);

    }

    @Override
    public void getAdminOpenId(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().getAdminOpenId(req, resp);

    }

    @Override
    public void setWebViewTitleBar(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().setWebViewTitleBar(req, resp);

    }

    @Override
    public void getLocation(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().getLocation(req, resp);

    }

    @Override
    public void selectLocation(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().selectLocation(req, resp);

    }

    @Override
    public void defback(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().defback(req, resp);

    }

    @Override
    public void setDepartmentHeader(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().setDepartmentHeader(req, resp);

    }

    /**
     * These three cloud-app calls go to req.getCloudAppFragment() instead of req.getContext(), so
     * they depend on the request having a fragment set.
     */
    @Override
    public void getExistApps(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getCloudAppFragment().getExistApps(req, resp);
    }

    @Override
    public void addCloudApp(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getCloudAppFragment().addCloudApp(req, resp);
    }

    @Override
    public void openCloudAPP(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getCloudAppFragment().openCloudAPP(req, resp);
    }

    @Override
    public void previewImage(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().previewImage(req, resp);
    }

    @Override
    public void getMessageByMsgId(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().getMessageByMsgId(req, resp);
    }

    @Override
    public void selectCamera(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().selectCamera(req, resp);
    }

    public void startRecord(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().startRecord(req, resp);
    }

    public void stopRecord(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().stopRecord(req, resp);
    }

    public void getPubAccInfo(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().getPubAccInfo(req, resp);
    }

    @Override
    public void openNewWebView(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().openNewWebView(req, resp);
    }

    /**
     * Forwards the page's back request to the context; any navigation it causes is decided there.
     */
    @Override
    public void appBack(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().appBack(req, resp);
    }

    @Override
    public void managerCountQuery(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().managerCountQuery(req, resp);
    }

    @Override
    public void openLocalApp(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().openLocalApp(req, resp);
    }

    @Override
    public void openPublicAccount(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().openPublicAccount(req, resp);
    }

    @Override
    public void goToPersonView(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().goToPersonView(req, resp);
    }

    @Override
    public void openSearchView(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().openSearchView(req, resp);
    }

    @Override
    public void getPublicMessage(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().getPublicMessage(req, resp);
    }

    /**
     * Like most methods here, this only delegates, so the whole effect of clearing the cache lives
     * in the context's cleanPidcache.
     */
    @Override
    public void cleanPidcache(LightAppNativeRequest req, LightAppNativeResponse resp) {
        req.getContext().cleanPidcache(req, resp);
    }

}
