/*
 * Holds one place shown on the location picker. Latitude and longitude are boxed and stay null
 * until their setters run. Until then each getter reads the LatLonPoint given to setmPoint, and
 * returns 0 if there is none.
 */
package com.melvenix.android.ui.model;

import com.amap.api.services.core.LatLonPoint;

import java.io.Serializable;

/**
 * A nearby place on the location picker. A row made from the located address alone has only its
 * point: the coordinates then come from it.
 */
public class NewPoiItem implements Serializable {

    /**
     * Fixed version id, so a serialized item still reads back after fields are added to this
     * class.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String snippet;
    private String featureName;
    /**
     * Null means not set yet. The setters take a primitive double, so once set this is never null
     * again, and a stored 0.0 still wins over mPoint.
     */
    private Double latitude;
    private Double longitude;
    /**
     * Transient, so serialization drops it. A copy whose coordinates came only from the point
     * reads 0 after it is deserialized.
     */
    private transient LatLonPoint mPoint;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    /**
     * Fallback order is the explicit latitude, then the point, then 0. With latitude unset, a
     * point at 30.5 and 120.1 gives 30.5.
     */
    public double getLatitude() {
        if (latitude == null) {
            return mPoint == null ? 0 : mPoint.getLatitude();
        }
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        if (longitude == null) {
            return mPoint == null ? 0 : mPoint.getLongitude();
        }
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setmPoint(LatLonPoint point) {
        this.mPoint = point;
    }
}
