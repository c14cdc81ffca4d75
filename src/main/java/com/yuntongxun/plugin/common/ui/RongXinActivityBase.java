/*
 * Builds a screen's view tree and runs its toolbar and options menu for a host activity or
 * fragment. init must come first: it inflates the base layout, puts the screen's content inside
 * it, sets the toolbar up as the support action bar and ends with onInit. Action items are kept in
 * mActionMenuItems, and each setter that changes an item calls invalidateMenu. onCreateOptionsMenu
 * and onPrepareOptionsMenu rebuild the menu from that list, and clicks come back through
 * onOptionsItemSelected. onDestroy releases the dialogs registered with addDialog and the
 * DoubleTapFilter entry made in init.
 */
package com.yuntongxun.plugin.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.common.menu.ActionMenuItem;
import com.yuntongxun.plugin.common.ui.tools.DoubleTapFilter;
import com.yuntongxun.plugin.common.ui.tools.SearchViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen machinery shared by RongXinCompatActivity and RongXinFragment: builds the base layout
 * (toolbar over R.id.ytx_content_fl holding the screen's own layout), keeps the toolbar title and
 * action items, the soft keyboard and the screen's dialogs.
 */
public abstract class RongXinActivityBase {

    /** Id of the search action added by addSearchMenu. */
    private static final int SEARCH_MENU_ID = R.id.ytx_search_menu;

    /**
     * This is null until init, and several methods here use it without a check, so they need init
     * to have run.
     */
    public AppCompatActivity mActionBarActivity;
    public View mBaseLayoutView;
    protected Context mContext;
    private ViewGroup mContentFrameLayout;
    private Toolbar mToolbar;
    private ActionBar mActionBar;
    private TextView mTitleView;
    private TextView mSubTitleView;
    private CharSequence mTitle;
    private CharSequence mSupplementTitle;
    private MenuItem.OnMenuItemClickListener mBackMenuItemClickListener;
    private boolean mHomeActionEnabled = true;
    private SearchViewHelper mSearchViewHelper;
    private boolean mSearchInMenu;
    private boolean mDestroyed;
    /**
     * Holds one entry per menu id, in order of first use, which is also the order in which items
     * are added to the menu.
     */
    private final List<ActionMenuItem> mActionMenuItems = new ArrayList<>();
    /**
     * These dialogs are dismissed in onDestroy; addDialog keeps each dialog at most once.
     */
    private final List<Dialog> mDialogs = new ArrayList<>();

    public abstract void onInit();

    public abstract int getLayoutId();

    public abstract View getContentLayoutView();

    public abstract String getClassName();

    public abstract boolean onPreDealWithContentViewAttach(View contentView);

    public abstract boolean hasActionBar();

    public abstract boolean isActionBarTitleMiddle();

    public abstract boolean buildActionBarPadding();

    public void init(Context context, AppCompatActivity activity) {
        mContext = context;
        mActionBarActivity = activity;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent, so it is not attached here; getActivityLayoutView hands it
        // out.
        mBaseLayoutView = inflater.inflate(R.layout.ytx_activity_base, null);
        mContentFrameLayout = (ViewGroup) mBaseLayoutView.findViewById(R.id.ytx_content_fl);
        View content = getContentLayoutView();
        // A ready view from getContentLayoutView takes precedence. The layout id is used only when
        // that view is null and the id is positive; with neither, the content frame stays empty.
        if (content == null && getLayoutId() > 0) {
            // Inflated against the frame without attaching, so the view gets the frame's layout
            // params and is added once, below.
            content = inflater.inflate(getLayoutId(), mContentFrameLayout, false);
        }
        if (content != null) {
            mContentFrameLayout.addView(content);
        }
        mToolbar = (Toolbar) mBaseLayoutView.findViewById(R.id.toolbar);
        mTitleView = (TextView) mBaseLayoutView.findViewById(R.id.ytx_action_bar_title);
        mSubTitleView = (TextView) mBaseLayoutView.findViewById(R.id.ytx_action_bar_sub_title);
        // Paired with DoubleTapFilter.remove in onDestroy.
        DoubleTapFilter.put(getClassName());
        // Runs before the toolbar is configured and receives the whole base layout rather than the
        // content alone.
        onPreDealWithContentViewAttach(mBaseLayoutView);
        if (hasActionBar()) {
            if (buildActionBarPadding()) {
                // Replaces the toolbar's top padding with the status bar height rather than adding
                // to it.
                mToolbar.setPadding(mToolbar.getPaddingLeft(), getStatusBarHeight(), mToolbar.getPaddingRight(), mToolbar.getPaddingBottom());
            }
            // The activity must adopt the toolbar first, because the next call reads
            // getSupportActionBar.
            mActionBarActivity.setSupportActionBar(mToolbar);
            setSupportActionBar(mToolbar);
            // Starts from the activity's own title, which by default is its label.
            setActionBarTitle(mActionBarActivity.getTitle());
        } else {
            mToolbar.setVisibility(View.GONE);
        }
        // Runs last, so a subclass finds the content, toolbar and title already in place.
        onInit();
    }

    // region options menu

    public boolean onCreateOptionsMenu(Menu menu) {
        // With no items, returning false means no menu is shown.
        if (mActionMenuItems.isEmpty()) {
            return false;
        }
        // Clears any items already in the menu, so only the list's entries remain.
        menu.clear();
        for (final ActionMenuItem actionItem : mActionMenuItems) {
            final MenuItem item = menu.add(Menu.NONE, actionItem.menuId, Menu.NONE, actionItem.title == null ? "" : actionItem.title);
            if (actionItem.iconResId != 0) {
                item.setIcon(actionItem.iconResId);
            }
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            // The search entry gets a SearchView as its action view. An item with a long-click
            // listener gets a TextView instead, because a plain menu item offers no long click.
            if (actionItem.menuId == SEARCH_MENU_ID) {
                addSearchView(item);
            } else if (actionItem.longClickListener != null) {
                TextView actionView = new TextView(mActionBarActivity);
                actionView.setText(item.getTitle());
                if (actionItem.iconResId != 0) {
                    actionView.setCompoundDrawablesWithIntrinsicBounds(actionItem.iconResId, 0, 0, 0);
                }
                // An action view takes over the item's clicks, so a tap is sent back through
                // onOptionsItemSelected to keep the enabled check and the item's click listener.
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onOptionsItemSelected(item);
                    }
                });
                actionView.setOnLongClickListener(actionItem.longClickListener);
                item.setActionView(actionView);
            }
        }
        // Applies enabled, visible and title at once, because the items were just created.
        onPrepareOptionsMenu(menu);
        return true;
    }

    public void onPrepareOptionsMenu(Menu menu) {
        for (ActionMenuItem actionItem : mActionMenuItems) {
            MenuItem item = menu.findItem(actionItem.menuId);
            if (item != null) {
                item.setEnabled(actionItem.enabled);
                item.setVisible(actionItem.visible);
                // The search entry keeps the title it was created with, and ids that are not in
                // the menu are skipped.
                if (actionItem.title != null && actionItem.menuId != SEARCH_MENU_ID) {
                    item.setTitle(actionItem.title);
                }
            }
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home/up item is handled as back.
        if (item.getItemId() == android.R.id.home) {
            return onBackClick(item);
        }
        ActionMenuItem actionItem = findActionMenuItemById(item.getItemId());
        // A disabled item, or one without a listener, returns false and leaves the event to the
        // caller.
        if (actionItem != null && actionItem.enabled && actionItem.itemClickListener != null) {
            return actionItem.itemClickListener.onMenuItemClick(item);
        }
        return false;
    }

    private boolean onBackClick(MenuItem item) {
        if (mHomeActionEnabled && mBackMenuItemClickListener != null) {
            // The listener's own result is ignored: once a listener runs, back counts as handled.
            // item is null when the call comes from the toolbar's navigation click.
            mBackMenuItemClickListener.onMenuItemClick(item);
            return true;
        }
        return false;
    }

    private void addSearchView(MenuItem item) {
        SearchView searchView = new SearchView(mActionBarActivity);
        // In menu mode the view starts as an icon and, with COLLAPSE_ACTION_VIEW, expands when
        // tapped; otherwise the field is open from the start.
        searchView.setIconifiedByDefault(mSearchInMenu);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Without a helper this returns false, so the SearchView's default submit handling
                // applies.
                return mSearchViewHelper != null && mSearchViewHelper.onQueryTextSubmit(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (mSearchViewHelper != null) {
                    mSearchViewHelper.onQueryTextChange(newText);
                }
                // Always returns true, claiming the change even when no helper is set.
                return true;
            }
        });
        item.setActionView(searchView);
        if (mSearchInMenu) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        }
    }

    /**
     * inmenu true adds a search icon that expands into a search field, false a search field that
     * is always open.
     */
    public void addSearchMenu(boolean inmenu, SearchViewHelper helper) {
        mSearchInMenu = inmenu;
        mSearchViewHelper = helper;
        // Reuses an existing search entry, so repeated calls keep a single search item and only
        // change the mode and the helper.
        ActionMenuItem item = obtainActionMenuItem(SEARCH_MENU_ID);
        item.iconResId = android.R.drawable.ic_menu_search;
        invalidateMenu();
    }

    private ActionMenuItem obtainActionMenuItem(int menuId) {
        ActionMenuItem item = findActionMenuItemById(menuId);
        // Find-or-create keeps each id once in the list, and a new item goes to the end.
        if (item == null) {
            item = new ActionMenuItem(menuId);
            mActionMenuItems.add(item);
        }
        return item;
    }

    private void setActionMenuItem(int menuId, String title, int resId, MenuItem.OnMenuItemClickListener listener,
                                   View.OnLongClickListener longClickListener, ActionMenuItem.ActionType actionType) {
        ActionMenuItem item = obtainActionMenuItem(menuId);
        // Overwrites title, icon and both listeners, even with nulls, so a second call for the
        // same id replaces the earlier values. enabled and visible are kept, and actionType is
        // kept when null is passed.
        item.title = title;
        item.iconResId = resId;
        item.itemClickListener = listener;
        item.longClickListener = longClickListener;
        if (actionType != null) {
            item.actionType = actionType;
        }
        invalidateMenu();
    }

    public void setActionMenuItem(int menuId, int title, int resId, MenuItem.OnMenuItemClickListener listener) {
        setActionMenuItem(menuId, mActionBarActivity.getString(title), resId, listener, null, null);
    }

    public void setActionMenuItem(int menuId, int resId, MenuItem.OnMenuItemClickListener listener) {
        setActionMenuItem(menuId, null, resId, listener, null, null);
    }

    public void setActionMenuItem(int menuId, int resId, String title, MenuItem.OnMenuItemClickListener listener) {
        setActionMenuItem(menuId, title, resId, listener, null, null);
    }

    public void setActionMenuItem(int menuId, int resId, MenuItem.OnMenuItemClickListener listener,
                                  View.OnLongClickListener longClickListener) {
        setActionMenuItem(menuId, null, resId, listener, longClickListener, null);
    }

    public void setActionMenuItem(int menuId, String title, MenuItem.OnMenuItemClickListener listener) {
        setActionMenuItem(menuId, title, 0, listener, null, null);
    }

    public void setActionMenuItem(int menuId, String title, MenuItem.OnMenuItemClickListener listener,
                                  ActionMenuItem.ActionType actionType) {
        setActionMenuItem(menuId, title, 0, listener, null, actionType);
    }

    public boolean hasActionMenu(int menuId) {
        return findActionMenuItemById(menuId) != null;
    }

    public ActionMenuItem findActionMenuItemById(int menuId) {
        for (ActionMenuItem item : mActionMenuItems) {
            if (item.menuId == menuId) {
                return item;
            }
        }
        return null;
    }

    public void removeAllActionMenuItem() {
        mActionMenuItems.clear();
        invalidateMenu();
    }

    public void setSingleActionMenuItemEnabled(int menuId, boolean enabled) {
        ActionMenuItem item = findActionMenuItemById(menuId);
        // Invalidates only on a real change, which avoids rebuilding the menu for calls that
        // change nothing.
        if (item != null && item.enabled != enabled) {
            item.enabled = enabled;
            invalidateMenu();
        }
    }

    public void setAllActionBarMenuItemEnabled(boolean enabled) {
        for (ActionMenuItem item : mActionMenuItems) {
            item.enabled = enabled;
        }
        invalidateMenu();
    }

    public void setSingleActionMenuItemVisibility(int menuId, boolean visible) {
        ActionMenuItem item = findActionMenuItemById(menuId);
        if (item != null && item.visible != visible) {
            item.visible = visible;
            invalidateMenu();
        }
    }

    public void setAllActionBarMenuItemVisibility(boolean visible) {
        for (ActionMenuItem item : mActionMenuItems) {
            item.visible = visible;
        }
        invalidateMenu();
    }

    public void setActionMenuText(int menuId, CharSequence text) {
        ActionMenuItem item = findActionMenuItemById(menuId);
        if (item != null) {
            // Unknown ids are ignored. A null text clears the title, which onCreateOptionsMenu
            // then shows as empty.
            item.title = text == null ? null : text.toString();
            invalidateMenu();
        }
    }

    private void invalidateMenu() {
        if (mActionBarActivity != null) {
            // Null before init, when there is no menu to refresh.
            mActionBarActivity.supportInvalidateOptionsMenu();
        }
    }

    // endregion

    // region action bar

    public void setSupportActionBar(Toolbar toolbar) {
        mToolbar = toolbar;
        mActionBar = mActionBarActivity.getSupportActionBar();
        if (mActionBar != null) {
            // A centred title replaces the built-in one: the action bar's title is hidden and the
            // custom title view is shown, and the reverse happens otherwise.
            mActionBar.setDisplayShowTitleEnabled(!isActionBarTitleMiddle());
        }
        if (mTitleView != null) {
            mTitleView.setVisibility(isActionBarTitleMiddle() ? View.VISIBLE : View.GONE);
        }
    }

    public Activity getActionBarActivity() {
        return mActionBarActivity;
    }

    public Toolbar getToolBar() {
        return mToolbar;
    }

    public ActionBar getActionBar() {
        return mActionBar;
    }

    public void setActionBarTitle(CharSequence title) {
        mTitle = title;
        showTitle();
    }

    public CharSequence getActionBarTitle() {
        return mTitle;
    }

    public void setActionBarSubTitle(CharSequence subTitle) {
        if (isActionBarTitleMiddle()) {
            mSubTitleView.setText(subTitle);
            // A null or empty subtitle hides the centred subtitle view.
            mSubTitleView.setVisibility(subTitle == null || subTitle.length() == 0 ? View.GONE : View.VISIBLE);
        } else if (mToolbar != null) {
            mToolbar.setSubtitle(subTitle);
        }
    }

    /**
     * A short addition shown after the title, such as a count.
     */
    public void setActionBarSupplementTitle(CharSequence summary) {
        mSupplementTitle = summary;
        showTitle();
    }

    private void showTitle() {
        // Joins the two parts with a space: title "Members" and supplement "(3)" show "Members
        // (3)", and a null title gives " (3)". A null or empty supplement shows the title alone.
        CharSequence shown = mSupplementTitle == null || mSupplementTitle.length() == 0 ? mTitle
                : (mTitle == null ? "" : mTitle) + " " + mSupplementTitle;
        if (isActionBarTitleMiddle()) {
            if (mTitleView != null) {
                mTitleView.setText(shown);
            }
        } else if (mToolbar != null) {
            mToolbar.setTitle(shown);
        }
    }

    public void setActionBarShadowVisibility(boolean show) {
        if (mToolbar != null) {
            // 4dp is converted to pixels, for example 8px at density 2.
            mToolbar.setElevation(show ? 4 * mActionBarActivity.getResources().getDisplayMetrics().density : 0);
        }
    }

    public void setContentViewDescription(CharSequence contentDescription) {
        if (mBaseLayoutView != null) {
            mBaseLayoutView.setContentDescription(contentDescription);
        }
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
    }

    /**
     * Turns the back (home) action on or off; off, a tap on it does nothing.
     */
    public void setDisplayHomeActionMenuEnabled(boolean enabled) {
        mHomeActionEnabled = enabled;
    }

    public void setOnBackMenuItemClickListener(MenuItem.OnMenuItemClickListener listener) {
        mBackMenuItemClickListener = listener;
        if (mToolbar != null && hasActionBar()) {
            setDisplayHomeAsUpEnabled(true);
            // The navigation button goes through onBackClick, so
            // setDisplayHomeActionMenuEnabled(false) also silences it.
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClick(null);
                }
            });
        }
    }

    public void showActionBar() {
        if (mToolbar != null) {
            mToolbar.setVisibility(View.VISIBLE);
        }
    }

    public void hideActionBar() {
        if (mToolbar != null) {
            mToolbar.setVisibility(View.GONE);
        }
    }

    public View getActivityLayoutView() {
        return mBaseLayoutView;
    }

    public int getStatusBarHeight() {
        // Looks up the platform's status bar dimension by name and returns 0 when the resource is
        // not found.
        int resId = mActionBarActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? mActionBarActivity.getResources().getDimensionPixelSize(resId) : 0;
    }

    // endregion

    // region keyboard and dialogs

    public void toggleSoftInput() {
        InputMethodManager imm = (InputMethodManager) mActionBarActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Shows the keyboard when it is hidden and hides it when it is shown. HIDE_NOT_ALWAYS
            // leaves it up if the user opened it explicitly.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void hideSoftKeyboard() {
        // Does nothing before init.
        if (mActionBarActivity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) mActionBarActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = mActionBarActivity.getCurrentFocus();
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void addDialog(Dialog dialog) {
        // Null dialogs and dialogs already added are ignored.
        if (dialog != null && !mDialogs.contains(dialog)) {
            mDialogs.add(dialog);
        }
    }

    // endregion

    // region lifecycle

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Dismisses the screen's dialogs that are still showing and takes the screen off the
     * double-tap stack.
     */
    public void onDestroy() {
        // The guard turns repeated calls into no-ops, so the dialogs and the DoubleTapFilter entry
        // are released once.
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        for (Dialog dialog : mDialogs) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        mDialogs.clear();
        DoubleTapFilter.remove(getClassName());
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    // endregion
}
