/*
 * Static helpers for session state and the device. isLogin and clreanData read and clear the saved
 * Me, along with the last user name and the process-wide ids in DfineAction. getNetworkType names
 * the active connection, formatUrlToParam splits a query string into a map, and sendSMS sends a
 * text directly.
 */
package com.dornemex.eas.eclite.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Me;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class ECUtils {

    /** A user is signed in when the saved Me has a person id and an open id. */
    public static boolean isLogin() {
        Me me = Me.get();
        return !StringUtils.isBlank(me.id) && !StringUtils.isBlank(me.openId);
    }

    /** Forgets the signed-in user: the saved Me and the last-user record the next start reads. */
    public static void clreanData(Context ctx) {
        Me.clean();
        Cache.cacheLastLoginUserName("");
        DfineAction.currentPersonId = "";
        DfineAction.currentOpenId = "";
    }

    /** "wifi", "2g", "3g", "4g", "5g", "mobile" or "none". */
    public static String getNetworkType(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No service, no active network, or a network that is not yet connected all give "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any other connected type is classified by its subtype. For example, LTE gives "4g", and
        // any subtype not listed, including unknown, gives "mobile".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "mobile";
        }
    }

    /** The query of a URL ("...?a=1&b=2", or just "a=1&b=2") as a map of decoded names and values. */
    public static Map<String, String> formatUrlToParam(String url) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (url == null) {
            return params;
        }
        int q = url.indexOf('?');
        // Only the first '?' splits the string; text without one is taken as the query itself.
        String query = q >= 0 ? url.substring(q + 1) : url;
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            // Only the first '=' splits, so "k=a=b" gives key "k" and value "a=b".
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                // URLDecoder also turns '+' into a space. If decoding throws, for example on a bad
                // % sequence, whatever part was not yet decoded is kept raw.
                key = URLDecoder.decode(key, "UTF-8");
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception ignored) {
            }
            // A repeated name keeps its first position in the map but takes the last value.
            params.put(key, value);
        }
        return params;
    }

    public static void sendSMS(Activity act, String phoneNumber, String message) {
        SmsManager sms = SmsManager.getDefault();
        // divideMessage splits long text into parts that each fit in one SMS; with null intents
        // there is no sent or delivery report.
        sms.sendMultipartTextMessage(phoneNumber, null, sms.divideMessage(message), null, null);
    }
}
