/*
 * Wraps the AMap location client behind the LocationManager interface and turns its stream of
 * fixes into one delivered result per session. The constructor builds the client and applies
 * continuous high-accuracy options, and startLocation records the start time and begins updates.
 * Each update goes to the inner listener. It stores a successful fix, or reports a failure and
 * stops. Once enough fixes arrive or the time window passes, it hands the latest fix to the
 * callback as a KDLocation and stops. The fix count, last fix and start time are shared between
 * the outer class and the listener.
 */
package com.melvenix.android.location;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class GaodeLocationManager implements LocationManager {

	/**
	 * Number of successful fixes needed before one is delivered; with 1, the first counted success
	 * ends the session.
	 */
	private static int maxCount = 1;
	public AMapLocationClient mLocationClient = null;
	public MelvenixLocationListener mLocationListener = new MelvenixLocationListener();
	/**
	 * Window in milliseconds after startLocation; once it has passed, the next update delivers the
	 * stored fix even if fewer than maxCount fixes were counted.
	 */
	private long maxLocationTime = 30000;
	private long startLocationTime = 0;
	private int locationCount = 0;
	AMapLocationClientOption mLocationOption = null;
	private Context context;
	private LocationCallback locationCallback;
	private AMapLocation lastAMapLocation;
	/**
	 * Last non-null address from a delivered fix, shared by all instances because it is static.
	 */
	public static String mLocationAddress;

	public long getMaxLocationTime() {
		return maxLocationTime;
	}

	public void setMaxLocationTime(long maxLocationTime) {
		this.maxLocationTime = maxLocationTime;
	}

	public GaodeLocationManager(Context context) {
		this.context = context;
		initLocationClient();
	}

	@Override
	public void setLocationCallback(LocationCallback lc) {
		this.locationCallback = lc;
	}

	@Override
	public void startLocation() {
		startLocationTime = System.currentTimeMillis();
		mLocationClient.startLocation();
		Log.d("GaodeLocationManager", "is start:" + isStarted());
	}

	@Override
	public void stopLocation() {
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stopLocation();
		}
	}

	@Override
	public void destoryLocation() {
		if (mLocationClient != null) {
			mLocationClient.onDestroy();// 销毁定位客户端。
			mLocationClient = null;
			mLocationOption = null;
		}
	}

	@Override
	public boolean isStarted() {
		return mLocationClient.isStarted();
	}

	private void initLocationClient() {
		mLocationClient = new AMapLocationClient(context);
		// 设置定位回调监听
		mLocationClient.setLocationListener(mLocationListener);

		setLocationOption();
	}

	/**
	 * 设置定位参数
	 */
	private void setLocationOption() {
		mLocationOption = new AMapLocationClientOption();
		// 设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置是否返回地址信息
		mLocationOption.setNeedAddress(true);
		// 设置是否优先返回GPS定位结果
		mLocationOption.setGpsFirst(false);
		// 设置是否开启缓存
		mLocationOption.setLocationCacheEnable(false);
		// Continuous mode with the 2 second interval below, so updates keep arriving until the
		// listener calls stopLocation.
		mLocationOption.setOnceLocation(false);
		mLocationOption.setWifiActiveScan(false);
		// 是否mock
		mLocationOption.setMockEnable(false);
		// 定位间隔设为2秒
		mLocationOption.setInterval(2000);
		// 给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
	}

	public static KDLocation GDLocationToKDLocation(AMapLocation amLocation) {
		KDLocation kdLocation = new KDLocation();
		// Offsets are subtracted from both coordinates; with the factory's initial values of zero
		// the coordinates pass through unchanged.
		kdLocation.setLatitude(amLocation.getLatitude() - LocationManagerFactory.latOffset);
		kdLocation.setLongitude(amLocation.getLongitude() - LocationManagerFactory.lonOffset);

		return kdLocation;
	}

	/**
	 * 实现定位回调
	 */
	public class MelvenixLocationListener implements AMapLocationListener {

		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			Log.d("GaodeLocationManager", "start：" + locationCount);
			if (amapLocation != null) {
				if (amapLocation.getErrorCode() == 0) {
					if (locationCallback != null) {
						Log.d("GaoDeLocationManager", "定位成功" + amapLocation.getLatitude() + "," + amapLocation.getLongitude());
						lastAMapLocation = amapLocation;
						locationCount++;
					}
				} else {
					// 定位失败
					Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
					// 定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
					int locationtype = 0;
					if (amapLocation != null) {
						locationtype = amapLocation.getLocationType();
					}
					if (locationCallback != null) {
						locationCallback.locationFail(locationtype, "定位");
					}
					stopLocation();
				}
				// Delivers only after a fix has been stored. With maxCount 1, the first success
				// counted while a callback is set gives 1 >= 1. The count then resets to 0 so the
				// next session starts from zero.
				if (lastAMapLocation != null && (locationCount >= maxCount || (System.currentTimeMillis() - startLocationTime) > maxLocationTime)) {
					Log.d("GaoDeLocationManager", "locationCount：" + locationCount);
					locationCount = 0;
					if (lastAMapLocation.getAddress() != null) {
						mLocationAddress = lastAMapLocation.getAddress();
					}

					locationCallback.locationSuccess(GDLocationToKDLocation(lastAMapLocation));
					stopLocation();
				}

			}

		}

	}

	@Override
	public void setLocationMode(int mode) {

	}

}
