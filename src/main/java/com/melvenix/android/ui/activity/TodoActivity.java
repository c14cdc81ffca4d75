/*
 * Shows a to-do list whose adapter is given an empty list, so the empty view is what appears.
 */
package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

import java.util.ArrayList;

/**
 * 待办任务
 */
public class TodoActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_act_todo);
        ListView list = (ListView) findViewById(R.id.share_todo_list);
        // The empty view shows whenever the adapter has no rows.
        list.setEmptyView(findViewById(R.id.share_todo_empty));
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>()));
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.share_todo_title);
    }
}
