/*
 * Lets the user set up a voice meeting for a room by gathering a topic, a form, a host or address,
 * participants picked as people or labels, and a six-character password through picker screens and
 * bottom dialogs. Each picker is started with request code 0 and sends its choice back under its
 * own result code, and onActivityResult uses that code to fill fields and views. Pressing the
 * sponsor button validates the input, disables the button and sends a create-group request. Only
 * after that succeeds is the meeting posted with the new group's ID, and then a voice session
 * starts and the screen closes. A failure in either network step re-enables the button.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.android.dailog.DialogBottom;
import com.melvenix.android.dailog.DialogBottom.DialogBottomItemStrIDsListener;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDCommonGetPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.common.CommonBusinessPacket;
import com.melvenix.android.ui.agvoice.VoiceMeetingManager2;
import com.melvenix.android.ui.model.label;
import com.melvenix.android.ui.view.MyMettingFragmentActivity;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Holds the form state across the picker round trips; the sponsor click reads all of it at once
 * and passes it to the two chained network calls.
 */
public class MettingRoomNoticeActivity extends MyMettingFragmentActivity implements OnClickListener {
    
    private static final String TAG = MettingRoomNoticeActivity.class.getSimpleName();
    
    private LinearLayout layout_conference_theme;
    private TextView conference_theme;
    private LinearLayout layout_conference_form;
    private LinearLayout layout_dominant_person;
    private LinearLayout layout_participant;
    private LinearLayout layout_meeting_time;
    private LinearLayout layout_meeting_preparation;
    private LinearLayout layout_create_group;
    /**
     * Comma-separated IDs of the chosen hosts. It starts as the current user's ID and is sent as
     * the meeting host; it becomes empty when the host picker returns nobody.
     */
    private String meetHostId;
    /**
     * Meeting address as plain text, set only from the place picker and cleared whenever a form is
     * picked in the form dialog.
     */
    private String meetPlace = "";
    private String MeetRoomNo;//会议会议室号
    private boolean flag = false;
    private TextView start_time;
    private TextView end_time;
    private TextView conference_form;
    private TextView participant;
    private EditText meeting_preparation;// 会议准备
    private Button addMeet;
    /**
     * Hosts from the last host pick. It is reset to empty when the appointment form is chosen, and
     * on sponsor it is merged with participantList into the member IDs.
     */
    private ArrayList<PersonDetail> headerList;
    private ArrayList<PersonDetail> participantList;
    private TextView hostPeople;
    private TextView dominant_person;
    /**
     * Picks are appended here as results arrive, but the sponsor click clears and rebuilds it, so
     * only the rebuilt content reaches the request.
     */
    private ArrayList<PersonDetail> selectedPersonDetails = new ArrayList<PersonDetail>();
    private ArrayList<label> labelAllList = new ArrayList<label>();
    private ImageView switch_show_pushdialog;
    private StringBuffer stringBuffer = new StringBuffer();

    private EditText passWord;// 会议密码的edittext
    private LinearLayout layout_set_password;// 包裹edittext的布局
    private ImageView iv_conference_form;// 会议形式的下三角图标

    /**
     * Label selection as returned by the label picker. Only the map at index 0 is read, and the
     * whole list is handed back to the picker when it is opened again.
     */
    private List<Map<String, List<label>>> labelList;
    /**
     * The participant row always shows personnel followed by label, so a new person pick keeps the
     * label text visible and a new label pick keeps the names.
     */
    private String label = "";
    private String personnel = "";
    private String groupId;
    private Group group;
    private int GroupType_new = 1;
    /**
     * Label strings for the create request, rebuilt on every sponsor click and left null when no
     * labels are chosen.
     */
    private String[] lables = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mettingroom_notice);
        // Room number from the starting intent, forwarded as the room of the create-group request.
        MeetRoomNo=getIntent().getStringExtra("meetNo");
        headerList = new ArrayList<PersonDetail>();
        participantList = new ArrayList<PersonDetail>();
        labelList = new ArrayList<Map<String, List<label>>>();
        intView();
    }
    
    /**
     * 会议形式
     */
    private void showMoreOperationDialog() {
        // Offers two forms plus cancel. Picking a form also resets the host row, because that
        // row's label decides whether tapping it opens the address picker or the host picker.
        final List<Integer> items = new ArrayList<Integer>();
        items.add(R.string.offline_conference);
        items.add(R.string.appointment_meeting);
        items.add(R.string.announcement_cancel);
        final DialogBottom dialogBottom = new DialogBottom(MettingRoomNoticeActivity.this);
        dialogBottom.setItemStrsAndListeners(items, new DialogBottomItemStrIDsListener() {
            @Override
            public void onItemStrClick(int itemStrID) {
                switch (itemStrID) {
                    case R.string.offline_conference:
                        conference_form.setText(getResources().getString(R.string.offline_conference));// 会议形式
                        layout_dominant_person.setVisibility(View.VISIBLE);
                        // Relabelling the row makes onClick open the address picker. The shown
                        // host name is cleared, but meetHostId keeps its earlier value.
                        hostPeople.setText("会议地址");
                        dominant_person.setText("");
                        meetPlace = "";
                        break;
                    case R.string.appointment_meeting:
                        conference_form.setText(getResources().getString(R.string.appointment_meeting));// 会议形式
                        layout_dominant_person.setVisibility(View.VISIBLE);
                        hostPeople.setText("主导人");
                        // Switching back to the host form makes the current user the only host
                        // again and drops the earlier host picks.
                        dominant_person.setText(Me.get().getMe().getName());
                        meetHostId = Me.get().id;
                        meetPlace = "";
                        headerList = new ArrayList<PersonDetail>();
                        break;
                    case R.string.announcement_null:
                        conference_form.setText(getResources().getString(R.string.announcement_null));// 会议形式
                        break;
                    case R.string.announcement_cancel:
                        dialogBottom.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }
    
    // 参会人
    private void showMoreParticipantDialog() {
        final List<Integer> items = new ArrayList<Integer>();
        items.add(R.string.people_select);// 人员选择
        items.add(R.string.lable_select);// 标签选择
        items.add(R.string.announcement_cancel);
        final DialogBottom dialogBottom = new DialogBottom(MettingRoomNoticeActivity.this);
        dialogBottom.setItemStrsAndListeners(items, new DialogBottomItemStrIDsListener() {
            @Override
            public void onItemStrClick(int itemStrID) {
                switch (itemStrID) {
                    case R.string.people_select:
                        // flag records which kind of participant pick was last started: false for
                        // people, true for labels.
                        flag = false;
                        gotoParticipantSearchActivity();
                        break;
                    case R.string.lable_select:
                        flag = true;
                       // The label screen receives the current selection. As with every picker
                       // here, request code 0 is used, so only the result code tells the answer
                       // apart.
                       Intent intent=new Intent();
                       intent.putExtra("personList", (Serializable)labelList);
                       intent.setClass(MettingRoomNoticeActivity.this,  SetLableActivity.class);
                       startActivityForResult(intent, 0);
                    default:
                        break;
                }
            }
        });
    }

    
    /**
     * 初始化
     */
    private void intView() {
        // Binds views and click listeners and seeds the defaults: the form text, the current user
        // as host, and the push switch icon taken from the stored setting.
        layout_conference_theme = (LinearLayout) findViewById(R.id.layout_conference_theme);
        conference_form=(TextView)findViewById(R.id.conference_form);
        conference_theme=(TextView)findViewById(R.id.conference_theme);
        layout_set_password = (LinearLayout) findViewById(R.id.layout_set_password);
        passWord = (EditText) findViewById(R.id.password_editext);
        passWord.setGravity(Gravity.RIGHT);
        iv_conference_form = (ImageView) findViewById(R.id.iv_conference_form);
        // This default text is sent as the meeting type unless a form is picked in the dialog.
        conference_form.setText("语音会议");
        layout_conference_form=(LinearLayout)findViewById(R.id.layout_conference_form);
        layout_dominant_person=(LinearLayout)findViewById(R.id.layout_dominant_person);
        layout_participant=(LinearLayout)findViewById(R.id.layout_participant);
        layout_meeting_preparation=(LinearLayout)findViewById(R.id.layout_meeting_preparation);
        layout_create_group=(LinearLayout)findViewById(R.id.layout_create_group);
        addMeet=(Button)findViewById(R.id.layout_sponsor_conference);
        addMeet.setOnClickListener(this);
        hostPeople=(TextView)findViewById(R.id.host_people);
        participant=(TextView)findViewById(R.id.participant);
        dominant_person=(TextView)findViewById(R.id.dominant_person);
        meeting_preparation=(EditText)findViewById(R.id.meeting_preparation);
        switch_show_pushdialog=(ImageView)findViewById(R.id.switch_show_pushdialog);
        switch_show_pushdialog.setOnClickListener(this);
        GroupType_new = Cache.isEnablePushDialogShow() ? 0 : 1;
        switch_show_pushdialog.setImageResource(GroupType_new == 0 ? R.drawable.check_on : R.drawable.check_off);
        layout_conference_theme.setOnClickListener(this);
        layout_conference_form.setOnClickListener(this);
        layout_create_group.setOnClickListener(this);
        layout_dominant_person.setOnClickListener(this);
        layout_participant.setOnClickListener(this);
        // The host defaults to the current user, so a meeting can be sponsored without opening the
        // host picker.
        meetHostId=Me.get().id;
        dominant_person.setText(Me.get().getMe().getName());
    }
    
    /**
     * Because every picker uses request code 0, the result code alone decides which field the data
     * fills: 0 topic, 1 hosts, 2 participants, 3 address, 4 labels.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 取消返回时没有数据
        if (requestCode == 0 && data != null) {
            if (resultCode == 0) {
                // The topic screen and the place screen both return their text in a bundle under
                // "bun" with the key "strResult".
                String strResult = data.getBundleExtra("bun").getString("strResult");
                conference_theme.setText(strResult);
            } else if (1 == resultCode) {// 将被选成主导人的人
                headerList = (ArrayList<PersonDetail>) data.getSerializableExtra("personList");
                if (headerList != null && headerList.size() != 0) {
                    selectedPersonDetails.addAll(headerList);
                    StringBuffer buffer=new StringBuffer();
                    StringBuffer buffer1=new StringBuffer();
                    for(int i=0;i<headerList.size();i++){
                        buffer.append(headerList.get(i).getName()+" ");                       
                        buffer1.append(headerList.get(i).getId()+",");
                    }
                    dominant_person.setText(buffer.toString());
                    // Names are joined with spaces for display and IDs with commas, and the
                    // trailing comma is cut. For example, IDs U2 and U3 build "U2,U3," and then
                    // "U2,U3".
                    meetHostId=buffer1.toString().substring(0 ,buffer1.toString().length()-1);
                } else {
                    // An empty pick clears the host entirely, so meetHostId is sent empty unless
                    // another host is chosen.
                    dominant_person.setText("");
                    meetHostId="";
                }
            } else if (2 == resultCode) {
                participantList = (ArrayList<PersonDetail>) data.getSerializableExtra("personList");
                if (participantList != null && participantList.size() != 0) {
                    StringBuffer buffer=new StringBuffer();
                    selectedPersonDetails.addAll(participantList);
                    for(int i=0;i<participantList.size();i++){
                        buffer.append(participantList.get(i).getName()+" ");
                    }
                    // Only the person part is replaced; the label part of the row is kept.
                    personnel=buffer.toString();
                    participant.setText(personnel+label);
                } else {
                    personnel = "";
                    participant.setText(personnel+label);
                }
            } else if (3 == resultCode) {// 会议地址的选择
                String strResult = data.getBundleExtra("bun").getString("strResult");
                dominant_person.setText(strResult);
                // Stored unencoded; addMeet URL-encodes it just before sending.
                meetPlace = strResult;
            } else if (4 == resultCode) {
                // labelList takes whatever the picker returned. The row and the label text are
                // rebuilt only when the list is non-empty, and then from the map at index 0 with
                // the labels of all its keys flattened in keySet order.
                labelList = (List<Map<String, List<label>>>) data.getSerializableExtra("personList");
               if (labelList != null && labelList.size() != 0) {
                        Map<String, List<label>> map = labelList.get(0);// 拿到了已经被选择的标签
                        labelAllList.clear();
                        for (String key : map.keySet()) {
                            labelAllList.addAll(map.get(key));
                        }
                        StringBuffer buffer=new StringBuffer();
                        for(int i=0;i<labelAllList.size();i++){
                            buffer.append(labelAllList.get(i).getName()+" ");                          
                        }
                        label=buffer.toString();
                        participant.setText(personnel+label);
                    }
               }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_conference_theme:
                Intent intent1 = new Intent();
                intent1.putExtra("theme", conference_theme.getText().toString());
                intent1.setClass(MettingRoomNoticeActivity.this, ConferencethemeActivity.class);
                startActivityForResult(intent1, 0);
                break;
                
            case R.id.layout_conference_form:
            case R.id.conference_form://会议形式
                showMoreOperationDialog();
                break;
            
            case R.id.layout_dominant_person://主导人 
                // The row label set by the form dialog decides what opens: the address label opens
                // the place picker with the current text, and any other label opens the host
                // search.
                if(hostPeople.getText().toString().equals("会议地址")){
                    Intent intent = new Intent();
                    intent.putExtra("place",dominant_person.getText().toString());
                    intent.setClass(MettingRoomNoticeActivity.this, ConferencePlaceActivity.class);
                    startActivityForResult(intent, 0);
                }else{
                gotoLeadingSearchActivity();// 主导人搜索
                }
                break;
                
            case R.id.layout_participant://参会人
                showMoreParticipantDialog();
                break;
                
            case R.id.switch_show_pushdialog://是否立即推送
                // The stored flag is flipped first. initPushDialogShowUI then reads it back to
                // update the icon and the group type.
                final boolean showDialog = Cache.isEnablePushDialogShow();
                Cache.saveEnableShowPushDialog((showDialog ? false : true));
                // 修改ui
                initPushDialogShowUI();
                break;
            case R.id.layout_sponsor_conference:
                // Index 0 is always the current user and the chosen people follow.
                // selectedPersonDetails is rebuilt here from the current hosts and participants,
                // each ID appearing once.
                selectedPersonDetails.clear();
                // chosenIds starts with the current user, so that user is skipped if also picked
                // as host or participant, and a person picked as both host and participant is kept
                // once. Example: me U1, hosts [U1, U2], participants [U2, U3] give
                // selectedPersonDetails [U2, U3] and arr [U1, U2, U3].
                List<String> chosenIds = new ArrayList<String>();
                chosenIds.add(Me.get().id);
                List<PersonDetail> chosen = new ArrayList<PersonDetail>();
                if (headerList != null) chosen.addAll(headerList);
                if (participantList != null) chosen.addAll(participantList);
                for (PersonDetail p : chosen) {
                    if (!chosenIds.contains(p.getId())) {
                        chosenIds.add(p.getId());
                        selectedPersonDetails.add(p);
                    }
                }
                final String[] arr = new String[selectedPersonDetails.size() + 1];//当前用户+被选择的人
                arr[0] = Me.get().id;
                for (int i = 0; i < selectedPersonDetails.size();i++) {
                    arr[i+1]=selectedPersonDetails.get(i).getId();
                
                }
                // Reset so that labels from an earlier attempt are not sent again once the
                // selection is empty.
                lables = null;
                if (labelList != null && labelList.size() != 0) {
                    Map<String, List<label>> map = labelList.get(0);// 拿到了已经被选择的标签
                    // There is one entry per key of the first selected-label map, filled in keySet
                    // order. lables stays null if no labels are currently chosen.
                    lables = new String[map.size()];
                    int i=0;
                    for (String key : map.keySet()) {
                    	List<label> lablelList = map.get(key);
                    	// Several labels under one key are joined with commas, and a single label
                    	// is used as it is. For example, labels A and B give "A,B", and a lone C
                    	// gives "C".
                    	if(lablelList.size()>1){
                    		StringBuffer buffer = new StringBuffer();
                    		for(int j=0;j<lablelList.size();j++){
                    			buffer.append(lablelList.get(j).getName()+",");
                    		}
                    		lables[i] = buffer.substring(0, buffer.length()-1).toString();//去掉最后一个逗号
                    	}else{
                    		lables[i] = lablelList.get(0).getName();
                    	}
                    	i++;
                    	
                    }
                    
                }
                String meetType=conference_form.getText().toString();//会议形式
                String meetTopic=conference_theme.getText().toString();//会议主题
                String meetContent=meeting_preparation.getText().toString();//会议准备
                String meetP = passWord.getText().toString();
                // Checks run in the order topic, form, password. The first failure shows its toast
                // and ends the click, and the password must be exactly six characters.
                if(VerifyTools.isEmpty(meetTopic)){
                	ToastUtils.showMessage(MettingRoomNoticeActivity.this, "请输入会议主题！");
                	break;
                }
                if(VerifyTools.isEmpty(meetType)){
                	ToastUtils.showMessage(MettingRoomNoticeActivity.this, "请选择会议形式！");
                	break;
                }
                
                if(VerifyTools.isEmpty(meetP) || meetP.length() != 6){
                	ToastUtils.showMessage(MettingRoomNoticeActivity.this, "请正确输入会议密码！！");
                	break;
                }
                
                // The button stays disabled until a network step fails, so repeated taps do not
                // start another create request while one is pending.
                addMeet.setEnabled(false);
                // The meeting itself is posted only from the create-group callback, after group
                // has been set.
                remoteCreateGroupByLabel(arr,lables);
                
                break;             
            default:
                break;
        }
        
    }
    
    // 发起会议（会议通知）
    private void addMeet() {
        // Posts the meeting for the group just created. Its only caller is the success callback of
        // remoteCreateGroupByLabel, which sets group first, and group.groupId is read here.
        String meetType=conference_form.getText().toString();//会议形式
        String meetTopic=conference_theme.getText().toString();//会议主题
        String meetContent=meeting_preparation.getText().toString();//会议准备
        long startTime=System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        // cal is moved to the last millisecond of the current day, the latest point the meeting
        // may reach.
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        long time = cal.getTimeInMillis();
        long endTime;
        // 跨天不能超过两个小时
        if (time  - startTime > 2 * 60 * 60 * 1000) {
            endTime = startTime + (2 * 60 * 60 * 1000);
        } else {
            endTime = time - 1;
        }
        // Values go into a GET request, so they are URL-encoded first. The meetPlace field keeps
        // the plain text; the encoded place is held locally.
        meetContent = URLEncodeUtils.encodeURL(meetContent);
        meetTopic = URLEncodeUtils.encodeURL(meetTopic);
        String encodedPlace = URLEncodeUtils.encodeURL(meetPlace);
        String userId=Me.get().id;
        String eId=Me.get().open_eid;
        
        // meetType is the displayed form text and meetHostId the comma-joined host IDs. The
        // password is read again from the field, the same text the sponsor click checked.
        HttpClientKDCommonGetPacket packet = CommonBusinessPacket.getMeet2(eId, userId, group.groupId, meetTopic, startTime + "", endTime + "", meetType,
                meetHostId, meetContent, encodedPlace,true,passWord.getText().toString());
        HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(packet, getApplicationContext(),
                new GJHttpCallBack<HttpClientKDCommonGetPacket>() {
                    @Override
                    public void onSuccess(int Id, HttpClientKDCommonGetPacket packet) {
                        // On success the voice session for the group starts and the screen closes.
                        // The button is left disabled because the activity is ending.
                        if (group != null) {
                        	gotoVoiceMeeting(group);
                        	finish();
                        }
                    }
                    
                    @Override
                    public void onFail(int Id, HttpClientKDCommonGetPacket packet, AbsException exception) {
                    	// Re-enabled so the user can try again. The group created before this call
                    	// is kept in the field, and a new tap sends a fresh create request.
                    	addMeet.setEnabled(true);
                        ToastUtils.showMessage(MettingRoomNoticeActivity.this,
                                AndroidUtils.s(R.string.SponsorMeet_failed));
                    }
                });
        
    }
    
    private void gotoVoiceMeeting(Group group){
    	// Builds a voice meeting manager for the group, initialises it with the group and its ID,
    	// and then starts the session. A null group does nothing.
    	if(group != null){
    		VoiceMeetingManager2 voiceMeetingManager2 = new VoiceMeetingManager2(MettingRoomNoticeActivity.this);
        	voiceMeetingManager2.init(group, group.groupId);
        	voiceMeetingManager2.createVoiceSession();
    	}
    }
    
    // 跳到领导人搜索界面
    public void gotoLeadingSearchActivity() {
        // Opens the host search with the current host list under "headerList". Its answer is
        // handled in onActivityResult by result code, since the request code is 0.
        final Intent intent = new Intent();
        intent.setClass(MettingRoomNoticeActivity.this, LeadingpeopleSelectActivity.class);
        intent.putExtra("grouplist", "create");
        intent.putExtra("headerList", headerList);
        startActivityForResult(intent, 0);
    }
    
    // 跳到参会人员的搜索界面
    public void gotoParticipantSearchActivity() {
        // Opens the participant search with the current participant list under "participantList".
        // Like the other pickers, it uses request code 0.
        final Intent intent = new Intent();
        intent.setClass(MettingRoomNoticeActivity.this, ParticipantpeopleSelectActivity.class);
        intent.putExtra("grouplist", "create");
        intent.putExtra("participantList", participantList);
        startActivityForResult(intent, 0);
    }
    
    private void initPushDialogShowUI() {
        // Reads the setting after onClick has flipped it, so the icon and the group type show the
        // new value. The tap is also logged as an on or an off event.
        final boolean showDialog = Cache.isEnablePushDialogShow();
        switch_show_pushdialog.setImageResource(showDialog ? R.drawable.check_on : R.drawable.check_off);
        if (showDialog) {
            // A group type of 0 is sent when the push dialog is enabled and 1 when it is not. The
            // field is set from the stored setting when the screen is built, and again here when
            // the switch is tapped.
            GroupType_new = 0;
            TrackUtil.traceEvent(this, "settings_show_pushdialog", "开启状态");
        } else {
            GroupType_new = 1;
            TrackUtil.traceEvent(this, "settings_show_pushdialog", "关闭状态");
        }
    }
    
    @Override
    public void initTitleBar() {
        // Sets the title and a back button that only finishes the activity, discarding anything
        // entered.
        tTitleBar.setTopTitle("发起会议");
        tTitleBar.setBeijingBtnIcon(R.drawable.beijinglan);// 蓝色背景
        // 左边的返回按钮
        final String title = "返回";
        tTitleBar.setLeftBtnIconAndText(R.drawable.nav_btn_back_light_press, title);
        // 左边的点击监听
        tTitleBar.setTopLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {            	
                finish();
            }
        });
    }

    /**
     * 创建语音会议（语音通话中有标签）
     */
    private void remoteCreateGroupByLabel(String[] personId,String[] label) {
        // Creates the group from every member ID, the label strings, the room, the password and
        // the current user's name and phones. On success the returned group is stored and addMeet
        // posts the meeting. On failure the server error is shown and the button is enabled again.
        CreateGroupRequest request = new CreateGroupRequest();
        CreateGroupResponse response = new CreateGroupResponse();
        for (int i = 0; i < personId.length; i++) {
            // The same IDs go into both the request and the response object before the call is
            // made.
            request.addUserId(personId[i]);
            response.addUserId(personId[i]);
        }
        // label is null when no labels are chosen, and then the request carries people only.
        request.setLabel(label);
        request.setCurrent3gNo(Me.get().open_eid);
        // The group type goes out as text, "0" when the push setting is on and "1" when it is off.
        request.setGroupType_new("" + GroupType_new);
        request.setRoom(MeetRoomNo);
        request.setPassword(passWord.getText().toString());
        request.setCount("1");
        request.setOccupy("1");
        request.setUserName(Me.get().getMe().getName());
        request.setUserPhone(UserPrefs.getPhone());
        request.setUserPhones(UserPrefs.getBindPhone());        
        
        NetInterface.doHttpRemote(this, request, response, new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {            	
                if (r.isSuccess()) {
                	// The group must be stored before addMeet runs, because addMeet reads
                	// group.groupId.
                	group = ((CreateGroupResponse) r).getGroup();                  
                    addMeet();
                } else {
                    AndroidUtils.toastShort(MettingRoomNoticeActivity.this.getResources()
                            .getString(R.string.create_failed, r.getError()));
                    addMeet.setEnabled(true);
                }
            }
        });
        
    }
}
