package com.melvenix.android.location;

public interface LocationManager {
	//设置定位回调
	public void setLocationCallback(LocationCallback lc);
	//开始定位
	public void startLocation();
	//停止定位
	public void stopLocation();
	//销毁定位
	public void destoryLocation();
	//设置定位类型 如高精度定位
	public void setLocationMode(int mode);
	//是否已经开始定位
	public boolean isStarted();
}
