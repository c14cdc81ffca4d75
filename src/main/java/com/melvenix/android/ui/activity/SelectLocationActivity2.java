/*
 * Lets the user pick a location from a list of nearby places found by reverse-geocoding the
 * current coordinates, shown beside an AMap map, and returns the choice to the calling activity as
 * a result intent. onCreate reads the starting coordinates from the intent; when they are missing
 * it starts a one-shot location request, whose callback stores the fix in mLat/mLon and calls
 * initDatas. initDatas queues a task that sends an asynchronous reverse-geocode query, and
 * onRegeocodeSearched fills mAddress, reveals the map and refreshes the list adapter. For chat
 * callers, dragging the map re-runs the query, and the title button saves a cropped map screenshot
 * as a PNG before returning. mLat, mLon, mAddress and index are shared by all of these paths.
 */
package com.melvenix.android.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.WrapperListAdapter;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.melvenix.android.localTask.GJBaseTaskPacket;
import com.melvenix.android.location.BaiduLocationManager;
import com.melvenix.android.location.GaodeLocationManager;
import com.melvenix.android.location.KDLocation;
import com.melvenix.android.location.LocationCallback;
import com.melvenix.android.location.LocationManager;
import com.melvenix.android.location.LocationManagerFactory;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.SelectLocationAddressAdapter;
import com.melvenix.android.ui.model.NewPoiItem;
import com.melvenix.android.util.AndroidUtils;
import com.melvenix.android.util.FileUtils;
import com.melvenix.android.util.NetworkUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.android.util.Utils;
import com.melvenix.client.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * ObjectAnimator and View.getY, used for the pin bounce in onCameraChangeFinish, need API level
 * 11.
 */
@TargetApi(11)
public class SelectLocationActivity2 extends SwipeBackActivity implements View.OnClickListener, AMap.OnCameraChangeListener, AMap.OnMapScreenShotListener, GeocodeSearch.OnGeocodeSearchListener, AMapLocationListener {

    /**
     * Extra names for the result intent filled by send and by the screenshot task; the caller
     * reads the picked place back under these keys.
     */
    public static final String SELECTLOCATION_LAT_KEY = "mLat";
    public static final String SELECTLOCATION_LON_KEY = "mLon";
    public static final String SELECTLOCATION_DELETE_KEY = "delete";
    public static final String SELECTLOCATION_ADDRESS_KEY = "address";
    public static final String SELECTLOCATION_ADDRESS_DETAIL_KEY = "address_detail";
    public static final String SELECTLOCATION_IMG_DIR = "imgdir";
    public static final String SELECTLOCATION_ADDRESSNAME_KEY = "addresss";

    /**
     * When come_from equals this, the list holds up to 60 entries instead of 10 and the right
     * title button is hidden.
     */
    public static final String MOBILE_SIGN = "MOBILE_SIGN";
    public static final String MOBILE_SIGN_ADDPOINT = "MOBILE_SIGN_ADDPOINT";
    /**
     * The values match the literal extra names that onCreate reads for come_from and feature_name.
     */
    public static final String SELECTLOCATION_COME_FROM = "come_from";
    public static final String SELECTLOCATION_FEATURE_NAME = "feature_name";//兴趣点
    /**
     * When come_from equals this, the right button reads "sure", shows only once coordinates
     * exist, and tapping a list row does not return at once.
     */
    public static final String PRIVATE_MESSAGE = "DM";// 短信
    public static final String URL = "http://api.map.baidu.com/ag/coord/convert?from=0&to=4&x=";
    // mapView初始化
    private MapView mMapView;
    /**
     * Stays null on low-resolution screens or if getMap fails, so every use checks it first.
     */
    private AMap aMap;
    private LocationManager locationManager;
    /**
     * Screen width and height from AndroidUtils; isLowResolution compares their product with
     * screenSize.
     */
    private int[] display;
    /**
     * Last fix from the location callback, replayed to the map through the LocationSource
     * installed in setUpMap.
     */
    private KDLocation baiduLocation;

    // 页面初始化
    private double mLat = -1;
    private double mLon = -1;
    /**
     * Counts coordinate changes reported by the location callback, so only the first change
     * reloads the list.
     */
    private int locateTime;
    private String sendLocation;// 该页面从什么页面调用过来，聊天页面/新增任务页面
    private ListView wg_listview;// 地址Listview
    /**
     * Latest screenshot task; the title button checks it so that a second screenshot is not
     * requested while one is being saved.
     */
    private CreateMapScreenShotTask createMapScreenShotTask;
    private LinearLayout loadingLayout;// loading页面
    private LinearLayout refreshLayout;// 重新刷新
    // 解析地址
    private GeocodeSearch geocoderSearch;
    // MOBILE_SIGN 进入时为60，其他为10
    private int count = 10;
    /**
     * Backs the adapter; onCameraChangeFinish sets it to null so the next result builds a fresh
     * list, while other reloads append to the existing one.
     */
    private ArrayList<NewPoiItem> mAddress = new ArrayList<NewPoiItem>();
    // item选择初始化
    private int index = 0;
    /**
     * Set only by loadDatas; notifyDataSetChanged looks the adapter up from the ListView instead.
     */
    private SelectLocationAddressAdapter aAdapter;
    /**
     * Set by a list tap before it moves the camera, so the resulting onCameraChangeFinish skips
     * re-geocoding; cleared at the end of every onCameraChangeFinish.
     */
    private boolean isListViewClick;
    private LinearLayout loading_detail_map;// 低分辨率时不显示地图的空白layout
    /**
     * 800 * 480 = 384000 pixels; a screen with fewer pixels gets no map.
     */
    private int screenSize = 800 * 480;// 低分辨率的像素阈值
    private boolean isLowResolution = false;// default
    /**
     * Centre pin shown only for chat callers and bounced after each camera move.
     */
    private ImageView location_point_pic;
    private String come_from = "";// 兴趣点,短信进入的页面
    private String feature_name = "";// 兴趣点名称

    /**
     * Created and started only by startMap; its updates go to onLocationChanged.
     */
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * A single set reused for every bounce; its isRunning check stops a new bounce from restarting
     * one already playing.
     */
    private AnimatorSet aset = new AnimatorSet();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.select_location);
        Intent intent = getIntent();
        sendLocation = intent.getStringExtra("sendLocation");
        // Missing extras become 0, which hasAddress reads as no location, sending the activity
        // down the locate-first path.
        mLat = intent.getDoubleExtra("mLat", 0);
        mLon = intent.getDoubleExtra("mLon", 0);
        //兴趣点
        feature_name = intent.getStringExtra("feature_name");
        come_from = intent.getStringExtra("come_from");
        // Computed before the views are set up, because initViewsValue uses it to decide whether
        // the map is shown.
        isLowResolution = isLowResolution();
        // geocoder
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        display = AndroidUtils.Screen.getDisplay();
        initFindViews();
        initViewsValue();
        initViewsEvent();
        // locationManager must exist before enableMyLocation below and before disableMyLocation in
        // onDestroy.
        initLocation();
        initTitleBar();
        if (!isLowResolution) {
            // The map receives onCreate only when it can be shown; the other lifecycle callbacks
            // are forwarded unconditionally.
            mMapView.onCreate(savedInstanceState);
        }
        // With coordinates, nearby places are queried at once; without them, a location request
        // starts only when NetworkUtils.isNetConnectCMWAP returns true, and otherwise nothing is
        // started here.
        if (!hasAddress()) {
            if (NetworkUtils.isNetConnectCMWAP(this)) {
                enableMyLocation();
            }

        } else {
            initDatas();
        }
    }

    /**
     * 改变事件截图中心点小红旗样式
     */
    private void initCameraChanger() {
        // Without a map (low resolution or a failed getMap), no camera listener is set, so the pin
        // bounce and drag re-geocoding never run.
        if (null == aMap) {
            return;
        }
        aMap.setOnCameraChangeListener(this);
    }

    /**
     * 是否有地址信息 True为有
     */
    private boolean hasAddress() {
        // A value of exactly 0 on either axis counts as missing; for example lat 30.5 with lon 0
        // returns false.
        return mLat == 0 || mLon == 0 ? false : true;
    }

    public void initFindViews() {
        mMapView = (MapView) findViewById(R.id.mapView);
        wg_listview = (ListView) findViewById(R.id.list_address);
        loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
        refreshLayout = (LinearLayout) findViewById(R.id.refreshLayout);
        loading_detail_map = (LinearLayout) findViewById(R.id.loading_detail_map);
        location_point_pic = (ImageView) findViewById(R.id.location_point_pic);
        // Only chat callers use the centre pin; for everyone else it is hidden but keeps its
        // layout space.
        if (!"ChatActivity".equals(sendLocation)) {
            location_point_pic.setVisibility(View.INVISIBLE);
        }
    }

    public void initViewsValue() {
        loadingLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        // High-resolution screens without coordinates show a blank placeholder until results
        // arrive; with coordinates the map is set up now. Low-resolution screens hide both views.
        if (!isLowResolution) {
            if (!hasAddress()) {
                mMapView.setVisibility(View.GONE);
                loading_detail_map.setVisibility(View.VISIBLE);
            } else {
                mMapView.setVisibility(View.VISIBLE);
                loading_detail_map.setVisibility(View.GONE);
                setUpMapIfNeeded();
            }
        } else {
            mMapView.setVisibility(View.GONE);
            loading_detail_map.setVisibility(View.GONE);
        }
        if (MOBILE_SIGN.equals(come_from)) {
            count = 60;
        } else {
            count = 10;
        }
        // The title is rebuilt on every refresh because the right button's visibility depends on
        // hasAddress, which changes as coordinates arrive.
        initTitleBar();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(getResources().getString(R.string.position));
        mTitleBar.setRightBtnStatus(View.VISIBLE);
        // come_from is checked before sendLocation, so a chat caller that also passes "DM" gets
        // the "sure" button. An empty come_from from a non-chat caller gets "clear".
        if (PRIVATE_MESSAGE.equals(come_from)) {
            mTitleBar.setRightBtnText(getResources().getString(R.string.sure));
            if (!hasAddress()) {
                mTitleBar.setRightBtnStatus(View.INVISIBLE);
            }
        } else if (MOBILE_SIGN.equals(come_from)) {
            mTitleBar.setRightBtnStatus(View.INVISIBLE);
        } else if ("ChatActivity".equals(sendLocation)) {
            mTitleBar.setRightBtnText(getResources().getString(com.dalrivia.phonelive.R.string.send));
        } else {
            mTitleBar.setRightBtnText(getResources().getString(R.string.clear));
        }
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In chat, the button only requests a map screenshot; the result is returned later
                // by CreateMapScreenShotTask, which is given the bitmap in onMapScreenShot.
                if ("ChatActivity".equals(sendLocation)) { // 聊天
                    // 做从mapView到bitmap的转换
                    if (aMap != null && (createMapScreenShotTask == null
                            || !createMapScreenShotTask.isMapShotting()))
                        aMap.getMapScreenShot(SelectLocationActivity2.this);

                } else {
                    // Empty come_from means the button clears: send(true) sets the delete flag,
                    // but still adds the selected entry's fields if the list has one.
                    if (Utils.isEmptyString(come_from)) { // 清除
                        send(true);
                    } else { // 判断是否有地址信息后显示确定

                        // With a caller tag, a result is returned only when coordinates exist;
                        // without them the tap does nothing.
                        if (hasAddress()) {
                            if (index == 0) {
                                send(false);
                            } else {
                                send(false);
                            }
                        }
                    }
                }


            }
        });


    }

    //Drawable 转换为Bitmap的函数
    Bitmap drawable2Bitmap(Drawable drawable) {
        Bitmap bitmap = null;

        // A BitmapDrawable hands back its own bitmap; a nine-patch is drawn at its intrinsic size
        // onto a new bitmap (ARGB_8888 unless opaque, then RGB_565); any other drawable yields
        // null.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof NinePatchDrawable) {
            bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE
                            ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable
                    .setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }

        return bitmap;
    }

    public void initViewsEvent() {
        // A tap makes the row the new centre: the coordinates are copied to mLat/mLon, the camera
        // moves to zoom 17 and the row is highlighted.
        wg_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (mAddress != null && position < mAddress.size()) {
                    NewPoiItem address = mAddress.get(position);
                    mLat = address.getLatitude();
                    mLon = address.getLongitude();
                    //动画中心点设置
                    LatLng latlon = new LatLng(mLat, mLon);
                    // Set before moveCamera so the camera callback triggered by this move does not
                    // clear the list and query again.
                    isListViewClick = true;
                    if (aMap != null) // no map on low-resolution screens
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlon, 17));
                    index = position;
                    aAdapter.setCurrent(position);
                    aAdapter.notifyDataSetChanged();

                    // For callers other than chat and "DM", a tap returns the tapped row at once
                    // and finishes.
                    if (!"ChatActivity".equals(sendLocation) && !PRIVATE_MESSAGE.equals(come_from)) { // 去掉分享时的确定按钮
                        if (position == 0) {
                            send(false);
                        } else {

                            send(false);
                        }
                    }


                }

            }
        });

        refreshLayout.setOnClickListener(this);
    }


    private void loadDatas() {
        // The adapter is handed the same list object as mAddress, and index selects the
        // highlighted row.
        aAdapter = new SelectLocationAddressAdapter(this, mAddress);
        aAdapter.setCurrent(index);
        wg_listview.setAdapter(aAdapter);
    }

    /**
     * Finds the selection adapter either directly or inside a wrapping adapter, such as one that
     * adds header views. It creates the adapter on first use and otherwise pushes the current list
     * and selection into it.
     */
    public void notifyDataSetChanged() {

        SelectLocationAddressAdapter aAdapter = null;

        ListAdapter adapter = wg_listview.getAdapter();
        if (adapter instanceof SelectLocationAddressAdapter) {
            aAdapter = (SelectLocationAddressAdapter) adapter;
        } else if (adapter instanceof WrapperListAdapter) {
            // The cast assumes the wrapped adapter is the selection adapter; any other wrapped
            // type would throw ClassCastException.
            aAdapter = (SelectLocationAddressAdapter) ((WrapperListAdapter) adapter)
                    .getWrappedAdapter();
        }

        //当从兴趣点该页面过来的feature_name 手动选择位置进行高亮处理
        if (!Utils.isEmptyString(feature_name)) {
            if (mAddress != null && mAddress.size() > 0) {
                NewPoiItem address;
                // The first entry whose feature name equals feature_name becomes the selection; if
                // none matches, index keeps its value.
                for (int i = 0; i < mAddress.size(); i++) {
                    address = mAddress.get(i);
                    if (feature_name.equals(address.getFeatureName())) {
                        index = i;
                        break;
                    }
                }
            }
        }

        if (aAdapter == null) {
            loadDatas();
        } else {
            // mAddress may be a new list after a drag, so it is passed in again; an empty or null
            // list leaves the old rows showing.
            if (mAddress != null && !mAddress.isEmpty()) {
                aAdapter.setDataSet(mAddress);
                aAdapter.setCurrent(index);
                aAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows the loading view and queues a task on the shared concurrent engine. Its doTask only
     * fires the asynchronous query, whose answer lands in onRegeocodeSearched.
     */
    private void initDatas() {
        loadingLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        GJBaseTaskPacket<Object> packet = new GJBaseTaskPacket<Object>(null) {

            @Override
            public void onSuccess(int Id, Object data) {
                // These steps repeat the tail of onRegeocodeSearched; running both is harmless
                // because setUpMapIfNeeded acts only while aMap is null.
                loadingLayout.setVisibility(View.GONE);
                if (!isLowResolution) {
                    mMapView.setVisibility(View.VISIBLE);
                    setUpMapIfNeeded();
                }
                initTitleBar();
                loading_detail_map.setVisibility(View.GONE);
                notifyDataSetChanged();
            }

            @Override
            public void onFail(int Id, Object data, AbsException exception) {
                loadingLayout.setVisibility(View.GONE);
                ToastUtils.showMessage(getApplicationContext(), getString(R.string.get_near_build_fail), Toast.LENGTH_LONG);

            }

            @Override
            public void doTask(Object data, Context cnt) throws AbsException {
                LatLonPoint latLonPoint = new LatLonPoint(mLat, mLon);
                // Looks for places within 200 metres of the point, with coordinates in AMap's own
                // system ("autonavi").
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
                geocoderSearch.getFromLocationAsyn(query);
            }
        };
        TaskManager.getInstance().getConcurrentEngineManager()
                .putHttpEngine(packet, getApplicationContext());

    }

    @Override
    public void onClick(View v) {
        // The refresh view only re-runs the query for the current mLat/mLon.
        if (v.equals(refreshLayout)) {
            initDatas();
        }
    }

    /**
     * Returns the entry at index to the caller, when mAddress holds one, and finishes.
     * delete tells the caller to clear its location.
     */
    public void send(boolean delete) {
        Intent intent = new Intent();
        intent.putExtra(SELECTLOCATION_DELETE_KEY, delete);
        // Guards against an empty or shorter list; in that case the result carries only the delete
        // flag.
        if (mAddress != null && index < mAddress.size()) {
            NewPoiItem address = mAddress.get(index);

            intent.putExtra(SELECTLOCATION_ADDRESS_KEY, mAddress.get(index).getFeatureName());
            intent.putExtra(SELECTLOCATION_ADDRESS_DETAIL_KEY, address.getSnippet());
            // Coordinates come from the chosen entry, whereas the screenshot path returns
            // mLat/mLon, the map centre.
            intent.putExtra(SELECTLOCATION_LAT_KEY, mAddress.get(index).getLatitude());
            intent.putExtra(SELECTLOCATION_LON_KEY, mAddress.get(index).getLongitude());
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs each lifecycle event forwarded to keep its rendering and resources in
        // step with the activity.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates are stopped before the map is destroyed, so a late fix does not reach a
        // torn-down map.
        disableMyLocation();
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    public void enableMyLocation() {
        locationManager.startLocation();
    }

    public void disableMyLocation() {
        locationManager.stopLocation();
    }

    /**
     * Runs once per successful map creation: while aMap is null, each call retries getMap.
     */
    private void setUpMapIfNeeded() {
        if (aMap == null) {
            try {
                aMap = mMapView.getMap();
            } catch (OutOfMemoryError oom) {
                oom.printStackTrace();
                mMapView.setVisibility(View.GONE);
            }
            if (checkReady(this, aMap)) {
                setUpMap();

                //聊天里的地图分享
                if ("ChatActivity".equals(sendLocation)) {
                    initCameraChanger();
                }
            }
        }
    }

    /**
     * True exactly when aMap is non-null.
     */
    public static boolean checkReady(Context context, AMap aMap) {
        if (aMap == null) {
            return false;
        }
        return true;
    }

    private void setUpMap() {
        // Centres the map at mLat/mLon, zoom 17, the same zoom a list tap uses.
        LatLng latlon = new LatLng(mLat, mLon);
        if (!"ChatActivity".equals(sendLocation)) {
            MarkerOptions mo = new MarkerOptions();
            aMap.addMarker(mo);

        }

        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlon, 17));
        if ("ChatActivity".equals(sendLocation)) {
        }

        // When the map activates its location layer, the last fix is pushed to it; if that fix
        // differs from the current centre on both axes, it becomes the centre and the list is
        // reloaded.
        aMap.setLocationSource(new LocationSource() {

            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                if (baiduLocation == null)
                    return;
                onLocationChangedListener.onLocationChanged(baiduLocation);

                // Both axes must differ: a fix at (30.1, 120.5) against a centre of (30.1, 120.2)
                // does not reload.
                if (mLat != baiduLocation.getLatitude() && mLon != baiduLocation.getLongitude()) {

                    mLat = baiduLocation.getLatitude();
                    mLon = baiduLocation.getLongitude();
                    initDatas();
                }
            }

            @Override
            public void deactivate() {

            }
        });
        // Uses a custom icon for the user's position and shows the built-in my-location button.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_3));
        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * Returns true when width times height is below screenSize; for example 720x1280 = 921600 is
     * not low, while 320x480 = 153600 is.
     */
    private boolean isLowResolution() {
        boolean result = true;
        // onCreate calls this before it assigns display, so the screen size is fetched here on
        // that first call.
        if (display == null) {
            display = AndroidUtils.Screen.getDisplay();
        }
        if (display[0] * display[1] >= screenSize) {
            result = false;
        }
        return result;
    }

    private void initLocation() {
        // The factory supplies the location manager whose callback below drives the locate-first
        // path.
        locationManager = LocationManagerFactory.getBaiduLocationManager(getApplicationContext());
        locationManager.setLocationCallback(new LocationCallback() {
            @Override
            public void locationSuccess(KDLocation location) {
                // Both axes must differ before the fix is adopted, and only the first such change
                // triggers a reload, later ones just move mLat/mLon.
                if (mLat != location.getLatitude() && mLon != location.getLongitude()) {
                    mLat = location.getLatitude();
                    mLon = location.getLongitude();
                    // 只在第一次位置变化时刷新列表
                    locateTime++;
                    if (locateTime <= 1) {
                        // 刷新一次列表
                        initDatas();
                    }
                }

                // The fix is stored for the map's location source, then updates stop, so each
                // start gives at most one successful fix.
                baiduLocation = location;
                disableMyLocation();

            }

            @Override
            public void locationFail(int errorCode, String errorMessage) {
                // A failed fix is reported with its code and message, a toast is shown, and the
                // activity closes without setting a result.
                String error = getResources().getString(R.string.checkin_location_fail) + "#" + "errorCode :" + errorCode + ";errorMessage :" + errorMessage;
                TrackUtil.reportErrorToSelfServer(SelectLocationActivity2.this, getResources().getString(R.string.android_location_feedback), error);
                ToastUtils.showMessage(getApplicationContext(), getString(R.string.location_fail), Toast.LENGTH_LONG);
                disableMyLocation();
                SelectLocationActivity2.this.finish();
            }
        });
    }

    /**
     * Saves the map screenshot for chat callers: a 2x crop of the centre with the pin drawn on
     * top, written as a PNG. It then returns the selection together with the file path.
     */
    private class CreateMapScreenShotTask extends AsyncTask<String, Integer, Boolean> {
        private Bitmap bitmap;
        String fileDir;
        boolean isMapShotting;

        public boolean isMapShotting() {
            return isMapShotting;
        }


        /**
         * The file name is a timestamp to the second, so two shots in the same second share one
         * path.
         */
        public CreateMapScreenShotTask(Bitmap bitmap) {
            super();
            this.bitmap = bitmap;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            fileDir = FileUtils.IMAGE_PATH + sdf.format(new Date()) + ".png";
        }


        @Override
        protected Boolean doInBackground(String... params) {
            // Set when the background work starts; onPostExecute clears it only on failure,
            // because on success the activity finishes.
            isMapShotting = true;
            try {
                if (bitmap == null) {
                    return false;
                }

                FileOutputStream fos;
                boolean createBitmapSuccess;
                // 保存地理位置截图
                int bitmapW = bitmap.getWidth();
                int bitmapH = bitmap.getHeight();
                Bitmap croppedImage = Bitmap.createBitmap(bitmapW, bitmapH, Bitmap.Config.ARGB_8888);
                Canvas locationScreenShot = new Canvas(croppedImage);
                locationScreenShot.drawBitmap(bitmap,
                        new Rect((bitmapW / 4), (bitmapH / 4), bitmapW
                                - (bitmapW / 4), bitmapH - (bitmapH / 4)),
                        new Rect(0, 0
                                , bitmapW, bitmapH),
                        null);
                // 小红点图片锚点

                int h = locationScreenShot.getHeight() / 2;
                int w = locationScreenShot.getWidth() / 2;
                Bitmap locationOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.location_point_big);
                int PointOnMapW = locationOverlay.getWidth();
                int PointOnMapH = locationOverlay.getHeight();
                // Offsetting by half the pin's size centres it on the output, matching the map
                // centre where the on-screen pin sits.
                locationScreenShot.drawBitmap(locationOverlay, w - PointOnMapW / 2, h - PointOnMapH / 2, null);

                fos = new FileOutputStream(fileDir);
                // The quality value 100 does not affect PNG, which is lossless; the compress
                // result becomes the task's result.
                createBitmapSuccess = croppedImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
                try {
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return createBitmapSuccess;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // On success with at least one entry, the result holds the selected place's text, the
            // map-centre coordinates and the image path.
            if (aBoolean) {
                Intent intent = new Intent();
                if (mAddress == null || mAddress.isEmpty()) {
                    isMapShotting = false;
                    Toast.makeText(SelectLocationActivity2.this, getResources().getString(R.string.interception_map_fail), Toast.LENGTH_LONG).show();
                    return;
                }
                // index is assumed to be within the list; list taps and the feature_name match
                // only set it to a valid position.
                NewPoiItem address = mAddress.get(index);

                intent.putExtra(SELECTLOCATION_ADDRESS_KEY, address.getFeatureName());
                intent.putExtra(SELECTLOCATION_ADDRESS_DETAIL_KEY, address.getSnippet());
                intent.putExtra(SELECTLOCATION_LAT_KEY, mLat);
                intent.putExtra(SELECTLOCATION_LON_KEY, mLon);
                intent.putExtra(SELECTLOCATION_IMG_DIR, fileDir);
                setResult(Activity.RESULT_OK, intent);
                finish();

            } else {
                isMapShotting = false;
                Toast.makeText(SelectLocationActivity2.this, getResources().getString(R.string.interception_map_fail), Toast.LENGTH_LONG).show();
            }
        }

    }


    /**
     * Captured once from the pin's first position: the pin rises 20 pixels and returns, so later
     * bounces reuse the same two y values.
     */
    float[] animationLocation;

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // 添加动画
        if (!aset.isRunning()) {

            if (animationLocation == null) {
                float pointY = location_point_pic.getY();
                animationLocation = new float[]{location_point_pic.getY(), pointY - 20};
            }

            ObjectAnimator animatorA = ObjectAnimator.ofFloat(location_point_pic, "y", animationLocation[0], animationLocation[1]);
            ObjectAnimator animatorB = ObjectAnimator.ofFloat(location_point_pic, "y", animationLocation[1], animationLocation[0]);
            // The rise plays first and the fall after it, 500 ms each with deceleration.
            aset.play(animatorB).after(animatorA);
            aset.setDuration(500);
            aset.setInterpolator(new DecelerateInterpolator());
            aset.start();
        }
//        （list项目被点后不执行后面的方法）
        if (cameraPosition != null && !isListViewClick) {
            //（否则手动拖动地图后mLat与mLon不一致）
            if (!(mLat == cameraPosition.target.latitude) && !(mLon == cameraPosition.target.longitude)) {
                mLat = cameraPosition.target.latitude;
                mLon = cameraPosition.target.longitude;
                // 刷新一次列表
                mAddress = null;
                index = 0;
                initDatas();
            }
        }

        // Cleared on every call, so only the single move caused by a list tap is skipped.
        isListViewClick = false;
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {

        // A new task per screenshot; the title button uses its isMapShotting flag to ignore taps
        // while it runs.
        createMapScreenShotTask = new CreateMapScreenShotTask(bitmap);
        createMapScreenShotTask.execute();

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Both 0 and 1000 are treated as success codes; anything else leaves the list unchanged
        // but still runs the UI steps below.
        if (rCode == 0 || rCode == 1000) {

            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();

                ArrayList<PoiItem> mAddress1 = (ArrayList<PoiItem>) regeocodeAddress.getPois();
                if (mAddress1 != null && mAddress1.size() > 0) {
                    PoiItem poiitem = mAddress1.get(0);

                    if (poiitem != null) {
                        // The first place is inserted again at the front, so it appears at
                        // positions 0 and 1.
                        mAddress1.add(0, poiitem);
                    }

                    for (int i = 0; i < mAddress1.size(); i++) {
                        NewPoiItem newPoiItem = new NewPoiItem();
                        newPoiItem.setTitle(mAddress1.get(i).getTitle());
                        // The snippet gets the province, city and district prefixed; for example a
                        // place "No. 5 Road" in district D of city C becomes "PCDNo. 5 Road" with
                        // no separators.
                        newPoiItem.setSnippet(regeocodeAddress.getProvince() + regeocodeAddress.getCity() + regeocodeAddress.getDistrict() + mAddress1.get(i).getSnippet());
                        newPoiItem.setFeatureName(mAddress1.get(i).getTitle());
                        newPoiItem.setLatitude(mAddress1.get(i).getLatLonPoint().getLatitude());
                        newPoiItem.setLongitude(mAddress1.get(i).getLatLonPoint().getLongitude());

                        if (mAddress == null) {
                            mAddress = new ArrayList<NewPoiItem>();
                        }

                        // At most count entries are added per result, indices 0 to count - 1. For
                        // example, with count 10, 20 POIs plus the duplicate make 21, and only the
                        // first 10 are kept.
                        if (i >= count) {
                            break;
                        }

                        mAddress.add(newPoiItem);
                    }
                }
            }
        }

        // Runs whether or not the query succeeded, so the loading view always ends.
        loadingLayout.setVisibility(View.GONE);
        if (!isLowResolution) {
            mMapView.setVisibility(View.VISIBLE);
            setUpMapIfNeeded();
        }
        initTitleBar();
        loading_detail_map.setVisibility(View.GONE);
        notifyDataSetChanged();


        //返回结果为空的时候使用自定义地址
        if (mAddress == null || mAddress.isEmpty()) {
            if (BaiduLocationManager.mLocationAddress != null) {
                //有位置弹出列表
                LatLonPoint lp = new LatLonPoint(mLat, mLon);
                NewPoiItem poiitem = new NewPoiItem();
                poiitem.setSnippet(GaodeLocationManager.mLocationAddress);
                poiitem.setTitle(GaodeLocationManager.mLocationAddress);
                poiitem.setmPoint(lp);

                if (mAddress == null) {
                    mAddress = new ArrayList<NewPoiItem>(1);
                }

                mAddress.add(poiitem);
                notifyDataSetChanged();

            }
        }

    }


    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 means success; this path only logs the position and never changes
            // mLat/mLon or the list.
            if (aMapLocation.getErrorCode() == 0) {
                aMapLocation.getLocationType();
                aMapLocation.getLatitude();
                aMapLocation.getLongitude();
                Log.e("onLocationChanged", "getLatitude: " + aMapLocation.getLatitude());
                Log.e("onLocationChanged", "getLongitude: " + aMapLocation.getLongitude());
                Log.e("onLocationChanged", "" + mLat);
                Log.e("onLocationChanged", " " + mLon);

                aMapLocation.getAccuracy();
            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * 设置定位参数
     */
    public void startMap() {
        //初始化client
        mlocationClient = new AMapLocationClient(this);
        // 设置定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位监听
        mlocationClient.setLocationListener(this);
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        // 设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mlocationClient.startLocation();
    }

}
