/*
 * Lists a user's past meetings, filtered by an optional date range, topic text and a checkbox
 * flag, and pages through them five at a time. intview binds the filter controls and sends the
 * first SEARCH request. The search button resets paging and repeats that request, while pulling up
 * from the list end advances start by limit and sends an UP request. Both go through
 * getDataFromNet, which sends the filters with start, limit and the index the server last
 * returned. It turns each JSON item into a ConferenceNoticeModel and either replaces (SEARCH) or
 * appends to (UP) the adapter rows, and tapping a row opens Meetingdetails with that meeting's id.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDCommonGetPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.common.CommonBusinessPacket;
import com.melvenix.android.ui.model.ConferenceNoticeModel;
import com.melvenix.android.ui.model.ParticipantModel;
import com.melvenix.android.ui.view.MyMettingFragmentActivity;
import com.melvenix.android.util.LoadingDialog;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoricmeetingActivity  extends MyMettingFragmentActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2,AdapterView.OnItemClickListener {

    /**
     * 搜索按钮
     */
    private TextView search;
    /**
     * 搜索编辑框
     */
    private EditText txtSearchedit;
    /**
     * 开始时间
     */
    private TextView start_time;
    /**
     * 结束时间
     */
    private TextView end_time;
    /**
     * 开始时间按钮
     */
    private ImageView start_image;
    /**
     * 结束时间按钮
     */
    private ImageView end_image;
    /**
     * 到期时间的初始化值
     */
    private String initEndDateTime = "2016年12月28日";
    private HistoryAdapter historyAdapter;
    private ListView listView;
    /**
     * Offset of the first row requested; it grows by limit on each pull-up and is rolled back by
     * limit when that page request fails.
     */
    private int start = 0;
    private int limit = 5;
    /**
     * Paging cursor taken from data.index of each successful response and sent with the next
     * request; a new search resets it to 0.
     */
    private int index = 0;
    List<String> data;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Every model parsed since the last search, across all loaded pages; onClick clears it.
     */
    private ArrayList<ConferenceNoticeModel> allList;
    private CheckBox checkbox;



    /**
     * SEARCH is a fresh query that shows a loading dialog and replaces the rows; UP is a next-page
     * load that appends rows and rolls start back if it fails.
     */
    enum State{
        SEARCH, UP;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.historic_meeting);
        allList = new ArrayList<>();
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        // Only pulling up from the list end triggers a refresh, so a pull always means load the
        // next page and onPullDownToRefresh is not reached.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshListView.setOnRefreshListener(this);

        listView = pullToRefreshListView.getRefreshableView();
        listView.setDividerHeight(0);

        // Starts with no rows; the first response fills it through updateRes.
        historyAdapter = new HistoryAdapter(this, null);

        // Shown in place of the list whenever the adapter is empty.
        View emptyView = findViewById(R.id.list_enmty);
        listView.setEmptyView(emptyView);
        listView.setAdapter(historyAdapter);
        listView.setOnItemClickListener(this);
        // Binds the filter views and sends the first request, so the list and adapter above must
        // already be set up.
        intview();


    }

    public  void  intview(){
        //得到控件实例
        search = (TextView)findViewById(R.id.search);
        txtSearchedit = (EditText)findViewById(R.id.txtSearchedit);
        start_time = (TextView)findViewById(R.id.start_time);
        end_time = (TextView)findViewById(R.id.end_time);

        //设置日期
        Date data = new Date();
        // Today's date in this pattern becomes the initial date handed to every HistoryDateDialog
        // opened below.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        String str_data = sdf.format(data);
        initEndDateTime = str_data;
        // Both range ends start blank, so the first request sends them as empty text instead of
        // epoch values.
        start_time.setText("");
        end_time.setText("");
         start_image = (ImageView)findViewById(R.id.start_image);
         end_image = (ImageView)findViewById(R.id.end_image);
         checkbox = (CheckBox)findViewById(cn.sharesdk.R.id.checkbox);

        //开始时间监听
        start_image.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                HistoryDateDialog dateTimePicKDialog=new HistoryDateDialog(HistoricmeetingActivity.this,initEndDateTime);
                dateTimePicKDialog.dateTimePicKDialog(start_time);
            }
        });
        //结束时间监听
        end_image.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                HistoryDateDialog dateTimePicKDialog=new HistoryDateDialog(HistoricmeetingActivity.this,initEndDateTime);
                dateTimePicKDialog.dateTimePicKDialog(end_time);
            }
        });

        //开始时间监听
        start_time.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                HistoryDateDialog dateTimePicKDialog=new HistoryDateDialog(HistoricmeetingActivity.this,initEndDateTime);
                dateTimePicKDialog.dateTimePicKDialog(start_time);
            }
        });
        //结束时间监听
        end_time.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                HistoryDateDialog dateTimePicKDialog=new HistoryDateDialog(HistoricmeetingActivity.this,initEndDateTime);
                dateTimePicKDialog.dateTimePicKDialog(end_time);
            }
        });
        //搜索监听
       search.setOnClickListener(this);
        //网络请求
        getDataFromNet(HistoricmeetingActivity.State.SEARCH);
    }

    @Override
    public void initTitleBar() {
        tTitleBar.setTopTitle(R.string.history_meet);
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

    private void   getDataFromNet(final State state){
        String startTime = start_time.getText().toString();
        String endTime = end_time.getText().toString();
        // Dates are parsed as yyyy-MM-dd; text that does not parse, including the blank initial
        // value, is sent unchanged because the catch leaves startTime or endTime as it was read.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date start = sdf1.parse(startTime);
            long s=start.getTime();
            startTime = s + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            Date end = sdf1.parse(endTime);
            // Adding 86399999 ms, one day minus 1 ms, makes the range include the whole end day:
            // 2016-12-28 parses to local midnight, and the sum is 23:59:59.999 of that same day.
            long e=end.getTime()+86399999;
            endTime = e + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String UserId = Me.get().id;
        String Eid =  Me.get().open_eid;
        Date data = new Date();
        // The current time, in epoch milliseconds, is sent as creationTime with every request.
        String creationTime=data.getTime()+"";
        String meetTopic = txtSearchedit.getText().toString();
        String token = HttpRemoter.openToken;
        String searchFlag;
        if(checkbox.isChecked()){
            searchFlag="1";
        }else{
           searchFlag="0";
        }

        // Only a new search blocks the screen with the loading dialog; pull-up paging relies on
        // the list's own indicator.
        if(state== HistoricmeetingActivity.State.SEARCH){
            LoadingDialog.getInstance().showLoading(this, getResources().getString(R.string.is_uploading), true, false);

        }

       // start and limit select the page; index is the value from the previous response, or 0
       // after a reset.
       HttpClientKDCommonGetPacket packet = CommonBusinessPacket.getHistoryMeetList(Eid,UserId,startTime,endTime,
                meetTopic,creationTime,start+"",limit+"",    searchFlag,token,    index+"");

        HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(packet, getApplicationContext(), new GJHttpCallBack<HttpClientKDCommonGetPacket>() {
            @Override
            public void onSuccess(int Id, HttpClientKDCommonGetPacket packet) {
                if(state== HistoricmeetingActivity.State.SEARCH){
                    LoadingDialog.getInstance().dismissLoading();
                }
                JSONObject jsonObject = packet.mJsonObject;
                JSONObject jsonObject1 = null;
                JSONArray jsonArray1=null;
                try {
                    jsonObject1 = jsonObject.getJSONObject("data");
                    jsonArray1 = jsonObject1.getJSONArray("list");
                    // index is stored before the items are parsed, so it still advances if a later
                    // item fails to parse.
                    index=jsonObject1.getInt("index");
                    ArrayList<ConferenceNoticeModel> list = new ArrayList<ConferenceNoticeModel>();
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject jsonObject2 = jsonArray1.getJSONObject(i);
                        ConferenceNoticeModel model = new ConferenceNoticeModel();

                        //发起时间
                        model.setMeetStartTime(jsonObject2.optLong("meetStartTime"));

                        //会议内容
                        String meetContent =jsonObject2.optString("meetContent");

                        // Turns the two-character sequence /n in the server text into a real line
                        // break; replaceAll treats its first argument as a regex, in which / is an
                        // ordinary character.
                        meetContent = meetContent.replaceAll("/n", "\n");
                        model.setMeetContent(meetContent);
                        //会议主题
                        String meetTopics =jsonObject2.optString("meetTopic");

                        meetTopics = meetTopics.replaceAll("/n", "\n");
                        model.setMeetTopic(meetTopics);
                        //发起人
                        model.setMeetHostName(jsonObject2.optString("meetHostName"));
                        //会议类型
                        model.setMeetType(jsonObject2.optString("meetType")+"");
                        //会议结束时间
                        model.setMeetEndTime(jsonObject2.optLong("meetEndTime"));

                        model.setCreateTime(jsonObject2.optLong("createTime"));

                        //会议id
                        model.setMeetId(jsonObject2.optString("meetId"));

                        //会议状态
                        model.setRtnjoin(jsonObject2.optString("rtnjoin"));

                        List<ParticipantModel> participantList = new ArrayList<ParticipantModel>();

                        // Unlike the optXxx reads above, this one is strict: an item without
                        // confirmUser throws, and the whole page is dropped in the catch below.
                        JSONArray confirmUser = jsonObject2.getJSONArray("confirmUser");
                        for(int j = 0;j<confirmUser.length();j++){
                            JSONObject jsonObject3 = confirmUser.getJSONObject(j);
                            ParticipantModel participantModel = new ParticipantModel();
                            participantModel.setUserName(jsonObject3.getString("userName"));
                            participantList.add(participantModel);
                        }
                        model.setParticipantList(participantList);

                        list.add(model);
                    }
                    // Kept in step with the adapter: new pages are added here for both states.
                    allList.addAll(list);
                   // A search replaces the rows with this first page; a pull-up appends the new
                   // page after the rows already shown.
                   switch (state){
                        case SEARCH:
                            historyAdapter.updateRes(list);
                            break;
                        case UP:
                            historyAdapter.addRes(list);
                            break;
                    }

                    // Closes the pull-up indicator as soon as the data is shown, ahead of the
                    // one-second fallback in onPullUpToRefresh.
                    pullToRefreshListView.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Undoes the advance made in onPullUpToRefresh so the next pull asks for the
                    // same page again; with limit 5, start goes from 5 back to 0.
                    if(state== HistoricmeetingActivity.State.UP){
                        start -= limit;
                    }
                }

            }

            @Override
            public void onFail(int Id, HttpClientKDCommonGetPacket packet, AbsException exception) {
                if(state== HistoricmeetingActivity.State.SEARCH){
                    LoadingDialog.getInstance().dismissLoading();
                }
                if(state== HistoricmeetingActivity.State.UP){
                    start -= limit;
                }
                ToastUtils.showMessage(HistoricmeetingActivity.this, AndroidUtils.s(R.string.login_error_network));
            }
        });
    }

    /**
     * 历史会议搜索
     * @param v
     */
    @Override
    public void onClick(View v) {
       // A new search restarts paging from the first page and drops the models already loaded
       // before fetching.
       start=0;
        index=0;
       allList.clear();
       getDataFromNet(HistoricmeetingActivity.State.SEARCH);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advances to the next page before the request: with limit 5, start goes 0, 5, 10; both
        // failure paths subtract limit again.
        start += limit;
        getDataFromNet(HistoricmeetingActivity.State.UP);

        // Closes the refresh indicator after one second whatever the outcome, covering failure
        // paths that never call onRefreshComplete.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshListView.onRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The list position is one ahead of the adapter index, so position 1 maps to item 0.
      ConferenceNoticeModel model = historyAdapter.getItem(position-1);
       Intent intent = new Intent(this,Meetingdetails.class);
       intent.putExtra("meetId",model.getMeetId());
        startActivity(intent);
    }

}
