/*
 * Lists the user's community networks. It returns only the one network whose id was stored for the
 * logged-in user, and that id is used as the sub-domain name.
 */
package com.melvenix.android.domain;

import com.melvenix.android.data.prefs.UserPrefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户所在的社区（网络）：登录时服务器给的网络 id 即其子域名
 */
public class Network implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sub_domain_name;

    public String getSub_domain_name() {
        return sub_domain_name;
    }

    /** 当前用户的网络；type 为 ALL 或其它都只有登录的这一个 */
    public static List<Network> getNetwroks(String type) {
        // The type argument is not read. The list is empty when no network id is stored, and
        // otherwise it holds one entry.
        List<Network> list = new ArrayList<Network>();
        String id = UserPrefs.getNetworkId();
        if (id != null && id.length() > 0) {
            Network n = new Network();
            n.sub_domain_name = id;
            list.add(n);
        }
        return list;
    }
}
