// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): a location message body.
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

public class ECLocationMessageBody extends ECMessageBody {
    private final double latitude;
    private final double longitude;
    private String title;

    public ECLocationMessageBody(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public void setTitle(String title) { this.title = title; }
}
