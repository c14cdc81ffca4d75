/*
 * Shows a centered dialog listing the users of a conference, paged from HttpUtil.getUser_Search by
 * page number and a page size of 10, leaving out the user whose id equals mLiveUid. It keeps two
 * lists: mUserList for unfiltered browsing and mKeyList for search results, and the current mkey
 * decides which list the adapter shows. onActivityCreated builds the views, binds the adapter with
 * its click handler, starts the first refresh and registers for EventBus; onDestroyView
 * unregisters. Scrolling to the bottom asks for the next page while isLoadmore holds, and a page
 * shorter than the page size stops further paging. Tapping a user forwards the uid to the hosting
 * LiveAnchorActivity, along with a flag for device type "3".
 */
package com.dalrivia.phonelive.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.activity.LiveAnchorActivity;
import com.dalrivia.phonelive.adapter.YTXUserListAdapter;
import com.dalrivia.phonelive.bean.UserBean;
import com.dalrivia.phonelive.custom.LoadMoreRecyclerView;
import com.dalrivia.phonelive.custom.RefreshLayout;
import com.dalrivia.phonelive.event.LiveSettingCloseEvent;
import com.dalrivia.phonelive.http.HttpCallback;
import com.dalrivia.phonelive.http.HttpUtil;
import com.dalrivia.phonelive.interfaces.OnItemClickListener;
import com.dalrivia.phonelive.utils.DpUtil;
import com.dalrivia.phonelive.utils.StringUtil;
import com.yuntongxun.plugin.common.AppMgr;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YTXUserListFragment extends DialogFragment implements View.OnClickListener, RefreshLayout.OnRefreshListener {
    private Context mContext;
    private View mRootView;
    private RefreshLayout mRefreshLayout;
    private LoadMoreRecyclerView mRecyclerView;
    private TextView mUserlistNum;
    private String pUserid = "";
    /**
     * Page number, starting at 1; onRefresh resets it to 1, and the recycler's load-more listener
     * increments it.
     */
    private int pages = 1;
    /**
     * Page size sent with each request; a response shorter than this ends paging.
     */
    private int perpage = 10;
    String mUid;
    String mRoomid;
    String mStream;
    String mLiveUid;
    String mkey;
    String mNum;
    String mConfid;
    private EditText mEditText;
    private InputMethodManager imm;
    YTXUserListAdapter mUserAdapter;
    protected FragmentManager mFragmentManager;
    /**
     * Gates the recycler's load-more; the list callback recomputes it from each response.
     */
    private boolean isLoadmore = true;
    /**
     * mUserList accumulates every unfiltered page. mKeyList accumulates the pages of the current
     * search, and is cleared when page 1 of a search arrives.
     */
    List<UserBean> mUserList = new ArrayList<>();
    List<UserBean> mKeyList = new ArrayList<>();
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_close) {
            dismiss();

        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        Dialog dialog = new Dialog(mContext, R.style.dialog2);
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_live_ytx_user_list, null, false);

        dialog.setContentView(mRootView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog is 350dp wide, converted to pixels, and full height, centered on screen.
        params.width = DpUtil.dp2px(350);
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        return dialog;
    }

    /**
     * Replaces the list reference; later pages are appended to this new list. The adapter is
     * refreshed only when no search key is set, so an open search result stays visible.
     */
    public void setUserList(List<UserBean> userList) {
        mUserList = userList;
        if (mUserAdapter != null && StringUtil.isEmpty(mkey)) {
            mUserAdapter.refreshList(mUserList);
        }
    }

    /**
     * The count is kept in mNum so initView can show it if the views are not built yet.
     */
    public void setUsetListNum(String num) {
        mNum = num;
        if (mUserlistNum != null) {
            mUserlistNum.setText(num);
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // getUserList replaces the adapter created in initView with one that has the item click
        // listener attached.
        getUserList();
        mRefreshLayout.beginRefresh();
        // Registered only after the views exist; onDestroyView unregisters, so close events never
        // reach a fragment without views.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void initView() {
        mFragmentManager = getFragmentManager();
        mRecyclerView = (LoadMoreRecyclerView) mRootView.findViewById(R.id.recyclerView);
        mRefreshLayout = (RefreshLayout) mRootView.findViewById(R.id.refreshLayout);

        mUserlistNum = (TextView) mRootView.findViewById(R.id.user_list_num);
        // String concatenation shows "null" when setUsetListNum has not been called yet.
        mUserlistNum.setText("" + mNum);

        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mUserAdapter = new YTXUserListAdapter(mContext);
        mRecyclerView.setAdapter(mUserAdapter);
        mRootView.findViewById(R.id.btn_close).setOnClickListener(this);
        mRefreshLayout.setScorllView(mRecyclerView);

        mRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // After a short page isLoadmore is false, so further scrolling neither changes
                // pages nor sends requests.
                if (isLoadmore) {
                    pages++;
                    initData();
                }
            }
        });

        // mLiveUid must be present: the list callback calls equals on it for every returned user.
        Bundle bundle = getArguments();
        mUid = bundle.getString("liveuid");
        mStream = bundle.getString("stream");
        mLiveUid = bundle.getString("mLiveUid");
        mRoomid = bundle.getString("roodId");
        mConfid = bundle.getString("confId");


        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        mEditText = (EditText) mRootView.findViewById(R.id.user_list_search_input);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // The search action hides the keyboard, takes the text as the key and refreshes
                // from page 1; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                    mkey = mEditText.getText().toString();

                    mRefreshLayout.beginRefresh();
                    flag = true;
                }
                return flag;
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // mkey follows every keystroke, not only the search action, so the next page
                // request uses whatever text is typed; emptying the field shows mUserList again at
                // once, without a request.
                mkey = s.toString();
                if (s.length() == 0 && mUserAdapter != null) {
                    mUserAdapter.refreshList(mUserList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    protected void getUserList() {
        mUserAdapter = new YTXUserListAdapter(mContext);
        mUserAdapter.refreshList(mUserList);
        mRecyclerView.setAdapter(mUserAdapter);
        mUserAdapter.setOnItemClickListener(new OnItemClickListener<UserBean>() {
            @Override
            public void onItemClick(UserBean item, int position) {
                // Device type "3" passes true to the host's user info dialog, any other value
                // passes false.
                if (item.getDeviceType().equals("3")) {
                    openUserInfoDialog(item.getUid(), true);
                } else {
                    openUserInfoDialog(item.getUid(), false);
                }

            }
        });
    }

    private HttpCallback mUserListCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (code == 0) {
                if (mUserList != null && mUserList.size() > 0) {
                    isLoadmore = true;
                }
                if (pages == 1 && mKeyList != null && mKeyList.size() > 0) {
                    // Search pages accumulate: only page 1 of a search replaces earlier results.
                    mKeyList.clear();
                }

                Log.e("user_list", info.toString());
                // info[0] holds one JSON object with a "total" count and a "list" array of users.
                JSONObject mObject = JSON.parseObject(info[0]);
                String total = mObject.getString("total");
                // The server's total replaces the count passed in through setUsetListNum.
                mUserlistNum.setText(total + "");

                JSONArray json_list = mObject.getJSONArray("list");
                // The array is serialized again and parsed into UserBean objects.
                String js = JSONObject.toJSONString(json_list);

                List<UserBean> mUserLists = JSON.parseArray(js, UserBean.class);
                if (mUserLists != null && mUserLists.size() > 0) {
                    // Fullness is judged before the host is removed: with a page size of 10, a
                    // page of 10 that includes the host still counts as full, adds 9 users and
                    // keeps paging on; a page of 7 stops it.
                    if (mUserLists.size() >= perpage) {
                        isLoadmore = true;
                    } else {
                        isLoadmore = false;
                    }

                    // 判断用户搜索
                    if (!StringUtil.isEmpty(mkey)) {
                        for (UserBean mUserbean : mUserLists) {
                            if (!mLiveUid.equals(mUserbean.getId())) {
                                mKeyList.add(mUserbean);
                            }
                        }
                    }
                    // 用户列表
                    else {
                        for (UserBean mUserbean : mUserLists) {
                            if (!mLiveUid.equals(mUserbean.getId())) {
                                mUserList.add(mUserbean);
                            }
                        }
                    }
                } else {
                    isLoadmore = false;
                }

                // The adapter shows the list that matches the current key, so a search and the
                // plain list never mix on screen.
                if (mUserAdapter != null) {
                    if (!StringUtil.isEmpty(mkey)) {
                        mUserAdapter.refreshList(mKeyList);
                    } else {
                        mUserAdapter.refreshList(mUserList);
                    }
                }
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // The refresh indicator is ended once the request finishes, whatever onSuccess did.
            if (mRefreshLayout != null) {
                mRefreshLayout.completeRefresh();
            }
        }
    };

    private void initData() {
        // Each request sends the current key, conference id, page number and page size; an empty
        // key asks for the plain list.
        HttpUtil.getUser_Search(AppMgr.getUserId(), mkey, mConfid, pages, perpage, mUserListCallback);
    }


    private void openUserInfoDialog(String uid, boolean t) {
        ((LiveAnchorActivity) mContext).openUserInfoDialog(uid, t);
    }

    @Override
    public void onRefresh() {
        // Without a search key, the accumulated list is cleared before the page-1 request. mKeyList
        // is cleared later, in the callback.
        if (StringUtil.isEmpty(mkey)) {
            mUserList.clear();
        }
        pages = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // This RefreshLayout load-more requests the current page again without incrementing pages,
        // unlike the recycler's listener.
        initData();
    }

    //     退出页面事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingDismiss(LiveSettingCloseEvent e) {
        // Delivered on the main thread, so dismissing here is allowed.
        dismiss();
    }
}
