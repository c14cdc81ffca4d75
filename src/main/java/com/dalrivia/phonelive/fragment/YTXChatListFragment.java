package com.dalrivia.phonelive.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.activity.YTXChatRoomActivity;
import com.dalrivia.phonelive.adapter.YTXChatListAdapter;
import com.dalrivia.phonelive.bean.ConversationBean;
import com.dalrivia.phonelive.custom.NoAlphaItemAnimator;
import com.dalrivia.phonelive.custom.RefreshLayout;
import com.dalrivia.phonelive.event.HasMsgEvent;
import com.dalrivia.phonelive.event.IgnoreUnReadEvent;
import com.dalrivia.phonelive.http.HttpUtil;
import com.dalrivia.phonelive.im.YTXIM;
import com.dalrivia.phonelive.interfaces.CommonCallback;
import com.dalrivia.phonelive.interfaces.OnItemClickListener;
import com.yuntongxun.ecsdk.ECMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YTXChatListFragment extends AbsFragment implements RefreshLayout.OnRefreshListener {


    private RecyclerView mRecyclerView;
    private YTXChatListAdapter mAdapter;
    private int mUnReadCount;
    private int mFrom;
    private int mIsAttention;
    private CommonCallback<Integer> mUnReadCallback;
    private Map<String, ConversationBean> mMap;
    private RefreshLayout mRefreshLayout;

    List<ConversationBean> list = new ArrayList<>();
    View no_message;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ytx_chat_list;
    }

    @Override
    protected void main() {
        initView();
        initAdapter();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        mRefreshLayout = (RefreshLayout) mRootView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new NoAlphaItemAnimator());
        mRefreshLayout.setScorllView(mRecyclerView);
        mMap = new HashMap<>();
        no_message = mRootView.findViewById(R.id.no_message);
        //获取参数
        Bundle bundle = getArguments();
        mFrom = bundle.getInt("from");
        mIsAttention = bundle.getInt("isAttention");
    }

    private void customData(){//模拟数据
        ConversationBean bean = new ConversationBean();
        bean.setUnreadCount(2);
        bean.setLastMsgTime(1536125938L);
        bean.setLastMessage("今天天气真的好冷啊");
        bean.setSessionId("5129929");
        bean.setSessionName("a10002");
        bean.setSessionAvatar("http://media.example/default.jpg");//头像
        list.add(bean);
    }

    /**
     * 初始化列表
     */

    private void initAdapter() {
        list = YTXIM.ytxIM.getAllConversations();
        if (list!=null&&list.size()==0&&no_message.getVisibility()==View.GONE){
            no_message.setVisibility(View.VISIBLE);
        }
        if (mAdapter == null) {
            mAdapter = new YTXChatListAdapter(mContext, list);
        } else {
            mAdapter.setList(list);
        }


        mAdapter.setOnItemClickListener(new OnItemClickListener<ConversationBean>() {
            @Override
            public void onItemClick(ConversationBean item, int position) {
                openChatRoom(item);
            }
        });
        mAdapter.setOnItemRemoveListener(new OnItemClickListener<ConversationBean>() {
            @Override
            public void onItemClick(ConversationBean bean, int position) {
                YTXIM.ytxIM.deleteConversation(bean.getSessionId());
                mMap.remove(bean.getSessionId());
                mUnReadCount -= bean.getUnreadCount();
                if (mUnReadCallback != null) {
                    mUnReadCallback.callback(mUnReadCount);
                }
                EventBus.getDefault().post(new HasMsgEvent(YTXIM.ytxIM.getAllUnReadCount()));
            }
        });
        if (list!=null&&list.size()>0&&no_message.getVisibility()==View.VISIBLE){
            no_message.setVisibility(View.GONE);
        }
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void loadData() {
        list = YTXIM.ytxIM.getAllConversations();
        mAdapter.setList(list);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.completeRefresh();
    }

    /**
     * 设置未读消息监听
     */
    public void setUnReadCallback(CommonCallback<Integer> callback) {
        mUnReadCallback = callback;
    }

    /**
     * 打开聊天界面
     */
    private void openChatRoom(ConversationBean chatUserBean) {
        if (mFrom == 0) {//消息界面打开聊天直播间
            Intent intent = new Intent(mContext, YTXChatRoomActivity.class);
            intent.putExtra("from", 0);
            intent.putExtra("touser", chatUserBean);
            intent.putExtra("isAttention", mIsAttention);
            startActivity(intent);
        } else if (mFrom == 1) {//直播间打开聊天界面
            YTXChatRoomFragment fragment = new YTXChatRoomFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("from", 1);
            bundle.putParcelable("touser", chatUserBean);
            bundle.putInt("isAttention", mIsAttention);
            fragment.setArguments(bundle);
            fragment.show(getActivity().getSupportFragmentManager(), "YTXChatRoomFragment");
        }

    }

    /**
     * 接收到新的消息
     */
    public boolean onNewMessage(ECMessage ecMessage) {
        boolean contains = false;
        String from = YTXIM.ytxIM.getFrom(ecMessage);
        ConversationBean bean = mMap.get(from);
        if (bean != null) {
            contains = true;
            mUnReadCount++;
            if (mAdapter != null) {
                mAdapter.updateItem(bean);
            }
        }
        return contains;
    }

    /**
     * 获取未读消息总数
     */
    public int getUnReadCount() {
        return mUnReadCount;
    }

    /**
     * 插入一条聊天记录
     */
    public void insertItem(ConversationBean bean) {
        mMap.put(bean.getSessionId(), bean);
        mUnReadCount += bean.getUnreadCount();
        if (mAdapter == null) {
            list.add(bean);
            initAdapter();
        } else {
            mAdapter.insertItem(bean);
        }
        if (mUnReadCallback != null) {
            mUnReadCallback.callback(mUnReadCount);
        }
    }

    /**
     * 从聊天界面返回，更新UI
     */
    public void onChatBack(String touid, String lastMessage, String lastTime) {
        ConversationBean bean = mMap.get(touid);
        if (bean != null) {
            mUnReadCount -= bean.getUnreadCount();
            bean.setLastMessage(lastMessage);
            bean.setLastMsgTime(Long.valueOf(lastTime));
            bean.setUnreadCount(0);
            if (mAdapter != null) {
                mAdapter.updateItem(bean);
            }
        }
    }

    /**
     * 删除一条聊天记录
     */
    public ConversationBean removeItem(String touid) {
        ConversationBean bean = null;
        if (mMap.containsKey(touid)) {
            mMap.remove(touid);
            bean = mAdapter.removeItem(touid);
            mUnReadCount -= bean.getUnreadCount();
        }
        return bean;
    }

    /**
     * 忽略未读消息
     */
    public void ignoreUnReadMessage() {
        mUnReadCount = 0;
        if (mUnReadCallback != null) {
            mUnReadCallback.callback(mUnReadCount);
        }
        for (Map.Entry<String, ConversationBean> entry : mMap.entrySet()) {
            ConversationBean bean = entry.getValue();
            bean.setUnreadCount(0);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 接收到会话更新，替换或添加到列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveConversation(ConversationBean conversationBean) {
        int index = list.indexOf(conversationBean);
        if (index >= 0) {
            list.set(index, conversationBean);
        } else {
            list.add(conversationBean);
        }
        mAdapter.setList(list);
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ignoreUnReadEvent(IgnoreUnReadEvent event) {
        YTXIM.ytxIM.updateAllSessionUnReandCount();
        initAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        initAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        HttpUtil.cancel("getMultiInfo");
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onLoadMore() {
        loadData();
    }
}
