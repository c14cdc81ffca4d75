/*
 * Puts a search box above AddAppActivity's list. Each edit re-runs filter on the apps already
 * loaded, and taps go through the same choose path. Before the server reply arrives there is
 * nothing to filter; when it arrives, the superclass shows the full list with an empty filter.
 */
package com.dornemex.eas.eclite.ui.portal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melvenix.client.R;

/** 搜索应用：按名称筛选企业的全部应用，点一个与添加应用一样 */
public class ApplicationAllSearchActivity extends AddAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.common_search);
    }

    @Override
    protected void addHeader(LinearLayout root) {
        EditText search = new EditText(this);
        search.setHint(R.string.common_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, using the whole current text, not just the changed part.
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        root.addView(search);
    }
}
