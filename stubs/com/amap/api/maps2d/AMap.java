// Stand-in for the AMap 2D map SDK (not served by any registry; needs AMap's tile servers): the map is a plain view showing the camera position; markers and the location layer are kept as state.
package com.amap.api.maps2d;

import android.graphics.Bitmap;
import android.location.Location;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private OnCameraChangeListener cameraListener;
    private LocationSource locationSource;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10f);

    AMap(MapView view) {
        this.view = view;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener l) {
        cameraListener = l;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        view.showCamera(camera);
        if (cameraListener != null) {
            cameraListener.onCameraChange(camera);
            cameraListener.onCameraChangeFinish(camera);
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /**
     * In this stub the marker is only stored and never drawn, unlike the AMap SDK, which shows it
     * on the map.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options);
        markers.add(m);
        return m;
    }

    /**
     * The screenshot here is a drawing of the plain label view, not of map tiles as in the AMap
     * SDK.
     */
    public void getMapScreenShot(OnMapScreenShotListener l) {
        int w = Math.max(view.getWidth(), 1), h = Math.max(view.getHeight(), 1);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(b));
        l.onMapScreenShot(b);
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (locationSource == null) return;
        if (enabled) {
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (location != null) view.showMyLocation(location.getLatitude(), location.getLongitude());
                }
            });
        } else {
            locationSource.deactivate();
        }
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }
}
