// Stand-in for the AMap 2D map SDK (not served by any registry; needs AMap's tile servers): the map is a plain view showing the camera position; markers and the location layer are kept as state.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(new CameraPosition(latLng, zoom));
    }
}
