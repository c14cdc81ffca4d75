/*
 * Collects a meeting request on one form and sends it in two network steps. First a chat group is
 * created from the current user, the chosen hosts, the chosen participants and any chosen labels,
 * and then the meeting itself is posted with that group's ID. Each form row opens a child activity
 * with request code 0, and onActivityResult tells the replies apart by result code. Those replies
 * fill the shown texts and the fields meetHostId, meetPlace, headerList, participantList and
 * labelList. The send button reads these back, checks the required texts, disables itself and
 * calls remoteCreateGroupByLabel, whose success callback stores group and only then calls addMeet.
 * The push-dialog switch is kept in Cache and also sets the group type sent with the group
 * request.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.melvenix.android.dailog.DialogBottom;
import com.melvenix.android.dailog.DialogBottom.DialogBottomItemStrIDsListener;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDCommonGetPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.common.CommonBusinessPacket;
import com.melvenix.android.ui.model.label;
import com.melvenix.android.ui.view.MyMettingFragmentActivity;
import com.melvenix.android.util.LoadingDialog;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.android.util.URLEncodeUtils;
import com.melvenix.android.util.VerifyTools;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.CreateGroupRequest;
import com.dornemex.eas.eclite.message.CreateGroupResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.LeadingpeopleSelectActivity;
import com.dornemex.eas.eclite.ui.ParticipantpeopleSelectActivity;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 1.显示远程通知开关按钮 2.调用创建群的接口 3.调用添加会议的接口
 * 
 */
public class MettingnoticeActivity extends MyMettingFragmentActivity implements OnClickListener {
    private static final String TAG       = MettingnoticeActivity.class.getSimpleName();

    private LinearLayout        layout_conference_theme, layout_conference_form, layout_meeting_time,
                    layout_set_password, layout_dominant_person, layout_participant,
                    layout_meeting_preparation, layout_create_group;

    private TextView            conference_theme, conference_form, meeting_time, hostPeople,
                    participant, dominant_person;

    private ImageView           switch_show_pushdialog, iv_conference_form;

    private EditText            meeting_preparation;

    private TextView            start_time, end_time;

    /**
     * onCreate overwrites this with the current time in the pattern yyyy年MM月dd日HH:mm before either
     * picker can be opened; it is the initial value handed to the start-time picker.
     */
    private String              initEndDateTime    = "2014年8月23日17:44";

    /**
     * The current time as HH:mm, set in onCreate and handed to the end-time picker as its initial
     * value.
     */
    private String              initEndDateTime2;

    private boolean             isSetName          = false;

    private PopupWindow         popLeft;

    private List<Map<String, String>> listLeft;

    private ListView            menulistLeft;

    private View                layoutLeft;

    /**
     * Comma-joined IDs of the chosen hosts, for example "a,b". It starts as the current user's ID
     * from intView, becomes empty when the host picker returns nobody, and resets to the current
     * user when the appointment form is chosen.
     */
    private String              meetHostId;

    /**
     * Plain-text meeting place, set only by the place activity's reply and cleared whenever a
     * meeting form is chosen. addMeet URL-encodes it only into a local copy.
     */
    private String              meetPlace          = "";

    public static final int     REQ_CREATEGROU     = 1;

    public static final int     REQ_ADDPERSO       = 2;

    public static final int     REQ_EDIT_GROUP_NAME = 3;

    /**
     * Hosts last returned by the host picker, passed back to that picker when it is opened again.
     */
    private ArrayList<PersonDetail> headerList;

    /**
     * Same role as headerList, for the participant picker.
     */
    private ArrayList<PersonDetail> participantList;

    private String              groupId;

    private TimePicker          picker;

    /**
     * Set by the group-creation callback. addMeet reads its groupId, so addMeet may run only after
     * a group was created successfully.
     */
    private Group               group;

    private Button              addMeet;

    private boolean             isFromMeetRoom;

    //标签
    private List<Map<String, List<label>>> labelList;

    /**
     * Set to true when the label picker is chosen from the participant menu, and to false when the
     * people picker is chosen.
     */
    private boolean             flag               = false;

    /**
     * Hosts followed by participants, rebuilt on each host or participant reply; their IDs follow
     * the current user's ID in the member array sent to group creation.
     */
    private ArrayList<PersonDetail> selectedPersonDetails = new ArrayList<PersonDetail>();

    /**
     * Every label from the first map of labelList, flattened across its keys; it is used to build
     * the label text.
     */
    private ArrayList<label>    labelAllList       = new ArrayList<label>();

    private StringBuffer        stringBuffer       = new StringBuffer();

    /**
     * Space-joined label names shown after the participant names. personnel holds the names part,
     * so either picker can redraw the participant row without losing the other part.
     */
    private String              label              = "";

    private String              personnel          = "";

    private String[]            lables;

    /**
     * Group type sent with the group request: 0 when the push-dialog switch is on and 1 when it is
     * off, as set by initPushDialogShowUI.
     */
    private int                 GroupType_new      = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.metting_notice);
        isFromMeetRoom = getIntent().getBooleanExtra("isFromMeetRoom", false);
        headerList = new ArrayList<PersonDetail>();
        participantList = new ArrayList<PersonDetail>();
        labelList = new ArrayList<Map<String, List<label>>>();
        Date date = new Date();
        // The full date and time go to the start picker, and onCreate gives the end picker only
        // the time of day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日HH:mm");
        initEndDateTime = simpleDateFormat.format(date);

        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm");
        initEndDateTime2 = simpleDateFormat2.format(date);

        start_time = (TextView) this.findViewById(R.id.star_time);
        end_time = (TextView) this.findViewById(R.id.end_time);
        // The start picker is given the end field's current text along with its initial value, and
        // the end picker below is given the start field's text the same way.
        start_time.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                                MettingnoticeActivity.this, initEndDateTime, end_time.getText()
                                                .toString());
                dateTimePicKDialog.dateTimePicKDialog(start_time);
            }

        });
        end_time.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DateTimePickDialog dateTimePicKDialog = new DateTimePickDialog(
                                MettingnoticeActivity.this, initEndDateTime2, start_time.getText()
                                                .toString());
                dateTimePicKDialog.dateTimePicKDialog(end_time);
            }
        });
        // intView must run before initPushDialogShowUI, because the latter uses the switch view
        // that intView looks up.
        intView();
        initPushDialogShowUI();
    }

    /**
     * Bottom menu of meeting forms. Choosing offline turns the host row into a place row: its
     * label becomes 会议地址, and the row text and meetPlace are cleared, while meetHostId keeps its
     * last value. onClick later checks that label text to decide which activity the row opens.
     */
    private void showMoreOperationDialog() {
        final List<Integer> items = new ArrayList<Integer>();
        items.add(R.string.offline_conference);
        items.add(R.string.appointment_meeting);
        items.add(R.string.announcement_cancel);

        final DialogBottom dialogBottom = new DialogBottom(this);
        dialogBottom.setItemStrsAndListeners(items, new DialogBottomItemStrIDsListener() {
            @Override
            public void onItemStrClick(int itemStrID) {
                switch (itemStrID) {
                    case R.string.offline_conference: {
                        conference_form.setText(getResources().getString(
                                        R.string.offline_conference));
                        layout_dominant_person.setVisibility(View.VISIBLE);
                        hostPeople.setText("会议地址");
                        dominant_person.setText("");
                        meetPlace = "";
                    }
                        break;
                    case R.string.appointment_meeting: {
                        conference_form.setText(getResources().getString(
                                        R.string.appointment_meeting));
                        layout_dominant_person.setVisibility(View.VISIBLE);
                        // In appointment mode the row holds the host again, and it resets to the
                        // current user, both the shown name and the host ID.
                        hostPeople.setText("主导人");
                        dominant_person.setText(Me.get().getMe().getName());
                        meetHostId = Me.get().id;
                        meetPlace = "";
                        break;
                    }
                    case R.string.announcement_null: {
                        conference_form.setText(getResources().getString(
                                        R.string.announcement_null));
                        break;
                    }
                    // Cancel closes the menu without changing the form.
                    case R.string.announcement_cancel: {
                        dialogBottom.dismiss();
                        break;
                    }
                }
            }
        });
    }

    /**
     * Bottom menu for the participant row, offering a people picker or a label picker. Their
     * replies arrive in onActivityResult with result codes 2 and 4.
     */
    private void showMoreParticipantDialog() {
        final List<Integer> items = new ArrayList<Integer>();
        items.add(R.string.people_select);
        items.add(R.string.lable_select);
        items.add(R.string.announcement_cancel);

        final DialogBottom dialogBottom = new DialogBottom(this);
        dialogBottom.setItemStrsAndListeners(items, new DialogBottomItemStrIDsListener() {
            @Override
            public void onItemStrClick(int itemStrID) {
                switch (itemStrID) {
                    case R.string.people_select: {
                        flag = false;
                        gotoParticipantSearchActivity();
                    }
                        break;
                    case R.string.lable_select: {
                        flag = true;
                        Intent i = new Intent();
                        // The current label selection is sent so the label screen can start from
                        // it; its reply is handled by the resultCode 4 branch.
                        i.putExtra("personList", (Serializable) labelList);
                        i.setClass(MettingnoticeActivity.this, SetLableActivity.class);
                        startActivityForResult(i, 0);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Looks up the form views and routes clicks on the rows, the form text, the switch and the
     * send button to onClick. The host defaults to the current user, both the shown name and
     * meetHostId, until a picker or the form menu changes it.
     */
    private void intView() {
        layout_conference_theme = (LinearLayout) this.findViewById(R.id.layout_conference_theme);
        conference_form = (TextView) this.findViewById(R.id.conference_form);
        conference_theme = (TextView) this.findViewById(R.id.conference_theme);
        layout_meeting_time = (LinearLayout) this.findViewById(R.id.layout_meeting_time);
        layout_set_password = (LinearLayout) this.findViewById(R.id.layout_set_password);

        iv_conference_form = (ImageView) this.findViewById(R.id.iv_conference_form);
        layout_conference_form = (LinearLayout) this.findViewById(R.id.layout_conference_form);
        layout_dominant_person = (LinearLayout) this.findViewById(R.id.layout_dominant_person);
        layout_participant = (LinearLayout) this.findViewById(R.id.layout_participant);
        layout_meeting_preparation = (LinearLayout) this
                        .findViewById(R.id.layout_meeting_preparation);
        layout_create_group = (LinearLayout) this.findViewById(R.id.layout_create_group);

        addMeet = (Button) this.findViewById(R.id.layout_sponsor_conference);
        addMeet.setOnClickListener(this);

        hostPeople = (TextView) findViewById(R.id.host_people);
        participant = (TextView) findViewById(R.id.participant);
        dominant_person = (TextView) findViewById(R.id.dominant_person);
        meeting_preparation = (EditText) findViewById(R.id.meeting_preparation);

        switch_show_pushdialog = (ImageView) this.findViewById(R.id.switch_show_pushdialog);
        switch_show_pushdialog.setOnClickListener(this);

        layout_conference_theme.setOnClickListener(this);
        layout_conference_form.setOnClickListener(this);
        conference_form.setOnClickListener(this);
        layout_create_group.setOnClickListener(this);
        layout_dominant_person.setOnClickListener(this);
        layout_participant.setOnClickListener(this);
        meetHostId = Me.get().id;
        dominant_person.setText(Me.get().getMe().getName());
    }

    /**
     * Every child activity here is started with request code 0, so replies are told apart by
     * resultCode alone: 0 theme, 1 hosts, 2 participants, 3 place, 4 labels. A reply with no data
     * Intent changes nothing.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && data != null) {
            if (resultCode == 0) { // 会议主题activity传递过来的数据
                Bundle bun = data.getBundleExtra("bun");
                String strResult = bun.getString("strResult");
                conference_theme.setText(strResult);
            } else if (1 == resultCode) {// 负责人activity传递过来的数据
                headerList = (ArrayList<PersonDetail>) data.getSerializableExtra("personList");
                // selectedPersonDetails is rebuilt from the current host and participant picks, so
                // every person in either current selection becomes a group member when the meeting
                // is sent.
                rebuildSelectedPersonDetails();
                if (headerList == null || headerList.size() == 0) {
                    dominant_person.setText("");
                    meetHostId = "";
                } else {
                    // Names go to the shown text joined by spaces, and IDs go to meetHostId joined
                    // by commas. With IDs a and b, buffer1 is "a,b,", and cutting its last
                    // character gives "a,b".
                    StringBuffer buffer = new StringBuffer();
                    StringBuffer buffer1 = new StringBuffer();
                    for (int i = 0; i < headerList.size(); i++) {
                        buffer.append(headerList.get(i).getName() + " ");
                        buffer1.append(headerList.get(i).getId() + ",");
                    }
                    dominant_person.setText(buffer.toString());
                    meetHostId = buffer1.toString().substring(0, buffer1.toString().length() - 1);
                }
            }
            else if (2 == resultCode) {// 联系人activity传递过来的数据
                participantList = (ArrayList<PersonDetail>) data.getSerializableExtra("personList");
                // Rebuilt as well, from the same lists as the host picks.
                rebuildSelectedPersonDetails();
                if (participantList == null || participantList.size() == 0) {
                    personnel = "";
                    // The participant row shows person names first and label names after them, so
                    // clearing the people keeps any label text.
                    participant.setText(personnel + label);
                } else {
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < participantList.size(); i++) {
                        buffer.append(participantList.get(i).getName() + " ");
                    }
                    personnel = buffer.toString();
                    participant.setText(personnel + label);
                }
            }
            else if (3 == resultCode) { // 会议地址activity传递过来的数据
                Bundle bun = data.getBundleExtra("bun");
                String strResult = bun.getString("strResult");
                dominant_person.setText(strResult);
                // The place reply reuses the host row's text view, because the offline form turned
                // that row into a place row.
                meetPlace = strResult;
            }
            else if (4 == resultCode) {// 标签activity传递过来的数据
                labelList = (List<Map<String, List<label>>>) data.getSerializableExtra("personList");
                // An empty label reply leaves label, labelAllList and the row text unchanged.
                if (labelList == null || labelList.size() == 0) {

                } else {
                    Map<String, List<label>> map = labelList.get(0);
                    labelAllList.clear();
                    // Labels under every key of the first map are merged into one list; any later
                    // maps in labelList are not read here.
                    for (String id : map.keySet()) {
                        labelAllList.addAll(map.get(id));
                    }
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < labelAllList.size(); i++) {
                        buffer.append(labelAllList.get(i).getName() + " ");
                    }
                    label = buffer.toString();
                    participant.setText(personnel + label);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.conference_form: {
                showMoreOperationDialog();
                break;
            }
            case R.id.layout_conference_theme: {
                Intent intent = new Intent();
                intent.putExtra("theme", conference_theme.getText().toString());
                intent.setClass(MettingnoticeActivity.this, ConferencethemeActivity.class);
                startActivityForResult(intent, 0);
                break;
            }
            case R.id.layout_dominant_person: {
                // The row's label text acts as the mode: 会议地址 is set only by the offline menu
                // choice, and in that mode the row opens the place screen. Otherwise it opens the
                // host picker.
                if (hostPeople.getText().toString().equals("会议地址")) {
                    Intent intent = new Intent();
                    intent.putExtra("place", dominant_person.getText().toString());
                    intent.setClass(MettingnoticeActivity.this, ConferencePlaceActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    gotoLeadingSearchActivity();
                }
                break;
            }
            case R.id.layout_participant: {
                showMoreParticipantDialog();
                break;
            }
            case R.id.switch_show_pushdialog: {
                // Flips the stored flag and redraws the switch, which also updates GroupType_new
                // for the next group request.
                boolean showDialog = Cache.isEnablePushDialogShow();
                Cache.saveEnableShowPushDialog(!showDialog);
                initPushDialogShowUI();
                break;
            }
            case R.id.layout_sponsor_conference: {
                // Members of the new group: the current user's ID at index 0, then the hosts and
                // participants in selectedPersonDetails. With one host h and one participant p,
                // arr is {me, h, p}.
                String[] arr = new String[selectedPersonDetails.size() + 1];
                arr[0] = Me.get().id;
                for (int j = 0; j < selectedPersonDetails.size(); j++) {
                    arr[j + 1] = selectedPersonDetails.get(j).getId();
                }

                lables = null;
                if (labelList == null || labelList.size() == 0) {

                } else {
                    // Only the first map of labelList is read. Each key yields one entry of
                    // lables, with the label names joined by commas: the names A and B under one
                    // key give "A,B". If labelList is empty, lables is null.
                    Map<String, List<label>> map = labelList.get(0);
                    lables = new String[map.size()];
                    int i = 0;
                    for (String key : map.keySet()) {
                        List<label> labelList = map.get(key);
                        if (labelList.size() > 1) {
                            StringBuffer buffer1 = new StringBuffer();
                            for (int j = 0; j < labelList.size(); j++) {
                                buffer1.append(labelList.get(j).getName() + ",");
                            }
                            lables[i] = (buffer1.substring(0, buffer1.length() - 1)).toString();
                        } else {
                            lables[i] = labelList.get(0).getName();
                        }
                        i++;
                    }
                }

                String meetType = conference_form.getText().toString();
                String meetTopic = conference_theme.getText().toString();
                String meetContent = meeting_preparation.getText().toString();
                String startTime = start_time.getText().toString();
                String endTime = end_time.getText().toString();
                // These checks run in order. Each failure shows a toast and returns with the
                // button still enabled, and the placeholder texts 开始时间 and 结束时间 count as not set.
                if (VerifyTools.isEmpty(meetTopic)) {
                    ToastUtils.showMessage(this, "请输入会议主题！");
                    return;
                }
                if (startTime.equals("") || startTime.equals("开始时间")) {
                    ToastUtils.showMessage(this, "请输入会议开始时间！");
                    return;
                }
                if (endTime.equals("") || endTime.equals("结束时间")) {
                    ToastUtils.showMessage(this, "请输入会议结束时间！");
                    return;
                }
                if (VerifyTools.isEmpty(meetType)) {
                    ToastUtils.showMessage(this, "请选择会议形式！");
                    return;
                }
                // Disabled so that a second tap cannot send again while the requests run. The
                // group failure callback and addMeet's failure callback enable it again.
                addMeet.setEnabled(false);
                remoteCreateGroupByLabel(arr, lables);
                break;
            }
        }
    }

    /**
     * Posts the meeting for the group created just before, reading the form texts again instead of
     * taking them from onClick. On success the loading dialog closes and the activity finishes.
     */
    private void addMeet() {
        String meetType = conference_form.getText().toString();
        String meetTopic = conference_theme.getText().toString();
        String meetContent = meeting_preparation.getText().toString();
        String startTime = start_time.getText().toString();
        String endTime = end_time.getText().toString();
        String place = URLEncodeUtils.encodeURL(meetPlace);

        {
            // The free-text fields are URL-encoded because they travel in a GET packet. The place
            // is encoded into a local copy, so the stored meetPlace keeps its plain text.
            meetContent = URLEncodeUtils.encodeURL(meetContent);
            meetTopic = URLEncodeUtils.encodeURL(meetTopic);
        }
        // The parse needs the start text as yyyy-MM-dd HH:mm and the end text as HH:mm. The start
        // gains :00, and its first 11 characters (the date and a space) are put before the end
        // time, so an end of 18:30 becomes the same date with 18:30:00.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        startTime = startTime + ":00";
        endTime = startTime.substring(0, 11) + endTime + ":00";
        try {
            Date data = simpleDateFormat.parse(startTime);
            Date data1 = simpleDateFormat.parse(endTime);
            // Both times are sent as epoch milliseconds in decimal text.
            startTime = data.getTime() + "";
            endTime = data1.getTime() + "";

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The request carries the current user's enterprise and user IDs, the new group's ID, the
        // form fields and meetHostId.
        String userId = Me.get().id;
        String eId = Me.get().open_eid;
        LoadingDialog.getInstance().showLoading(this,
                        getResources().getString(R.string.meeting_loading), true, false);
        HttpClientKDCommonGetPacket getMeet = CommonBusinessPacket.getMeet(eId, userId,
                        group.groupId, meetTopic, startTime, endTime, meetType, meetHostId,
                        meetContent, place);
        HttpManager.getInstance()
                        .getConcurrentEngineManager()
                        .putHttpEngine(getMeet, getApplicationContext(),
                                        new GJHttpCallBack<HttpClientKDCommonGetPacket>() {

                                            @Override
                                            public void onSuccess(int Id, HttpClientKDCommonGetPacket packet) {
                                                // 结束Loading
                                                LoadingDialog.getInstance().dismissLoading();
                                                finish();
                                            }

                                            /**
                                             * 失败回调
                                             * 
                                             * @param Id
                                             *            请求标识
                                             * @param packet
                                             *            请求对象
                                             */
                                            @Override
                                            public void onFail(int Id, HttpClientKDCommonGetPacket packet, AbsException exception) {
                                                LoadingDialog.getInstance().dismissLoading();
                                                addMeet.setEnabled(true);
                                                ToastUtils.showMessage(MettingnoticeActivity.this,
                                                                AndroidUtils
                                                                                .s(R.string.SponsorMeet_failed));
                                            }
                                        });
    }

    // 选择负责人activity
    public void gotoLeadingSearchActivity() {
        Intent intent = new Intent();
        intent.setClass(this, LeadingpeopleSelectActivity.class);
        intent.putExtra("grouplist", "create");
        // Passes the current hosts so the picker can start from them; the reply is handled by the
        // resultCode 1 branch.
        intent.putExtra("headerList", headerList);
        startActivityForResult(intent, 0);
    }

    // 选择参与人activity
    public void gotoParticipantSearchActivity() {
        Intent intent = new Intent();
        intent.setClass(this, ParticipantpeopleSelectActivity.class);
        intent.putExtra("grouplist", "create");
        // Passes the current participants; the reply is handled by the resultCode 2 branch.
        intent.putExtra("participantList", participantList);
        startActivityForResult(intent, 0);
    }

    /**
     * Clears the list and refills it from headerList, then participantList, skipping either one if
     * a picker returned null. Duplicates between the two lists are kept.
     */
    private void rebuildSelectedPersonDetails() {
        selectedPersonDetails.clear();
        if (headerList != null) {
            selectedPersonDetails.addAll(headerList);
        }
        if (participantList != null) {
            selectedPersonDetails.addAll(participantList);
        }
    }

    /**
     * Redraws the switch from the cached flag and sets GroupType_new to match: on gives 0 and off
     * gives 1. It also logs a tracking event with the state each time it runs, including the call
     * from onCreate.
     */
    private void initPushDialogShowUI() {
        if (Cache.isEnablePushDialogShow()) {
            switch_show_pushdialog.setImageResource(R.drawable.check_on);
            TrackUtil.traceEvent(this, "settings_show_pushdialog", "开启状态");
            GroupType_new = 0;
        } else {
            switch_show_pushdialog.setImageResource(R.drawable.check_off);
            GroupType_new = 1;
            TrackUtil.traceEvent(this, "settings_show_pushdialog", "关闭状态");
        }
    }

    @Override
    public void initTitleBar() {
        // The back button only finishes the activity, so the form contents are dropped.
        tTitleBar.setTopTitle("发起会议");
        tTitleBar.setBeijingBtnIcon(R.drawable.beijinglan);
        String back = "返回";
        tTitleBar.setLeftBtnIconAndText(R.drawable.nav_btn_back_light_press, back);
        tTitleBar.setTopLeftClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Same group creation as remoteCreateGroupByLabel, but without labels and with the group type
     * fixed at "1". On success it likewise stores group and then calls addMeet.
     */
    private void remoteCreateGroup(String[] personId) {
        CreateGroupRequest request = new CreateGroupRequest();
        CreateGroupResponse response = new CreateGroupResponse();
        // Each member ID is added to both the request and the response objects.
        for (int i = 0; i < personId.length; i++) {
            request.addUserId(personId[i]);
            response.addUserId(personId[i]);
        }
        request.setCurrent3gNo(Me.get().open_eid);
        request.setGroupType_new("1");
        NetInterface.doHttpRemote(this, request, response, new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                if (r.isSuccess()) {
                    group = ((CreateGroupResponse) r).getGroup();
                    addMeet();
                } else {
                    AndroidUtils.toastShort(getResources().getString(R.string.create_failed,
                                    r.getError()));
                }
            }
        });
    }

    /**
     * Creates the chat group for the meeting and then chains to addMeet. label is null when no
     * labels were chosen, and the group type follows the push-dialog switch through GroupType_new.
     */
    private void remoteCreateGroupByLabel(String[] personId, String[] label) {
        CreateGroupRequest request = new CreateGroupRequest();
        CreateGroupResponse response = new CreateGroupResponse();
        for (int i = 0; i < personId.length; i++) {
            request.addUserId(personId[i]);
            response.addUserId(personId[i]);
        }
        request.setLabel(label);
        request.setCurrent3gNo(Me.get().open_eid);
        request.setGroupType_new(GroupType_new + "");
        NetInterface.doHttpRemote(this, request, response, new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                if (r.isSuccess()) {
                    // group must be set before addMeet runs, because addMeet reads group.groupId.
                    group = ((CreateGroupResponse) r).getGroup();
                    addMeet();
                } else {
                    AndroidUtils.toastShort(getResources().getString(R.string.create_failed,
                                    r.getError()));
                    // Re-enabled here because addMeet, which has its own failure handling, is not
                    // reached on this path.
                    addMeet.setEnabled(true);
                }
            }
        });
    }
}
