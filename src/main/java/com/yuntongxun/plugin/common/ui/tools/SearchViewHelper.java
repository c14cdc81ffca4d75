package com.yuntongxun.plugin.common.ui.tools;

/**
 * Callbacks of the search action added by addSearchMenu.
 */
public interface SearchViewHelper {

    void onQueryTextChange(String text);

    boolean onQueryTextSubmit(String text);
}
