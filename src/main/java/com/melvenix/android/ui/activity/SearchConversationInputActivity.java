/*
 * Searches one conversation's stored messages by keyword and returns the chosen message to the
 * caller. actionSearch starts it for a result with the group, public, user and chatter extras that
 * initData reads; onCreate wires the keyword box, the cancel/search button and a list backed by
 * XTMessageAdapter. Each new keyword starts two tasks: a serial one that fills
 * ChatActivity.mAllMsgCache when it is empty and then sets isGetAllMsgTaskFinished, and a
 * concurrent one that queries matches into list and waits for that flag before its success shows
 * them. Tapping a message's content returns its id under extra_messageid with RESULT_OK.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.TaskManager.TaskRunnable;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.android.ui.view.LoadingFooter;
import com.melvenix.android.ui.view.LoadingFooter.State;
import com.melvenix.android.util.ActivityUtils;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.service.EcLite;
import com.dornemex.eas.eclite.ui.ChatActivity;
import com.dornemex.eas.eclite.ui.XTMessageAdapter;
import com.dornemex.eas.eclite.ui.XTMessageAdapter.XTViewHolder;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天搜索
 */
public class SearchConversationInputActivity extends MelveNixFragmentActivity implements
        OnItemClickListener, OnClickListener {

    private String groupId;

    private String publicId;

    private String userId;

    private String chatterName;

    private EditText mKeyEt;

    private TextView mSearchBtn;

    private ListView mListView;

    private LoadingFooter mLoadingFooter;

    private XTMessageAdapter messageAdapter;

    private View mLayout;

    /**
     * Keyed by message URL. The soft references let holders be reclaimed under memory pressure,
     * and getHolderFromMapper checks the result before returning it.
     */
    private Map<String, SoftReference<XTViewHolder>> imgViewMapping = new HashMap<String, SoftReference<XTViewHolder>>();

    TextView mSearchContentTv;

    /**
     * The last keyword that started a search; submitting the same text again starts no new task.
     */
    private String mOldKey;

    /**
     * Written by the concurrent task's run and read in its success and by setGetMoreFooterState.
     */
    List<RecMessageItem> list = null;
    /**
     * -1 means no concurrent search has started; onDestroy cancels the task under the last id
     * stored.
     */
    private int taskId = -1;
    /**
     * Stays false until the first search succeeds; until then, releasing a touch on the list
     * closes the screen.
     */
    private boolean mHasSettedBg = false;
    /**
     * Kept in step with whether the box holds text, and decides whether the button searches or
     * cancels.
     */
    private boolean mHasKeyText = false;
    private String mKeyWord;
    /**
     * Set to true only by the serial cache task's success and never reset, so after the first load
     * later searches do not wait.
     */
    private boolean isGetAllMsgTaskFinished = false;

    /**
     * Starts the screen for a result with the caller's requestCode and a slide-in transition; the
     * picked message id comes back in the caller's onActivityResult.
     */
    public static void actionSearch(int requestCode, Activity c, String groupid, String publicid,
            String userid, String chatname) {
        Intent intent = new Intent(c, SearchConversationInputActivity.class);
        intent.putExtra("groupId", groupid);
        intent.putExtra("publicId", publicid);
        intent.putExtra("userId", userid);
        intent.putExtra("chatter", chatname);
        c.startActivityForResult(intent, requestCode);
        c.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_search_input_layout);

        mLayout = findViewById(R.id.chat_lay);

        getSupportActionBar().setCustomView(R.layout.title_search_header);
        mKeyEt = (EditText) findViewById(R.id.txtSearchedit);
        mSearchBtn = (TextView) findViewById(R.id.searchBtn);
        mSearchBtn.setText(getResources().getString(R.string.cancel));
        // Must run before the adapter is built, because the adapter takes publicId, groupId and
        // userId from these fields.
        initData(getIntent());
        mListView = (ListView) findViewById(R.id.listview);
        mLoadingFooter = new LoadingFooter(this);
        // The footer is added as not selectable, so taps on it give no item click.
        mListView.addFooterView(mLoadingFooter.getView(), null, false);
        messageAdapter = new XTMessageAdapter(this, publicId, groupId, userId,
                new XTMessageAdapter.OnContentClickListener() {
                    @Override
                    public void onContentClick(RecMessageItem item) {
                        String msgid = item.msgId;
                        Intent intent = new Intent();
                        intent.putExtra("extra_messageid", msgid);
                        SearchConversationInputActivity.this.setResult(RESULT_OK,
                                intent);
                        SearchConversationInputActivity.this.finish();
                    }
                });
        mListView.setAdapter(messageAdapter);
        mListView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On release or cancel of a touch, the screen closes while no search has
                // succeeded. The keyboard is hidden on every event, and returning false lets the
                // list still handle the touch.
                if (event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_UP) {
                    if (!mHasSettedBg) {
                        finish();
                    }
                }
                ActivityUtils.hideInputManager(SearchConversationInputActivity.this);
                return false;
            }
        });

        mSearchContentTv = (TextView) findViewById(R.id.search_content);
        if (chatterName != null) {
            mSearchContentTv.setText(chatterName);
        }

        mKeyEt.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a search, but returning true consumes every editor
                // action.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        search();
                        break;
                }
                return true;
            }
        });

        mKeyEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // An empty box turns the button into cancel. This also happens after a search
                // clears the box.
                if (length <= 0) {
                    mHasKeyText = false;
                    mSearchBtn.setText(getResources().getString(R.string.cancel));
                } else {
                    mHasKeyText = true;
                    mSearchBtn.setText(getResources().getString(com.dalrivia.phonelive.R.string.search));
                }
            }
        });

        mSearchBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mHasKeyText) {
                    search();
                } else {
                    finish();
                }
            }
        });

        // The keyboard is opened and the box focused 150 ms after onCreate, through a Handler on
        // the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ActivityUtils.showInputManager(SearchConversationInputActivity.this, mKeyEt);
                mKeyEt.requestFocus();
            }

        }, 150);
    }

    /**
     * 搜索
     */
    private void search() {
        final String content = mKeyEt.getText().toString();
        // Blank input only shows a toast; mKeyWord and mOldKey keep their values.
        if (!StringUtils.hasText(content)) {
            ToastUtils.show_net_prompt(SearchConversationInputActivity.this,
                    getResources().getString(R.string.input_nothing));
        } else {
            mKeyWord = content;
            // 防止多次搜索同样的关键字
            if (mOldKey != null && mOldKey.equals(content)) {
                mKeyEt.setText("");
                ActivityUtils.hideInputManager(SearchConversationInputActivity.this);
            } else {
                mOldKey = content;
                // The footer shows loading until success sets TheEnd or Idle.
                mLoadingFooter.setState(State.Loading);
                taskId = TaskManager.runInConcurrentTaskManager(null,
                        new TaskRunnable<Object>() {

                            @Override
                            public void success(Object data) {
                                // The first success sets the page background and sets
                                // mHasSettedBg, which stops list touches from closing the screen.
                                if (!mHasSettedBg) {
                                    mLayout.setBackgroundResource(R.color.common_all_bg);
                                    mHasSettedBg = true;
                                }
                                setGetMoreFooterState();
                                if (mSearchContentTv.getVisibility() != View.VISIBLE) {
                                    mSearchContentTv.setVisibility(View.VISIBLE);
                                }
                                if (messageAdapter != null) {
                                    // A null or empty result clears the adapter and shows the
                                    // no-result text with a hint to try another keyword.
                                    if (list == null || list.isEmpty()) {
                                        messageAdapter.clearAllData();
                                        mSearchContentTv.setText(getResources().getString(
                                                R.string.search_nothing)
                                                + "\n"
                                                + getResources().getString(
                                                        R.string.try_another_keyword));
                                    } else {
                                        messageAdapter.changeDataList(list);
                                        mListView.setSelection(0);
                                        // The label reads the box before the clear at the end of
                                        // this block, so it shows the keyword just searched.
                                        mSearchContentTv.setText(getResources().getString(
                                                com.dalrivia.phonelive.R.string.search)
                                                + "：\""
                                                + mKeyEt.getText().toString()
                                                + "\"");
                                        ActivityUtils
                                                .hideInputManager(SearchConversationInputActivity.this);
                                    }
                                    // The box is cleared after every result, so the text watcher
                                    // turns the button back into cancel.
                                    mKeyEt.setText("");
                                }
                            }

                            @Override
                            public void run(Object data) throws AbsException {
                                // The submitted key is used on the worker thread. list is assigned
                                // here and read in success.
                                list = Cache.queryMsgByContentKey(content, groupId);
                                // Polls every 300 ms until the serial task's success sets the
                                // flag, so results are shown only after the cache step. An
                                // interrupt restores the interrupted status and returns with list
                                // already assigned.
                                while (!isGetAllMsgTaskFinished) {
                                    try {
                                        Thread.sleep(300);
                                    } catch (InterruptedException e) {
                                        Thread.currentThread().interrupt();
                                        return;
                                    }
                                }
                            }

                            @Override
                            public void fail(Object data, AbsException exception) {

                            }
                        });

                // Runs on the serial task manager, separate from the concurrent query above.
                TaskManager.runInSerialTaskManager(null, new TaskRunnable<Object>() {

                    @Override
                    public void success(Object data) {
                        // The flag is set only while the activity is not finishing.
                        if (!isFinishing()) {
                            isGetAllMsgTaskFinished = true;
                        }
                    }

                    @Override
                    public void run(Object data) throws AbsException {
                        // 获取ChatActivity中对全局历史数据的缓存，如果还没有缓存，查询全部聊天记录加入到这个缓存中
                        if (ChatActivity.mAllMsgCache == null || ChatActivity.mAllMsgCache.isEmpty()) {
                            ChatActivity.mAllMsgCache = Cache.queryAllMsg(groupId);
                        }
                    }

                    @Override
                    public void fail(Object data, AbsException exception) {

                    }
                });
            }
        }
    }

    /**
     * 获取传递的值
     */
    private void initData(Intent intent) {
        Bundle data = intent.getExtras();
        // Without extras all four fields stay null. groupId is also stored as EcLite's current
        // group.
        if (data != null) {
            groupId = data.getString("groupId");
            EcLite.setCurrentGroupId(groupId);
            publicId = data.getString("publicId");
            userId = data.getString("userId");
            chatterName = data.getString("chatter");
        }
    }

    /**
     * 将View的对象软引用保存到Map中
     * 
     * @param viewholder 消息管理器
     * @param url 消息的URL，可以用作key
     */
    public void putViewHolderIntoMapper(XTViewHolder viewholder, String url) {
        // A later call with the same URL replaces the earlier holder.
        imgViewMapping.put(url, new SoftReference<XTViewHolder>(viewholder));
    }

    /**
     * 从Map中获取对应key的View管理器对象
     * 
     * @param url 消息的URL，可以用作key
     * @return {@link XTViewHolder}
     */
    public XTViewHolder getHolderFromMapper(String url) {
        SoftReference<XTViewHolder> ref = imgViewMapping.get(url);
        XTViewHolder vh = ref != null ? ref.get() : null;
        // Returns a holder only if it is still reachable and its contentImage tag matches the URL.
        // For example, a holder put for "u1" and later tagged "u2" gives null for "u1".
        if (vh == null) {
            return null;
        }
        Object tag = vh.contentImage.getTag();
        if (tag != null && url.equals(tag.toString())) {
            return vh;
        }
        return null;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
    }

    @Override
    protected void onDestroy() {
        // Cancels only the concurrent search task; the serial cache task is not cancelled here.
        if (taskId != -1) {
            TaskManager.getInstance().getConcurrentEngineManager().cancelById(taskId, true);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * No results set the footer to TheEnd; any results set it to Idle.
     */
    private void setGetMoreFooterState() {
        if (list == null || list.isEmpty()) {
            endLoadingFooter();
        } else {
            hideLoadingFooter();
        }
    }

    private void endLoadingFooter() {
        mLoadingFooter.setState(State.TheEnd);
    }

    /**
     * 取消显示FooterView
     */
    private void hideLoadingFooter() {
        mLoadingFooter.setState(State.Idle);
    }

    /**
     * The last non-blank keyword submitted, including a repeated one that started no new search.
     */
    public String getKeyWord() {
        return this.mKeyWord;
    }

}
