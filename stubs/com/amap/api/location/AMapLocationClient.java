// Stand-in for the AMap location SDK (not served by any registry; needs AMap's servers): takes fixes from Android's
// own LocationManager (last known GPS/network/passive position) every interval, fills the address through
// android.location.Geocoder when asked, and reports error 12 while the device has no position.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            AMapLocation fix = locate();
            if (option.onceLocation) {
                started = false;
            } else {
                handler.postDelayed(this, Math.max(option.interval, 1000));
            }
            if (listener != null) listener.onLocationChanged(fix);
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener l) {
        listener = l;
    }

    public void setLocationOption(AMapLocationClientOption o) {
        option = o;
    }

    public void startLocation() {
        if (started) return;
        started = true;
        handler.post(tick);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /**
     * In this stub the client reads only the newest last-known fix of the GPS, network and passive
     * providers and never asks for a fresh position. The AMap SDK instead runs its own
     * positioning.
     */
    private AMapLocation locate() {
        Location best = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            String[] providers = option.gpsFirst || option.locationMode != AMapLocationClientOption.AMapLocationMode.Battery_Saving
                    ? new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}
                    : new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER, LocationManager.GPS_PROVIDER};
            for (String p : providers) {
                Location l = lm == null ? null : lm.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (SecurityException e) {
            AMapLocation failed = new AMapLocation("lbs");
            failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            failed.setErrorInfo("no location permission");
            return failed;
        }
        if (best == null) {
            AMapLocation failed = new AMapLocation("lbs");
            failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            failed.setErrorInfo("no position on the device");
            return failed;
        }
        AMapLocation fix = new AMapLocation(best);
        if (option.needAddress) fix.setAddress(reverseGeocode(context, best.getLatitude(), best.getLongitude()));
        return fix;
    }

    /** One line for the first address Android's Geocoder gives for the point, or null. */
    public static String reverseGeocode(Context context, double lat, double lon) {
        List<Address> list = reverseGeocode(context, lat, lon, 1);
        if (list == null || list.isEmpty()) return null;
        Address a = list.get(0);
        if (a.getMaxAddressLineIndex() >= 0) return a.getAddressLine(0);
        StringBuilder sb = new StringBuilder();
        for (String s : new String[] {a.getAdminArea(), a.getLocality(), a.getSubLocality(), a.getThoroughfare(), a.getFeatureName()}) {
            if (s != null) sb.append(s);
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    public static List<Address> reverseGeocode(Context context, double lat, double lon, int max) {
        try {
            if (!Geocoder.isPresent()) return null;
            return geocoder(context).getFromLocation(lat, lon, max);
        } catch (Exception e) {
            return null;
        }
    }

    private static Geocoder sGeocoder;

    /** The one Geocoder the stand-ins use (of the application context). */
    public static synchronized Geocoder geocoder(Context context) {
        if (sGeocoder == null) {
            Context app = context.getApplicationContext();
            sGeocoder = new Geocoder(app != null ? app : context);
        }
        return sGeocoder;
    }
}
