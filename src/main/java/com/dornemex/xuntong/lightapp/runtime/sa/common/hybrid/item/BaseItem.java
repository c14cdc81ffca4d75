/*
 * Supplies shared state for a hybrid app data item. Path and URL getters prefer values given to
 * the setters and otherwise read the HybridAppDBEntity. The local directory is built from
 * mBaseSDPath, env, app id and version. Routers are parsed once from JSON and cached, and setup
 * callbacks wait in a synchronized list until a notify method drains it.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.melvenix.android.domain.HybridAppDBEntity;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.ISetupFlow;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class BaseItem implements IDataItem {

    private static final String TAG = "BaseItem";

    protected Context mContext;

    protected String mEnv;

    protected HybridAppDBEntity mWebAppDetail;

    private String mBaseServerPath = null;

    private String mFirstLoadUrl = null;

    private String mStrRouters = null;

    private List<Pair<String,String>> mRouters;

    protected List<ISetupFlow> mDeployFlowList = Collections.synchronizedList(new ArrayList<ISetupFlow>());

    @Override
    public String getFirstLoadPath() {
        // An empty or null override falls back to the entity, so mWebAppDetail must already be
        // set.
        return TextUtils.isEmpty(mFirstLoadUrl)?mWebAppDetail.getFirstLoadUrl():mFirstLoadUrl;
    }

    @Override
    public String getBaseServerPath() {
        return TextUtils.isEmpty(mBaseServerPath)?mWebAppDetail.getBaseServerPath():mBaseServerPath;
    }

    @Override
    public String getBaseLocalPath() {
        // For env test, app id a1 and version 3 this yields mBaseSDPath/test/a1/3/ with a trailing
        // separator.
        return mBaseSDPath + File.separator
                + mEnv + File.separator
                + mWebAppDetail.getAppId() + File.separator
                + mWebAppDetail.getVersion() + File.separator;
    }

    protected synchronized void notifyAllAvailable() {
        // Walks from the last index down so removing entry i never shifts an entry not yet
        // visited; every queued flow is called once and dropped.
        for (int i = mDeployFlowList.size() - 1; i >= 0; i--) {
            ISetupFlow flow = mDeployFlowList.get(i);
            flow.onAvailable(this);
            mDeployFlowList.remove(i);
        }
    }

    protected synchronized void notifyAllError(String msg) {
        for (int i = mDeployFlowList.size() - 1; i >= 0; i--) {
            ISetupFlow flow = mDeployFlowList.get(i);
            // The error code passed is always 0.
            flow.onSetupError(0, msg, this);
            mDeployFlowList.remove(i);
        }
    }

    /**
     * 获取该数据版本号
     */
    @Override
    public Integer getVersion() {
        return mWebAppDetail.getVersion();
    }

    @Override
    public List<Pair<String, String>> getRouters(){
        // The parsed list is cached and returned unchanged until setRouters with an empty value
        // resets it to null.
        if(mRouters == null){
            mRouters = new ArrayList<>();
            String strRouters = null;
            // A string given to setRouters wins over the entity's routers; with neither, the
            // result stays an empty list.
            if(TextUtils.isEmpty(mStrRouters)){
                if(mWebAppDetail != null) {
                    strRouters = mWebAppDetail.getRouters();
                }
            }else{
                strRouters = mStrRouters;
            }
            if(!TextUtils.isEmpty(strRouters)) {
                try {
                    JSONArray jsonArray = new JSONArray(strRouters);
                    for(int i=0;i<jsonArray.length();i++){
                        // Expects an array of string pairs, e.g. [["a","b"]] gives Pair(a, b); a
                        // parse or cast failure is swallowed, keeping the pairs added before it.
                        JSONArray array = jsonArray.getJSONArray(i);
                        mRouters.add(new Pair((String) array.get(0), (String) array.get(1)));
                    }
                } catch (JSONException e) {

                } catch(Exception e){

                }
            }
        }
        return mRouters;
    }

    @Override
    public void setBaseServerPath(String path) {
        mBaseServerPath = path;
    }

    @Override
    public void setFirstLoadUrl(String path) {
        mFirstLoadUrl = path;
    }

    @Override
    public void setRouters(String routers){
        mStrRouters = routers;
        if(TextUtils.isEmpty(routers)){
            mRouters = null;
        }
    }
}
