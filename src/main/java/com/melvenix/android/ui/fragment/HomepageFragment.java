/*
 * Builds the home screen: a picture banner at the top, a recommend card below it, and a container
 * that holds two child fragments switched by a radio group. onViewCreated adds the shared-services
 * child, binds the views and starts the recommend request. onActivityCreated fills the banner from
 * the local picture cache. Each onResume sizes the banner, starts auto-turning and, when online,
 * refreshes the pictures from the server and writes them back to the cache. pictureModels and
 * networkImages are rebuilt together in the same order, so a banner position indexes both lists.
 * Back presses go to the business child only while it is the one showing.
 */
package com.melvenix.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talnoro.ConvenientBanner;
import com.talnoro.holder.CBViewHolderCreator;
import com.talnoro.listener.OnItemClickListener;
import com.melvenix.android.dao.XTAppChooseDaoHelper;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.domain.User;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.ui.FragOperManager;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.model.RecommendModel;
import com.melvenix.android.ui.view.NetworkImageHolderView;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.NetworkUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.ShareServicesAppCacheItem;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PictureModel;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.dornemex.emp.net.message.mcloud.HomePageImagesRequest;
import com.dornemex.emp.net.message.mcloud.HomePageImagesResponse;
import com.dornemex.emp.net.message.mcloud.RecommendRequest;
import com.dornemex.emp.net.message.mcloud.RecommendResponse;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.xuntong.lightapp.runtime.LightAppJump;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 *
 */
public class HomepageFragment extends KDBaseFragment implements
        ViewPager.OnPageChangeListener,
        OnItemClickListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private RadioButton business_services, shared_services;
    public static final int REQ_PERSON_ALL = 1;
    /**
     * Saved in onAttach and used by the image loader inside the recommend callback.
     */
    private Context mContext;
    private User user;
    private View contentView;
    private ViewPager mViewPaper;
    private TextView subtitle;
    private TextView parent_title;
    private ConvenientBanner convenientBanner;
    private ConvenientBanner convenientBanners;
    private View change_layout;
    private RadioGroup radio;
    private View view;
    private View mycommunity_txt_layout;
    private ImageView tupian;
    private BusinessservicesFragment businessservicesFragment;
    private SharedservicesFragment sharedservicesFragment;
    private FragOperManager manager;
    private Fragment showFragment;
    /**
     * Holds the space left under the banner and recommend card. initBlankHeight replaces the
     * starting value once both views have a height.
     */
    private int BLANK_HEIGHT = 10000;
    private int change_layoutHeight;
    private int TitleBarHeight;
    private int ConvenientBannerHeight;

    private LinearLayout recommended_jump;

    private ShellContextParamsModule shellContext = ShellContextParamsModule.getInstance();

    private boolean flag = false;
    private XTMessageDataHelper mDataHelper = null;
    private User mData;
    private TitleBar mTitleBar;
    private ImageUitls.ImageStatus status = ImageUitls.ImageStatus.IMAGELOGO;
    private List<PictureModel> pictureModels = new ArrayList<PictureModel>();
    private List<RecommendModel> recommendModels = new ArrayList<RecommendModel>();
    HomeMainFragmentActivity parent = null;
    private List<String> networkImages = new ArrayList<String>();
    private List<String> network = new ArrayList<String>();

    private XTAppChooseDaoHelper portalModelHelper;
    private TextView home_public;
    private TextView home_microblogging;
    private TextView home_concern;
    private TextView home_keep;
    private TextView home_fans;
    private View home_fans_layout;
    private View home_keep_layout;
    private View home_concern_layout;
    private View home_microblogging_layout;
    private View app_home_mycustom_layout;
    private View app_home_mycommunity_layout;
    private static final String ADD_NAME = "定制应用";


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept here rather than read from the activity, so the recommend callback
        // has one to hand to the image loader.
        mContext = context;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false, because the fragment framework attaches
        // the returned view itself. contentView is the same root that onViewCreated later
        // searches.
        contentView = inflater.inflate(R.layout.homepage, container, false);
        portalModelHelper = new XTAppChooseDaoHelper("");

        mDataHelper = new XTMessageDataHelper(mActivity, 0, "");
        return contentView;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each button id maps to one child fragment by its tag. The radio group background is set
        // to match the selected side. Any other id changes nothing.
        switch (checkedId) {
            case R.id.business_services:
                // 把FRAGMENT切换到对应到页面
                SwipFragment(BusinessservicesFragment.class, BusinessservicesFragment.TAG);
                radio.setBackgroundResource(R.drawable.home_right);
                break;
            case R.id.shared_services:
                SwipFragment(SharedservicesFragment.class, SharedservicesFragment.TAG);
                radio.setBackgroundResource(R.drawable.home_left);

                break;

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        //应用 业务Fragment切换
        manager = new FragOperManager(getActivity(), R.id.fragment_container);
        // The shared-services child goes in first under its tag. This gives SwipFragment a
        // non-null showFragment to hide, and lets it find this instance again by tag on a later
        // switch.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        showFragment = new SharedservicesFragment();
        transaction.add(R.id.fragment_container, showFragment, SharedservicesFragment.TAG);
        transaction.commit();
        //应用 业务
        radio = (RadioGroup) contentView.findViewById(R.id.radio);
        //根据RadioGroup 改变Fragment
        radio.setOnCheckedChangeListener(this);
        //应用 业务 Fragment Button
        business_services = (RadioButton) contentView.findViewById(R.id.business_services);
        //Button
        shared_services = (RadioButton) contentView.findViewById(R.id.shared_services);
        parent_title = (TextView) contentView.findViewById(R.id.parent_title);
        subtitle = (TextView) contentView.findViewById(R.id.subtitle);

        //推荐应用
        Recommend();
        initViews(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onViewCreated, so convenientBanner already exists when initDatas gives
        // it its pages from the cache.
        initDatas();
    }

    private void initViews(View view) {

        recommended_jump = (LinearLayout) view.findViewById(R.id.recommended_jump);
        tupian = (ImageView) view.findViewById(R.id.tupian);
        // The fragment's own onClick handles no ids, so a tap on the card does nothing until the
        // recommend reply installs its own listener.
        recommended_jump.setOnClickListener(this);
        change_layout = view.findViewById(R.id.change_layout);


    }

    @Override
    public void onShowInParentActivity(final Activity activity) {
        super.onShowInParentActivity(activity);
        super.onShowInParentActivity(activity);
        TrackUtil.traceEvent(activity, "bottombar_msg");
        // The cast requires the hosting activity to be a HomeMainFragmentActivity, or it throws
        // ClassCastException. This local variable shadows the field of the same name.
        HomeMainFragmentActivity parent = (HomeMainFragmentActivity) activity;
        mTitleBar = parent.getTitleBar();
        mTitleBar.setLeftBtnStatus(View.VISIBLE);
        mTitleBar.setRightBtnStatus(View.GONE);
        mTitleBar.setPopUpBtnStatus(View.GONE);
        mTitleBar.setTopTitle("iService");
        mTitleBar.setTitleSize(24);
        mTitleBar.setIconDownListStatus(View.GONE);
        mTitleBar.setBeijingBtnIcon(R.drawable.message_img_head_press);
        mTitleBar.setavTopTitleStatus(View.GONE);
        mTitleBar.setTopTitleStatus(View.VISIBLE);
        // getHeight returns 0 if the title bar has not been laid out yet. initBlankHeight does not
        // read this field; it asks ActivityIntentTools for the title bar height instead.
        TitleBarHeight = mTitleBar.getHeight();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(int position) {
        // The position comes from the banner, whose URLs were built from pictureModels in the same
        // order, so it picks the picture that was tapped. A link opens only when formatURL accepts
        // it.
        if (ImageUitls.formatURL(pictureModels.get(position).pictureLink)) {
            LightAppJump.gotoNewsWebViewActivity(mActivity, pictureModels.get(position).pictureLink, "返回", "");
        }
    }

    private void initPicViewPaper(List<PictureModel> pictureModels) {
        // The URL list is rebuilt from scratch so that no earlier picture stays behind. Entry i
        // holds the download URL of picture i.
        networkImages.clear();
        for (int i = 0; i < pictureModels.size(); i++) {
            networkImages.add(pictureModels.get(i).getPictureDownloadUrl());
        }

        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, networkImages)
                .setPageIndicator(new int[]{com.melvenix.lib.R.drawable.ic_page_indicator, com.melvenix.lib.R.drawable.ic_page_indicator_focused})
                .setOnItemClickListener(this);
    }

    private void initDatas() {
        // Clearing first empties the old list object before the reference is swapped for the list
        // returned by the cache query.
        pictureModels.clear();
        pictureModels = ShareServicesAppCacheItem.queryPicAll();
        initPicViewPaper(pictureModels);
    }

    public void onBackPress() {

        FragmentManager fragmentManager = getChildFragmentManager();
        // The back press is forwarded only when the visible child is the very instance registered
        // under the business tag. In any other case it is ignored here.
        if (showFragment != null
                && showFragment == fragmentManager
                .findFragmentByTag(BusinessservicesFragment.TAG)) {
            BusinessservicesFragment xxxFragment = (BusinessservicesFragment) fragmentManager
                    .findFragmentByTag(BusinessservicesFragment.TAG);
            xxxFragment.onBackPress();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * 请求图片数据列表
     */
    private void remoteGetPics() {
        HomePageImagesRequest homePageImagesRequest = new HomePageImagesRequest();
        // The request is keyed by the current user's open_eid.
        homePageImagesRequest.setMid(Me.get().open_eid);
        HomePageImagesResponse res = new HomePageImagesResponse();
        NetInterface.doSimpleHttpRemoter(homePageImagesRequest, res, new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                // On a failed response the banner keeps the pictures it already shows.
                if (r.isOk()) {
                    HomePageImagesResponse re = (HomePageImagesResponse) r;
                    pictureModels.clear();
                    // pictureModels and networkImages are rebuilt in the same order. This keeps
                    // onItemClick's position lookup correct against the refreshed banner.
                    pictureModels = re.getPictureModels();
                    networkImages.clear();
                    for (int i = 0; i < pictureModels.size(); i++) {
                        networkImages.add(pictureModels.get(i).getPictureDownloadUrl());
                    }
                    // networkImages is the list object that was handed to setPages. The banner is
                    // told to redraw after the list is refilled in place.
                    convenientBanner.notifyDataSetChanged();
                    // The pictures are stored so that the next initDatas shows them before the
                    // network answers.
                    ShareServicesAppCacheItem.insertPicType(pictureModels);
                }
            }
        });

    }

    /**
     * 推荐应用
     */
    private void Recommend() {

        RecommendRequest recommendRequest = new RecommendRequest();
        // The request uses the same user key as the picture request.
        recommendRequest.setMid(Me.get().open_eid);
        RecommendResponse res = new RecommendResponse();
        NetInterface.doSimpleHttpRemoter(recommendRequest, res, new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                if (r.isOk()) {
                    RecommendResponse re = (RecommendResponse) r;
                    recommendModels.clear();
                    recommendModels = re.getRecommendModels();
                    network.clear();
                    // Each pass overwrites the title, subtitle and image, so the card ends up
                    // showing the last model. An empty list leaves the card as it was.
                    for (int i = 0; i < recommendModels.size(); i++) {
                        network.add(recommendModels.get(i).getPictureDownloadUrl());
                        parent_title.setText(recommendModels.get(i).getPictureName());
                        subtitle.setText(recommendModels.get(i).getPictureNote());
                        ImageLoaderUtils.displayImage(mContext, recommendModels.get(i).getPictureDownloadUrl(), tupian, R.drawable.healthy);
                    }
                    // The listener is replaced only after a successful reply, and it opens the
                    // link of the last model, the one shown. Before that, the listener set in
                    // initViews stays in place.
                    recommended_jump.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!recommendModels.isEmpty()) {
                                LightAppJump.gotoNewsWebViewActivity(mActivity, recommendModels.get(recommendModels.size() - 1).getPictureLink(), "返回", "");
                            }
                        }
                    });

                }
            }
        });

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        WindowManager wm = (WindowManager) mActivity.getSystemService(mActivity.WINDOW_SERVICE);
        // The banner is stretched to the screen width with a height of width / 2.04. For example,
        // a width of 1080 gives 1080 / 2.04 = 529.41, which the int cast turns into 529.
        int width = wm.getDefaultDisplay().getWidth();
        View v1 = view.findViewById(R.id.convenientBanner);
        ViewGroup.LayoutParams lp = v1.getLayoutParams();
        lp.width = width;
        lp.height = (int) (width / 2.04);
        v1.setLayoutParams(lp);
        // Auto-turning starts on every resume and is stopped in onPause, so it runs only while the
        // fragment is in the foreground.
        convenientBanner.startTurning(4000);

        // Without a connection the banner keeps the cached pictures that initDatas loaded.
        if (NetworkUtils.isNetConnect(mActivity)) {
            remoteGetPics();
        }
        // The return value is not used here. The call only fixes BLANK_HEIGHT once the views are laid out.
        initBlankHeight();
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        convenientBanner.stopTurning();
    }

    /**
     * Hides the current child, then shows the target if the child manager already holds it under
     * TAG. If not, it builds a new instance through the public no-argument constructor and adds it
     * under TAG so that the next switch finds it. For example, the first switch to business hides
     * shared, finds no business child, creates one and adds it. Any reflection error is only
     * printed, and the transaction is still committed.
     */
    private void SwipFragment(Class<? extends Fragment> fragmentClass, String TAG) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(showFragment);
        showFragment = fragmentManager.findFragmentByTag(TAG);
        if (showFragment != null) {
            transaction.show(showFragment);
        } else {
            try {
                showFragment = fragmentClass.getConstructor().newInstance();
                transaction.add(R.id.fragment_container, showFragment, TAG);
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        transaction.commit();
    }

    private int initBlankHeight() {
        // 10000 marks the height as not yet computed, so it is computed on the first call after layout only.
        // For example, with a screen of 1920, status bar 75, title bar 144, footer 150, banner 529
        // and recommend card 300, the blank height is 1920-75-144-150-529-300 = 722.
        if (BLANK_HEIGHT == 10000 && convenientBanner.getHeight() > 0 && recommended_jump.getHeight() > 0) {
            DisplayMetrics metric = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
            int screenHeight = metric.heightPixels;
            int statusBarHeight = ActivityIntentTools.getWindowStatusBarHeight(mActivity);
            int titleBarHeight = ActivityIntentTools.getTitleBarHeight(mActivity);
            int footerHeight =
                    ((HomeMainFragmentActivity) mActivity).getFooterViewHeight();
            int ConvenientBannerHeight = convenientBanner.getHeight();
            int recommended_jumpHeight = recommended_jump.getHeight();
            BLANK_HEIGHT = screenHeight
                    - statusBarHeight
                    - titleBarHeight - footerHeight
                    - ConvenientBannerHeight - recommended_jumpHeight;

        }
        // Returns the larger of the blank height and change_layout's current height. With the
        // example above, blank 722 against a layout 900 high gives 900. While the blank height is
        // still unset, 10000 wins unless the layout is taller.
        return BLANK_HEIGHT > change_layout.getHeight() ? BLANK_HEIGHT : change_layout.getHeight();
    }


}
