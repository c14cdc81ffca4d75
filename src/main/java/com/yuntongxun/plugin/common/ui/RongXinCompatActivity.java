/*
 * An abstract activity base that hands its lifecycle, options-menu, key and action-bar work to a
 * RongXinActivityBase helper held in mBaseActivity. The helper calls back into this class through
 * the hook methods the anonymous helper overrides: getLayoutId, getContentLayoutView,
 * onActivityInit, onPreDealWithContentViewAttach, hasActionBar and buildActionBarPadding. onCreate
 * initialises the helper with this activity only when allowPlenaryContentView returns true. The
 * menu and key handlers give the helper the first chance and fall back to the framework when it
 * returns false. onPause and onResume call super first, while onDestroy tears the helper down
 * before super.
 */
package com.yuntongxun.plugin.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.common.bar.StatusBarCompat;
import com.yuntongxun.plugin.common.common.menu.ActionMenuItem;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.RongXInUtils;
import com.yuntongxun.plugin.common.ui.tools.SearchViewHelper;

@ActivityTransition(0)
public abstract class RongXinCompatActivity extends AbsRongXinActivity {
    /**
     * Log tag for the create-time messages in onCreate.
     */
    private static final String TAG = "RongXin.RongXinActivity";

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When a subclass returns false, the helper is never initialised with this activity, and
        // no swipe layout or back listener is installed; only an error is logged.
        if(!allowPlenaryContentView()) {
            LogUtil.e(TAG, "can not initBaseIp activity");
        } else {
            // The helper is given the base context and this activity first, before the swipe
            // layout and the back listener are set up.
            mBaseActivity.init(getBaseContext(), this);
            // Logs the concrete class, the hash code and the task this instance was placed in, to
            // trace task placement.
            LogUtil.i(TAG, "checktask onCreate:" + this.getClass().getSimpleName() + "#0x" + hashCode()
                    + ", taskid: " + getTaskId() + ", task:" + RongXInUtils.getTask(this));
            initSwipeLayout();
            // Back/up clicks handled by the helper are routed to onDisplayHomeAsUp, which hides
            // the keyboard and finishes this activity.
            setNavigationOnClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    onDisplayHomeAsUp();
                    return false;
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // If the helper reports the menu as handled, true is returned and the framework's default
        // menu creation is skipped.
        return mBaseActivity.onCreateOptionsMenu(menu) ? true : super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        LogUtil.d(TAG, "on prepare option menu");
        // The helper adjusts the menu first, but the framework's result is what gets returned.
        mBaseActivity.onPrepareOptionsMenu(menu);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // There is no fallback to super here, so the helper's answer alone decides whether the
        // item was consumed.
        return mBaseActivity.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBaseActivity.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        mBaseActivity.onResume();
    }

    @Override
    protected void onDestroy() {
        // The helper is released before super.onDestroy, the reverse of the super-first order used
        // in onPause and onResume.
        mBaseActivity.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The helper sees key-down events first, and only unconsumed keys reach the framework;
        // onKeyUp follows the same rule.
        return mBaseActivity.onKeyDown(keyCode, event) ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mBaseActivity.onKeyUp(keyCode, event) ? true : super.onKeyUp(keyCode, event);
    }

    // region 主要ActionBar相关 Api

    public void onDisplayHomeAsUp() {
        // The keyboard is hidden before finishing so the input method does not stay open over the
        // previous screen.
        hideSoftKeyboard();
        finish();
    }

    public void showSoftKeyboard() {
        mBaseActivity.toggleSoftInput();
    }

    @Override
    public void hideSoftKeyboard() {
        mBaseActivity.hideSoftKeyboard();
    }

    /**
     * Layout resource for this screen, which the helper reads through its own getLayoutId
     * override.
     */
    public abstract int getLayoutId();

    /**
     * Hook that gates all helper setup in onCreate; the default true enables it.
     */
    public boolean allowPlenaryContentView() {
        return true;
    }

    public void addDialog(Dialog dialog) {
        mBaseActivity.addDialog(dialog);
    }

    public Activity getParentActivity() {
        // Same result as getParent(): the embedding activity, or null when this activity is not
        // embedded.
        return (getParent() != null) ? getParent() : null;
    }

    public Activity getActivity() {
        // Returns the helper's action-bar activity rather than this instance directly.
        return mBaseActivity.getActionBarActivity();
    }
    public Toolbar getToolbar() {
        return mBaseActivity.getToolBar();
    }
    public void setActionBarTitle(int resId) {
        // Resolves the string resource, then takes the CharSequence path.
        setActionBarTitle(getString(resId));
    }

    public void setActionBarTitle(CharSequence text) {
        mBaseActivity.setActionBarTitle(text);
    }

    public final void setActionBarSubTitle(int title) {
        setActionBarSubTitle(getString(title));
    }

    public final void setActionBarSubTitle(CharSequence title) {
        mBaseActivity.setActionBarSubTitle(title);
    }

    public final void setActionBarSupplementTitle(CharSequence summary) {
        mBaseActivity.setActionBarSupplementTitle(summary);
    }

    final void setActionBarShadowVisibility(boolean show) {
        mBaseActivity.setActionBarShadowVisibility(show);
    }

    public void setContentViewDescription(CharSequence contentDescription) {
        mBaseActivity.setContentViewDescription(contentDescription);
    }

    public final void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        mBaseActivity.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public Toolbar getToolBar() {
        return mBaseActivity.getToolBar();
    }

    public ActionBar getActonBarV7() {
        return mBaseActivity.getActionBar();
    }

    public final CharSequence getActionBarTitle() {
        return mBaseActivity.getActionBarTitle();
    }

    public void setNavigationOnClickListener(MenuItem.OnMenuItemClickListener listener) {
        mBaseActivity.setOnBackMenuItemClickListener(listener);
    }

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        // The framework installs the toolbar first, then the helper is told about the same
        // toolbar.
        mBaseActivity.setSupportActionBar(toolbar);
    }

    public void addSearchMenu(SearchViewHelper helper) {
        // Always passes true for the helper's in-menu flag; the fragment variant lets callers
        // choose.
        mBaseActivity.addSearchMenu(true, helper);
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


    /**
     * This overload takes no menu id: its first int is passed to the helper as the title.
     */
    public final void setActionMenuItem(int title, int resId, MenuItem.OnMenuItemClickListener itemClickListener
            , View.OnLongClickListener longClickListener) {
        mBaseActivity.setActionMenuItem(title, resId, itemClickListener, longClickListener);
    }
    public final void setActionMenuItem(int menuId, String title, MenuItem.OnMenuItemClickListener itemClickListener) {
        mBaseActivity.setActionMenuItem(menuId, title, itemClickListener);
    }

    public final boolean hasActionMenu(int menuId) {
        return mBaseActivity.hasActionMenu(menuId);
    }

    public final void setActionMenuItem(int menuId, String title, MenuItem.OnMenuItemClickListener itemClickListener, ActionMenuItem.ActionType actionType) {
        mBaseActivity.setActionMenuItem(menuId, title, itemClickListener, actionType);
    }

    public final void removeAllMenuItem() {
        mBaseActivity.removeAllActionMenuItem();
    }


    public void setSingleActionMenuItemEnabled(int menuId, boolean enabled) {
        mBaseActivity.setSingleActionMenuItemEnabled(menuId, enabled);
    }

    public void setDisplayHomeActionMenuEnabled(boolean enabled) {
        mBaseActivity.setDisplayHomeActionMenuEnabled(enabled);
    }

    public void setAllActionBarMenuItemEnabled(boolean enabled) {
        mBaseActivity.setAllActionBarMenuItemEnabled(enabled);
    }

    public void setSingleActionMenuItemVisibility(int menuId, boolean enabled) {
        mBaseActivity.setSingleActionMenuItemVisibility(menuId, enabled);
    }

    public void setAllActionBarMenuItemVisibility(boolean enabled) {
        mBaseActivity.setAllActionBarMenuItemVisibility(enabled);
    }

    public void setActionMenuText(int menuId, int text) {
        setActionMenuText(menuId, getString(text));
    }

    public void setActionMenuText(int menuId, CharSequence text) {
        mBaseActivity.setActionMenuText(menuId, text);
    }

    /**
     * Sets the click listener of the action menu item with id 1.
     * @param l
     */
    public void setTopActionClickListener(final MenuItem.OnMenuItemClickListener l) {
        // Only the item with id 1 is affected; if no such item exists, the call does nothing.
        ActionMenuItem actionMenu = mBaseActivity.findActionMenuItemById(1);
        if(actionMenu != null) {
            actionMenu.setItemClickListener(l);
        }
    }

    // endregion
    public View getActivityLayoutView() {
        return mBaseActivity.getActivityLayoutView();
    }
    public final void showActionBar() {
        mBaseActivity.showActionBar();
    }

    public final void hideActionBar() {
        mBaseActivity.hideActionBar();
    }

    // region 生命周期Api
    public void onActivityInit() {};

    /**
     * Hook returned to the helper through its getContentLayoutView override; null by default.
     */
    public View getContentLayoutView() {
        return null;
    }

    protected int getStatusBarHeight() {
        return mBaseActivity.getStatusBarHeight();
    }

    protected boolean onPreDealWithContentViewAttach(View contentView) {
        // The whole view becomes the activity content, but the subclass hook receives only its
        // child with id ytx_content_fl, or null when contentView is null.
        setContentView(contentView);
        return onDealWithContentViewAttach(contentView != null ? contentView.findViewById(R.id.ytx_content_fl) : null);
    }

    public boolean onDealWithContentViewAttach(View contentView) {
        // Default handling only tints the status bar, and returns false to the helper.
        setSystemStatusBar();
        return false;
    }

    public void setSystemStatusBar() {
        // Colours the status bar with the action_bar_color resource.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.action_bar_color));
    }
    // endregion

    public boolean hasActionBar() {
        // Hook read by the helper; the default true gives activities an action bar.
        return true;
    }

    /**
     * Hook read by the helper; false by default.
     */
    public boolean buildActionBarPadding() {
        return false;
    }

    /**
     * Helper created at field initialisation; each callback forwards to this activity's hooks,
     * except that the title is always centred and getClassName reports the runtime subclass name.
     */
    private RongXinActivityBase mBaseActivity = new RongXinActivityBase() {

        @Override
        public void onInit() {
            RongXinCompatActivity.this.onActivityInit();
        }

        @Override
        public int getLayoutId() {
            return RongXinCompatActivity.this.getLayoutId();
        }

        @Override
        public View getContentLayoutView() {
            return RongXinCompatActivity.this.getContentLayoutView();
        }

        @Override
        public String getClassName() {
            return RongXinCompatActivity.this.getClass().getName();
        }

        @Override
        public boolean onPreDealWithContentViewAttach(View contentView) {
            return RongXinCompatActivity.this.onPreDealWithContentViewAttach(contentView);
        }

        @Override
        public boolean hasActionBar() {
            return RongXinCompatActivity.this.hasActionBar();
        }

        @Override
        public boolean isActionBarTitleMiddle() {
            // Fixed to true, so subclasses cannot move the title through this helper.
            return true;
        }

        @Override
        public boolean buildActionBarPadding() {
            return RongXinCompatActivity.this.buildActionBarPadding();
        }
    };
}
