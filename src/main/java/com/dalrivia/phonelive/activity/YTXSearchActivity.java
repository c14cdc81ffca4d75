/*
 * Shows the keyword as the title and adds YTXHomeSearchFragment to search_frame. The keyword is
 * passed to the fragment by a direct search call, not through arguments.
 */
package com.dalrivia.phonelive.activity;

import android.view.View;
import android.widget.TextView;

import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.fragment.YTXHomeSearchFragment;

/**
 * Search results for the keyword "key" typed on the home screen.
 */
public class YTXSearchActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ytx_search;
    }

    @Override
    protected void main() {
        // One value serves as both the title and the search term. A missing extra shows an empty
        // title.
        String key = getIntent().getStringExtra("key");
        ((TextView) findViewById(R.id.title)).setText(key);
        findViewById(R.id.btn_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        YTXHomeSearchFragment fragment = new YTXHomeSearchFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.search_frame, fragment).commit();
        fragment.search(key);
    }
}
