// Stand-in for the AMap search SDK (not served by any registry; needs AMap's servers): reverse geocoding answered by android.location.Geocoder.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
