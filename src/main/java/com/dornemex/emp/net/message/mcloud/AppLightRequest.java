/*
 * Carries the context of a light app tap to the countQuery action. Callers fill the user, company,
 * selected app, tab and card fields through setters before the request is sent, and getParams
 * turns some of those fields into named request parameters.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

public class AppLightRequest extends Request {

    private String username;//当前用户姓名
    private String eid;//公司Id
    private String FAppid;//当前选中的应用Id
    private String eidname;//公司名
    private String phone;
    private String appclassify;//当前选中Tab分类名
    private String cardName;
    private String cardId;
    private String deviceType;// google为1，厂商为2
    private String deviceId;// 设备ID
    private String displayAppName;// 当前点击的app 的名称
    private String homePage;// 当前点击的app 的链接

    public void setHomePage(String homePage) {
        this.homePage = homePage;
    }

    public String getHomePage() {
        return this.homePage;
    }

    public void setDisplayAppName(String appName) {
        this.displayAppName = appName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getFAppid() {
        return FAppid;
    }

    public void setFAppid(String fAppid) {
        this.FAppid = fAppid;
    }

    public String getEidname() {
        return eidname;
    }

    public void setEidname(String eidname) {
        this.eidname = eidname;
    }

    public String getAppclassify() {
        return appclassify;
    }

    public void setAppclassify(String appclassify) {
        this.appclassify = appclassify;
    }

    @Override
    public void genMetaData() {
        // Uses request type 7, the same type as the conference, label and picture requests in this
        // package, with a path that has no leading slash.
        this.setTypeAndAction(7, "ecLite/countQuery.action");

    }

    @Override
    public Pair[] getParams() {
        // The homePage field is sent under the lowercase key homepage. Every other key sent here
        // is spelled exactly as its field, including FAppid with its capital F.
        return Pair.p("eid", eid).p("FAppid", FAppid).p("phone", phone).p("appclassify", appclassify)
                .p("username", username).p("cardName", cardName).p("cardId", cardId).p("homepage", homePage).get();
    }

}
