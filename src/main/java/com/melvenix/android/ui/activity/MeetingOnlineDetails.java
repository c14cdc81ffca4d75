/*
 * Shows an online meeting's details and splits the group into people who joined and people who did
 * not. onCreate builds the joined list from the current user and the participants passed in the
 * intent. intview then binds the views and starts one of two paths. With a meeting id,
 * getDataFromNet fetches the creator's name, creation time and avatar, then calls
 * getNoInvolvedPeople with the group id from that response. Without a meeting id,
 * getNoInvolvedPeople runs at once with the intent's group id. getNoInvolvedPeople fills both
 * grids and counts as not joined each group member whose user id is not in the joined list.
 */
package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDCommonGetPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.common.CommonBusinessPacket;
import com.melvenix.android.ui.adapter.MyTopicGridViewAdapter;
import com.melvenix.android.ui.adapter.NotinvolvedAdapter;
import com.melvenix.android.ui.agvoice.CityItem;
import com.melvenix.android.ui.agvoice.NotinvolevdItem;
import com.melvenix.android.ui.model.ParticipantModel;
import com.melvenix.android.ui.view.MyMettingFragmentActivity;
import com.melvenix.android.ui.view.NoScrollGridView;
import com.melvenix.android.ui.viewmodel.AgoraItemSource;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.VerifyTools;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.emp.net.message.mcloud.GetConferencePeopleListRequest;
import com.dornemex.emp.net.message.mcloud.GetConferencePeopleListResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会议详情
 */
public class MeetingOnlineDetails extends MyMettingFragmentActivity {
    /**
     * Feeds the joined grid. It is created with no data in intview and filled only by
     * getNoInvolvedPeople.
     */
    private MyTopicGridViewAdapter adapter;
    /**
     * Feeds the not-joined grid and is filled the same way.
     */
    private NotinvolvedAdapter noAdapter;
    private TextView subject_content, name_of_record,
            conference_content, meeting_time, conference_mode, promoter_name, launch_time;
    private ImageView founder_head;
    private String groupId;
    NoScrollGridView gridView, grdView;
    private LinearLayout sponsorLayout, no_involved_viewgroup;
    List<CityItem> cityList;
    List<NotinvolevdItem> notList;
    private String meetId;
    private TextView joinText, noJoinText;
    /**
     * participantModels is the joined list built in onCreate, with the current user at index 0.
     * Each attendance load replaces participantModelss and notParticipantModels with the
     * response's lists. modelList collects the confirmed users parsed from the meeting detail.
     */
    private List<ParticipantModel> modelList, participantModels, notParticipantModels, participantModelss;
    private List<AgoraItemSource> paticipant;
    private static final String TAG = Meetingdetails.class
            .getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_online_details);
        modelList = new ArrayList<ParticipantModel>();
        participantModels = new ArrayList<ParticipantModel>();
        notParticipantModels = new ArrayList<ParticipantModel>();
        participantModelss = new ArrayList<ParticipantModel>();

        paticipant = new ArrayList<AgoraItemSource>();

        // The current user always counts as joined and comes before the intent's participants, so
        // the joined count is at least one.
        ParticipantModel participantModel = new ParticipantModel();
        participantModel.setPhotoUrl(UserPrefs.getUser().profileImageUrl);
        participantModel.setUserName(Me.get().open_name);
        participantModel.setUserId(Me.get().id);
        participantModels.add(participantModel);

        groupId = getIntent().getStringExtra("groupId");
        meetId = getIntent().getStringExtra("meetId");
        // This local list has the same name as the field, and the loop below reads the local one.
        List<AgoraItemSource> paticipant = (List<AgoraItemSource>) getIntent().getSerializableExtra("paticipant");

        for (int i = 0; i < paticipant.size(); i++) {
            ParticipantModel person = new ParticipantModel();
            // Each entry's person is cast to PersonDetail to read its photo URL, so the passed
            // list must hold PersonDetail persons.
            person.setPhotoUrl(((PersonDetail) paticipant.get(i).getPerson()).photoUrl);
            person.setUserName(paticipant.get(i).getPerson().name);
            person.setUserId(paticipant.get(i).getPerson().id);
            participantModels.add(person);
        }
        // Both grids are looked up here, before intview, because intview attaches the adapters to
        // them straight away.
        gridView = (NoScrollGridView) this.findViewById(R.id.grid);
        grdView = (NoScrollGridView) this.findViewById(R.id.grd);


        intview();

    }


    /**
     * Binds the text, image and layout views, attaches empty adapters to both grids, then starts
     * one of the two network loads.
     */
    public void intview() {
        subject_content = (TextView) this.findViewById(R.id.subject_content);
        name_of_record = (TextView) this.findViewById(R.id.name_of_record);
        conference_content = (TextView) this.findViewById(R.id.conference_content);
        meeting_time = (TextView) this.findViewById(R.id.meeting_time);
        conference_mode = (TextView) this.findViewById(R.id.conference_mode);
        promoter_name = (TextView) this.findViewById(R.id.promoter_name);
        launch_time = (TextView) this.findViewById(R.id.launch_time);
        founder_head = (ImageView) this.findViewById(R.id.founder_head);
        sponsorLayout = (LinearLayout) this.findViewById(R.id.sponsor_layout);
        no_involved_viewgroup = (LinearLayout) this.findViewById(R.id.not_involved_viewgroup);
        joinText = (TextView) this.findViewById(R.id.join_people);
        noJoinText = (TextView) this.findViewById(R.id.not_join_people);
        adapter = new MyTopicGridViewAdapter(getApplicationContext(), null);
        gridView.setAdapter(adapter);

        noAdapter = new NotinvolvedAdapter(getApplicationContext(), null);
        grdView.setAdapter(noAdapter);


        // Without a meeting id only the group's attendance is loaded; otherwise the meeting details come first
        if (VerifyTools.isEmpty(meetId)) {
            // The sponsor block stays hidden because the creator data comes only from the meeting
            // detail call.
            sponsorLayout.setVisibility(View.GONE);
            getNoInvolvedPeople(groupId);

        } else {
            sponsorLayout.setVisibility(View.VISIBLE);
            getDataFromNet();
        }

    }

    @Override
    protected void initTitleBar() {
        // Sets the title and a back button whose click closes the screen.
        tTitleBar.setTopTitle("会议详情");
        tTitleBar.setBeijingBtnIcon(R.drawable.beijinglan);
        String title = "返回";
        tTitleBar.setLeftBtnIconAndText(R.drawable.nav_btn_back_light_press,
                title);
        tTitleBar.setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }


    /**
     * Loads the member lists for the given group id, then shows joined and not-joined people with
     * their counts.
     */
    private void getNoInvolvedPeople(String groupId) {
        GetConferencePeopleListRequest peopleListRequest = new GetConferencePeopleListRequest();
        peopleListRequest.setGroupId(groupId);
        NetInterface.doHttpRemote(MeetingOnlineDetails.this,
                peopleListRequest,
                new GetConferencePeopleListResponse(),
                new AsynCallback<Response>() {

                    @Override
                    public void callback(Response r) {
                        // On failure only a toast appears, and both grids keep whatever they
                        // already held.
                        if (!r.isOk()) {
                            ToastUtils.showMessage(MeetingOnlineDetails.this,"失败");
                        } else {
                            GetConferencePeopleListResponse re = (GetConferencePeopleListResponse) r;
                            participantModelss.clear();
                            notParticipantModels.clear();
                            // The clear calls act on the previous lists, which are then replaced
                            // by the lists from the response.
                            participantModelss = re.getParticipantModels();
                            notParticipantModels = re.getNotParticipantModels();

                            // The joined count and grid come from the local list built in
                            // onCreate, not from the response's participant list.
                            joinText.setText(participantModels.size() + "人");
                            adapter.addRes(participantModels);

                            // The response's participants are merged into its not-participant
                            // list, so everyone in the group is checked against the local joined
                            // list.
                            notParticipantModels.addAll(participantModelss);
                            // Walking backwards lets remove(i) drop an entry without skipping the
                            // next one. Example: response participants [A, B], non-participants
                            // [C] and local joined [me, A] give [C, A, B]. At i=2, B has no match
                            // and stays; at i=1, A matches and is removed; at i=0, C stays. The
                            // screen then shows 2人.
                            for (int i = notParticipantModels.size() - 1; i >= 0; i--) {
                                for (int j = 0; j < participantModels.size(); j++) {
                                    if (notParticipantModels.get(i).getUserId().equals(participantModels.get(j).getUserId())) {
                                        notParticipantModels.remove(i);
                                        // One match is enough. break ends the inner loop after the
                                        // removal, so the shifted entry now at index i is not
                                        // compared again.
                                        break;
                                    }
                                }

                            }
                            noJoinText.setText(notParticipantModels.size() + "人");
                            noAdapter.addRes(notParticipantModels);
                        }

                    }
                });
    }


    /**
     * Requests the meeting detail for the current user's eId and meetId and fills the sponsor
     * block. The attendance load starts only after this request is parsed successfully.
     */
    private void getDataFromNet() {
        String eId = Me.get().open_eid;
        HttpClientKDCommonGetPacket packet = CommonBusinessPacket
                .getMeetDetail(eId, meetId);
        HttpManager.getInstance().getConcurrentEngineManager()
                .putHttpEngine(packet,
                        getApplicationContext(),
                        new GJHttpCallBack<HttpClientKDCommonGetPacket>() {

                            @Override
                            public void onSuccess(int Id,
                                                  HttpClientKDCommonGetPacket packet) {
                                JSONObject mJsonObject = packet.mJsonObject;
                                try {
                                    // data.list holds the meeting. getJSONObject and getString
                                    // throw JSONException when a key is missing, which sends
                                    // control to the catch below.
                                    JSONObject list = mJsonObject
                                            .getJSONObject("data")
                                            .getJSONObject("list");
                                    String userId = list.getString("userId");
                                    // This group id from the response, not the intent's, is the
                                    // one passed to getNoInvolvedPeople.
                                    String groupId = list.getString("groupId");

                                    promoter_name.setText(list.optString("userName"));
                                    // createTime is read as epoch milliseconds. optLong yields 0
                                    // when the key is absent, so the label then shows the epoch in
                                    // the device's time zone.
                                    CharSequence timedata = DateFormat
                                            .format("MM月dd日 HH:mm",
                                                    list.optLong("createTime"));
                                    launch_time.setText(timedata);

                                    JSONArray jsonArray = list
                                            .getJSONArray("confirmUser");
                                    // Each confirmed user becomes a model that holds only a name
                                    // and a photo URL, without a user id.
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject user = jsonArray
                                                .getJSONObject(j);
                                        ParticipantModel model = new ParticipantModel();
                                        model.setUserName(user
                                                .getString("userName"));
                                        model.setPhotoUrl(user
                                                .getString("photoUrl"));
                                        String confirmUserId = user
                                                .getString("userId");
                                        // The confirmed user whose id equals the meeting's userId
                                        // is taken as the creator, and their photo goes into the
                                        // founder avatar. If no entry matches, the avatar is left
                                        // unchanged.
                                        if (userId.equals(confirmUserId)) {

                                            ImageLoaderUtils.displayImage(MeetingOnlineDetails.this,
                                                    user.getString("photoUrl"), founder_head,
                                                    R.drawable.load_people, false, 10);


                                        }
                                        modelList.add(model);
                                    }
                                    // Runs only after the whole confirmUser array has been parsed.
                                    // Any JSONException skips this call, so the attendance grids
                                    // stay empty.
                                    getNoInvolvedPeople(groupId);

                                } catch (JSONException e) {

                                    // Parsing errors show the same message as a failed request.
                                    e.printStackTrace();
                                    ToastUtils.showMessage(MeetingOnlineDetails.this,
                                            AndroidUtils.s(R.string.request_Meetdetails_failed));
                                }

                            }

                            @Override
                            public void onFail(int Id,
                                               HttpClientKDCommonGetPacket packet,
                                               AbsException exception) {
                                // A failed request shows a toast and skips the attendance load.
                                ToastUtils.showMessage(MeetingOnlineDetails.this,
                                        AndroidUtils.s(R.string.request_Meetdetails_failed));
                            }
                        }
                );
    }


}
