/*
 * Declares the native actions a light-app page can ask the host to perform, such as picking people
 * or departments, scanning codes, reading location, controlling the title bar and menus,
 * navigating, sharing, and opening files or other apps. Every method takes a LightAppNativeRequest
 * and a LightAppNativeResponse and returns void, so any result has to be passed back through the
 * response object or other state the implementation reaches. Implementations supply the behaviour.
 */
package com.dornemex.xuntong.lightapp.runtime;

public interface XuntongJSBridge
{

    /**
     * The selection entries (selectOrg, selectPerson, selectPersons, selectDepts) are separate
     * methods, so an implementation has to provide each one even if several share a picker.
     */
    void selectOrg(LightAppNativeRequest request, LightAppNativeResponse response);

    void selectPerson(LightAppNativeRequest request, LightAppNativeResponse response);

    void selectPersons(LightAppNativeRequest request, LightAppNativeResponse response);

    void selectDepts(LightAppNativeRequest request, LightAppNativeResponse response);

    /**
     * closeWebView and close are two distinct entries, and a class implementing this interface
     * must define both.
     */
    void closeWebView(LightAppNativeRequest request, LightAppNativeResponse response);

    void close(LightAppNativeRequest request, LightAppNativeResponse response);

    /**
     * This method declares throws Exception, so code calling through the interface must catch or
     * propagate a checked exception. Only this one, setWebViewTitle and getPersonInfo declare it.
     */
    void getNetworkType(LightAppNativeRequest request, LightAppNativeResponse response) throws Exception;

    void showOptionMenu(LightAppNativeRequest request, LightAppNativeResponse response);

    void hideOptionMenu(LightAppNativeRequest request, LightAppNativeResponse response);

    void setWebViewTitleBar(LightAppNativeRequest request, LightAppNativeResponse response);

    void scanQRCode(LightAppNativeRequest request, LightAppNativeResponse response);

    /**
     * newscanQRCode sits beside scanQRCode as its own entry, and the name is kept as written with
     * a lowercase "s".
     */
    void newscanQRCode(LightAppNativeRequest request, LightAppNativeResponse response);

    void setWebViewTitle(LightAppNativeRequest request, LightAppNativeResponse response) throws Exception;

    void cleanPidcache(LightAppNativeRequest request, LightAppNativeResponse response);

    /**
     * getCurrentLatLon, getLocation and getCurrentPosition are three separate location entries,
     * each taking the same request and response pair.
     */
    void getCurrentLatLon(LightAppNativeRequest request, LightAppNativeResponse response);

    void getLocation(LightAppNativeRequest request, LightAppNativeResponse response);

    void showNavigationBar(LightAppNativeRequest request, LightAppNativeResponse response);

    void hideNavigationBar(LightAppNativeRequest request, LightAppNativeResponse response);

    void phoneCall(LightAppNativeRequest request, LightAppNativeResponse response);

    void previewImage(LightAppNativeRequest request, LightAppNativeResponse response);

    void selectCamera(LightAppNativeRequest request, LightAppNativeResponse response);

    void selectPic(LightAppNativeRequest request, LightAppNativeResponse response);

    void getPersonInfo(LightAppNativeRequest request, LightAppNativeResponse response) throws Exception;

    /**
     * personInfo is separate from getPersonInfo and, unlike it, declares no checked exception.
     */
    void personInfo(LightAppNativeRequest request, LightAppNativeResponse response);

    void gotoChat(LightAppNativeRequest request, LightAppNativeResponse response);

    void gotoApp(LightAppNativeRequest request, LightAppNativeResponse response);

    void gotoShare(LightAppNativeRequest request, LightAppNativeResponse response);

    void defback(LightAppNativeRequest request, LightAppNativeResponse response);

    void hideWebViewTitle(LightAppNativeRequest request, LightAppNativeResponse response);

    void gotoSwitchCompany(LightAppNativeRequest request, LightAppNativeResponse response);

    void gotoMyFile(LightAppNativeRequest request, LightAppNativeResponse response);

    void quitCompany(LightAppNativeRequest request, LightAppNativeResponse response);

    /**
     * H5AppActivity has a method of the same name that turns off the wide viewport on its WebView,
     * but that method takes H5NativeRequest and H5NativeResponse rather than these types.
     */
    void disableUseWideViewPort(LightAppNativeRequest request, LightAppNativeResponse response);

    void getCurrentPosition(LightAppNativeRequest request, LightAppNativeResponse response);

    void chat(LightAppNativeRequest request, LightAppNativeResponse response);

    void joinCompany(LightAppNativeRequest request, LightAppNativeResponse response);

    void localFunction(LightAppNativeRequest request, LightAppNativeResponse response);

    void getPublicMessage(LightAppNativeRequest request, LightAppNativeResponse response);

    void getMessageByMsgId(LightAppNativeRequest request, LightAppNativeResponse response);

    void setDepartmentHeader(LightAppNativeRequest request, LightAppNativeResponse response);

    void getPersonDepartment(LightAppNativeRequest request, LightAppNativeResponse response);

    void createPop(LightAppNativeRequest request, LightAppNativeResponse response);

    void closePop(LightAppNativeRequest request, LightAppNativeResponse response);

    void appBack(LightAppNativeRequest request, LightAppNativeResponse response);

    void selectLocation(LightAppNativeRequest request, LightAppNativeResponse response);

    void openNewWebView(LightAppNativeRequest request, LightAppNativeResponse response);

    /**
     * 获取已读未读人员，只有管理员才能使用此功能
     *
     * @param request
     * @param response
     */
    void managerCountQuery(LightAppNativeRequest request, LightAppNativeResponse response);

    void openSearchView(LightAppNativeRequest request, LightAppNativeResponse response);

    void fetchAvatar(LightAppNativeRequest request, LightAppNativeResponse response);

    void getAdminOpenId(LightAppNativeRequest request, LightAppNativeResponse response);

    void showFile(LightAppNativeRequest request, LightAppNativeResponse response);

    void selectFile(LightAppNativeRequest request, LightAppNativeResponse response);

    void weChatShare(LightAppNativeRequest request, LightAppNativeResponse response);

    void goToPersonView(LightAppNativeRequest request, LightAppNativeResponse response);

    void openLocalApp(LightAppNativeRequest request, LightAppNativeResponse response);

    void openPublicAccount(LightAppNativeRequest request, LightAppNativeResponse response);

    /**
     * 获取已安装应用列表
     * 
     * @param request
     * @param response
     */
    void getExistApps(LightAppNativeRequest request, LightAppNativeResponse response);

    /**
     * 轻应用设置应用内导航
     * 
     * @param request
     * @param response
     */
    void addCloudApp(LightAppNativeRequest request, LightAppNativeResponse response);

    /**
     * 打开轻应用
     * 
     * @param request
     * @param response
     */
    void openCloudAPP(LightAppNativeRequest request, LightAppNativeResponse response);
}
