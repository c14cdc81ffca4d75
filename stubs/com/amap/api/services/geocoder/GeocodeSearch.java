// Stand-in for the AMap search SDK (not served by any registry; needs AMap's servers): reverse geocoding answered by android.location.Geocoder.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";
    /** AMap's success code. */
    public static final int CODE_OK = 1000;
    private static final int CODE_NO_RESULT = 1800;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener l) {
        listener = l;
    }

    /** Reverse-geocodes the query's point on a worker thread and answers on the main thread. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final RegeocodeAddress address = getFromLocation(query);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRegeocodeSearched(address == null ? null : new RegeocodeResult(query, address),
                                    address == null ? CODE_NO_RESULT : CODE_OK);
                        }
                    }
                });
            }
        }, "GeocodeSearch").start();
    }

    /**
     * This stub ignores the query's radius and coordinate type. It builds points of interest from
     * up to ten Geocoder addresses with ids counting from 0, unlike the AMap SDK, which searches
     * its own place data around the point.
     */
    public RegeocodeAddress getFromLocation(RegeocodeQuery query) {
        LatLonPoint p = query.getPoint();
        List<Address> found;
        try {
            if (!Geocoder.isPresent()) return null;
            found = com.amap.api.location.AMapLocationClient.geocoder(context).getFromLocation(p.getLatitude(), p.getLongitude(), 10);
        } catch (Exception e) {
            // Failures give null here, whereas the AMap SDK method throws.
            return null;
        }
        if (found == null || found.isEmpty()) return null;
        RegeocodeAddress r = new RegeocodeAddress();
        Address first = found.get(0);
        r.formatAddress = line(first);
        r.province = nz(first.getAdminArea());
        r.city = nz(first.getLocality());
        r.district = nz(first.getSubLocality());
        int i = 0;
        for (Address a : found) {
            String title = a.getFeatureName() != null ? a.getFeatureName() : line(a);
            LatLonPoint at = a.hasLatitude() && a.hasLongitude() ? new LatLonPoint(a.getLatitude(), a.getLongitude()) : p;
            r.pois.add(new PoiItem(String.valueOf(i++), at, title, nz(a.getThoroughfare())));
        }
        return r;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String line(Address a) {
        if (a.getMaxAddressLineIndex() >= 0) return a.getAddressLine(0);
        return nz(a.getAdminArea()) + nz(a.getLocality()) + nz(a.getSubLocality()) + nz(a.getThoroughfare());
    }
}
