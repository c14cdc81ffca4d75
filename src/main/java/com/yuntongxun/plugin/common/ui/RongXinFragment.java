/*
 * An abstract fragment base that mirrors the activity wrapper: it owns a RongXinActivityBase
 * helper whose callbacks forward to the fragment's hooks, and it hands action-bar, menu, key and
 * lifecycle calls to that helper. onCreate initialises the helper with the hosting activity cast
 * to AppCompatActivity, and onCreateView returns the helper's mBaseLayoutView as the fragment
 * view. Lazy loading is kept in isInit and isLoad: lazyLoad and stopLoad run from onCreateView and
 * setUserVisibleHint once the view exists. initSwipeBack can wrap the root view in a
 * SwipeBackLayout whose gestures finish the fragment. Each startActivity variant drops a launch
 * whose target class DoubleTapFilter flags.
 */
package com.yuntongxun.plugin.common.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.YHCApplicationContext;
import com.yuntongxun.plugin.common.common.utils.SupportSwipeModeUtils;
import com.yuntongxun.plugin.common.common.view.SwipeBackLayout;
import com.yuntongxun.plugin.common.ui.tools.DoubleTapFilter;
import com.yuntongxun.plugin.common.ui.tools.SearchViewHelper;

public abstract class RongXinFragment extends AbsRongXinFragment {

    /**
     * Assigned only by initSwipeBack when swipe is supported; stays null otherwise.
     */
    public SwipeBackLayout mSwipeBackLayout;
    /**
     * Public helper; every callback forwards to this fragment's hooks, except that the title is
     * fixed to centred and getClassName reports the runtime subclass name.
     */
    public RongXinActivityBase mBaseActivity = new RongXinActivityBase() {
        @Override
        public void onInit() {
            RongXinFragment.this.onActivityInit();
        }

        @Override
        public int getLayoutId() {
            return RongXinFragment.this.getLayoutId();
        }

        @Override
        public View getContentLayoutView() {
            return RongXinFragment.this.getContentLayoutView();
        }

        @Override
        public String getClassName() {
            return RongXinFragment.this.getClass().getName();
        }

        @Override
        public boolean onPreDealWithContentViewAttach(View contentView) {
            return RongXinFragment.this.onPreDealWithContentViewAttach(contentView);
        }

        @Override
        public boolean hasActionBar() {
            return RongXinFragment.this.hasActionBar();
        }

        @Override
        public boolean isActionBarTitleMiddle() {
            return true;
        }

        @Override
        public boolean buildActionBarPadding() {
            return RongXinFragment.this.buildActionBarPadding();
        }
    };

    /**
     * 视图是否已经初初化
     */
    protected boolean isInit = false;
    /**
     * Set once lazyLoad has run, so that stopLoad fires only after a load; both flags are reset in
     * onDestroy.
     */
    protected boolean isLoad = false;

    public RongXinFragment() {
        super();
    }

    public RongXinFragment(boolean markFinish) {
        super(markFinish);
    }

    // region fragment ActionBar管理
    public void setActionBarTitle(int text) {
        // Resolves the string resource, then takes the CharSequence path.
        setActionBarTitle(getString(text));
    }

    public void setActionBarTitle(CharSequence text) {
        mBaseActivity.setActionBarTitle(text);
    }

    public Toolbar getToolbar() {
        return mBaseActivity.getToolBar();
    }


    public ActionBar getActonBarV7() {
        return mBaseActivity.getActionBar();
    }


    public final void setActionBarSubTitle(CharSequence title) {
        mBaseActivity.setActionBarSubTitle(title);
    }

    public final void setActionBarSupplementTitle(CharSequence summary) {
        mBaseActivity.setActionBarSupplementTitle(summary);
    }

    public final void setActionBarShadowVisibility(boolean show) {
        mBaseActivity.setActionBarShadowVisibility(show);
    }

    public final CharSequence getActionBarTitle() {
        return mBaseActivity.getActionBarTitle();
    }

    public void setContentViewDescription(CharSequence contentDescription) {
        mBaseActivity.setContentViewDescription(contentDescription);
    }

    /**
     * Defaults to false, unlike the activity base, and it also decides whether onActivityCreated
     * installs the back listener.
     */
    public boolean hasActionBar() {
        return false;
    }


    public void setNavigationOnClickListener(MenuItem.OnMenuItemClickListener listener) {
        mBaseActivity.setOnBackMenuItemClickListener(listener);
    }

    /**
     * The caller chooses the in-menu flag, whereas the activity variant always passes true.
     */
    public void addSearchMenu(final boolean inmenu, SearchViewHelper helper) {

        mBaseActivity.addSearchMenu(inmenu, helper);
    }

    public final void setActionMenuItem(int menuId, int title, int resId, MenuItem.OnMenuItemClickListener itemClickListener) {
        mBaseActivity.setActionMenuItem(menuId, title, resId, itemClickListener);
    }

    public final void setActionMenuItem(int menuId, int resId, MenuItem.OnMenuItemClickListener itemClickListener) {
        mBaseActivity.setActionMenuItem(menuId, resId, itemClickListener);
    }

    public final void setActionMenuItem(int menuId, int resId, String title, MenuItem.OnMenuItemClickListener itemClickListener) {
        mBaseActivity.setActionMenuItem(menuId, resId, title, itemClickListener);
    }

    public void setSingleActionMenuItemEnabled(int menuId, boolean enabled) {
        mBaseActivity.setSingleActionMenuItemEnabled(menuId, enabled);
    }


    // endregion

    // region SwipeBack 滑动返回管理
    protected boolean isEnableSwipe() {
        return true;
    }

    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        // The hosting activity installs the toolbar first, then the helper is told about it.
        mBaseActivity.mActionBarActivity.setSupportActionBar(toolbar);
        mBaseActivity.setSupportActionBar(toolbar);
    }

    public void setAllActionBarMenuItemVisibility(boolean enabled) {
        mBaseActivity.setAllActionBarMenuItemVisibility(enabled);
    }

    public void setSingleActionMenuItemVisibility(int menuId, boolean enabled) {
        mBaseActivity.setSingleActionMenuItemVisibility(menuId, enabled);
    }

    private boolean isSupperSwipe() {
        // Swipe-back needs both the global switch in SupportSwipeModeUtils and this fragment's
        // opt-in.
        return SupportSwipeModeUtils.isEnable() && isEnableSwipe();
    }

    public void onSwipeBack() {
        // The guard stops a second finish when a swipe callback arrives while the fragment is
        // already finishing.
        if (!isFinishing()) {
            // The fragment is marked finishing before the keyboard is hidden and finish runs.
            markFinish(true);
            hideSoftKeyboard();
            finish();
        }
    }

    public void onDragging() {

    }

    public void onCancel() {

    }


    /**
     * Returns true only when the root view was wrapped; rootView is dereferenced directly, so the
     * helper's mBaseLayoutView must be non-null by then.
     */
    public boolean initSwipeBack() {
        if (isSupperSwipe()) {
            View rootView = mBaseActivity.mBaseLayoutView;
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                // Inflating against the parent without attaching gives the wrapper the parent's
                // layout params.
                mSwipeBackLayout = (SwipeBackLayout) (LayoutInflater.from(getFragmentActivity()).inflate(R.layout.swipeback_layout, parent, false));
                // The root view must leave its old parent first, because a view can have only one
                // parent and the addView below would otherwise throw IllegalStateException.
                parent.removeView(rootView);
                parent.addView(mSwipeBackLayout);
            } else {
                mSwipeBackLayout = (SwipeBackLayout) (LayoutInflater.from(getFragmentActivity()).inflate(R.layout.swipeback_layout,null));
            }

            mSwipeBackLayout.init();
            mSwipeBackLayout.addView(rootView);
            mSwipeBackLayout.setContentView(rootView);
            // Asks the swipe layout not to request a translucent activity.
            mSwipeBackLayout.setNeedRequestActivityTranslucent(false);
            // Gesture callbacks are routed to the overridable onSwipeBack, onDragging and
            // onCancel; decor-view handling is left empty.
            mSwipeBackLayout.setSwipeGestureDelegate(new SwipeBackLayout.OnSwipeGestureDelegate() {
                @Override
                public void onSwipeBack() {
                    RongXinFragment.this.onSwipeBack();
                }

                @Override
                public void onDragging() {
                    RongXinFragment.this.onDragging();
                }

                @Override
                public void onCancel() {
                    RongXinFragment.this.onCancel();
                }

                @Override
                public void onDealDecorView() {
                }


            });
            return true;
        }

        return false;
    }

    // endregion

    public Resources getRXResources() {
        // Falls back to the application context's resources when the fragment has no activity, so
        // lookups still work before attach or after detach.
        Resources resources = null;
        FragmentActivity activity = super.getActivity();
        if (activity == null) {
            resources = YHCApplicationContext.getContext().getResources();
        } else {
            resources = activity.getResources();
        }
        return resources;
    }

    public Resources getFragmentActivityResources() {
        return getFragmentActivity().getResources();
    }

    public void showSoftKeyboard() {
        mBaseActivity.toggleSoftInput();
    }

    public void hideSoftKeyboard() {
        mBaseActivity.hideSoftKeyboard();
    }

    @Override
    public final FragmentActivity getFragmentActivity() {
        // The helper's activity takes precedence; the superclass value is used only when that is
        // null.
        return mBaseActivity.mActionBarActivity != null ? mBaseActivity.mActionBarActivity : super.getFragmentActivity();
    }

    @Override
    public void finish() {
        super.finish();
        // Reads optional transition overrides from the launching intent, where -1 means absent;
        // the pair is applied only when the enter animation is present, and the exit value is
        // passed as read.
        int transitionOpenAnim = getFragmentActivity().getIntent().getIntExtra("RXActivity.OverrideEnterAnimation", -1);
        int transitionCloseAnim = getFragmentActivity().getIntent().getIntExtra("RXActivity.OverrideExitAnimation", -1);
        if (transitionOpenAnim != -1) {
            mBaseActivity.mActionBarActivity.overridePendingTransition(transitionOpenAnim, transitionCloseAnim);
        }
    }

    public final String format(int resId, Object... formatArgs) {
        return getFragmentActivity().getString(resId, formatArgs);
    }

    public final void showActionBar() {
        mBaseActivity.showActionBar();
    }

    public final void hideActionBar() {
        mBaseActivity.hideActionBar();
    }

    public void setDisplayHomeActionMenuEnabled(boolean enabled) {
        mBaseActivity.setDisplayHomeActionMenuEnabled(enabled);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity must be an AppCompatActivity, or this cast throws
        // ClassCastException.
        mBaseActivity.init(this.getFragmentActivity().getBaseContext(), (AppCompatActivity) getFragmentActivity());
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The default menu inflation runs only when the helper did not handle the menu.
        if (!mBaseActivity.onCreateOptionsMenu(menu)) {
            super.onCreateOptionsMenu(menu, inflater);
        }
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (hasActionBar()) {
            // Only fragments with an action bar get this back handler, which consumes the click by
            // returning true.
            setNavigationOnClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    hideSoftKeyboard();
                    finish();
                    return true;
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Menu participation is turned on so the options-menu callbacks below reach this fragment.
        setHasOptionsMenu(true);
        // isInit is set before the check, because isCanLoadData returns immediately while it is
        // false.
        isInit = true;
        /**初始化的时候去加载数据**/
        isCanLoadData();

        return mBaseActivity.mBaseLayoutView;
    }


    /**
     * Example: setUserVisibleHint(true) before onCreateView does nothing; onCreateView then calls
     * lazyLoad. Hiding later calls stopLoad, and each time the fragment becomes visible again,
     * lazyLoad runs again.
     */
    private void isCanLoadData() {
        if (!isInit) {
            return;
        }

        if (getUserVisibleHint()) {
            lazyLoad();
            isLoad = true;
        } else {
            if (isLoad) {
                stopLoad();
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        // May run before the view exists, in which case the isInit guard makes it a no-op.
        isCanLoadData();
    }




    /**
     * 懒加载数据
     */
    protected void lazyLoad() {
    }

    /**
     * 停止加载时的操作
     */
    protected void stopLoad() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing both flags makes a recreated view load again from scratch.
        isInit = false;
        isLoad = false;
        mBaseActivity.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The helper sees key-down events first; the superclass is asked only when the helper does
        // not consume the key, and onKeyUp follows the same rule.
        return mBaseActivity.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mBaseActivity.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // There is no fallback to super, so the helper's answer alone decides whether the item was
        // consumed.
        return mBaseActivity.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        mBaseActivity.onPrepareOptionsMenu(menu);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onPause() {
        super.onPause();
        mBaseActivity.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mBaseActivity.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart is forwarded to the helper here, a step the activity base does not take.
        mBaseActivity.onStart();
    }

    public void onActivityInit() {
        ;
    }

    public View getContentLayoutView() {
        return null;
    }

    // region 生命周期Api
    public boolean onPreDealWithContentViewAttach(View contentView) {
        // By default this goes straight to the subclass hook, with no setContentView and no
        // status-bar tint, unlike the activity base.
        return onDealWithContentViewAttach(contentView);
    }


    public boolean onDealWithContentViewAttach(View contentView) {
        return false;
    }

    public boolean buildActionBarPadding() {
        return false;
    }




    /**
     * Layout resource that the helper reads through its getLayoutId override.
     */
    public abstract int getLayoutId();


    @Override
    public void startActivity(Intent intent) {
        // Each launch variant runs only when onStartActivityAction allows it; a blocked launch is
        // dropped without notice.
        if (onStartActivityAction(intent))
            super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (onStartActivityAction(intent))
            super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        if (onStartActivityAction(intent)) {
            super.startActivity(intent, options);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (onStartActivityAction(intent))
            super.startActivityForResult(intent, requestCode, options);
    }

    private boolean onStartActivityAction(Intent intent) {
        // A null intent, or one without an explicit component, is always allowed; an explicit
        // target is refused when DoubleTapFilter.isDoubleTap flags its class name.
        ComponentName component = intent != null ? intent.getComponent() : null;
        if (component != null) {
            String name = component.getClassName();
            if (DoubleTapFilter.isDoubleTap(name))
                return false;
        }
        return true;
    }
}
