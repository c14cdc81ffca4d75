/*
 * Shows one conversation's cached messages as plain text rows, titled from the "title" extra, and
 * opens an in-conversation search from the title bar. onCreate loads the messages of the "groupId"
 * extra into the static mAllMsgCache. onActivityResult later scans that same list to scroll to the
 * message the search screen returned. onDestroy empties the field.
 */
package com.dornemex.eas.eclite.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.activity.SearchConversationInputActivity;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话：标题（title）与本地缓存里这个会话（groupId）的消息
 */
public class ChatActivity extends SwipeBackActivity {

    /** 当前会话全部消息的缓存，会话内搜索也用它 */
    public static List<RecMessageItem> mAllMsgCache;
    /**
     * Request code that pairs the search launch in onCreate with its result in onActivityResult.
     */
    private static final int REQ_SEARCH = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_start_chat);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            mTitleBar.setTopTitle(title);
        }
        String groupId = getIntent().getStringExtra("groupId");
        List<String> rows = new ArrayList<String>();
        // With a blank or missing groupId no query runs, so the list has no rows and mAllMsgCache
        // keeps whatever value it already had.
        if (!StringUtils.isBlank(groupId)) {
            mAllMsgCache = Cache.queryAllMsg(groupId);
            // Row i of the adapter is message i of mAllMsgCache; onActivityResult relies on this
            // shared order to turn a message id into a list position.
            for (RecMessageItem item : mAllMsgCache) {
                rows.add(item.content);
            }
        }
        ListView list = (ListView) findViewById(R.id.chat_lv_messages);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        mTitleBar.setRightBtnText(R.string.search);
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchConversationInputActivity.actionSearch(REQ_SEARCH, ChatActivity.this, groupId,
                        getIntent().getStringExtra("publicId"), getIntent().getStringExtra("userId"), title);
            }
        });
    }

    /** 会话内搜索选中的消息（extra_messageid）滚到眼前 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_SEARCH && resultCode == RESULT_OK && mAllMsgCache != null) {
            String msgId = data.getStringExtra("extra_messageid");
            // Compares every message's msgId with the returned id and selects each matching index;
            // for example, a match at index 7 scrolls the list to row 7.
            for (int i = 0; i < mAllMsgCache.size(); i++) {
                if (mAllMsgCache.get(i).msgId.equals(msgId)) {
                    ((ListView) findViewById(R.id.chat_lv_messages)).setSelection(i);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The static field would otherwise keep this conversation's messages after the screen is
        // gone.
        mAllMsgCache = null;
        super.onDestroy();
    }
}
