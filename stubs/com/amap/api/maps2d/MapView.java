// Stand-in for the AMap 2D map SDK (not served by any registry; needs AMap's tile servers): the map is a plain view showing the camera position; markers and the location layer are kept as state.
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps2d.model.CameraPosition;

public class MapView extends FrameLayout {

    private final TextView label;
    private AMap map;
    private String myLocation = "";

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setText("map");
        addView(label);
    }

    public AMap getMap() {
        if (map == null) map = new AMap(this);
        return map;
    }

    void showCamera(CameraPosition c) {
        label.setText("map " + c.target + " zoom " + c.zoom + myLocation);
    }

    void showMyLocation(double lat, double lon) {
        myLocation = "\nme " + lat + "," + lon;
        label.setText(label.getText() + myLocation);
    }

    public void onCreate(Bundle state) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle out) {
    }
}
