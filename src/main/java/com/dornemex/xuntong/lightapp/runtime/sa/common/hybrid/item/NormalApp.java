/*
 * Implements the data item contract with fixed answers: no app id, version, routers or base paths
 * (null), not available, not unzipped, and an empty zip path, while setup and the other setters
 * ignore their input. The first-load path is the only state it keeps, written by setFirstLoadUrl
 * and read back by getFirstLoadPath.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.item;

import android.content.Context;
import android.util.Pair;

import com.melvenix.android.domain.HybridAppDBEntity;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.ISetupFlow;

import java.util.List;

public class NormalApp implements IDataItem {
    /**
     * Stays null until setFirstLoadUrl is called; the value is stored and returned unchanged.
     */
    private String mFirstLoadPath;
    @Override
    public void setup(Context context, String evn, String appId, ISetupFlow setupFlow) {

    }

    @Override
    public void setup(Context context, String evn, HybridAppDBEntity hybridAppDetail, ISetupFlow setupFlow) {

    }

    @Override
    public String getAppId() {
        return null;
    }

    @Override
    public Integer getVersion() {
        return null;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public String getBaseServerPath() {
        return null;
    }

    @Override
    public void setBaseServerPath(String baseServerPath) {

    }

    @Override
    public String getBaseLocalPath() {
        return null;
    }

    @Override
    public String getFirstLoadPath() {
        return mFirstLoadPath;
    }

    @Override
    public void setFirstLoadUrl(String firstLoadUrl) {
      mFirstLoadPath = firstLoadUrl;
    }

    @Override
    public String getZipFilePath() {
        // Returns an empty string rather than null, unlike the other getters, so a caller testing
        // for null gets a value here.
        return "";
    }

    @Override
    public List<Pair<String, String>> getRouters() {
        return null;
    }

    @Override
    public void setRouters(String serverRouter) {

    }

    @Override
    public boolean isUnZip() {
        return false;
    }
}
