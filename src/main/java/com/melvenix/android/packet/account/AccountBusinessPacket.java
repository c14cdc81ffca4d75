package com.melvenix.android.packet.account;

import com.melvenix.android.network.HttpClientKDCommonPostPacket;

/**
 * 账号相关请求
 */
public class AccountBusinessPacket {

    private AccountBusinessPacket() {
    }

    /** 告知服务器本账号已在客户端登录 */
    public static HttpClientKDCommonPostPacket noteHasLogin() {
        HttpClientKDCommonPostPacket packet = new HttpClientKDCommonPostPacket(true);
        packet.mHttpParameters.put("platform", "Android");
        packet.mInterfaceUrl = "/account/note_has_login.json";
        return packet;
    }

    /** 公众号消息已读：公众号 id 与最后一条消息 id（可空） */
    public static HttpClientKDCommonPostPacket pubMsgRead(String pubId, String msgId) {
        HttpClientKDCommonPostPacket packet = new HttpClientKDCommonPostPacket(true);
        packet.mHttpParameters.put("pubId", pubId);
        if (msgId != null) {
            packet.mHttpParameters.put("msgId", msgId);
        }
        packet.mInterfaceUrl = "/pubacc/pubmsg_read.json";
        return packet;
    }

    /** 完善个人资料：手机号、邮箱、姓名 */
    public static HttpClientKDCommonPostPacket setUpPersonInfo(String phone, String email, String name) {
        HttpClientKDCommonPostPacket packet = new HttpClientKDCommonPostPacket(true);
        packet.mHttpParameters.put("phone", phone);
        packet.mHttpParameters.put("email", email);
        packet.mHttpParameters.put("name", name);
        packet.mInterfaceUrl = "/account/setup_person_info.json";
        return packet;
    }
}
