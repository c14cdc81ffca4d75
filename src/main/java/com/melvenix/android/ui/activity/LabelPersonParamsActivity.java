/*
 * Shows the people tagged with one label, named by the labelName intent extra, loading them
 * fifteen at a time. onCreate binds a pull-to-refresh list that only pulls from its end, sets up
 * the title bar and fetches the first page; each pull-up advances begin by count and fetches
 * again. getDataFromNet sends the open eid, count, begin and label name through NetInterface and
 * appends each returned page to LabelPeopleAdapter, rolling begin back on failure.
 */
package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvenix.android.ui.adapter.LabelPeopleAdapter;
import com.melvenix.android.ui.model.ParticipantModel;
import com.melvenix.android.ui.view.MyMettingFragmentActivity;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.emp.net.message.mcloud.GetLabePeopleListResponse;
import com.dornemex.emp.net.message.mcloud.GetLablePeopleListRequest;

import java.util.ArrayList;
import java.util.List;

public class LabelPersonParamsActivity extends MyMettingFragmentActivity implements PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private LabelPeopleAdapter adapter;
    /**
     * Page size, and also the step by which begin moves.
     */
    private int count = 15;
    /**
     * Offset of the next page requested: 0, 15, 30 and so on as pages load.
     */
    private int begin = 0;
    /**
     * Holds the most recent page only; each successful response replaces it with the response's
     * list.
     */
    private List<ParticipantModel> lableTitleModels = new ArrayList<>();
    private String labelName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.labelperson_activity_layout);
        // Null when the extra is absent; it is sent unchanged as the request's label name.
        labelName = getIntent().getStringExtra("labelName");
        initViews();
        initTitleBar();
        getDataFromNet();
    }

    private  void initViews(){
        pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.listview);
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView = pullToRefreshListView.getRefreshableView();
        adapter = new LabelPeopleAdapter(this,null);
        listView.setAdapter(adapter);
    }

    @Override
    public void initTitleBar() {
        tTitleBar.setTopTitle("标签人员列表");
        tTitleBar.setBeijingBtnIcon(R.drawable.beijinglan);
        String back = "返回";
        tTitleBar.setLeftBtnIconAndText( R.drawable.nav_btn_back_light_press, back);
        tTitleBar.setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void getDataFromNet() {
        GetLablePeopleListRequest lableListRequest = new GetLablePeopleListRequest();
        lableListRequest.setEid(Me.get().open_eid);
        lableListRequest.setCount(count+"");
        lableListRequest.setBegin(begin+"");
        lableListRequest.setLabelName(labelName);
        NetInterface.doHttpRemote(this, lableListRequest, new GetLabePeopleListResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response response) {
                if (!response.isOk()) {
                    ToastUtils.showMessage(LabelPersonParamsActivity.this, AndroidUtils.s(R.string.request_labelPerson_failed));
                    // Undoes the advance from onPullUpToRefresh so the same page is requested next
                    // time; the check keeps a failed first page from driving begin negative.
                    if (begin > 0) {
                        begin -= count;
                    }
                    return;
                }
                GetLabePeopleListResponse labelResponse=(GetLabePeopleListResponse)response;
                lableTitleModels.clear();
                lableTitleModels=labelResponse.getLableTitleModels();
                // Success always appends and never replaces, so rows build up page by page.
                adapter.addRes(lableTitleModels);
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        begin+=count;
        getDataFromNet();
        // The response callback never calls onRefreshComplete, so this one-second timer is what
        // closes the pull-up indicator.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshListView.onRefreshComplete();
            }
        }, 1000);
    }
}
