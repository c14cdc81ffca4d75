/*
 * Shows the user's apps in a grid, with fixed title apps first and an add tile last, plus up to
 * three recommended apps. Server replies for default apps, the user's app list and recommended
 * apps are stored through two DAO helpers, read back into portalModels, decorated by
 * refreshGridView and copied into the adapter. A long press on a removable app turns on the
 * adapter's delete mode. A delete must succeed on the server before a handler message updates the
 * list and a background task updates the table. Taps are routed by app name, stored drawable id or
 * package name to screens or installed apps.
 */
package com.melvenix.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.preview.QrCodeCameraPreviewActivity;
import com.melvenix.android.dailog.TipsApplicationMyFileDialog;
import com.melvenix.android.dao.XTAppChooseDaoHelper;
import com.melvenix.android.dao.XTAppRecommendDaoHelper;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.event.MCloudParamLastUpdateTimeChangeEvent;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.activity.MobileCheckInActivity;
import com.melvenix.android.ui.activity.MyFileActivity;
import com.melvenix.android.ui.activity.MymeetingActivity;
import com.melvenix.android.ui.activity.NewMsgActivity;
import com.melvenix.android.ui.activity.TodoActivity;
import com.melvenix.android.ui.view.BadgeView;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.AppOperationsUtil;
import com.melvenix.android.util.AsyncTaskUtils;
import com.melvenix.android.util.Base64;
import com.melvenix.android.util.BusProvider;
import com.melvenix.android.util.DebugTool;
import com.melvenix.android.util.NetworkUtils;
import com.melvenix.android.util.RegisterFlowUtil;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.AppAddToUserRequest;
import com.dornemex.eas.eclite.message.AppDelFromUserRequest;
import com.dornemex.eas.eclite.message.AppQueryUserListRequest;
import com.dornemex.eas.eclite.message.AppQueryUserListResponse;
import com.dornemex.eas.eclite.message.openserver.OpenResponse;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.PublicSubscriptionActivity;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.dornemex.eas.eclite.ui.portal.AddAppActivity;
import com.dornemex.eas.eclite.ui.portal.AppDetailActivity;
import com.dornemex.eas.eclite.ui.portal.ApplicationAllSearchActivity;
import com.dornemex.eas.eclite.ui.utils.DESUtils;
import com.dornemex.eas.eclite.ui.utils.PortalUtil;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.net.message.mcloud.AppAcquireRequest;
import com.dornemex.emp.net.message.mcloud.AppAcquireResponse;
import com.dornemex.emp.net.message.mcloud.DefaultLightAppRequest;
import com.dornemex.emp.net.message.mcloud.DefaultLightAppResponse;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class BusinessservicesFragment extends KDBaseFragment implements View.OnClickListener {

    public static final String TAG = BusinessservicesFragment.class.getSimpleName();

    public static final float COMMON_PERCENTAGE = 3.9285715F;

    private LocalAppGridAdapter adapter;

    /**
     * Static, so it is shared by every instance of the fragment: set true in onResume and false in
     * onDestroy.
     */
    public static boolean isRun = false;

    private LinearLayout recommend_apps_layout;// 推荐应用选项

    private LinearLayout ll_recommend_app_num;// 推荐应用个数

    private LinearLayout recommend_loading_layout;// 推荐应用选项载入布局

    private TextView recomend_app_num;// 推荐应用个数文本

    /**
     * Upper bound for rows built by addRecommandAppView; candidates skipped as null or already in
     * the grid do not count toward it.
     */
    private final int MAX_RECOMMEND_APPS = 3;// 最大推荐应用数

    /**
     * Helper for the table of the user's apps. Each reload path (startup, after a server sync,
     * after adding an app) rebuilds portalModels from its queryAll result.
     */
    private XTAppChooseDaoHelper portalModelHelper;

    /**
     * Helper for the table of recommended apps, filled by remoteAppList with app type 1 and read
     * by isRecommendAppsInLocal.
     */
    private XTAppRecommendDaoHelper recommendDaoHelper;

    private View convertView;

    /**
     * Working list behind the grid; after refreshGridView it holds title apps, then stored apps,
     * then the add tile. Changes reach the grid through adapter.setDatas followed by
     * notifyDataSetChanged.
     */
    private List<PortalModel> portalModels = new ArrayList<PortalModel>();

    /**
     * Recommended apps last loaded from the table or the server; replaced as a whole by
     * updateNewReccommedApps.
     */
    private List<PortalModel> recommendPortalModels;

    /**
     * Assigned to each remote-logo item in getView before its logo is loaded.
     */
    private ImageUitls.ImageStatus status = ImageUitls.ImageStatus.IMAGELOGO;

    /**
     * 10000 marks "not measured yet": initBlankHeight replaces it with the measured free height on
     * first use and keeps that value.
     */
    private int BLANK_HEIGHT = 10000;

    /**
     * Pixel height of one grid cell, where 0 means unknown. It is filled from AppPrefs or from the
     * first measured cell in getView, which also saves it back to AppPrefs.
     */
    private int singleAppLayoutHeight = 0;

    /**
     * Created lazily by checkShowShareTips and reused for later shows.
     */
    private TipsApplicationMyFileDialog mTipsApplicationMyFileDialog = null;

    public boolean isFirst = true;

    private GridView profile_gridview;

    private ShellContextParamsModule shellContext = ShellContextParamsModule.getInstance();

    public static final String DOCUMENT_HELPER_ID = "XT-0060b6fb-b5e9-4764-a36d-e3be66276586";

    /**
     * Extra key under which a returning activity passes the chosen app id to onActivityResult.
     */
    public static final String APP_ID = "app_id";

    /**
     * Request code shared by the add, search and detail screens, so onActivityResult treats a
     * result from any of them the same way.
     */
    public static final int REQ_PERSON_ALL = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout and creates the DAO helpers. Widgets are looked up in
        // onViewCreated and wired in onActivityCreated, which needs both helpers to exist already.
        convertView = inflater.inflate(R.layout.fag_app_local_main, container, false);
        portalModelHelper = new XTAppChooseDaoHelper("");
        recommendDaoHelper = new XTAppRecommendDaoHelper("");
        return convertView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These references are cached for every later step; the grid must exist before initControl
        // sets its adapter.
        profile_gridview = (GridView) view.findViewById(R.id.user_main_gridview);
        ll_recommend_app_num = (LinearLayout) view.findViewById(R.id.ll_recomend_app_num);
        recommend_apps_layout = (LinearLayout) view.findViewById(R.id.recommend_apps_layout);
        recommend_loading_layout = (LinearLayout) view.findViewById(R.id.recommend_loading_layout);
        recomend_app_num = (TextView) view.findViewById(R.id.recomend_app_num);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fresh lists are created before initControl, because initTitleApps adds to
        // titlePotalModels and the adapter is built around portalModels.
        portalModels.clear();
        portalModels = new ArrayList<PortalModel>();
        recommendPortalModels = new ArrayList<PortalModel>();
        titlePotalModels = new ArrayList<PortalModel>();
        initControl();
        initViewsEvent();
        // isDefaultAppsInLocal replaces portalModels with the table contents, dropping the title
        // apps initControl just added, and refreshGridView puts them back in front. When the table
        // is empty no refresh happens, and the adapter keeps the list it was built with, which
        // holds only the title apps.
        if (isDefaultAppsInLocal()) {
            refreshGridView();
        }
        // Default apps are requested on each creation while online, even after a local copy was
        // shown; the reply chain re-reads the table and refreshes the grid.
        boolean isNetConnect = NetworkUtils.isNetConnect(mActivity);
        if (isNetConnect) {
            remoteGetDefaultLightApp();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bus registration starts here and ends in onDestroy, so parameter-change events arrive
        // between those two callbacks.
        isRun = true;
        BusProvider.register(this);
    }

    @Subscribe
    public void onMCloudParamLastupdateTimeEvent(MCloudParamLastUpdateTimeChangeEvent event) {
        // A new server parameter timestamp triggers the same default-app reload chain used at
        // startup.
        remoteGetDefaultLightApp();
    }

    /**
     * Message code posted by remoteDelAppFromUser after a successful server delete and handled by
     * deletLocalAppData.
     */
    private final static int DELETE_APP = 2;

    /**
     * Handler built with the no-argument constructor, which binds it to the looper of the thread
     * that creates the fragment; list and adapter updates after a delete run there instead of
     * inside the network callback.
     */
    Handler handler = new Handler() {
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch (msg.what) {
                                case DELETE_APP:
                                    deletLocalAppData();
                                    break;
                            }
                        };
                    };

    //从本地数据库中删除
    private void deletLocalAppData() {
        // Works on deleteitem, which delApp sets before the server request, because the handler
        // message carries no payload.
        String appId = deleteitem.getAppId();
        // Only the first entry with the same app id is removed, and the loop breaks at once so the
        // for-each iterator never advances over the changed list. A null entry met before the
        // match ends the method early, leaving both the adapter and the table as they were.
        for (PortalModel pm : portalModels) {
            if (pm == null) {
                return;
            }
            if (appId != null && appId.equals(pm.getAppId())) {
                portalModels.remove(pm);
                break;
            }
        }

        // Delete mode stays on only while at least one removable app remains (no stored drawable
        // id and portal type 1). Example: three title apps, two removable apps and the add tile;
        // deleting one leaves one removable app, so the mode stays on.
        boolean isAllDefaultAppLeft = true;
        for (PortalModel pm : portalModels) {
            if (pm.getDefaultDrawableId() == null
                && pm.getPortalType() == 1) {
                isAllDefaultAppLeft = false;
                break;
            }
        }
        adapter.setDelete(!isAllDefaultAppLeft);

        // With the mode still on and more entries than title apps, the grid is refilled as it is;
        // otherwise the mode is forced off and addBtn refills it. Example: deleting the last
        // removable app leaves title apps plus the add tile, so the check above turns the mode off
        // and the second branch runs.
        if (adapter.isDelete() && portalModels.size() != titlePotalModels.size()) {
            adapter.setDatas(portalModels);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setDelete(false);
            addBtn();
        }
        refreshSurfaceLayout();

        // The table delete comes last and runs in the background; it removes only removable apps,
        // by the same test used above.
        deleteAppInDatabase(deleteitem);
    }

    // 远程获取用户应用列表并保存到本地
    private void remoteAppToUser(final int portalType) {
        // Fetches the user's app list, merges it into the table, then rebuilds the grid from a
        // fresh queryAll of the table instead of from the reply list.
        final AppQueryUserListRequest listApp = new AppQueryUserListRequest();
        AppQueryUserListResponse res = new AppQueryUserListResponse();
        NetInterface.doSimpleHttpRemoter(listApp, res, new AsynCallback<Response>() {

            @Override
            public void callback(Response r) {
                if (r.isOk()) {
                    AppQueryUserListResponse re = (AppQueryUserListResponse) r;
                    List<PortalModel> listPortalModel = re.getPortalModels();
                    portalModelHelper.insertAppointedAppsWithOutType(listPortalModel,
                        portalModelHelper);
                    List<PortalModel> items = portalModelHelper.queryAll();
                    DebugTool.info("XTApplicationFragment", "" + items.size());
                    // Cleared before refreshGridView so the title apps and add tile it inserts are
                    // not doubled.
                    portalModels.clear();
                    portalModels.addAll(items);
                    refreshGridView();
                }
            }
        });
    }

    /**
     * 判断本地数据库中是否有推荐应用
     */
    private boolean isRecommendAppsInLocal() {
        // Returns whether the recommended-apps table has rows; when it does, it also copies them
        // into recommendPortalModels.
        List<PortalModel> dataInDatabase = recommendDaoHelper.queryAll();
        if (dataInDatabase.size() == 0) {
            return false;
        } else {
            updateNewReccommedApps(dataInDatabase);
            return true;
        }
    }

    @Override
    public void onShowRepeat(Activity activity) {
        // A non-empty recommended layout means rows were already built, so showing the tab again
        // skips the fetch.
        if (recommend_apps_layout.getChildCount() > 0) {
            return;
        }
        // App type 1 asks for recommended apps; remoteAppList stores the reply.
        remoteAppList(1, false);
    }

    /**
     * 判断本地数据库中是否有默认应用
     */
    private boolean isDefaultAppsInLocal() {
        // Reassigns the portalModels field itself, not just its contents, so later code sees only
        // the table rows.
        portalModels = portalModelHelper.queryAll();
        return portalModels.size() != 0;
    }

    @Override
    public void onShowInParentActivity(Activity activity) {
        TrackUtil.traceEvent(activity, "bottombar_app");

        // The cast requires the host to be HomeMainFragmentActivity; the right title button gets
        // an icon but stays invisible on this tab.
        HomeMainFragmentActivity parent = (HomeMainFragmentActivity) activity;
        TitleBar mTitleBar = parent.getTitleBar();
        mTitleBar.setRightBtnIcon(R.drawable.selector_common_btn_create);
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
    }

    /**
     * 初始化所有控件的事件
     */
    private void initViewsEvent() {
        // Taps on the area around the grid reach onClick below, which leaves delete mode.
        convertView.findViewById(R.id.main_app_grlayout).setOnClickListener(this);
        profile_gridview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // In delete mode a finger-down on the grid leaves that mode and consumes the
                // event, so the touch cannot open or delete an app; other touches go to the grid's
                // own handling.
                boolean result = false;
                // 手指触及屏幕
                if (event.getAction() == MotionEvent.ACTION_DOWN && adapter != null && adapter.isDelete()) {
                    // 如果抖动状态，则刷新界面并返回true
                    reloadAndNotify();
                    result = true;
                } else {
                    // 将事件交给gridview自己处理
                    result = v.onTouchEvent(event);
                }
                return result;
            }
        });
    }

    /**
     * Synchronized on the fragment, the same lock held by initFirstShowingViews and
     * addRecommandAppView. Turns delete mode off, refills the adapter from portalModels and
     * refreshes layout state.
     */
    private synchronized void reloadAndNotify() {
        adapter.setDelete(false);
        adapter.setDatas(portalModels);
        adapter.notifyDataSetChanged();
        refreshSurfaceLayout();
    }

    private void refreshGridView() {
        // Walks backwards so remove(i) does not shift entries not yet checked. Each entry needs a
        // non-null name, since equals is called on it. Apps with either of the two fixed names are
        // dropped from the grid.
        for (int i = portalModels.size() - 1; i >= 0; i--) {
            if (portalModels.get(i).getAppName().equals("一呼百应")
                || portalModels.get(i).getAppName().equals("工作汇报")) {
                portalModels.remove(i);
            }
        }
        // Title apps go back in front at index 0 in resource order; callers clear or replace
        // portalModels first so they are not inserted twice.
        portalModels.addAll(0, titlePotalModels);
        // The add tile is a synthetic model whose name is the add_application string and whose
        // drawable id is the add icon; getView and onClick both test these to treat it specially.
        PortalModel mPortalModel = new PortalModel();
        mPortalModel.setAppName(mActivity.getString(R.string.add_application));
        mPortalModel.setDefaultDrawableId(String.valueOf(R.drawable.app_img_tianjia_normal));

        portalModels.add(mPortalModel);

        // Every rebuild leaves delete mode.
        adapter.setDelete(false);
        adapter.setDatas(portalModels);
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化组件
     */
    private void initControl() {
        // Order matters: title apps are built and copied into portalModels, and only then is the
        // adapter created around that list.
        initTitleApps();
        addFirstTitleApps(titlePotalModels);
        adapter = new LocalAppGridAdapter(mActivity, portalModels);
        profile_gridview.setAdapter(adapter);
    }

    /**
     * Fixed tiles built from resource arrays; they carry a drawable id and no app id, which keeps
     * them out of delete mode and routes their taps through the drawable switch.
     */
    private List<PortalModel> titlePotalModels;

    private void initTitleApps() {
        // Partner type 1 uses the newer name and icon arrays, where only the file-assistance tile
        // can carry a new badge; other types can also mark the to-do tile.
        if (ShellSPConfigModule.getInstance().getPartnerType() == 1) {
            String[] titleAppNames = mActivity.getResources().getStringArray(
                R.array.app_title_fixedapps_new);

            TypedArray typedArray = mActivity.getResources().obtainTypedArray(
                R.array.app_title_drawableIds_new);
            // Badge flags are read once before the loop; the file and to-do tap handlers clear
            // them in AppPrefs.
            boolean isFileNew = AppPrefs.getIsAppFileNew();
            for (int i = 0; i < titleAppNames.length; i++) {
                PortalModel publicAccountModel = new PortalModel();
                publicAccountModel.setAppName(titleAppNames[i]);
                // The name at index i is paired with the icon at index i. The resource id is
                // stored as a decimal string to fit the model's String field and is parsed back
                // with Integer.parseInt when drawn or tapped.
                publicAccountModel.setDefaultDrawableId(String.valueOf(typedArray.getResourceId(i,
                    0)));
                if (typedArray.getResourceId(i, 0) == R.drawable.app_img_file_assistance_normal
                    && isFileNew) {
                    publicAccountModel.setIsNewApp(isFileNew);
                }
                titlePotalModels.add(publicAccountModel);
            }

            // recycle releases the TypedArray after the loop; it must not be read afterwards.
            typedArray.recycle();
        } else {
            String[] titleAppNames = mActivity.getResources().getStringArray(
                R.array.app_title_fixedapps);

            TypedArray typedArray = mActivity.getResources().obtainTypedArray(
                R.array.app_title_drawableIds);
            boolean isTaskNew = AppPrefs.getIsAppTaskNew();
            boolean isFileNew = AppPrefs.getIsAppFileNew();
            for (int i = 0; i < titleAppNames.length; i++) {
                PortalModel publicAccountModel = new PortalModel();
                publicAccountModel.setAppName(titleAppNames[i]);
                publicAccountModel.setDefaultDrawableId(String.valueOf(typedArray.getResourceId(
                    i, 0)));
                if (typedArray.getResourceId(i, 0) == R.drawable.app_img_daiban_normal
                    && isTaskNew) {
                    publicAccountModel.setIsNewApp(isTaskNew);
                }
                if (typedArray.getResourceId(i, 0) == R.drawable.app_img_file_assistance_normal
                    && isFileNew) {
                    publicAccountModel.setIsNewApp(isFileNew);
                }
                titlePotalModels.add(publicAccountModel);
            }

            typedArray.recycle();
        }
    }

    /**
     * 添加头部应用
     */
    private void addFirstTitleApps(List<PortalModel> titleApps) {
        // Appends in resource order; initControl calls it once on a freshly created list.
        for (PortalModel p : titleApps) {
            portalModels.add(p);
        }
    }

    /**
     * 初始化第一次加载应用的情况
     */
    private void initFirstShowingViews() {
        // Holds the fragment lock while appending the table rows to portalModels without clearing
        // it, then requests recommended apps (type 1).
        synchronized (BusinessservicesFragment.this) {
            List<PortalModel> items = portalModelHelper.queryAll();
            DebugTool.info("XTApplicationFragment", "" + items.size());
            portalModels.addAll(items);
            remoteAppList(1, false);
        }

    }

    private void remoteGetPortalList(final PortalModel model) {
        // The table is read on the task manager's worker into a local list, and only success swaps
        // it into portalModels and rebuilds the grid; on failure the grid stays as it was.
        final List<PortalModel> loaded = new ArrayList<PortalModel>();
        TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {

            @Override
            public void success(Object data) {
                portalModels.clear();
                portalModels.addAll(loaded);
                refreshGridView();
                updateRecommendLayout(model, 1);
            }

            @Override
            public void run(Object data) throws AbsException {
                List<PortalModel> items = portalModelHelper.queryAll();
                loaded.addAll(items);
            }

            @Override
            public void fail(Object data, AbsException exception) {

            }
        });

    }

    private void updateRecommendLayout(final PortalModel newEventMod, final int action) {
    }

    /**
     * 更新推荐栏目
     */
    private void updateNewReccommedApps(List<PortalModel> datasInDatabase) {
        // Clears then copies, keeping the same list object.
        recommendPortalModels.clear();
        recommendPortalModels.addAll(datasInDatabase);
    }

    /**
     * 添加推荐应用
     */
    private synchronized void addRecommandAppView(List<PortalModel> recommendApps) {

        // Rows are rebuilt from scratch on each call.
        recommend_apps_layout.removeAllViews();

        int addedCount = 0;
        for (int i = 0; i < recommendApps.size(); i++) {
            final PortalModel item = recommendApps.get(i);
            if (item == null) {
                continue;
            }

            // An app already in the grid is skipped, either as an equal object or, in the loop
            // below, by a matching app id; a null id on either side never counts as a match.
            if (portalModels.contains(item)) {
                continue;
            }

            boolean contain = false;
            for (PortalModel app : portalModels) {
                if (app.getAppId() != null
                    && item.getAppId() != null
                    && app.getAppId().equals(item.getAppId())) {
                    contain = true;
                    break;
                }
            }
            if (contain) {
                continue;
            }

            View view = LayoutInflater.from(mActivity).inflate(R.layout.act_recommend_app_item,
                null, false);
            ImageView recommend_app_icon = (ImageView) view.findViewById(R.id.recommend_app_icon);
            TextView recommend_app_name = (TextView) view.findViewById(R.id.recommend_app_name);
            TextView recommend_app_content = (TextView) view
                .findViewById(R.id.recommend_app_content);
            final TextView view_app_btn = (TextView) view.findViewById(R.id.view_app_btn);
            ImageLoaderUtils.displayImage(getActivity(), item.getAppLogo(), recommend_app_icon,
                R.drawable.common_img_userpic_normal, false, 30);
            recommend_app_name.setText(item.getAppName());
            recommend_app_content.setText(item.getAppNote());
            view_app_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Debounce: the last launch time is kept in the button's tag. Example: a
                    // launch at 5000 ms stores 5000; a tap at 5600 ms is 600 ms later and ignored;
                    // one at 6100 ms is 1100 ms later and opens the detail screen again. A missing
                    // or unparsable tag counts as 0, so the first tap passes.
                    long time = System.currentTimeMillis();
                    long lastTime = 0L;
                    String lastTime_ = v.getTag() == null ? "0" : v.getTag().toString();
                    try {
                        lastTime = Long.parseLong(lastTime_);
                    } catch (Exception e) {
                    }
                    if (lastTime == 0L || (time - lastTime > 1000)) {
                        Intent intent = new Intent();
                        intent.putExtra("portal", item);
                        intent.setClass(mActivity, AppDetailActivity.class);
                        // Started with REQ_PERSON_ALL, so a result from the detail screen is
                        // handled by onActivityResult like one from the add screen.
                        startActivityForResult(intent, REQ_PERSON_ALL);
                        TrackUtil.traceEvent(mActivity, "app_recommend_open");
                        v.setTag(time);
                    }
                }
            });
            recommend_apps_layout.addView(view);
            addedCount++;

            // The count rises after each added row, so the loop stops at MAX_RECOMMEND_APPS rows
            // when enough candidates exist.
            if (addedCount >= MAX_RECOMMEND_APPS) {
                break;
            }
        }

        // The header and its container are hidden when no row was added; otherwise the count is
        // appended in parentheses, e.g. two rows give the label followed by (2).
        if (addedCount < 1) {
            recomend_app_num.setVisibility(View.GONE);
            ll_recommend_app_num.setVisibility(View.GONE);
        } else {
            recomend_app_num.setVisibility(View.VISIBLE);
            ll_recommend_app_num.setVisibility(View.VISIBLE);
            recomend_app_num
                .setText(mActivity.getResources().getString(R.string.tuijianyingyong) + "("
                         + addedCount + ")");
        }

        refreshSurfaceLayout();
    }

    private int recommendHeight = 0;

    private int getSingleRecommendViewHeight() {

        // Height of one recommended row from the dp100 dimension, already converted to pixels for
        // the device density.
        recommendHeight = (int) mActivity.getResources().getDimension(R.dimen.dp100);
        return recommendHeight;
    }

    private int getTitleAppLayoutHeight() {
        // AppPrefs is read only while the cached value is 0; a stored 0 keeps it unknown, so it is
        // read again on the next call.
        if (singleAppLayoutHeight == 0) {
            singleAppLayoutHeight = AppPrefs.getAppSingleLayoutHeight();
        }
        return singleAppLayoutHeight;
    }

    private int initBlankHeight() {
        // Measured once: screen height minus status bar, title bar and the host's footer, e.g.
        // 1920 − 60 − 144 − 150 = 1566. Each call then subtracts one recommended row, e.g. 1566 −
        // 300 = 1266. The host must be HomeMainFragmentActivity.
        if (BLANK_HEIGHT == 10000) {
            DisplayMetrics metric = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
            int screenHeight = metric.heightPixels; // 屏幕高度（像素）
            int statusBarHeight = ActivityIntentTools.getWindowStatusBarHeight(mActivity);
            int titleBarHeight = ActivityIntentTools.getTitleBarHeight(mActivity);
            int footerHeight = ((HomeMainFragmentActivity) mActivity).getFooterViewHeight();
            BLANK_HEIGHT = screenHeight - statusBarHeight - titleBarHeight - footerHeight;
        }
        int singleRecommendViewHeight = getSingleRecommendViewHeight();
        return BLANK_HEIGHT - singleRecommendViewHeight;
    }

    private void refreshSurfaceLayout() {
        int gridViewBottomHeight = 0;
        int blankHeight = initBlankHeight();
        //GridView底部距离
        int adapterCount = adapter.getCount();
        // Rows of four cells rounded up: 6 items give 6/4 + 1 = 2 rows, 8 items give exactly 2
        // rows; the row count is multiplied by the single cell height.
        if (adapterCount % 4 != 0) {
            gridViewBottomHeight = (adapterCount / 4 + 1) * getTitleAppLayoutHeight();
        } else {
            gridViewBottomHeight = (adapterCount / 4) * getTitleAppLayoutHeight();
        }

        // Ends any loading state by hiding the loading view and showing the recommended layout.
        recommend_loading_layout.setVisibility(View.GONE);
        recommend_apps_layout.setVisibility(View.VISIBLE);
    }

    private void addBtn() {
        // Refills the adapter from portalModels as it stands, without adding an add tile.
        adapter.setDatas(portalModels);
        adapter.notifyDataSetChanged();
    }

    PortalModel deleteitem;

    private void delApp(final PortalModel item) {
        // The target is stored before the request so deletLocalAppData can find it when the
        // handler message arrives.
        deleteitem = item;
        if (null != portalModels) {
            //同步接口删除业务数据，异步接口删除数据库数据
            remoteDelAppFromUser(item);
        }
    }

    private void remoteDelAppFromUser(final PortalModel item) {
        // App type 101 adds the isyunapp flag to the delete request; other types send only the app
        // id.
        AppDelFromUserRequest addApp = new AppDelFromUserRequest();
        addApp.setAppIds(item.getAppId());
        if (item.getAppType() == 101) {
            addApp.setIsyunapp("1");
        }

        NetInterface.doSimpleHttpRemoter(addApp, new OpenResponse(), new AsynCallback<Response>() {

            @Override
            public void callback(Response r) {
                if (r.isOk()) {
                    // Local removal is posted to the handler only after the server confirms; a
                    // failed request leaves grid and table unchanged and shows an error toast.
                    // Duration 1 is Toast.LENGTH_LONG.
                    handler.sendEmptyMessage(DELETE_APP);
                    Toast.makeText(getActivity(), getString(R.string.yuanchengshanchuyichenggong), 1).show();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.yiluoyichangshanchushibai), 1).show();
                }
            }
        });
    }

    private void deleteAppInDatabase(final PortalModel portalModel) {
        AsyncTaskUtils.executeAsyncTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The background delete touches only removable apps, the same rule that decides
                // where delete buttons appear.
                if (portalModel.getDefaultDrawableId() == null
                    && portalModel.getPortalType() == 1) {
                    portalModelHelper.delete(portalModel);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                updateRecommendLayout(portalModel, 0);
            }
        }, new Void[0]);

    }

    /**
     * Both screens are launched with REQ_PERSON_ALL, so a RESULT_OK reply carrying an app id adds
     * that app.
     */
    private void gotoAddAppActivity() {
        Intent intent = new Intent();
        intent.setClass(mActivity, AddAppActivity.class);
        startActivityForResult(intent, REQ_PERSON_ALL);
    }

    private void gotoSearchAppActivity() {
        Intent intent = new Intent();
        intent.setClass(mActivity, ApplicationAllSearchActivity.class);
        startActivityForResult(intent, REQ_PERSON_ALL);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static isRun flag and releases the bus registration made in onResume.
        isRun = false;
        BusProvider.unregister(this);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_PERSON_ALL:
                // -1 is Activity.RESULT_OK; the reply intent must then be non-null and carry
                // APP_ID.
                if (-1 == resultCode) {
                    String appId = data.getStringExtra(APP_ID);
                    // The app is looked up in the local table, so the returning screen must have
                    // stored it there; remoteAddAppToUser reads its app id, so it must be found.
                    PortalModel item = portalModelHelper.query(appId);
                    remoteAddAppToUser(item);
                    // The server add and the grid reload run independently; the grid is rebuilt
                    // from the table, not from the server reply.
                    remoteGetPortalList(item);
                    // An install prompt appears only for apps with a package name that is not
                    // installed and whose type is not 2, 4 or 5.
                    if (item != null && !StringUtils.isBlank(item.getPackageName()) && !PortalUtil.getInstance(mActivity).isAppInstalled(item.getPackageName())
                        && item.getAppType() != 2 && item.getAppType() != 4
                        && item.getAppType() != 5) {
                        AppOperationsUtil.showInstallDialog(mActivity, item);
                    }
                }
                break;
        }
    }

    // 远程添加应用到用户
    private void remoteAddAppToUser(final PortalModel item) {
        AppAddToUserRequest addApp = new AppAddToUserRequest();
        addApp.setAppIds(item.getAppId());
        NetInterface.doSimpleHttpRemoter(addApp, new OpenResponse(), new AsynCallback<Response>() {

            @Override
            public void callback(Response r) {
                if (r.isOk()) {
                } else {
                }
            }
        });

    }

    /**
     * Adapter over its own list of models and the click listener for each tile. Its isDelete flag
     * is the delete mode read by getView to show delete buttons and hide the add tile, and by the
     * fragment's touch, back and background handlers.
     */
    private class LocalAppGridAdapter extends BaseAdapter implements View.OnClickListener {

        private Context mContext;

        private List<PortalModel> mPortalModels;

        private boolean isDelete = false;

        /**
         * Keeps the given list object itself; setDatas later refills that object in place.
         */
        public LocalAppGridAdapter(Context context, List<PortalModel> mPortalModels) {
            this.mContext = context;
            this.mPortalModels = mPortalModels;
        }

        /**
         * Clears its list, then copies the given one; the argument must be a different list
         * object, since clearing the same object would empty both before the copy.
         */
        public void setDatas(List<PortalModel> datas) {
            mPortalModels.clear();
            mPortalModels.addAll(datas);
        }

        @Override
        public int getCount() {
            return mPortalModels != null ? mPortalModels.size() : 0;
        }

        @Override
        public Object getItem(int postion) {
            return mPortalModels != null ? mPortalModels.get(postion) : null;

        }

        @Override
        public long getItemId(int postion) {
            return postion;
        }

        class ViewHolder {

            ImageView app_log_iv;

            FrameLayout app_layout;

            TextView app_name_tv;

            ImageView local_del_btn;

            LinearLayout app_icon_layout;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through a ViewHolder kept in the row tag, so each per-item setting
            // below must be set again for every position.
            final PortalModel item = mPortalModels.get(position);
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.local_apps_grid_item,
                    null);
                viewHolder = new ViewHolder();

                viewHolder.app_log_iv = (ImageView) convertView.findViewById(R.id.ic_app_ico);
                viewHolder.app_name_tv = (TextView) convertView.findViewById(R.id.ic_app_name);
                viewHolder.local_del_btn = (ImageView) convertView.findViewById(R.id.local_del_btn);
                viewHolder.app_layout = (FrameLayout) convertView.findViewById(R.id.iv_app_layout);
                viewHolder.app_icon_layout = (LinearLayout) convertView
                    .findViewById(R.id.app_icon_layout);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The badge is created once per recycled row and kept in the icon layout's tag, with
            // badge position 2 passed to BadgeView as is; here it is hidden for items not marked
            // new.
            BadgeView mAppBadgeView = null;
            Object tag = viewHolder.app_icon_layout.getTag();
            if (tag == null) {
                mAppBadgeView = new BadgeView(mContext, viewHolder.app_icon_layout);
                mAppBadgeView.setBadgePosition(2);
                viewHolder.app_icon_layout.setTag(mAppBadgeView);
            } else {
                mAppBadgeView = (BadgeView) tag;
            }
            if (!item.isNewApp()) {
                mAppBadgeView.hide();
            }

            // Captures the cell height once it is known. A freshly inflated view reports 0 until
            // laid out, in which case the field stays 0 and a later call tries again; the saved
            // value feeds getTitleAppLayoutHeight.
            if (singleAppLayoutHeight == 0) {
                singleAppLayoutHeight = convertView.getHeight();
                AppPrefs.setAppSingleLayoutHeight(singleAppLayoutHeight);
            }
            // The model is stored on the tile so onClick can read it back.
            viewHolder.app_layout.setTag(item);
            if (item != null) {
                viewHolder.app_name_tv.setVisibility(View.VISIBLE);
                // Delete button and long-click listener are reset first because the recycled row
                // may have held a removable app before.
                viewHolder.local_del_btn.setVisibility(View.GONE);
                viewHolder.app_layout.setOnLongClickListener(null);
                // Delete buttons appear only in delete mode and only on removable apps (no
                // drawable id, portal type 1).
                if (isDelete() && item.getDefaultDrawableId() == null
                    && item.getPortalType() == 1) {
                    viewHolder.local_del_btn.setVisibility(View.VISIBLE);
                    viewHolder.local_del_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            delApp(item);
                        }
                    });
                }

                // In delete mode the add tile's cell is hidden, matched by a set drawable id and a
                // name equal to add_application.
                if (isDelete() && item.getDefaultDrawableId() != null
                    && getString(R.string.add_application).equals(item.getAppName())) {
                    convertView.setVisibility(View.GONE);
                } else {
                    convertView.setVisibility(View.VISIBLE);
                }

                // The add tile's icon is set directly from its parsed id, other local icons go
                // through the image loader, and server apps load their logo URL with a generic app
                // icon as placeholder.
                if (item.getDefaultDrawableId() != null) {
                    if (getString(R.string.add_application).equals(item.getAppName())) {
                        viewHolder.app_log_iv.setImageResource(Integer.parseInt(item.getDefaultDrawableId()));
                    } else {
                        ImageLoaderUtils.displayCommonRadixDrawable(mContext, Integer.parseInt(item.getDefaultDrawableId()), viewHolder.app_log_iv,
                            R.drawable.app_img_app_normal);
                    }
                } else {
                    item.imageStatus = status;
                    ImageLoaderUtils.displayImage(mActivity, item.getAppLogo(), viewHolder.app_log_iv, R.drawable.app_img_app_normal, false, 25);
                }

                viewHolder.app_name_tv.setText(item.getAppName());
                // Only removable apps get a long-click that turns delete mode on and redraws the
                // grid; returning false leaves the long press unconsumed.
                if (item.getDefaultDrawableId() == null
                    && item.getPortalType() == 1) {
                    viewHolder.app_layout.setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View arg0) {
                            setDelete(true);
                            adapter.setDatas(portalModels);
                            adapter.notifyDataSetChanged();
                            refreshSurfaceLayout();
                            return false;
                        }
                    });
                }

                viewHolder.app_layout.setOnClickListener(this);
            }
            return convertView;
        }

        public boolean isDelete() {
            return isDelete;
        }

        public void setDelete(boolean isDelete) {
            this.isDelete = isDelete;
        }

        @Override
        public void onClick(View v) {
            int drawableId = 0;
            // Reads the model saved in getView; an empty or missing drawable id leaves drawableId
            // at 0, which matches none of the switch cases below.
            PortalModel portalModel = (PortalModel) v.getTag();
            if (!TextUtils.isEmpty(portalModel.getDefaultDrawableId())) {
                drawableId = Integer.parseInt(portalModel.getDefaultDrawableId());
            }
            // Any app with an app id, except the add, to-do and college_img_public_normal tiles,
            // is passed to AppOperationsUtil.LAppJumpFromServer first, before the name checks and
            // delete-mode checks below.
            if (drawableId != R.drawable.app_img_tianjia_normal
                && drawableId != R.drawable.app_img_daiban_normal
                && drawableId != R.drawable.college_img_public_normal && !TextUtils.isEmpty(portalModel.getAppId())) {
                AppOperationsUtil.LAppJumpFromServer(mActivity, portalModel);
            }
            // Name shortcuts come next and return early, so these tiles skip the package launch
            // and the badge clearing; a name that merely contains the second fixed text opens the
            // check-in screen. Each model reaching here needs a non-null name.
            if ("会议助手".equals(portalModel.getAppName())) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MymeetingActivity.class);
                startActivity(intent);
                return;
            }
            if (portalModel.getAppName().contains("签到")) {
                Intent intn = new Intent();
                intn.setClass(getActivity(), MobileCheckInActivity.class);
                startActivity(intn);
                return;
            }
            // A null drawable id marks a server app; any other model is a local tile handled by
            // the switch.
            if (portalModel != null && portalModel.getDefaultDrawableId() == null) {
                if (!StringUtils.isBlank(portalModel.getPackageName()) && !isDelete()) {
                    // When getCurCust3gNo returns one fixed value, an app with one fixed name does
                    // nothing on tap.
                    if ("10000".equals(shellContext.getCurCust3gNo())) {
                        if ("讯通".equals(portalModel.getAppName())) {
                            return;
                        }
                    }
                    // Installed apps are opened with login data; apps not installed go to
                    // AppOperationsUtil.showAlter.
                    if (PortalUtil.getInstance(mActivity).isAppInstalled(portalModel.getPackageName())) {
                        String appClientSchema = portalModel.getAppClientSchema();
                        Uri uri = Uri.parse(appClientSchema);
                        Intent localIntent = new Intent();
                        localIntent.setData(uri);
                        Bundle bundle = new Bundle();
                        String openId = UserPrefs.getOpenId();
                        String userId = UserPrefs.getUser().id;
                        String wbToken = UserPrefs.getToken();
                        String XTToken = AppSPConfigModule.getInstance().fetchString("openToken");
                        String wbTokenSecret = UserPrefs.getTokenSecret();
                        // Five values joined with commas in the order open id, user id, token,
                        // open token, token secret; the receiving app must split them in this
                        // order.
                        String allLoginMsg = openId + "," + userId + "," + wbToken + "," + XTToken
                                             + "," + wbTokenSecret;
                        try {
                            // The launch intent comes from the package manager. For one package it
                            // is started without extras; for the others the login string, phone
                            // and current password are each encrypted with DESUtils,
                            // Base64-encoded and attached with the source package and activity
                            // names.
                            Intent intent = mActivity.getPackageManager()
                                .getLaunchIntentForPackage(portalModel.getPackageName());
                            if ("cn.sucun.android".equals(portalModel.getPackageName())) {
                            } else {
                                Bundle localBundle = new Bundle();
                                localBundle.putString("allLoginMsg",
                                    Base64.encode(DESUtils.encrypt(allLoginMsg.getBytes("UTF-8"),
                                        "DES_KEY_PLACEHOLDER")));
                                localBundle.putString(
                                    "username",
                                    Base64.encode(DESUtils.encrypt(UserPrefs.getPhone().getBytes(
                                        "UTF-8"), "DES_KEY_PLACEHOLDER")));
                                localBundle.putString(
                                    "password",
                                    Base64.encode(DESUtils.encrypt(shellContext.getCurPassword().getBytes(
                                        "UTF-8"), "DES_KEY_PLACEHOLDER")));
                                localBundle.putString("srcPackageName", mActivity.getPackageName());
                                localBundle.putString("srcActivityName",
                                    "com.melvenix.android.ui.activity.StartActivity");
                                intent.putExtras(localBundle);
                            }
                            // A null launch intent for that one package is skipped; for any other
                            // package putExtras on null throws and control moves to the fallback.
                            if (intent != null)
                                startActivity(intent);
                        } catch (Exception e) {
                            try {
                                Uri uri1 = Uri.parse(appClientSchema + "://" + appClientSchema);
                                Intent localIntent1 = new Intent("android."
                                                                + appClientSchema + ".activity");
                                localIntent1.setData(uri1);
                                Bundle localBundle = new Bundle();
                                localBundle.putString("allLoginMsg",
                                    Base64.encode(DESUtils.encrypt(allLoginMsg.getBytes("UTF-8"),
                                        "DES_KEY_PLACEHOLDER")));
                                localBundle.putString(
                                    "username",
                                    Base64.encode(DESUtils.encrypt(UserPrefs.getPhone().getBytes(
                                        "UTF-8"), "DES_KEY_PLACEHOLDER")));
                                localBundle.putString(
                                    "password",
                                    Base64.encode(DESUtils.encrypt(shellContext.getCurPassword().getBytes(
                                        "UTF-8"), "DES_KEY_PLACEHOLDER")));
                                localBundle.putString("shortCutFlag", "false");
                                localBundle.putString("srcPackageName", mActivity.getPackageName());
                                localBundle.putString("srcActivityName",
                                    "com.melvenix.android.ui.activity.StartActivity");
                                localIntent1.putExtras(localBundle);
                                mActivity.startActivity(localIntent1);
                            } catch (Exception ex) {
                                Toast.makeText(getActivity(), portalModel.getAppName() + "协议跳转失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        AppOperationsUtil.showAlter(mActivity, portalModel);
                    }
                } else {
                    // Outside delete mode, an app without a package name goes to
                    // AppOperationsUtil.showAlter; in delete mode this branch launches nothing.
                    if (!isDelete()) {
                        AppOperationsUtil.showAlter(mActivity, portalModel);
                    }
                }
                // Open tracking runs for each server app that reaches this point, whether or not
                // anything was launched.
                if ("一呼百应".equals(portalModel.getAppName())) {
                    TrackUtil.traceEvent(mActivity, "app_mass_response_open");
                }
                TrackUtil.traceEvent(mActivity, "app_open");
            } else {
                Intent intent = new Intent();
                // Local tiles are dispatched by the icon resource stored in their model.
                switch (drawableId) {
                    case R.drawable.app_img_tianjia_normal:
                        gotoAddAppActivity();
                        break;
                    case R.drawable.app_img_daiban_normal:
                        // To-do opens only when the connection check passes; a failed check
                        // returns before deleteNewApp, so the tile stays marked new.
                        AppOperationsUtil.LAppJumpFromServer(mActivity, portalModel, "000000");
                        if (RegisterFlowUtil.getInstance().checkIfMelveNixConnected(mActivity, true)) {
                            ActivityIntentTools.gotoActivityNotFinish(mActivity, TodoActivity.class);
                            TrackUtil.traceEvent(mActivity, "app_tasks_open");
                            AppPrefs.setIsAppTaskNew(false);
                        } else {
                            return;
                        }

                        break;
                    case R.drawable.app_img_qiandao_normal:
                        // The break sits inside the success branch; a failed connection check
                        // returns and skips deleteNewApp.
                        if (RegisterFlowUtil.getInstance().checkIfMelveNixConnected(mActivity, true)) {
                            intent.setClass(mActivity, MobileCheckInActivity.class);
                            startActivity(intent);
                            TrackUtil.traceEvent(mActivity, "app_signin_open");
                            break;
                        } else {
                            return;// 跳过后面的删除操作
                        }
                    case R.drawable.inbox_btn_document_press:
                        // Opens MyFileActivity with its title and clears the stored file badge
                        // flag.
                        Intent intentFile = new Intent(mActivity, MyFileActivity.class);
                        intentFile.putExtra("titleName", getString(R.string.wodewenjian));
                        startActivity(intentFile);
                        TrackUtil.traceEvent(mActivity, "app_myfile");
                        AppPrefs.setIsAppFileNew(false);
                        break;
                    case R.drawable.college_img_public_normal:
                        AppOperationsUtil.LAppJumpFromServer(mActivity, portalModel, "111111");
                        Intent i = new Intent();
                        i.setClass(getActivity(), NewMsgActivity.class);
                        startActivity(i);
                        break;
                    case R.drawable.message_img_public_normal:
                        intent.setClass(mActivity, PublicSubscriptionActivity.class);
                        startActivity(intent);
                        break;
                    case R.drawable.app_img_saoyisao_normal:
                        intent.setClass(mActivity, QrCodeCameraPreviewActivity.class);
                        startActivity(intent);
                        TrackUtil.traceEvent(mActivity, "shortcut_scan_open", "应用打开");
                        break;
                    case R.drawable.app_scan:
                        Intent intent_1 = new Intent(mActivity, QrCodeCameraPreviewActivity.class);
                        startActivity(intent_1);
                        break;
                    default:
                        break;

                }
                // Reached after each case that did not return, including unmatched ids; clears the
                // in-memory new badge of the tapped tile.
                deleteNewApp(portalModel);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.main_app_grlayout:
                // A tap on the background matters only in delete mode, where it leaves that mode.
                if (adapter != null && adapter.isDelete()) {
                    reloadAndNotify();
                }
                break;
            default:
                break;
        }
    }

    public void onBackPress() {
        // Back first leaves delete mode; only outside it does the host move the task to the
        // background.
        if (adapter != null && adapter.isDelete()) {
            reloadAndNotify();
        } else {
            (((HomeMainFragmentActivity) mActivity)).moveTaskToBack();
        }
    }

    private void gotoPublicSubscriptionActivity() {
        Intent intent = new Intent();
        intent.setClass(mActivity, PublicSubscriptionActivity.class);
        startActivity(intent);
    }

    private void updateNewApp(final PortalModel portalModel) {
        // Replaces the first grid entry with the same drawable id by the given model; server apps
        // have no drawable id, so they are left alone.
        final String appDrawableId = portalModel.getDefaultDrawableId();
        if (appDrawableId != null) {
            for (int i = 0; i < portalModels.size(); i++) {
                if (appDrawableId.equals(portalModels.get(i).getDefaultDrawableId())) {
                    portalModels.set(i, portalModel);
                    break;
                }
            }
        }
    }

    /**
     * A null model is ignored, and only a model marked new is changed: its flag is cleared, the
     * matching entry replaced and the grid redrawn. The AppPrefs flags are cleared separately by
     * the tap handlers.
     */
    private void deleteNewApp(final PortalModel portalModel) {
        if (portalModel == null) {
            return;
        }
        if (portalModel.isNewApp()) {
            portalModel.setIsNewApp(false);
            updateNewApp(portalModel);
            adapter.notifyDataSetChanged();
        }
    }

    public void remoteGetDefaultLightApp() {

        DefaultLightAppRequest defaultLightAppRequest = new DefaultLightAppRequest();
        // Requests are tied to the current user through Me.get().open_eid and the shell's current
        // user name; remoteAppList sends the same pair.
        defaultLightAppRequest.setMID(Me.get().open_eid);
        defaultLightAppRequest.setUserName(shellContext.getCurUserName());

        NetInterface.doSimpleHttpRemoter(defaultLightAppRequest, new DefaultLightAppResponse(),
            new AsynCallback<Response>() {

                @Override
                public void callback(Response r) {
                    if (r.isOk()) {
                        DefaultLightAppResponse resp = (DefaultLightAppResponse) r;
                        List<PortalModel> datalist = resp.getApps();
                        // Default apps are saved with portal type 0, unlike the removable type 1
                        // apps.
                        addDefaultAppsToDatabase(datalist, 0);

                    }
                }

            });

    }

    private void remoteAppList(final int app_type, boolean isPortalAppFirst) {
        // On success, type 0 marks installed_app_first_local for the current getCurCust3gNo value,
        // sets PortalUtil.index to 1 and reloads from the table; type 1 stores recommended apps in
        // the table and in memory. Other types do nothing.
        AppAcquireRequest appAcquireRequest = new AppAcquireRequest();
        appAcquireRequest.setAppType(app_type);
        appAcquireRequest.setMID(Me.get().open_eid);
        appAcquireRequest.setUserName(shellContext.getCurUserName());

        AppAcquireResponse acquireResponse = new AppAcquireResponse();
        acquireResponse.setApp_type(app_type);
        // setFirst is called only for true, leaving the response's default otherwise.
        if (isPortalAppFirst) {
            acquireResponse.setFirst(isPortalAppFirst);
        }

        NetInterface.doSimpleHttpRemoter(appAcquireRequest, acquireResponse,
            new AsynCallback<Response>() {
                @Override
                public void callback(Response r) {
                    if (r.isOk()) {
                        if (app_type == 0) {
                            ShellSPConfigModule.getInstance().putBoolean(
                                ShellContextParamsModule.getInstance().getCurCust3gNo(),
                                "installed_app_first_local", true);
                            PortalUtil.index = 1;
                            initFirstShowingViews();
                        } else if (app_type == 1) {
                            AppAcquireResponse resp = (AppAcquireResponse) r;
                            List<PortalModel> datalist = resp.getApps();
                            recommendDaoHelper.bulkInsert(datalist);
                            updateNewReccommedApps(datalist);
                        }

                    }

                }

            });
    }

    /**
     * 保存默认应用数据到数据库
     */
    private void addDefaultAppsToDatabase(final List<PortalModel> portalModels, final int portalType) {
        // The portalModels parameter shadows the field here, so the background insert uses the
        // server list, not the grid list. After the insert the table rows are appended and
        // recommended apps requested; then, when online, the user's list is fetched, which clears
        // and rebuilds the grid.
        AsyncTaskUtils.executeAsyncTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                portalModelHelper.insertAppointedApps(portalModels, portalType);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Runs after the insert, so the appended rows include the new defaults.
                initFirstShowingViews();
                boolean isNetConnect = NetworkUtils.isNetConnect(mActivity);
                if (isNetConnect) {
                    remoteAppToUser(portalType);
                }
            }
        }, new Void[0]);
    }

    private void checkShowShareTips() {
        // 显示Tips
        if (AppPrefs.getIsNeedShowMyFileTips()) {
            AppPrefs.setIsNeedShowMyFileTips(false);
            if (mTipsApplicationMyFileDialog == null) {
                mTipsApplicationMyFileDialog = new TipsApplicationMyFileDialog(mActivity);
            }
            mTipsApplicationMyFileDialog.show();
        }
    }

}
