/*
 * Builds request packets for a server API: invite and QR-code short links, inbox paging, feedback,
 * attendance sign-in and check-point management, attendance groups, meetings, device-token
 * registration, app lists, sign sharing and clock-in reminders. Each static factory creates a
 * fresh GET or POST packet, fills it and returns it for the caller to send, so nothing is sent and
 * no state is shared between calls. Most factories put named values into the packet's
 * mHttpParameters map and set mInterfaceUrl to an endpoint path. The meeting builders,
 * getCheckPoint and getSignShareUrl instead write their values into mInterfaceUrl as a query
 * string. importSign returns an offline POST packet whose endpoint the caller supplies.
 */
package com.melvenix.android.packet.common;

import android.text.TextUtils;

import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.domain.DeviceToken;
import com.melvenix.android.domain.Sign;
import com.melvenix.android.network.HttpClientKDCommonGetPacket;
import com.melvenix.android.network.HttpClientKDCommonPostPacket;
import com.melvenix.android.network.HttpClientKDOutSideGetLeastVersionInfoPacket;
import com.melvenix.android.packet.HttpClientSendOfflinePostPacket;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.URLEncodeUtils;
import com.dornemex.eas.eclite.ui.utils.DateUtil;

import java.util.Date;

/**
 * 通用网络请求接口类
 */
public class CommonBusinessPacket {

    /**
     * The private constructor blocks instantiation, so every builder is reached statically and no
     * instance state exists.
     */
    private CommonBusinessPacket() {
    }

    /**
     * Returns null unchanged so URLEncodeUtils.encodeURL is never called with null, and returns
     * the encoded text otherwise. Only getSignShareUrl calls it, and String.format prints a null
     * argument through %s as the text null.
     */
    private static String encodeValue(String value) {
        return value == null ? null : URLEncodeUtils.encodeURL(value);
    }

    /**
     * 获取普通邀请短链接
     */
    public static HttpClientKDCommonGetPacket getInviteUrl(String openid, String eid, String type, String source_type, String invite_phone, String invite_name) {
        // Delegates with dynamic_param set to null, which the empty check in the seven-argument
        // overload skips. The request therefore carries platform=Android, and it omits type,
        // invite_phone and invite_name when they are empty or null.
        return getInviteUrl(openid, eid, type, source_type, invite_phone, invite_name, null);
    }

    /**
     * 获取普通邀请短链接
     */
    public static HttpClientKDCommonGetPacket getInviteUrl(String openid, String eid, String type, String source_type) {
        // Unlike the seven-argument overload, this one puts all four values even when they are
        // empty or null, and it sends no platform key. It targets the same short-link endpoint.
        HttpClientKDCommonGetPacket httpClientKDCommonGetPacket = new HttpClientKDCommonGetPacket();
        httpClientKDCommonGetPacket.mHttpParameters.put("openid", openid);
        httpClientKDCommonGetPacket.mHttpParameters.put("eid", eid);
        httpClientKDCommonGetPacket.mHttpParameters.put("type", type);
        httpClientKDCommonGetPacket.mHttpParameters.put("source_type", source_type);
        httpClientKDCommonGetPacket.mInterfaceUrl = "/invite/getShortLink.json";
        // Sets the same remove-network-type flag as the other short-link builders and
        // getSignShareUrl. Its effect lies in the packet class.
        httpClientKDCommonGetPacket.setRemoveNetworkType(true);
        return httpClientKDCommonGetPacket;
    }

    /**
     * 获取普通邀请短链接
     * @param dynamic_param 动态参数，会进行URL编码
     */
    public static HttpClientKDCommonGetPacket getInviteUrl(String openid, String eid, String type, String source_type, String invite_phone, String invite_name, String dynamic_param) {
        HttpClientKDCommonGetPacket httpClientKDCommonGetPacket = new HttpClientKDCommonGetPacket();
        httpClientKDCommonGetPacket.mHttpParameters.put("openid", openid);
        httpClientKDCommonGetPacket.mHttpParameters.put("eid", eid);
        // TextUtils.isEmpty treats null and "" alike, so both leave the key out entirely instead
        // of sending an empty value. openid, eid and source_type are put without this check.
        if (!TextUtils.isEmpty(type)) {
            httpClientKDCommonGetPacket.mHttpParameters.put("type", type);
        }
        httpClientKDCommonGetPacket.mHttpParameters.put("source_type", source_type);
        if (!TextUtils.isEmpty(invite_phone)) {
            httpClientKDCommonGetPacket.mHttpParameters.put("invite_phone", invite_phone);
        }
        if (!TextUtils.isEmpty(invite_name)) {
            httpClientKDCommonGetPacket.mHttpParameters.put("invite_name", invite_name);
        }
        // dynamic_param is the only value this method encodes with URLEncodeUtils.encodeURL before
        // storing it. The other entries go into the map exactly as given.
        if (!TextUtils.isEmpty(dynamic_param)) {
            httpClientKDCommonGetPacket.mHttpParameters.put("dynamic_param", URLEncodeUtils.encodeURL(dynamic_param));
        }
        // A fixed platform value is always added here. The four-argument overload never sends it.
        httpClientKDCommonGetPacket.mHttpParameters.put("platform","Android");
        httpClientKDCommonGetPacket.mInterfaceUrl = "/invite/getShortLink.json";
        httpClientKDCommonGetPacket.setRemoveNetworkType(true);
        return httpClientKDCommonGetPacket;
    }

    /**
     * 获取二维码短链接
     */
    public static HttpClientKDCommonGetPacket getQrcodeUrl(String openid, String eid, String type, String ticket) {
        // Sends the QR ticket to a different invite endpoint than the short-link builders, and
        // puts all four values without any empty check.
        HttpClientKDCommonGetPacket httpClientKDCommonGetPacket = new HttpClientKDCommonGetPacket();
        httpClientKDCommonGetPacket.mHttpParameters.put("openid", openid);
        httpClientKDCommonGetPacket.mHttpParameters.put("eid", eid);
        httpClientKDCommonGetPacket.mHttpParameters.put("type", type);
        httpClientKDCommonGetPacket.mHttpParameters.put("ticket", ticket);
        httpClientKDCommonGetPacket.mInterfaceUrl = "/invite/add.json";
        httpClientKDCommonGetPacket.setRemoveNetworkType(true);
        return httpClientKDCommonGetPacket;
    }

    /**
     * 获取收件箱新信息列表
     */
    public static HttpClientKDCommonGetPacket getInboxRefreshList(String type, Long since_time) {
        // This builder and getInboxMoreList hit the same endpoint and differ only in the key,
        // since_time here and max_time there.
        HttpClientKDCommonGetPacket httpClientKDCommonGetPacket = new HttpClientKDCommonGetPacket();
        httpClientKDCommonGetPacket.mHttpParameters.put("type", type);
        // since_time is a boxed Long, so String.valueOf resolves to the Object overload. A null
        // value then becomes the text null rather than throwing, and 1700000000000L becomes
        // "1700000000000".
        httpClientKDCommonGetPacket.mHttpParameters.put("since_time",
                String.valueOf(since_time));
        httpClientKDCommonGetPacket.mInterfaceUrl = "/inbox/messages.json";
        return httpClientKDCommonGetPacket;
    }

    /**
     * 获取收件箱更多信息列表
     */
    public static HttpClientKDCommonGetPacket getInboxMoreList(String type, Long max_time) {
        HttpClientKDCommonGetPacket httpClientKDCommonGetPacket = new HttpClientKDCommonGetPacket();
        httpClientKDCommonGetPacket.mHttpParameters.put("type", type);
        // As in getInboxRefreshList, a null max_time is sent as the text null.
        httpClientKDCommonGetPacket.mHttpParameters.put("max_time",
                String.valueOf(max_time));
        httpClientKDCommonGetPacket.mInterfaceUrl = "/inbox/messages.json";
        return httpClientKDCommonGetPacket;
    }

    /**
     * 意见反馈
     *
     * @param title   意见标题
     * @param content 意见内容
     * @param subType 反馈类型，为空时不传
     */
    public static HttpClientKDCommonPostPacket feedback(String title, String content, String subType) {
        // The POST packet constructor takes true, as do all the POST builders here. Its meaning is
        // defined in the packet class.
        HttpClientKDCommonPostPacket httpClientKDCommonPostPacket = new HttpClientKDCommonPostPacket(
                true);
        httpClientKDCommonPostPacket.mHttpParameters.put("title", title);
        httpClientKDCommonPostPacket.mHttpParameters.put("content", content);
        // subType is added only when StringUtils.hasText accepts it. title and content are always
        // put, even when they are null.
        if (StringUtils.hasText(subType)) {
            httpClientKDCommonPostPacket.mHttpParameters.put("subType", subType);
        }
        httpClientKDCommonPostPacket.mInterfaceUrl = "/users/feedback.json";
        return httpClientKDCommonPostPacket;
    }

    /**
     * 升级网络请求接口
     */
    public static HttpClientKDOutSideGetLeastVersionInfoPacket getLastestVersionInfo() {
        // No parameters or endpoint are set here. The dedicated version-info packet carries its
        // own request details.
        HttpClientKDOutSideGetLeastVersionInfoPacket httpClientKDOutSideGetLeastVersionInfoPacket = new HttpClientKDOutSideGetLeastVersionInfoPacket();
        return httpClientKDOutSideGetLeastVersionInfoPacket;
    }

    /**
     * 签到打卡列表请求接口
     */
    public static HttpClientKDCommonGetPacket getSignsList() {
        // Parameterless GET. The server presumably identifies the user from the packet's common
        // context, and nothing user-specific is added here.
        HttpClientKDCommonGetPacket httpClientKDGetPacket = new HttpClientKDCommonGetPacket();
        httpClientKDGetPacket.mInterfaceUrl = "/attendance/list_sign.json";
        return httpClientKDGetPacket;
    }

    /**
     * 是否设置了签到位置接口
     */
    public static HttpClientKDCommonGetPacket isSettedSignLocation() {
        HttpClientKDCommonGetPacket httpClientKDGetPacket = new HttpClientKDCommonGetPacket();
        httpClientKDGetPacket.mInterfaceUrl = "/attendance/check_has_set_point.json";
        return httpClientKDGetPacket;
    }

    /**
     * Each coordinate is sent as the Java double text, so 31.2 becomes "31.2" and 120.0 becomes
     * "120.0". The org_ pair travels alongside the main pair under separate keys.
     */
    public static HttpClientKDCommonPostPacket sign(double latitude, double longitude, double org_latitude, double org_longitude, String featurename) {
        HttpClientKDCommonPostPacket httpClientKDPostPacket = new HttpClientKDCommonPostPacket(true);
        httpClientKDPostPacket.mHttpParameters.put("latitude", String.valueOf(latitude));
        httpClientKDPostPacket.mHttpParameters.put("longitude", String.valueOf(longitude));
        httpClientKDPostPacket.mHttpParameters.put("org_latitude", String.valueOf(org_latitude));
        httpClientKDPostPacket.mHttpParameters.put("org_longitude", String.valueOf(org_longitude));
        httpClientKDPostPacket.mHttpParameters.put("featurename", featurename);
        httpClientKDPostPacket.mInterfaceUrl = "/attendance/sign.json";
        return httpClientKDPostPacket;
    }

    /**
     * Same endpoint and coordinate handling as the five-argument sign. ssid, bssid and clockInType
     * are always put, even when they are null.
     */
    public static HttpClientKDCommonPostPacket sign(double latitude, double longitude, double org_latitude, double org_longitude, String featurename, String ssid, String bssid, String clockInType) {
        HttpClientKDCommonPostPacket httpClientKDPostPacket = new HttpClientKDCommonPostPacket(true);
        httpClientKDPostPacket.mHttpParameters.put("latitude", String.valueOf(latitude));
        httpClientKDPostPacket.mHttpParameters.put("longitude", String.valueOf(longitude));
        httpClientKDPostPacket.mHttpParameters.put("org_latitude", String.valueOf(org_latitude));
        httpClientKDPostPacket.mHttpParameters.put("org_longitude", String.valueOf(org_longitude));
        httpClientKDPostPacket.mHttpParameters.put("featurename", featurename);
        httpClientKDPostPacket.mHttpParameters.put("ssid", ssid);
        httpClientKDPostPacket.mHttpParameters.put("bssid", bssid);
        httpClientKDPostPacket.mHttpParameters.put("clockInType", clockInType);
        httpClientKDPostPacket.mInterfaceUrl = "/attendance/sign.json";
        return httpClientKDPostPacket;
    }

    /**
     * 创建会议
     */
    public static HttpClientKDCommonPostPacket addMeet(String eId, String userId,
                                                       String meetTopic, String meetStartTime, String meetEndTime, String meetType,
                                                       String meetHostId, String meetContent) {
        // Every meeting field is put into the map without checks and posted to the /addMeet path.
        HttpClientKDCommonPostPacket httpClientKDCommonPostPacket = new HttpClientKDCommonPostPacket(true);
        httpClientKDCommonPostPacket.mHttpParameters.put("eId", eId);
        httpClientKDCommonPostPacket.mHttpParameters.put("userId", userId);
        httpClientKDCommonPostPacket.mHttpParameters.put("meetTopic", meetTopic);
        httpClientKDCommonPostPacket.mHttpParameters.put("meetStartTime", meetStartTime);
        httpClientKDCommonPostPacket.mHttpParameters.put("meetEndTime", meetEndTime);
        httpClientKDCommonPostPacket.mHttpParameters.put("meetType", meetType);
        httpClientKDCommonPostPacket.mHttpParameters.put("meetHostId", meetHostId);
        httpClientKDCommonPostPacket.mHttpParameters.put("meetContent", meetContent);
        httpClientKDCommonPostPacket.mInterfaceUrl = "/addMeet";
        return httpClientKDCommonPostPacket;
    }

    /**
     * 创建会议
     */
    public static HttpClientKDCommonGetPacket getMeet(String eId, String userId, String groupId,
                                                      String meetTopic, String meetStartTime, String meetEndTime,
                                                      String meetType, String meetHostId, String meetContent, String meetPlace) {
        // The map stays empty. Every value is concatenated into mInterfaceUrl as given, with no
        // encoding, and a null argument appears as the text null. For example, eId "e1" and userId
        // "u1" start the path as /clout/addMeet.json?eId=e1&userId=u1&groupId=…
        HttpClientKDCommonGetPacket httpClientKDCommonGetPacket = new HttpClientKDCommonGetPacket();
        httpClientKDCommonGetPacket.mInterfaceUrl = "/clout/addMeet.json"
                + "?eId="
                + eId
                + "&userId="
                + userId
                + "&groupId="
                + groupId
                + "&meetTopic="
                + meetTopic
                + "&meetStartTime="
                + meetStartTime
                + "&meetEndTime="
                + meetEndTime
                + "&meetType="
                + meetType
                + "&meetHostId="
                + meetHostId
                + "&meetContent="
                + meetContent
                + "&meetPlace=" + meetPlace;
        return httpClientKDCommonGetPacket;
    }

    /**
     * 创建会议
     */
    public static HttpClientKDCommonGetPacket getMeet2(String eId, String userId, String groupId,
                                                       String meetTopic, String meetStartTime, String meetEndTime,
                                                       String meetType, String meetHostId, String meetContent,
                                                       String meetPlace, Boolean isMeetRoom, String meetRoomPass) {
        HttpClientKDCommonGetPacket httpClientKDCommonGetPacket = new HttpClientKDCommonGetPacket();
        // Same endpoint and query layout as getMeet, plus isMeetRoom and meetRoomPass. The Boolean
        // isMeetRoom prints as true, false or null.
        httpClientKDCommonGetPacket.mInterfaceUrl = "/clout/addMeet.json"
                + "?eId="
                + eId
                + "&userId="
                + userId
                + "&groupId="
                + groupId
                + "&meetTopic="
                + meetTopic
                + "&meetStartTime="
                + meetStartTime
                + "&meetEndTime="
                + meetEndTime
                + "&meetType="
                + meetType
                + "&meetHostId="
                + meetHostId
                + "&meetContent="
                + meetContent
                + "&meetPlace=" + meetPlace + "&isMeetRoom=" + isMeetRoom + "&meetRoomPass=" + meetRoomPass;
        return httpClientKDCommonGetPacket;
    }

    /**
     * 历史会议列表
     */
    public static HttpClientKDCommonGetPacket getHistoryMeetList(String eId, String userId,
                                                                 String startTime, String endTime, String meetTopic, String phoneTime,
                                                                 String start, String limit, String join, String openToken, String index) {
        HttpClientKDCommonGetPacket httpClientKDCommonGetPacket = new HttpClientKDCommonGetPacket();
        // All eleven values, including the paging pair start and limit and the index and openToken
        // values, are concatenated into the query string in this fixed order, without encoding.
        httpClientKDCommonGetPacket.mInterfaceUrl = "/clout/getHistoryMeetList.json"
                + "?eId="
                + eId
                + "&userId="
                + userId
                + "&startTime="
                + startTime
                + "&endTime="
                + endTime
                + "&meetTopic="
                + meetTopic
                + "&phoneTime="
                + phoneTime
                + "&start="
                + start
                + "&limit="
                + limit
                + "&join="
                + join
                + "&openToken=" + openToken + "&index=" + index;
        return httpClientKDCommonGetPacket;
    }

    /**
     * 当前会议列表
     */
    public static HttpClientKDCommonGetPacket getMeetList(String eId, String userId,
                                                          String phoneTime, String start, String limit) {
        HttpClientKDCommonGetPacket httpClientKDCommonGetPacket = new HttpClientKDCommonGetPacket();
        // Paging values start and limit are passed through as strings. For start "0" and limit
        // "20", the path ends with &start=0&limit=20.
        httpClientKDCommonGetPacket.mInterfaceUrl = "/clout/getMeetList.json" + "?eId=" + eId
                + "&userId=" + userId + "&phoneTime=" + phoneTime + "&start="
                + start + "&limit=" + limit;
        return httpClientKDCommonGetPacket;
    }

    /**
     * 会议详情
     */
    public static HttpClientKDCommonGetPacket getMeetDetail(String eId, String meetId) {
        HttpClientKDCommonGetPacket httpClientKDCommonGetPacket = new HttpClientKDCommonGetPacket();
        // The meeting is identified by eId and meetId in the query string only.
        httpClientKDCommonGetPacket.mInterfaceUrl = "/clout/getMeetDetail.json" + "?eId=" + eId
                + "&meetId=" + meetId;
        return httpClientKDCommonGetPacket;
    }

    /**
     * 返回会议数据
     */
    public static HttpClientKDCommonGetPacket getMeetDate(String eId, String groupId, String phoneTime) {
        HttpClientKDCommonGetPacket httpClientKDCommonGetPacket = new HttpClientKDCommonGetPacket();
        // Combines eId, groupId and the caller-supplied phoneTime in the query string.
        httpClientKDCommonGetPacket.mInterfaceUrl = "/clout/isMeetDate.json" + "?eId=" + eId
                + "&groupId=" + groupId + "&phoneTime=" + phoneTime;
        return httpClientKDCommonGetPacket;
    }

    /**
     * 当前会议成员列表
     */
    public static HttpClientKDCommonGetPacket getUpdateMeetingPerson(String eId, String groupId) {
        HttpClientKDCommonGetPacket httpClientKDCommonGetPacket = new HttpClientKDCommonGetPacket();
        // The meeting members are looked up by eId and groupId carried in the query string.
        httpClientKDCommonGetPacket.mInterfaceUrl = "/clout/updateMeetingPerson.json" + "?eId="
                + eId + "&groupId=" + groupId;
        return httpClientKDCommonGetPacket;
    }

    /**
     * 上传会议总结
     */
    public static HttpClientKDCommonGetPacket addMeetSummarynew(String eId, String meetId,
                                                                String uploadTime, String meetSummary, String meetFileId) {
        HttpClientKDCommonGetPacket httpClientKDCommonGetPacket = new HttpClientKDCommonGetPacket();
        // The summary text and file id are appended to the query string of a GET request as given.
        // Text with characters such as & or # therefore becomes part of the URL structure.
        httpClientKDCommonGetPacket.mInterfaceUrl = "/clout/addMeetSummarynew.json" + "?eId=" + eId
                + "&uploadTime=" + uploadTime + "&meetId=" + meetId
                + "&meetSummary=" + meetSummary + "&meetFileId=" + meetFileId;
        return httpClientKDCommonGetPacket;
    }

    public static HttpClientKDCommonPostPacket delSign(String id) {
        HttpClientKDCommonPostPacket httpClientKDCommonPostPacket = new HttpClientKDCommonPostPacket(true);
        // The sign record is identified only by its id.
        httpClientKDCommonPostPacket.mHttpParameters.put("id", id);
        httpClientKDCommonPostPacket.mInterfaceUrl = "/attendance/del_sign.json";
        return httpClientKDCommonPostPacket;
    }

    /**
     * Posts to the update endpoint with the same coordinate handling as sign. The record id
     * selects which sign is changed.
     */
    public static HttpClientKDCommonPostPacket updateSign(String id, double latitude, double longitude,
                                                          double org_latitude, double org_longitude, String featurename, String remark, String detail_address) {
        HttpClientKDCommonPostPacket httpClientKDCommonPostPacket = new HttpClientKDCommonPostPacket(true);
        httpClientKDCommonPostPacket.mHttpParameters.put("id", id);
        httpClientKDCommonPostPacket.mHttpParameters.put("latitude", String.valueOf(latitude));
        httpClientKDCommonPostPacket.mHttpParameters.put("longitude", String.valueOf(longitude));
        httpClientKDCommonPostPacket.mHttpParameters.put("org_latitude", String.valueOf(org_latitude));
        httpClientKDCommonPostPacket.mHttpParameters.put("org_longitude", String.valueOf(org_longitude));
        httpClientKDCommonPostPacket.mHttpParameters.put("featurename", featurename);
        // detail_address is sent under the key featurenamedetail, which does not match the
        // parameter's name. The same mapping appears in the other updateSign overload, picSign and
        // importSign.
        httpClientKDCommonPostPacket.mHttpParameters.put("featurenamedetail", detail_address);
        httpClientKDCommonPostPacket.mHttpParameters.put("remark", remark);
        httpClientKDCommonPostPacket.mInterfaceUrl = "/attendance/update_sign.json";
        return httpClientKDCommonPostPacket;
    }

    /**
     * 反馈签到Log
     */
    public static HttpClientKDCommonPostPacket feedBackSignLog(String content, String email, String deviceId) {
        HttpClientKDCommonPostPacket httpClientKDCommonPostPacket = new HttpClientKDCommonPostPacket(true);
        httpClientKDCommonPostPacket.mHttpParameters.put("content", content);
        httpClientKDCommonPostPacket.mHttpParameters.put("deviceId", deviceId);
        httpClientKDCommonPostPacket.mHttpParameters.put("email", email);
        httpClientKDCommonPostPacket.mInterfaceUrl = "/attendance/save_sign_abnormal.json";
        return httpClientKDCommonPostPacket;
    }

    public static HttpClientKDCommonGetPacket getCheckPoint(int page_index, int limit) {
        HttpClientKDCommonGetPacket httpClientKDCommonGetPacket = new HttpClientKDCommonGetPacket();
        // Both ints are appended to the path directly. For page_index 2 and limit 20, the path
        // ends with ?page_index=2&limit=20.
        httpClientKDCommonGetPacket.mInterfaceUrl = "/attendance/listAttendanceSets.json?page_index=" + page_index + "&limit=" + limit;
        return httpClientKDCommonGetPacket;
    }

    public static HttpClientKDCommonPostPacket addOrUpdateCheckPoint(String attendSetId, String addressDetail, String featureName, double lat, double logitude,
                                                                     int offset, String startWorkHour, String endWorkHour, String restingStartHour,
                                                                     String restingEndHour, int startMinutes, String wifis, String alias) {
        HttpClientKDCommonPostPacket httpClientKDCommonPostPacket = new HttpClientKDCommonPostPacket(true);
        // The key is attendSetID with capital ID, the same key deleteCheckPoint uses, while
        // getCheckPointById sends attendSetId. A blank id is omitted instead of being sent empty.
        if (!StringUtils.isBlank(attendSetId)) {
            httpClientKDCommonPostPacket.mHttpParameters.put("attendSetID", attendSetId);
        }
        // wifis and alias are also optional and are dropped when StringUtils.isBlank accepts them.
        if (!StringUtils.isBlank(wifis)) {
            httpClientKDCommonPostPacket.mHttpParameters.put("wifis", wifis);
        }
        if (!StringUtils.isBlank(alias)) {
            httpClientKDCommonPostPacket.mHttpParameters.put("alias", alias);
        }
        // Joins five fields with |, putting longitude before latitude. For example: name "HQ",
        // address "Main St 1", longitude 116.4, latitude 39.9 and offset 200 give "HQ|Main St
        // 1|116.4|39.9|200".
        httpClientKDCommonPostPacket.mHttpParameters.put("positions", featureName + "|" + addressDetail + "|" + logitude + "|" + lat + "|" + offset);
        // The four time strings and the int startMinutes are joined the same way. For example,
        // "09:00|18:00|12:00|13:00|30".
        httpClientKDCommonPostPacket.mHttpParameters.put("attendanceTimes", startWorkHour + "|" + endWorkHour + "|" + restingStartHour + "|" + restingEndHour
                + "|" + startMinutes);

        httpClientKDCommonPostPacket.mInterfaceUrl = "/attendance/saveOrUpdateAttendSet.json";
        return httpClientKDCommonPostPacket;
    }

    // 外网管理员添加、修改考勤组，通知外网
    public static HttpClientKDCommonPostPacket sendMessgaeSetCheckPoint(String alias, String address) {
        HttpClientKDCommonPostPacket httpClientKDCommonPostPacket = new HttpClientKDCommonPostPacket(true);
        // The alias argument travels under the key positionName, the same key
        // signNotifyNetworkAdmin uses.
        httpClientKDCommonPostPacket.mHttpParameters.put("positionName", alias);
        httpClientKDCommonPostPacket.mHttpParameters.put("address", address);
        httpClientKDCommonPostPacket.mInterfaceUrl = "/attendance/notifyNetworkAfterAddAttendSet.json";
        return httpClientKDCommonPostPacket;
    }

    public static HttpClientKDCommonPostPacket deleteCheckPoint(String attendSetId) {
        HttpClientKDCommonPostPacket httpClientKDCommonPostPacket = new HttpClientKDCommonPostPacket(true);
        // The key attendSetID, with capital ID, is the same one addOrUpdateCheckPoint uses when
        // editing.
        httpClientKDCommonPostPacket.mHttpParameters.put("attendSetID", attendSetId);
        httpClientKDCommonPostPacket.mInterfaceUrl = "/attendance/delAttendanceSet.json";
        return httpClientKDCommonPostPacket;
    }

    /**
     * 根据id获取考勤点信息
     */
    public static HttpClientKDCommonPostPacket getCheckPointById(String attendSetId) {
        // This fetch uses a POST packet, and its key is attendSetId in mixed case, unlike the save
        // and delete builders.
        HttpClientKDCommonPostPacket httpClientKDCommonPostPacket = new HttpClientKDCommonPostPacket(true);
        httpClientKDCommonPostPacket.mInterfaceUrl = "/attendance/findAttendSet4Edit.json";
        httpClientKDCommonPostPacket.mHttpParameters.put("attendSetId", attendSetId);
        return httpClientKDCommonPostPacket;
    }

    /**
     * 签到更改（带clockInType）
     */
    public static HttpClientKDCommonPostPacket updateSign(String id, double latitude,
                                                          double longitude, double org_latitude, double org_longitude,
                                                          String featurename, String remark, String detail_address, String clockInType) {
        // Identical to the eight-argument updateSign apart from the extra clockInType key, which
        // is always put.
        HttpClientKDCommonPostPacket httpClientKDCommonPostPacket = new HttpClientKDCommonPostPacket(
                true);
        httpClientKDCommonPostPacket.mHttpParameters.put("id", id);
        httpClientKDCommonPostPacket.mHttpParameters.put("latitude",
                String.valueOf(latitude));
        httpClientKDCommonPostPacket.mHttpParameters.put("longitude",
                String.valueOf(longitude));
        httpClientKDCommonPostPacket.mHttpParameters.put("org_latitude",
                String.valueOf(org_latitude));
        httpClientKDCommonPostPacket.mHttpParameters.put("org_longitude",
                String.valueOf(org_longitude));
        httpClientKDCommonPostPacket.mHttpParameters.put("featurename", featurename);
        httpClientKDCommonPostPacket.mHttpParameters.put("featurenamedetail",
                detail_address);
        httpClientKDCommonPostPacket.mHttpParameters.put("remark", remark);
        httpClientKDCommonPostPacket.mHttpParameters.put("clockInType", clockInType);
        httpClientKDCommonPostPacket.mInterfaceUrl = "/attendance/update_sign.json";
        return httpClientKDCommonPostPacket;
    }

    /**
     * 图片签到（带clockInType和photoId）
     */
    public static HttpClientKDCommonPostPacket picSign(double latitude,
                                                       double longitude, double org_latitude, double org_longitude,
                                                       String featurename, String remark, String detail_address, String clockInType, String photeId) {
        // picSign posts to the same endpoint as sign, but it sends remark, featurenamedetail and
        // photoId instead of ssid and bssid. The photo id comes from the parameter photeId.
        HttpClientKDCommonPostPacket httpClientKDCommonPostPacket = new HttpClientKDCommonPostPacket(
                true);

        httpClientKDCommonPostPacket.mHttpParameters.put("latitude",
                String.valueOf(latitude));
        httpClientKDCommonPostPacket.mHttpParameters.put("longitude",
                String.valueOf(longitude));
        httpClientKDCommonPostPacket.mHttpParameters.put("org_latitude",
                String.valueOf(org_latitude));
        httpClientKDCommonPostPacket.mHttpParameters.put("org_longitude",
                String.valueOf(org_longitude));
        httpClientKDCommonPostPacket.mHttpParameters.put("featurename", featurename);
        httpClientKDCommonPostPacket.mHttpParameters.put("featurenamedetail",
                detail_address);
        httpClientKDCommonPostPacket.mHttpParameters.put("remark", remark);
        httpClientKDCommonPostPacket.mHttpParameters.put("clockInType", clockInType);
        // Even a null photo id is put, because no presence check guards it.
        httpClientKDCommonPostPacket.mHttpParameters.put("photoId", photeId);
        httpClientKDCommonPostPacket.mInterfaceUrl = "/attendance/sign.json";
        return httpClientKDCommonPostPacket;
    }

    /**
     * 获取联系人树结构
     */
    public static HttpClientKDCommonGetPacket getNetworkList() {
        // Parameterless GET for the contact tree.
        HttpClientKDCommonGetPacket httpClientKDCommonGetPacket = new HttpClientKDCommonGetPacket();
        httpClientKDCommonGetPacket.mInterfaceUrl = "/network/tree_list.json";
        return httpClientKDCommonGetPacket;
    }

    /**
     * 获取考勤组
     */
    public static HttpClientKDCommonGetPacket getAttendanceGroup() {
        HttpClientKDCommonGetPacket httpClientKDCommonGetPacket = new HttpClientKDCommonGetPacket();
        // This lists all attendance groups. getAttendancedGroup lists the ones the user has
        // already selected.
        httpClientKDCommonGetPacket.mInterfaceUrl = "/attendance/list_group.json";
        return httpClientKDCommonGetPacket;
    }


    /**
     * 获取已经添加为考勤人员的考勤组
     */
    public static HttpClientKDCommonGetPacket getAttendancedGroup() {
        HttpClientKDCommonGetPacket httpClientKDCommonGetPacket = new HttpClientKDCommonGetPacket();
        httpClientKDCommonGetPacket.mInterfaceUrl = "/attendance/user_selected_groups.json";
        return httpClientKDCommonGetPacket;
    }

    /**
     * 更新考勤组
     */
    public static HttpClientKDCommonPostPacket updateAttendanceGroup(String groups) {
        // groups is passed as one preformatted string. Its internal layout is built by the caller.
        HttpClientKDCommonPostPacket httpClientKDCommonPostPacket = new HttpClientKDCommonPostPacket(true);
        httpClientKDCommonPostPacket.mInterfaceUrl = "/attendance/update/user_group.json";
        httpClientKDCommonPostPacket.mHttpParameters.put("groups", groups);
        return httpClientKDCommonPostPacket;
    }

    /**
     * 删除某个考勤人员（考勤人员管理）
     */
    public static HttpClientKDCommonPostPacket deleteAttendancedGroup(String group) {
        HttpClientKDCommonPostPacket httpClientKDCommonPostPacket = new HttpClientKDCommonPostPacket(true);
        httpClientKDCommonPostPacket.mInterfaceUrl = "/attendance/delete/user_group.json";
        // The singular key group is used here, while updateAttendanceGroup uses groups.
        httpClientKDCommonPostPacket.mHttpParameters.put("group", group);
        return httpClientKDCommonPostPacket;
    }

    /**
     * 保存设备"DeviceToken"(新增)
     */
    public static HttpClientKDCommonPostPacket storeDeviceToken(DeviceToken deviceToken) {
        HttpClientKDCommonPostPacket httpClientKDCommonPostPacket = new HttpClientKDCommonPostPacket(true);
        httpClientKDCommonPostPacket.mInterfaceUrl = "/client/store_device.json";
        // deviceToken must be non-null, or the first getter call throws a NullPointerException.
        // alert, sound, badge and product go through String.valueOf, while the token, version and
        // build number are put as returned.
        httpClientKDCommonPostPacket.mHttpParameters.put("alert", String.valueOf(deviceToken.getAlert()));
        httpClientKDCommonPostPacket.mHttpParameters.put("sound", String.valueOf(deviceToken.getSound()));
        httpClientKDCommonPostPacket.mHttpParameters.put("badge", String.valueOf(deviceToken.getBadge()));
        httpClientKDCommonPostPacket.mHttpParameters.put("device_token", deviceToken.getAppDeviceToken());
        httpClientKDCommonPostPacket.mHttpParameters.put("app_version", deviceToken.getAppVersion());
        httpClientKDCommonPostPacket.mHttpParameters.put("app_buildno", deviceToken.getAppBuildno());
        httpClientKDCommonPostPacket.mHttpParameters.put("product", String.valueOf(deviceToken.getProduct()));
        return httpClientKDCommonPostPacket;
    }

    /**
     * 删除设备"DeviceToken"
     */
    public static HttpClientKDCommonPostPacket removeDeviceToken() {
        HttpClientKDCommonPostPacket httpClientKDCommonPostPacket = new HttpClientKDCommonPostPacket(true);
        httpClientKDCommonPostPacket.mInterfaceUrl = "/client/remove_device.json";
        // The product key is always sent as the fixed text true, with no device token. The server
        // has to resolve the device from the request context.
        httpClientKDCommonPostPacket.mHttpParameters.put("product", "true");
        return httpClientKDCommonPostPacket;
    }

    /**
     * 获取人事通,应用门户,轻应用列表
     */
    public static HttpClientKDCommonGetPacket getUserApplicationList(String mobileType) {
        HttpClientKDCommonGetPacket httpClientKDCommonGetPacket = new HttpClientKDCommonGetPacket();
        httpClientKDCommonGetPacket.mInterfaceUrl = "/client/user_applications.json";
        // mobileType is the only filter sent with the application-list request.
        httpClientKDCommonGetPacket.mHttpParameters.put("mobileType", mobileType);
        return httpClientKDCommonGetPacket;
    }

    /**
     * 获取点击人事通的url
     */
    public static HttpClientKDCommonGetPacket getApplicationAuth(String target_key) {
        HttpClientKDCommonGetPacket httpClientKDCommonGetPacket = new HttpClientKDCommonGetPacket();
        httpClientKDCommonGetPacket.mInterfaceUrl = "/client/fire_invoke_url.json";
        // target_key names the application whose invoke URL is requested.
        httpClientKDCommonGetPacket.mHttpParameters.put("target_key", target_key);
        return httpClientKDCommonGetPacket;
    }

    /**
     * 是否设置了wifi签到接口
     */
    public static HttpClientKDCommonGetPacket isSettedWifiSign() {
        HttpClientKDCommonGetPacket httpClientKDGetPacket = new HttpClientKDCommonGetPacket();
        // Parameterless GET that asks whether Wi-Fi clock-in is available.
        httpClientKDGetPacket.mInterfaceUrl = "/attendance/isWiFiClockInAvaliable.json";
        return httpClientKDGetPacket;
    }

    /**
     * "签到分享" 更新文本信息
     */
    public static HttpClientKDCommonPostPacket sendMbshareAndContent(String singinId, String content, String mbShare) {
        HttpClientKDCommonPostPacket httpClientKDCommonPostPacket = new HttpClientKDCommonPostPacket(true);
        // The sign id is sent under the key singinId exactly as spelled. The server key must match
        // it.
        httpClientKDCommonPostPacket.mHttpParameters.put("singinId", singinId);
        httpClientKDCommonPostPacket.mHttpParameters.put("content", content);
        httpClientKDCommonPostPacket.mHttpParameters.put("mbShare", mbShare);
        httpClientKDCommonPostPacket.mInterfaceUrl = "/attendance/updateClockIn.json";
        return httpClientKDCommonPostPacket;
    }

    /**
     * 外网签到没考勤组通知考勤管理员
     */
    public static HttpClientKDCommonPostPacket signNotifyNetworkAdmin(double latitude, double longitude, String address, String positionName) {
        HttpClientKDCommonPostPacket httpClientKDCommonPostPacket = new HttpClientKDCommonPostPacket(true);
        // Coordinates are sent as double text, alongside the address and position name, to notify
        // admins that no attendance set matched.
        httpClientKDCommonPostPacket.mInterfaceUrl = "/attendance/notifyAdminAsNoAttendSet.json";
        httpClientKDCommonPostPacket.mHttpParameters.put("latitude", String.valueOf(latitude));
        httpClientKDCommonPostPacket.mHttpParameters.put("longitude", String.valueOf(longitude));
        httpClientKDCommonPostPacket.mHttpParameters.put("positionName", positionName);
        httpClientKDCommonPostPacket.mHttpParameters.put("address", address);
        return httpClientKDCommonPostPacket;
    }

    /**
     * 邀请绑定wifi，通知网络
     */
    public static HttpClientKDCommonPostPacket signNotifyNetworkA(String ssid, String attendName) {
        HttpClientKDCommonPostPacket httpClientKDCommonPostPacket = new HttpClientKDCommonPostPacket(true);
        // Pairs the Wi-Fi ssid with the attendance name under the keys ssid and attendName.
        httpClientKDCommonPostPacket.mHttpParameters.put("ssid", ssid);
        httpClientKDCommonPostPacket.mHttpParameters.put("attendName", attendName);
        httpClientKDCommonPostPacket.mInterfaceUrl = "/attendance/notifyNetworkAfterRelation.json";
        return httpClientKDCommonPostPacket;
    }

    /**
     * 签到分享的短连接接口
     */
    public static HttpClientKDCommonGetPacket getSignShareUrl(Sign newSign) {
        HttpClientKDCommonGetPacket httpClientKDGetPacket = new HttpClientKDCommonGetPacket();
        // The branch type is cleared to null. The remove-network-type flag is set here and again
        // before return, so any later change must keep both settings.
        httpClientKDGetPacket.setRemoveNetworkType(true);
        httpClientKDGetPacket.setBranchType(null);
        // The path ends with ?, so the key layout appended in the format call directly follows it.
        String mInterfaceUrl = "/lightapp/rest/att/getShareLink?";
        // newSign.datetime is wrapped in a Date and formatted with DateUtil.DEFAULT_TIME_FORMAT
        // before encoding. The sign's address comes from featureName.
        String time = DateUtil.dateTime2String(new Date(newSign.datetime), DateUtil.DEFAULT_TIME_FORMAT);
        String address = newSign.featureName;
        double longtitude = newSign.longitude;
        double latitude = newSign.latitude;
        // RuntimeConfig.getUser() must return a user here. Its name is placed in the link, and a
        // null user throws a NullPointerException.
        String username = RuntimeConfig.getUser().name;
        // The base path plus the key layout form the format string, and the sign values are passed
        // as arguments, so a '%' inside the address or user name stays literal. The title is a
        // fixed literal, the doubles render through %s as their toString text, and the text values
        // are URL-encoded here.
        mInterfaceUrl = String.format(mInterfaceUrl + "title=%s&time=%s&address=%s&longitude=%s&latitude=%s&username=%s", encodeValue("云之家签到分享"), encodeValue(time), encodeValue(address), longtitude, latitude, encodeValue(username));
        // The map stays empty. All share values live in mInterfaceUrl.
        httpClientKDGetPacket.mInterfaceUrl = mInterfaceUrl;
        httpClientKDGetPacket.setRemoveNetworkType(true);
        return httpClientKDGetPacket;
    }

    public static HttpClientSendOfflinePostPacket importSign(double latitude, double longitude,
                                                             double org_latitude, double org_longitude, String featurename,
                                                             String ssid, String bssid, String clockInType,
                                                             long clockInTime, String mInterface, String detail_address,
                                                             String signId) {
        // Builds an offline POST packet instead of the common one. Its endpoint is whatever
        // mInterface the caller passes, so the same field set can target different sign paths.
        HttpClientSendOfflinePostPacket httpClientKDPostPacket = new HttpClientSendOfflinePostPacket(true);
        httpClientKDPostPacket.mHttpParameters.put("latitude", String.valueOf(latitude));
        httpClientKDPostPacket.mHttpParameters.put("longitude", String.valueOf(longitude));
        httpClientKDPostPacket.mHttpParameters.put("org_latitude", String.valueOf(org_latitude));
        httpClientKDPostPacket.mHttpParameters.put("org_longitude", String.valueOf(org_longitude));
        httpClientKDPostPacket.mHttpParameters.put("featurename", featurename);
        httpClientKDPostPacket.mHttpParameters.put("ssid", ssid);
        httpClientKDPostPacket.mHttpParameters.put("bssid", bssid);
        httpClientKDPostPacket.mHttpParameters.put("clockInType", clockInType);
        // The clock-in timestamp goes as its decimal text, so 1700000000000L becomes
        // "1700000000000".
        httpClientKDPostPacket.mHttpParameters.put("clockInTime", String.valueOf(clockInTime));
        httpClientKDPostPacket.mHttpParameters.put("featurenamedetail", detail_address);
        // Only null omits the id. An empty string is still sent, unlike the isEmpty and isBlank
        // checks used elsewhere.
        if (signId != null) {
            httpClientKDPostPacket.mHttpParameters.put("id", signId);
        }
        httpClientKDPostPacket.mInterfaceUrl = mInterface;
        return httpClientKDPostPacket;
    }

    /**
     * 设置上下班打卡提醒，days[i] 对应 daysRemind[i] 是否提醒
     */
    public static HttpClientKDCommonPostPacket setStartremindWork(boolean startIsRemind, boolean endIsRemind, String startWorkRemind, String endWorkRemind, boolean[] daysRemind,
                                                                  String[] days) {
        HttpClientKDCommonPostPacket httpClientKDCommonPostPacket = new HttpClientKDCommonPostPacket(true);
        // Both flags are always sent as the literal text true or false, never omitted.
        if (startIsRemind) {
            httpClientKDCommonPostPacket.mHttpParameters.put("startIsRemind", "true");
        } else {
            httpClientKDCommonPostPacket.mHttpParameters.put("startIsRemind", "false");
        }
        if (endIsRemind) {
            httpClientKDCommonPostPacket.mHttpParameters.put("endIsRemind", "true");
        } else {
            httpClientKDCommonPostPacket.mHttpParameters.put("endIsRemind", "false");
        }
        // The loop runs over daysRemind, so days must be at least as long or an
        // ArrayIndexOutOfBoundsException is thrown, and a null array throws a
        // NullPointerException. Each day string becomes its own key. For example, days
        // {"mon","tue"} with daysRemind {true,false} yields mon=true and tue=false.
        for (int i = 0; i < daysRemind.length; i++) {
            if (daysRemind[i]) {
                httpClientKDCommonPostPacket.mHttpParameters.put(days[i], "true");
            } else {
                httpClientKDCommonPostPacket.mHttpParameters.put(days[i], "false");
            }

        }

        // The reminder times are put as given after the per-day flags. Because they are separate
        // keys, the order has no effect.
        httpClientKDCommonPostPacket.mHttpParameters.put("startWorkRemind", startWorkRemind);
        httpClientKDCommonPostPacket.mHttpParameters.put("endWorkRemind", endWorkRemind);
        httpClientKDCommonPostPacket.mInterfaceUrl = "/attendance/set/clockin_remind.json";
        return httpClientKDCommonPostPacket;
    }

    public static HttpClientKDCommonGetPacket getWorkRemind() {
        // Parameterless GET that returns the reminder settings written by setStartremindWork.
        HttpClientKDCommonGetPacket httpClientKDGetPacket = new HttpClientKDCommonGetPacket();
        httpClientKDGetPacket.mInterfaceUrl = "/attendance/get/clockin_remind.json";
        return httpClientKDGetPacket;
    }

    /**
     * 绑定设备
     */
    public static HttpClientKDCommonGetPacket bindDeviceId() {
        // The binding request carries no device value here. Any identification has to come from
        // the packet's own common fields.
        HttpClientKDCommonGetPacket getPacket = new HttpClientKDCommonGetPacket();
        getPacket.mInterfaceUrl = "/attendance/mobile/bindingDevice.json";
        return getPacket;
    }
}
