/*
 * Lets the user pick a place on an AMap 2D map and a list of nearby points of interest, then
 * returns the choice to the caller as an activity result. Starting coordinates come from the
 * intent; when none are given, a single fix from the location manager supplies them. Each new
 * coordinate goes through initDatas, which queues a task that starts an asynchronous
 * reverse-geocode; onRegeocodeSearched turns the returned POIs into NewPoiItem entries in mAddress
 * and refreshes the list, with index marking the selected entry. The "sendLocation" and
 * "come_from" extras decide the title-bar button, whether a list tap returns at once, and whether
 * the map follows camera moves; in chat mode the button takes a map screenshot, saves it on a
 * background task and returns its path with the address. Low-resolution screens skip the map
 * entirely and show only the list.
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

//选择位置界面（显示地图和列表）和百度的接口都在这里
@TargetApi(11)
public class SelectLocationActivity extends SwipeBackActivity
          implements View.OnClickListener, AMap.OnCameraChangeListener, AMap.OnMapScreenShotListener, GeocodeSearch.OnGeocodeSearchListener ,AMapLocationListener {
                    
          public static final String MOBILE_SIGN_ADDPOINT = "MOBILE_SIGN_ADDPOINT";
          
          /**
           * Value of the "come_from" extra for the mode where the title button reads "sure" and
           * stays hidden until coordinates exist, and where list taps only select an entry without
           * returning.
           */
          public static final String PRIVATE_MESSAGE = "DM";
          
          /**
           * "come_from" value for the sign-in mode: the title-bar button is hidden and count is
           * raised to 60 instead of 10.
           */
          public static final String MOBILE_SIGN = "MOBILE_SIGN";

          /**
           * 定位地址
           */
          public static final String SELECTLOCATION_ADDRESSNAME_KEY = "addresss";

          /**
           * 详细地址
           */
          public static final String SELECTLOCATION_ADDRESS_KEY = "address";

          /**
           * 详细地址
           */
          public static final String SELECTLOCATION_ADDRESS_DETAIL_KEY = "address_detail";

          /**
           * 纬度
           */
          public static final String SELECTLOCATION_LAT_KEY = "mLat";

          /**
           * 经度
           */
          public static final String SELECTLOCATION_LON_KEY = "mLon";

          /**
           * Result extra holding the path of the PNG saved by CreateMapScreenShotTask; it is set
           * only in the chat screenshot flow.
           */
          public static final String SELECTLOCATION_IMG_DIR = "imgdir";

          /**
           * onCreate reads the caller's extras with literal strings ("mLat", "mLon",
           * "feature_name", "come_from"), so those literals and these constants must stay equal.
           */
          public static final String SELECTLOCATION_COME_FROM = "come_from";

          public static final String SELECTLOCATION_FEATURE_NAME = "feature_name";

          /**
           * Boolean result extra: true when the title button acts as "clear" (no come_from), false
           * for a normal pick.
           */
          public static final String SELECTLOCATION_DELETE_KEY = "delete";

          private LinearLayout loading_detail_map;

          private ListView wg_listview;

          /**
           * Both start at -1, but onCreate overwrites them with intent extras that default to 0,
           * and hasAddress treats 0 as "no coordinates". Each new camera target or location fix is
           * written here before a reverse-geocode.
           */
          private double mLat = -1, mLon = -1;
          
          /**
           * 点击刷新
           */
          private LinearLayout refreshLayout;

          /**
           * 当界面的数据从地图变化在刷新
           */
          private SelectLocationAddressAdapter aAdapter;

          private LinearLayout loadingLayout;

          /**
           * Caller tag read from the "sendLocation" extra; the value "ChatActivity" turns on the
           * centre pin, the send button, camera tracking and the screenshot result.
           */
          private String sendLocation;
          /**
           * Counts location fixes that moved the coordinates; only the first one starts a POI
           * lookup.
           */
          private int locateTime;
          private int count = 10;
          /**
           * Must be a valid position in mAddress whenever send or the screenshot result reads it.
           * It is reset to 0 on a camera move and moved by notifyDataSetChanged when an entry
           * matches feature_name.
           */
          private int index = 0; // 记录上次选中的地址的索引
          /**
           * Last fix from the location manager; the map's location layer replays it in
           * LocationSource.activate.
           */
          private KDLocation baiduLocation;
          
          /**
           * Kept so the title button can skip a new screenshot while the previous one is still
           * being written.
           */
          private CreateMapScreenShotTask createMapScreenShotTask;

          /**
           * Created in onCreate with this activity as listener, so every reverse-geocode result
           * lands in onRegeocodeSearched.
           */
          private GeocodeSearch geocoderSearch;

          public static final String URL = "http://api.map.baidu.com/ag/coord/convert?from=0&to=4&x=";

          /**
           * Threshold in pixels (384000): a display whose width times height is below it counts as
           * low resolution.
           */
          private int screenSize = 480 * 800;
          private boolean isLowResolution = false;

          /**
           * Screen size from AndroidUtils; isLowResolution multiplies its first two entries.
           */
          private int[] display;

          private String come_from = "";
          private ImageView location_point_pic;
          
          /**
           * Feature name of the caller's earlier choice; notifyDataSetChanged selects the first
           * list entry whose feature name equals it.
           */
          private String feature_name = "";

          /**
           * Set in initLocation; enableMyLocation and disableMyLocation dereference it, so
           * initLocation must run before either.
           */
          private LocationManager locationManager;
          
          /**
           * AMap location client built by startMap, separate from locationManager; its fixes
           * arrive in onLocationChanged.
           */
          public AMapLocationClient mlocationClient;

          @Override
          protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);

                    setContentView(R.layout.select_location);
                    Intent intent = getIntent();

                    sendLocation = intent.getStringExtra("sendLocation");

                    // A missing extra yields 0, which hasAddress reads as "no starting point".
                    mLat = intent.getDoubleExtra("mLat", 0);
                    mLon = intent.getDoubleExtra("mLon", 0);
                    feature_name = intent.getStringExtra("feature_name");
                    come_from = intent.getStringExtra("come_from");
                    // display is still null at this point, so isLowResolution fetches the screen
                    // size itself; the result must be known before initViewsValue decides which
                    // map views to show.
                    isLowResolution = isLowResolution();
                    geocoderSearch = new GeocodeSearch(this);
                    geocoderSearch.setOnGeocodeSearchListener(this);

                    display = AndroidUtils.Screen.getDisplay();

                    // Order matters: views must be bound before initViewsValue touches them, and
                    // initLocation must create locationManager before enableMyLocation runs below.
                    initFindViews();
                    initViewsValue();
                    initViewsEvent();
                    initLocation();
                    initTitleBar();

                    // Low-resolution screens never show the map, so the MapView is not created for
                    // them.
                    if (!isLowResolution)
                              mMapView.onCreate(savedInstanceState);

                    // Without starting coordinates, wait for a location fix, whose callback calls
                    // initDatas; with them, look up POIs at once.
                    if (!hasAddress()) {
                              // The fix is requested only when NetworkUtils.isNetConnectCMWAP
                              // returns true; otherwise the loading views stay up.
                              if (NetworkUtils.isNetConnectCMWAP(SelectLocationActivity.this))
                                        enableMyLocation();
                    } else {
                              initDatas();
                    }
          }

          /**
           * Registers the camera callbacks. It is called only from setUpMapIfNeeded in chat mode,
           * so onCameraChangeFinish fires only there.
           */
          private void initCameraChanger() {
                    if (aMap != null)
                              aMap.setOnCameraChangeListener(this);
          }

          /**
           * Both coordinates must be non-zero, so a point exactly on the equator or the prime
           * meridian counts as missing.
           */
          private boolean hasAddress() {
                    return mLat != 0 && mLon != 0;
          }

          /**
           * Binds the layout views. The centre pin is hidden unless the caller is chat, where the
           * map centre is the chosen point.
           */
          public void initFindViews() {
                    mMapView = (MapView) findViewById(R.id.mapView);
                    wg_listview = (ListView) findViewById(R.id.list_address);
                    loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
                    refreshLayout = (LinearLayout) findViewById(R.id.refreshLayout);
                    loading_detail_map = (LinearLayout) findViewById(R.id.loading_detail_map);
                    location_point_pic = (ImageView) findViewById(R.id.location_point_pic);
                    if (!"ChatActivity".equals(sendLocation))
                              location_point_pic.setVisibility(View.INVISIBLE);
          }

          /**
           * Sets the first-load state: the loading list is shown and refresh is hidden. The map is
           * shown and set up only when a starting point exists; otherwise a map placeholder is
           * shown, and on low resolution both are hidden.
           */
          public void initViewsValue() {
                    loadingLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    if (!isLowResolution) {
                              if (!hasAddress()) { // 没有地址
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
                    initTitleBar();
          }

          /**
           * Also called after each load, so the right button reflects whether coordinates now
           * exist; each call replaces the click listener.
           */
          @Override
          protected void initTitleBar() {
                    super.initTitleBar();
                    mTitleBar.setTopTitle(getResources().getString(R.string.position));
                    mTitleBar.setRightBtnStatus(View.VISIBLE);
                    // come_from is checked before sendLocation, so a DM caller gets "sure" even
                    // when sendLocation is chat.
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
                                        // Chat mode returns through a screenshot: the map calls
                                        // onMapScreenShot, and the task's onPostExecute sets the
                                        // result.
                                        if ("ChatActivity".equals(sendLocation)) {
                                                  // Skips the request while the previous screenshot
                                                  // task still reports that it is writing.
                                                  if (aMap != null && (createMapScreenShotTask == null || !createMapScreenShotTask.isMapShotting())) {
                                                            aMap.getMapScreenShot(SelectLocationActivity.this);
                                                  }

                                        } else {
                                                  // With no come_from the button means "clear":
                                                  // send(true) returns with the delete flag set, plus
                                                  // address data if index is valid.
                                                  if (Utils.isEmptyString(come_from)) {
                                                            send(true);
                                                            return;
                                                  }

                                                  // Otherwise the current entry is returned, but only
                                                  // once coordinates exist.
                                                  if (hasAddress()) {
                                                            if (index == 0) {
                                                                      send(false);
                                                            } else {
                                                                      send(false);
                                                            }
                                                  }
                                        }

                              }
                    });
          }

          /**
           * A BitmapDrawable returns its own bitmap. A nine-patch is drawn into a new bitmap at
           * its intrinsic size, using ARGB_8888 unless it reports OPAQUE, then RGB_565. Any other
           * drawable type gives null.
           */
          Bitmap drawable2Bitmap(Drawable drawable) {
                    Bitmap bitmap = null;

                    if (drawable instanceof BitmapDrawable) {
                              bitmap = ((BitmapDrawable) drawable).getBitmap();
                    } else if (drawable instanceof NinePatchDrawable) {
                              bitmap = Bitmap
                                        .createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                              Canvas canvas = new Canvas(bitmap);
                              drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                              drawable.draw(canvas);
                    }
                    return bitmap;
          }

          /**
           * A list tap selects that POI: its coordinates are copied into mLat and mLon, the map
           * zooms to level 17 on it, and the adapter highlights it.
           */
          public void initViewsEvent() {
                    wg_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                              @Override
                              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        /**
                                         * 该位置有地址
                                         */
                                        if (mAddress != null && position < mAddress.size()) {
                                                  NewPoiItem address = mAddress.get(position);
                                                  mLat = address.getLatitude();
                                                  mLon = address.getLongitude();
                                                  LatLng position2 = new LatLng(mLat, mLon);
                                                  // Set before moving the camera, so the
                                                  // onCameraChangeFinish that follows does not treat
                                                  // the move as a drag and reload the list.
                                                  isListViewClick = true;
                                                  if (aMap != null) // no map on low-resolution screens
                                                            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position2, 17.0f));
                                                  index = position;
                                                  aAdapter.setCurrent(position);
                                                  aAdapter.notifyDataSetChanged();
                                                  // Only the DM and chat modes let the user tap
                                                  // several entries before confirming; every other
                                                  // mode returns the tapped entry at once.
                                                  if (!"ChatActivity".equals(sendLocation) && !PRIVATE_MESSAGE.equals(come_from)) {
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

          /**
           * POI list shown by the adapter. Each camera move sets it to null and
           * onRegeocodeSearched rebuilds it; otherwise new results are appended to it.
           */
          private ArrayList<NewPoiItem> mAddress = new ArrayList<NewPoiItem>();

          /**
           * The adapter is built over mAddress itself, so later appends to that same list appear
           * after a refresh.
           */
          private void loadDatas() {
                    aAdapter = new SelectLocationAddressAdapter(this, mAddress);
                    aAdapter.setCurrent(index);
                    wg_listview.setAdapter(aAdapter);
          }

          /**
           * Refreshes the list after new POIs arrive. It unwraps the adapter in case the ListView
           * wraps it, moves index to the entry matching feature_name, then either builds the
           * adapter or pushes the new list and selection into the existing one.
           */
          public void notifyDataSetChanged() {
                    SelectLocationAddressAdapter realAdapter = null;
                    ListAdapter adapter = wg_listview.getAdapter();
                    if (adapter instanceof SelectLocationAddressAdapter) {
                              realAdapter = (SelectLocationAddressAdapter) adapter;
                    } else if (adapter instanceof WrapperListAdapter) {
                              realAdapter = (SelectLocationAddressAdapter) ((WrapperListAdapter) adapter).getWrappedAdapter();
                    }
                    // The first match wins; with no match index keeps its value, for example 0
                    // after a camera move.
                    if (!Utils.isEmptyString(feature_name) && mAddress != null && mAddress.size() > 0) {
                              for (int i = 0; i < mAddress.size(); i++) {
                                        if (feature_name.equals(mAddress.get(i).getFeatureName())) {
                                                  index = i;
                                                  break;
                                        }
                              }

                    }

                    if (realAdapter == null) {
                              loadDatas();
                    } else {
                              // A null or empty list leaves the adapter showing its old data.
                              if (mAddress != null && !mAddress.isEmpty()) {
                                        realAdapter.setDataSet(mAddress);
                                        realAdapter.setCurrent(index);
                                        realAdapter.notifyDataSetChanged();
                              }
                    }
          }

          /**
           * Starts a POI lookup for mLat and mLon. The task only fires the asynchronous
           * reverse-geocode; the results arrive later in onRegeocodeSearched, which repeats the
           * view updates of onSuccess with the filled list.
           */
          private void initDatas() {
                    loadingLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);

                    // 使用本地任务
                    GJBaseTaskPacket<Object> task = new GJBaseTaskPacket<Object>(null) {

                              @Override
                              public void onSuccess(int Id, Object data) {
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
                                        ToastUtils.showMessage(getApplicationContext(),getString(R.string.get_near_build_fail),Toast.LENGTH_LONG);
                              }

                              @Override
                              public void doTask(Object data, Context context) throws AbsException {
                                        // The coordinates are read when the task runs, not when it
                                        // is queued.
                                        LatLonPoint latLonPoint = new LatLonPoint(mLat, mLon);
                                        // 200 is the search radius, and GeocodeSearch.AMAP marks
                                        // the point as being in AMap coordinates.
                                        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                                        geocoderSearch.getFromLocationAsyn(query);
                              }
                    };
                    TaskManager.getInstance().getConcurrentEngineManager().putHttpEngine(task, getApplicationContext());
          }

          @Override
          public void onClick(View v) {
                    // Only the refresh layout is registered with this listener; tapping it retries
                    // the lookup.
                    if (v.equals(refreshLayout)) {
                              initDatas();
                    }
          }

          /**
           * Requires mAddress to hold an entry at index unless delete is set. Both address extras carry the feature
           * name, and the coordinates are the selected POI's own, not the map centre.
           */
          public void send(boolean delete) {
                    Intent intent = new Intent();
                    intent.putExtra(SELECTLOCATION_DELETE_KEY, delete);
                    // A delete with no valid entry returns only the delete flag.
                    if (delete && (mAddress == null || index >= mAddress.size())) {
                              setResult(Activity.RESULT_OK, intent);
                              finish();
                              return;
                    }
                    // index must point into mAddress here; an empty list with delete unset throws.
                    NewPoiItem address = mAddress.get(index);
                    intent.putExtra(SELECTLOCATION_ADDRESS_KEY, mAddress.get(index).getFeatureName());
                    intent.putExtra(SELECTLOCATION_ADDRESS_DETAIL_KEY, address.getFeatureName());
                    intent.putExtra(SELECTLOCATION_LAT_KEY, mAddress.get(index).getLatitude());
                    intent.putExtra(SELECTLOCATION_LON_KEY, mAddress.get(index).getLongitude());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
          };

          // 地图
          private MapView mMapView;
          private AMap aMap;
          /**
           * Reused for every pin bounce; onCameraChangeFinish skips a new bounce while one is
           * still running.
           */
          private AnimatorSet aset = new AnimatorSet();
          /**
           * Resting and raised y of the centre pin, captured on the first bounce so later bounces
           * start from the same place.
           */
          float[] animationLocation;

          /**
           * The MapView needs each activity lifecycle call forwarded to it.
           */
          @Override
          protected void onResume() {
                    super.onResume();
                    mMapView.onResume();
                    
          }

          @Override
          protected void onPause() {
                    super.onPause();
                    mMapView.onPause();
          }

          @Override
          protected void onDestroy() {
                    // Also stops location updates as the screen goes away.
                    super.onDestroy();
                    mMapView.onDestroy();
                    disableMyLocation();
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

          /*
           * 获取位置信息
           */
          public void enableMyLocation() {
                    
                    // Starts locationManager; the callback set in initLocation stops it again
                    // after the first fix or failure.
                    locationManager.startLocation();
          }
          
         

          public void disableMyLocation() {
                    locationManager.stopLocation();
          }

          /**
           * Obtains the map once; later calls do nothing while aMap is set. If getMap runs out of
           * memory, the map view is hidden and aMap stays null, so setup is skipped and a later
           * call tries again.
           */
          private void setUpMapIfNeeded() {
                    if (aMap == null) {
                              try {
                                        aMap = mMapView.getMap();
                              } catch (OutOfMemoryError outOfMemoryError) {
                                        outOfMemoryError.printStackTrace();
                                        mMapView.setVisibility(View.GONE);
                              }

                              if (checkReady(this, aMap)) {
                                        setUpMap();
                                        if ("ChatActivity".equals(sendLocation)) {
                                                  initCameraChanger();
                                        }
                              }
                    }
          }

          /**
           * "Ready" means only that the map object is non-null; context is not read.
           */
          public static boolean checkReady(Context context, AMap aMap) {
                    if (aMap == null) {
                              return false;
                    }
                    return true;
          }

          /**
           * Centres the map on mLat and mLon at zoom 17 and turns on the my-location layer, which
           * is fed from the stored fix rather than a live source.
           */
          private void setUpMap() {
                    LatLng pos = new LatLng(mLat, mLon);
                    if (!"ChatActivity".equals(sendLocation)) {
                              MarkerOptions mo = new MarkerOptions();
                              aMap.addMarker(mo);
                    }
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, 17.0f));
                    if ("ChatActivity".equals(sendLocation)) {
                    }
                    
                    // The location layer calls activate when it starts. The stored baiduLocation
                    // is passed to it, and if both of its coordinates differ from the current ones
                    // the point moves there and the POIs reload.
                    LocationSource mListener = new LocationSource()
                    {
                      
                      public void activate(OnLocationChangedListener arg0) {
                        if ((baiduLocation != null)) {
                          arg0.onLocationChanged(baiduLocation);
                          if (mLat != baiduLocation.getLatitude() && mLon != baiduLocation.getLongitude()) {
                                      mLat = baiduLocation.getLatitude();
                                      mLon = baiduLocation.getLongitude();
                                      initDatas();
                            }
                          }
                      }
                      
                      
                      // Nothing to release, since activate starts no updates.
                      public void deactivate()
                      {

                      }
                      
                    
                    };

                    aMap.setLocationSource(mListener);
                    
                    MyLocationStyle myLocationStyle;
                    myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
                    myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_3));
                    UiSettings mUiSettings = aMap.getUiSettings();
                    mUiSettings.setMyLocationButtonEnabled(true);
                    aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位
                    aMap.setMyLocationStyle(myLocationStyle);// 设置myLocation的Style
          }

          /**
           * Example: a 480x800 screen gives 384000, which is not below the threshold, so the map
           * is shown; 320x480 gives 153600 and counts as low resolution.
           */
          private boolean isLowResolution() {
                    boolean res = true;
                    if (display == null)
                              display = AndroidUtils.Screen.getDisplay();
                    if (display[0] * display[1] >= screenSize)
                              res = false;
                    return res;
          }

          private void initLocation() {
                    // The callback is registered here before any start; enableMyLocation relies on
                    // this manager already existing.
                    locationManager = LocationManagerFactory.getBaiduLocationManager(getApplicationContext());
                    locationManager.setLocationCallback(new LocationCallback() {

                              @Override
                              public void locationSuccess(KDLocation location) {
                                        // Only a fix where both latitude and longitude differ
                                        // moves the point, and locateTime limits lookups to the
                                        // first such fix.
                                        if (mLat != location.getLatitude() && mLon != location.getLongitude()) {
                                                  mLat = location.getLatitude();
                                                  mLon = location.getLongitude();
                                                  locateTime++;
                                                  if (locateTime <= 1) {
                                                            initDatas();
                                                  }
                                        }
                                        // The fix is kept even when unchanged so the map's
                                        // location layer can replay it, and location stops after a
                                        // single result.
                                        baiduLocation = location;
                                        SelectLocationActivity.this.disableMyLocation();
                              }

                              @Override
                              public void locationFail(int errorCode, String errorMessage) {
                                        // On failure the code and message are reported, the user
                                        // is told, and the screen closes, since there is no point
                                        // to show.
                                        String error = getResources().getString(R.string.checkin_location_fail) + "#errorCode :" + errorCode
                                                  + ";errorMessage :" + errorMessage;
                                        TrackUtil.reportErrorToSelfServer(SelectLocationActivity.this,
                                                  getResources().getString(R.string.android_location_feedback), error);

                                        ToastUtils.showMessage(getApplicationContext(),getString(R.string.location_fail),Toast.LENGTH_LONG);
                                        SelectLocationActivity.this.disableMyLocation();
                                        finish();
                              }
                    });

          }

          /**
           * Set by a list tap and cleared at the end of the next onCameraChangeFinish, so only the
           * camera move caused by the tap is ignored.
           */
          private boolean isListViewClick;

          /**
           * 地图大小改变操作
           */
          @Override
          public void onCameraChange(CameraPosition cameraPosition) {
          }

          /**
           * Runs when the camera stops moving (chat mode only): the centre pin bounces, and a new
           * centre starts a fresh POI lookup.
           */
          @Override
          public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    if (!aset.isRunning()) {
                              if (animationLocation == null) {
                                        float y = location_point_pic.getY();
                                        // y - 20 lifts the pin 20 pixels; for example, resting at
                                        // 400 it rises to 380 and falls back to 400.
                                        animationLocation = new float[]{location_point_pic.getY(), y - 20};
                              }
                              ObjectAnimator objA = ObjectAnimator.ofFloat(location_point_pic, "y", animationLocation[0], animationLocation[1]);
                              ObjectAnimator objB = ObjectAnimator.ofFloat(location_point_pic, "y", animationLocation[1], animationLocation[0]);
                              aset.play(objB).after(objA);
                              // setDuration on the set applies to each child, so a bounce takes
                              // 500 ms up plus 500 ms down.
                              aset.setDuration(500);
                              aset.setInterpolator(new DecelerateInterpolator());
                              aset.start();
                    }

                    if (cameraPosition != null && !isListViewClick) {
                              // Both coordinates must change. The old list is dropped and the
                              // selection returns to the top, so results for the new centre are
                              // not appended to stale POIs.
                              if (mLat != cameraPosition.target.latitude && mLon != cameraPosition.target.longitude) {
                                        mLat = cameraPosition.target.latitude;
                                        mLon = cameraPosition.target.longitude;
                                        mAddress = null;
                                        index = 0;
                                        initDatas();
                              }
                    }
                    isListViewClick = false;
          }
          
          @Override
          public void onMapScreenShot(Bitmap bitmap) {  
          // The screenshot is cropped and saved off the main thread; the task's onPostExecute then
          // returns the result.
          createMapScreenShotTask = new CreateMapScreenShotTask(bitmap);
          createMapScreenShotTask.execute();
          }
     

          @Override
          public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                    // Only the codes 0 and 1000 are read as success; any other code skips straight
                    // to the view updates below.
                    if (rCode == 0 || rCode == 1000) {
                              if (result != null && result.getRegeocodeAddress() != null
                                        && result.getRegeocodeAddress().getFormatAddress() != null) {
                                        RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                                        // This local mAddress holds the API's PoiItem list and
                                        // hides the field; this.mAddress is the NewPoiItem list
                                        // the adapter shows.
                                        ArrayList<PoiItem> mAddress = (ArrayList<PoiItem>) regeocodeAddress.getPois();
                                        if (mAddress != null && mAddress.size() > 0) {
                                                  // The first POI is inserted again at the front, so
                                                  // it appears at positions 0 and 1; for example, [A,
                                                  // B] becomes [A, A, B] before conversion.
                                                  PoiItem poiitem = mAddress.get(0);
                                                  if (poiitem != null) {
                                                            mAddress.add(0, poiitem);
                                                  }
                                                  for (int i = 0; i < mAddress.size(); i++) {
                                                            NewPoiItem newPoiItem = new NewPoiItem();
                                                            newPoiItem.setTitle(mAddress.get(i).getTitle());
                                                            // The snippet is prefixed with province, city and
                                                            // district, so a POI snippet "No. 5 Road" is shown
                                                            // after the region names.
                                                            newPoiItem.setSnippet(regeocodeAddress.getProvince() + regeocodeAddress.getCity()
                                                                      + regeocodeAddress.getDistrict() + mAddress.get(i).getSnippet());
                                                            newPoiItem.setFeatureName(mAddress.get(i).getTitle());
                                                            newPoiItem.setLatitude(mAddress.get(i).getLatLonPoint().getLatitude());
                                                            newPoiItem.setLongitude(mAddress.get(i).getLatLonPoint().getLongitude());
                                                            // A null list (after a camera move) is recreated
                                                            // here; otherwise entries are appended to what is
                                                            // already there.
                                                            if (this.mAddress == null) {
                                                                      this.mAddress = new ArrayList<NewPoiItem>();
                                                            }
                                                            this.mAddress.add(newPoiItem);
                                                  }
                                        }
                              }
                    }

                    // This also runs on failure codes, so the loading view always closes and
                    // whatever list exists is shown.
                    loadingLayout.setVisibility(View.GONE);
                    if (!isLowResolution) {
                              mMapView.setVisibility(View.VISIBLE);
                              setUpMapIfNeeded();
                    }
                    initTitleBar();
                    loading_detail_map.setVisibility(View.GONE);
                    notifyDataSetChanged();
                    // With no POIs, one entry is built from GaodeLocationManager.mLocationAddress
                    // at the current point, provided BaiduLocationManager.mLocationAddress is
                    // non-null.
                    if ((mAddress == null || mAddress.isEmpty()) && BaiduLocationManager.mLocationAddress != null) {
                              LatLonPoint lp = new LatLonPoint(mLat, mLon);
                              NewPoiItem poiitem = new NewPoiItem();
                              poiitem.setSnippet(GaodeLocationManager.mLocationAddress);
                              poiitem.setTitle(GaodeLocationManager.mLocationAddress);
                              poiitem.setmPoint(lp);
                              if (mAddress == null) {
                                        this.mAddress = new ArrayList<NewPoiItem>(1);
                              }
                              this.mAddress.add(poiitem);
                              notifyDataSetChanged();
                    }
          }

          @Override
          public void onGeocodeSearched(GeocodeResult geocodeResult, int rcode) {

          }

          /**
           * Builds the chat share image: the middle half of the screenshot enlarged to full size,
           * with the pin drawn at its centre, saved as a PNG under FileUtils.IMAGE_PATH.
           */
          private class CreateMapScreenShotTask extends AsyncTask<String, Integer, Boolean> {
                    private Bitmap bitmap;
                    String fileDir;

                    /**
                     * True from the start of doInBackground; it is reset only on failure paths,
                     * since success finishes the activity.
                     */
                    boolean isMapShotting;
                    public CreateMapScreenShotTask(Bitmap bitmap) {
                              super();
                              this.bitmap = bitmap;
                              SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                              // The file is named after the local time to the second, in
                              // yyyyMMddHHmmss form, plus ".png".
                              this.fileDir = FileUtils.IMAGE_PATH + sdf.format(new Date()) + ".png";
                    }
                    
                    public boolean isMapShotting() {
                              return isMapShotting;
                    }

                    @Override
                    protected Boolean doInBackground(String... params) {
                              isMapShotting = true;
                              try {
                                        // A null screenshot counts as a failure, so onPostExecute
                                        // shows the failure toast.
                                        if (bitmap == null) {
                                                  return false;
                                        }
                                        int bitmapW = bitmap.getWidth();
                                        int bitmapH = bitmap.getHeight();
                                        Bitmap croppedImage = Bitmap.createBitmap(bitmapW, bitmapH, Bitmap.Config.ARGB_8888); // 背景图片
                                        Canvas locationScreenShot = new Canvas(croppedImage);
                                        // The source rectangle is the middle half in each
                                        // direction scaled to the whole bitmap, a 2x zoom: for
                                        // 800x600 the source is (200,150)-(600,450), so 400x300
                                        // pixels are stretched to 800x600.
                                        locationScreenShot.drawBitmap(bitmap, new Rect(bitmapW / 4, bitmapH / 4, bitmapW - bitmapW / 4, bitmapH - bitmapH / 4), new Rect(0, 0, bitmapW, bitmapH), null);
                                        int h = locationScreenShot.getHeight() / 2;
                                        int w = croppedImage.getWidth() / 2;

                                        Bitmap pointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.location_point_big);
                                        int pointBitmapW = pointBitmap.getWidth();
                                        int pointBitmapH = pointBitmap.getHeight();
                                        // Centres the pin on the crop: with w = 400, h = 300 and a
                                        // 40x60 pin, it is drawn at (380, 270).
                                        locationScreenShot.drawBitmap(pointBitmap, w - pointBitmapW / 2, h - pointBitmapH / 2, null);

                                        FileOutputStream fos = new FileOutputStream(fileDir);
                                        // PNG is lossless, so the quality value 100 has no effect;
                                        // the returned flag decides the result.
                                        boolean success = croppedImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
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
                                        if (success) {
                                                  return true;
                                        } else {
                                                  return false;
                                        }
                              } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        return false;
                              }
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                              // A successful save still fails when there are no POIs, because the
                              // result needs an address.
                              if (aBoolean) {
                                        {
                                                  Intent intent = new Intent();
                                                  if (mAddress == null || mAddress.isEmpty()) {
                                                            isMapShotting = false;
                                                            Toast.makeText(SelectLocationActivity.this, getResources().getString(R.string.interception_map_fail),
                                                                      Toast.LENGTH_LONG).show();
                                                            return;
                                                  }

                                                  // index must be valid here, as in send.
                                                  NewPoiItem address = mAddress.get(index);
                                                  intent.putExtra(SELECTLOCATION_ADDRESS_KEY, address.getFeatureName());
                                                  intent.putExtra(SELECTLOCATION_ADDRESS_DETAIL_KEY, address.getFeatureName());
                                                  // Unlike send, the coordinates are the map centre
                                                  // held in mLat and mLon, not the POI's own.
                                                  intent.putExtra(SELECTLOCATION_LAT_KEY, mLat);
                                                  intent.putExtra(SELECTLOCATION_LON_KEY, mLon);
                                                  intent.putExtra(SELECTLOCATION_IMG_DIR, fileDir);
                                                  setResult(Activity.RESULT_OK, intent);
                                                  finish();
                                        }
                              } else {
                                        isMapShotting = false;
                                        Toast.makeText(SelectLocationActivity.this, getResources().getString(R.string.interception_map_fail), Toast.LENGTH_LONG)
                                                  .show();
                              }
                    }

          }

		/**
		 * Fixes from the AMap client started by startMap are only logged; mLat and mLon are not
		 * changed here.
		 */
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			 if(amapLocation!=null){
				 // Error code 0 is the success case; any other code is logged with its error info.
				 if(amapLocation.getErrorCode()==0){
					 //定位成功回调信息，设置相关消息  
					 amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表  
					 amapLocation.getLatitude();//获取纬度  
					 amapLocation.getLongitude();//获取经度  
					 Log.e("onLocationChanged", "getLatitude: "+amapLocation.getLatitude());
					 Log.e("onLocationChanged", "getLongitude: "+amapLocation.getLongitude());
					 Log.e("onLocationChanged", ""+mLat);
					 Log.e("onLocationChanged", " "+mLon);
					 amapLocation.getAccuracy();//获取精度信息  
				 }else { 
					 //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。  
					 Log.e("AmapError","location Error, ErrCode:"   
					 + amapLocation.getErrorCode() + ", errInfo:"   
					 + amapLocation.getErrorInfo());  
				 } 
				
			 }
			
		}
		
	
		/**
		 * Creates an AMap client with this activity as listener, high-accuracy mode and a fix
		 * requested every 2000 ms, then starts it.
		 */
		public void startMap(){
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			//设置定位监听
			mlocationClient.setLocationListener(this);
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			mLocationOption.setInterval(2000);
			mlocationClient.setLocationOption(mLocationOption);
			//启动定位
			mlocationClient.startLocation();
			
			
		}
	
		// 声明AMapLocationClientOption对象
		  		 public AMapLocationClientOption mLocationOption = null;
				
}
