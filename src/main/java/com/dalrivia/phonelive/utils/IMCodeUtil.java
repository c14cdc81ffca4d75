/*
 * Turns a numeric status code from the messaging SDK, its attachment transfer layer or the chat
 * room server into a fixed Chinese description for display or logging. One switch holds every
 * known code. Anything it does not list falls through to a generic unknown-error text, so the
 * result is never null. Codes fall in bands: 200 and 100 for success and logging in, 170000s for
 * client-side SDK and recording errors, 171000s for connection, login and attachment errors,
 * 620000s for chat room rules, and 627999 to 629999 for server faults.
 */
package com.dalrivia.phonelive.utils;

public class IMCodeUtil {

    /**
     * Lookup is by exact value only and case order does not matter, so new codes can be added
     * anywhere inside the switch. Gaps in a band, such as 170009 or 170017 to 170019, return the
     * default text.
     */
    public static String getCodeTxt(int code) {
        String s;
        switch (code) {
            // Success is 200, while 100 near the end means a login still in progress rather than
            // an error.
            case 200:
                s = "服务器返回成功";
                break;

            case 170000:
                s = "Android SDK未初始化或者未初始化完成";
                break;

            case 170001:
                s = "内容长度超限";
                break;

            case 170002:
                s = "必选参数为空";
                break;

            case 170003:
                s = "用户未登录（pc端为参数错误）";
                break;

            case 170004:
                s = "发送消息失败";
                break;

            case 170005:
                s = "正在录音，当前只能录制一个，请先停止";
                break;

            // The recording codes 170005 to 170010 carry their limits in the text: one recording
            // at a time, at most 60 seconds and at least 1 second.
            case 170006:
                s = "录音超时，60秒长度";
                break;

            case 170007:
                s = "录音已经停止，当前未录音调用停止录音";
                break;

            case 170008:
                s = "录音时间过短，不到1秒";
                break;

            case 170010:
                s = "语音录制异常";
                break;

            case 170011:
                s = "文件不存在";
                break;

            case 170012:
                s = "传入的参数类型错误";
                break;

            case 170013:
                s = "SDK接口访问出错或版本不支持";
                break;

            case 170014:
                s = "对方SDK版本不支持";
                break;

            case 170015:
                s = "未生成CallID";
                break;

            case 170016:
                s = "SDK无配置文件";
                break;

            // Calls must be more than 2000 ms apart; 170021 is the general request-rate
            // counterpart.
            case 170020:
                s = "呼叫太频繁，间隔呼叫大于2000ms";
                break;

            case 170021:
                s = "请求太频繁";
                break;

            case 170022:
                s = "变声语音处理失败";
                break;

            case 170486:
                s = "本地线路被占用";
                break;

            case 171005:
                s = "接口不支持";
                break;

            case 171031:
                s = "Sdk获取服务器列表文件失败";
                break;

            // Reconnection gave up after its maximum window, and the text tells the app layer to
            // call login again itself.
            case 171032:
                s = "重连超过最大允许时间段，强制退出,需要应用层主动调用login进行登录";
                break;

            case 171033:
                s = "地址map插入错误";
                break;

            case 171034:
                s = "地址map内容为空";
                break;

            case 171035:
                s = "xml写字段空指针";
                break;

            case 171036:
                s = "压缩附件失败";
                break;

            case 171037:
                s = "解压缩附件失败";
                break;

            // 171139 to 171141 cover a failed request, a timed-out request and an automatic
            // reconnect that already happened; only the first two ask the user to check the
            // network.
            case 171139:
                s = "SDK请求服务器失败，请检查网络状况";
                break;

            case 171140:
                s = "SDK请求服务器超时，请检查网络状况";
                break;

            case 171141:
                s = "SDK检测到连接中断，并进行了重连";
                break;

            case 171142:
                s = "文本内容压缩或解压缩失败";
                break;

            case 171143:
                s = "SDK重复登陆";
                break;

            case 171144:
                s = "发送请求过于频繁";
                break;

            case 171146:
                s = "用户获取在线状态请求过于频繁";
                break;

            // Being kicked offline (171147) and being forced offline (171148) are separate codes
            // with separate texts.
            case 171147:
                s = "被踢下线";
                break;

            case 171148:
                s = "强制下线";
                break;

            case 171250:
                s = "必须参数传参为空";
                break;

            case 171251:
                s = "建立socket失败或发送接收数据错误";
                break;

            case 171252:
                s = "上传附件时返回http标准协议错误";
                break;

            case 171253:
                s = "解析服务器响应错误";
                break;

            case 171257:
                s = "创建或者打开文件错误";
                break;

            case 171259:
                s = "应用层主动取消附件上传或者下载";
                break;

            case 171260:
                s = "网络连接错误";
                break;

            // 171261 to 171263 map to identical text, so a caller that must tell them apart has to
            // keep the numeric code.
            case 171261:
                s = "发送下载请求失败";
                break;

            case 171262:
                s = "发送下载请求失败";
                break;

            case 171263:
                s = "发送下载请求失败";
                break;

            case 171264:
                s = "下载附件超时";
                break;

            // From here on the codes come from the chat room server: missing parameters, room
            // state, membership, mute and blacklist rules.
            case 620001:
                s = "请求参数应用信息为空";
                break;

            case 620002:
                s = "账号所属应用跟房间应用不匹配，请确定是否关联应用";
                break;

            case 620003:
                s = "请求参数房间编号为空";
                break;

            case 620004:
                s = "房间不存在";
                break;

            case 620005:
                s = "房间已关闭";
                break;

            case 620006:
                s = "账号不在聊天室中";
                break;

            case 620007:
                s = "全员禁言中,不允许发言";
                break;

            case 620008:
                s = "在禁言状态中,不允许发言";
                break;

            case 620010:
                s = "没有权限";
                break;

            case 620011:
                s = "请求参数用户账号为空";
                break;

            case 620012:
                s = "消息内容为空";
                break;

            case 620013:
                s = "消息长度超过最大限制";
                break;

            case 620014:
                s = "请求参数权限类型为空";
                break;

            // The text lists the valid role values: 1 creator, 2 admin, 3 ordinary user. 620016
            // forbids setting role 1 through the request.
            case 620015:
                s = "请求参数权限类型不正确【1:创建者 2:管理员 3:普通用户】";
                break;

            case 620016:
                s = "请求参数权限类型不能设置为创建者";
                break;

            case 620017:
                s = "您自己不能设置自己的权限";
                break;

            case 620019:
                s = "设置角色跟当前角色一样";
                break;

            case 620020:
                s = "踢出用户数超过最大限制";
                break;

            case 620021:
                s = "不能踢自己";
                break;

            case 620022:
                s = "请求参数用户状态参数为空";
                break;

            case 620023:
                s = "不能设置自己的状态";
                break;

            case 620024:
                s = "设置状态跟当前状态一样";
                break;

            // Valid status values are 1 mute, 2 unmute, 3 blacklist and 4 remove from blacklist.
            // 620023 and 620024 reject changing one's own status or setting the current one again.
            case 620025:
                s = "设置状态范围不正确【1.禁言 2.取消禁言 3.拉黑 4.取消拉黑】";
                break;

            // A member name is capped at 64 characters and the extension field at 2048.
            case 620026:
                s = "请求参数成员名称超过最大长度64字符";
                break;

            case 620027:
                s = "请求参数成员扩展字段最大长度2048字符";
                break;

            case 620028:
                s = "账号在黑名单中,不允许进入聊天室";
                break;

            case 620029:
                s = "获取房间成员超过最大限制";
                break;

            case 620030:
                s = "进入房间人数超过最大限制";
                break;

            case 620031:
                s = "请求参数全员禁言类型不正确";
                break;

            case 620032:
                s = "管理员人数超过最大限制";
                break;

            case 620033:
                s = "拉黑人数超过最大限制";
                break;

            case 620034:
                s = "禁言人数超过最大限制";
                break;

            // 627999, 628999 and 629999 are generic server busy, cache and internal errors; 629000
            // to 629006 cover malformed request bodies and redis db switching.
            case 627999:
                s = "服务器繁忙";
                break;

            case 628999:
                s = "服务器缓存错误";
                break;

            case 629000:
                s = "请求包体对象为空";
                break;

            case 629001:
                s = "请求包体协议无效";
                break;

            case 629002:
                s = "请求连接对象为空";
                break;

            case 629003:
                s = "发送消息类型不正确";
                break;

            case 629004:
                s = "切换redis db sig为空";
                break;

            case 629005:
                s = "切换redis db content为空";
                break;

            case 629006:
                s = "切换redis db 校验sig错误";
                break;

            case 629999:
                s = "服务器内部错误";
                break;

            case 100:
                s = "登录中";
                break;


            // Any unlisted code, including 0 and negatives, ends here, so the method always
            // returns some text.
            default:
                s = "未知错误";
                break;
        }
        return s;
    }


}
