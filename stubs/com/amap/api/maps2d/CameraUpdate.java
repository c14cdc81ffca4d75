// Stand-in for the AMap 2D map SDK (not served by any registry; needs AMap's tile servers): the map is a plain view showing the camera position; markers and the location layer are kept as state.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
