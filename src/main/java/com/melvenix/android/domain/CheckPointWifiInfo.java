package com.melvenix.android.domain;

import java.io.Serializable;

/** A Wi-Fi network linked to a check point; type 1 = set, cannot be removed. */
public class CheckPointWifiInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String ssid;
    public String bssid;
    public String lastUsedDate;
    public int type;
}
