/*
 * Shows the "my meetings" screen, which has a paged list of upcoming meetings, up to four
 * meeting-room tiles and a bottom popup for a six-digit room password. Each onResume resets the
 * paging offset, reloads the first page through getDataFromNet and reloads room states through
 * getMeetRoomSate, which fills `list` and renders the tiles by position. A tile click copies its
 * entry into the shared `model`, then either creates or joins a new-style room, or for an older
 * room asks for the password before entering. The fields `group` and `meetRoomPassword` are set by
 * goToMeetRoom and read later by goMeetRoomByPassWord, so the password check depends on a prior
 * tile click. When the user is not yet a member of the room's group, addUserForMeet or
 * addUserForNewMeet adds them first and then reads the group from the cache again.
 */
package com.melvenix.android.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDCommonGetPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.common.CommonBusinessPacket;
import com.melvenix.android.ui.agvoice.Agora;
import com.melvenix.android.ui.agvoice.VoiceMeetingManager;
import com.melvenix.android.ui.agvoice.VoiceMeetingManager2;
import com.melvenix.android.ui.model.ConferenceNoticeModel;
import com.melvenix.android.ui.model.MeetRoomInfoModel;
import com.melvenix.android.ui.model.ParticipantModel;
import com.melvenix.android.ui.view.MettingFragmentActivity;
import com.melvenix.android.ui.view.PasswordInputView;
import com.melvenix.android.util.LoadingDialog;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.android.util.URLEncodeUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.AddGroupUserResponse;
import com.dornemex.eas.eclite.message.AddUserIdForMeetRequest;
import com.dornemex.eas.eclite.message.CreateGroupResponse;
import com.dornemex.eas.eclite.message.CreateMeetingGroupRequest;
import com.dornemex.eas.eclite.message.MeetRoomInfoRequest;
import com.dornemex.eas.eclite.message.MeetRoomInfoResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.lib.DialogFactory;
import com.dornemex.eas.eclite.support.lib.ShellDialogUtils;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.RepeatSelectActivity;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的会议
 */
public class MymeetingActivity extends MettingFragmentActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {
	/**
	 * Log tag passed to LogUtil.d in goToNewMeetRoom and addMeetingToHistory.
	 */
	private static final String TAG =MymeetingActivity.class.getSimpleName();
    /**
     * Paging offset sent to the meeting-list request. It is reset to 0 on resume, grows by `limit`
     * on each pull-up and shrinks by `limit` again when that page fails. For example, two
     * successful pull-ups leave it at 10.
     */
    private int start = 0;
    /**
     * Page size for the meeting list, so each request asks for at most 5 meetings starting at
     * `start`.
     */
    private int limit = 5;
    private LinearLayout app_home_one_layout;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private TimeAdapter timeAdapter;

    private LinearLayout layout_sponsor_conference;
    private LinearLayout layout_voice_conference;
    private LinearLayout layout_video_conferencing;
    private LinearLayout layout_historic_meeting;

    private VoiceMeetingManager voiceMeetingManager;// 音频会议管理类

    List<String> data;

	/**
	 * Tells getDataFromNet how to merge a page: UP appends it to the adapter, DOWN replaces the
	 * adapter's contents.
	 */
	enum State {
		UP,
		DOWN;
	}

	private TextView meeting_notice;

	private View meetRoom_one;// 会议室一单击
	private View meetRoom_two;
	private View meetRoom_three;
	private View meetRoom_four;

	private TextView meetRoom_One_HostName;// 会议室一主持人名字
	private TextView meetRoom_Two_HostName;
	private TextView meetRoom_Three_HostName;
	private TextView meetRoom_Four_HostName;

	private TextView meetroom_one_name;// 会议室一名字
	private TextView meetroom_two_name;
	private TextView meetroom_three_name;
	private TextView meetroom_four_name;

	private View meetRoom_one_info;// 会议室一info
	private View meetRoom_two_info;
	private View meetRoom_three_info;
	private View meetRoom_four_info;

	private TextView meetroom_one_phone;
	private TextView meetroom_two_phone;
	private TextView meetroom_three_phone;
	private TextView meetroom_four_phone;

	private View meetroom_four_null;// 会议室四空闲状态
	private View meetroom_three_null;// 会议室三
	private View meetroom_two_null;
	private View meetroom_one_null;

	/**
	 * Room entry of the last tile tapped. addUserForMeet, addUserForNewMeet and joinHistoryMeet
	 * read its group id later, some of them inside delayed or async callbacks.
	 */
	private MeetRoomInfoModel model;

	private View popwindow;
	private PopupWindow popupWindow;
	private PasswordInputView passWordInputView; //密码输入控件
	private Button sureButton; //密码输入界面的确定按钮
	private Button cancelButton;
	private InputMethodManager imm;

	/**
	 * Room entries in tile order: index 0 drives tile one, up to index 3 for tile four. It is
	 * replaced on every successful room-state fetch, and onClick reads tiles by this index.
	 */
	private ArrayList<MeetRoomInfoModel> list = new ArrayList<MeetRoomInfoModel>();
	/**
	 * New-style rooms from the latest room-state response. When non-empty they are prepended to
	 * `list` and select the new tile layout.
	 */
	private ArrayList<MeetRoomInfoModel> newList=new ArrayList<MeetRoomInfoModel>();
	/**
	 * Password of the last tapped older room, copied in goToMeetRoom and compared exactly with the
	 * six typed digits.
	 */
	private String meetRoomPassword="";
	private String groupId="";

	/**
	 * Inflates the layout, then binds every view and listener in intview. This must happen before
	 * onResume, whose network callbacks write into those views.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_meeting);
        intview();
    }

	@Override
	protected void onResume() {
		super.onResume();
		start = 0;//默认值为0，每次进入界面都要从0开始取数据
        // DOWN makes the first page replace the adapter contents, so returning to the screen does
        // not stack duplicate pages.
        getDataFromNet(State.DOWN);
		getMeetRoomSate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 从服务器获取会议室状态
	 */
	private void getMeetRoomSate() {
		// Room state is requested for the current user's open_eid. The callback replaces `list`
		// and redraws the tiles, or shows a toast on failure.
		MeetRoomInfoRequest request = new MeetRoomInfoRequest();
		final MeetRoomInfoResponse response = new MeetRoomInfoResponse();
		// 设置请求
		request.setCurrent3gNo(Me.get().open_eid);
		NetInterface.doHttpRemote(this, request, response, new AsynCallback<Response>() {

			@Override
			public void callback(Response r) {
				// On failure `list` and the tiles keep whatever the previous fetch set.
				if (r.isSuccess()) {

					MeetRoomInfoResponse response = (MeetRoomInfoResponse) r;
					list = response.getList();

					//得到新会议室，按照老会议室的方式组织
					newList=response.getNewList();

					// Orders older rooms by their room id string in ascending order. This is
					// lexicographic, so "room1" sorts before "room2", and a hypothetical "room10"
					// would sort before "room2".
					Comparator<MeetRoomInfoModel> comp = new Comparator<MeetRoomInfoModel>() {
						@Override
						public int compare(MeetRoomInfoModel s1, MeetRoomInfoModel s2) {
							return s1.getRoom().compareTo(s2.getRoom());// 默认升序
						}
					};

					// Only the older rooms are sorted. New rooms keep the server order and end up
					// in front of them.
					Collections.sort(list, comp);

					// The presence of even one new room switches the whole screen to the
					// position-based layout; otherwise the layout matches rooms by id.
					if(newList.size()>0){
						newMeetingStyle(newList);
					}else{
						oldMeetingStyle(list);
					}

				} else {
					AndroidUtils.toastShort(AndroidUtils.getResourceString(MymeetingActivity.this, R.string.meetRoomInfo_failed));
				}
			}
		});
	}

	/**
	 * 兼容零时会议新的样式
	 * @param newList
	 */
	private void newMeetingStyle(ArrayList<MeetRoomInfoModel> newList){

		//将零时会议放到列表顶部
		list.addAll(0, newList);

		// Tiles are filled by position, not by room id. For example, 2 new rooms and 4 older ones
		// give tiles showing new1, new2, room1 and room2, while entries past index 3 are not
		// drawn. State "1" is the occupied case and shows host name and phone; any other state
		// shows the idle view.
		for (int i = 0; i < list.size(); i++) {
			MeetRoomInfoModel model = list.get(i);
			boolean newRoom=model.isNewRoom();
			switch (i) {
				case 0:
					// 如果会议室一状态为1（被使用）
					if (model.getState().equals("1")) {
						meetRoom_one_info.setVisibility(View.VISIBLE);
						meetRoom_One_HostName.setText(model.getHostName());
						meetRoom_one.setBackgroundResource(R.drawable.huiyishiyi_bg_on);// 被使用样式
						meetroom_one_null.setVisibility(View.GONE);
						meetroom_one_phone.setText(model.getUserPhone());
					} else {
						meetRoom_one_info.setVisibility(View.GONE);// 状态为0（未被使用）
						meetroom_one_null.setVisibility(View.VISIBLE);
						meetRoom_one.setBackgroundResource(R.drawable.huiyishiyi_bg_off);// 未被使用的样式
					}

					// New rooms show the server-supplied display name. Older rooms use the fixed
					// localized name for their id and state.
					if(newRoom){
						meetroom_one_name.setText(model.getShowRoomName());
					}else {
						setOldRoomName(model,meetroom_one_name);
					}

					break;
				case 1:
					if (model.getState().equals("1")) {
						meetRoom_two_info.setVisibility(View.VISIBLE);
						meetRoom_Two_HostName.setText(model.getHostName());
						meetRoom_two.setBackgroundResource(R.drawable.huiyishier_bg_on);
						meetroom_two_null.setVisibility(View.GONE);
						meetroom_two_phone.setText(model.getUserPhone());
					} else {
						meetRoom_two_info.setVisibility(View.GONE);
						meetroom_two_null.setVisibility(View.VISIBLE);
						meetRoom_two.setBackgroundResource(R.drawable.huiyishier_bg_off);
					}

					if(newRoom){
						meetroom_two_name.setText(model.getShowRoomName());
					}else {
						setOldRoomName(model,meetroom_two_name);
					}

					break;
				case 2:
					if (model.getState().equals("1")) {
						meetRoom_three_info.setVisibility(View.VISIBLE);
						meetRoom_Three_HostName.setText(model.getHostName());
						meetRoom_three.setBackgroundResource(R.drawable.huiyishiyi_bg_on);
						meetroom_three_null.setVisibility(View.GONE);
						meetroom_three_name.setText(model.getRoomName());
						meetroom_three_phone.setText(model.getUserPhone());
					} else {
						meetRoom_three_info.setVisibility(View.GONE);
						meetroom_three_null.setVisibility(View.VISIBLE);
						meetRoom_three.setBackgroundResource(R.drawable.huiyishiyi_bg_off);
					}

					if(newRoom){
						meetroom_three_name.setText(model.getShowRoomName());
					}else {
						setOldRoomName(model,meetroom_three_name);
					}

					break;
				case 3:
					if (model.getState().equals("1")) {
						meetRoom_four_info.setVisibility(View.VISIBLE);
						meetRoom_Four_HostName.setText(model.getHostName());
						meetRoom_four.setBackgroundResource(R.drawable.huiyishier_bg_on);
						meetroom_four_null.setVisibility(View.GONE);
						meetroom_four_phone.setText(model.getUserPhone());
					} else {
						meetRoom_four_info.setVisibility(View.GONE);
						meetroom_four_null.setVisibility(View.VISIBLE);
						meetRoom_four.setBackgroundResource(R.drawable.huiyishier_bg_off);
					}
					if(newRoom){
						meetroom_four_name.setText(model.getShowRoomName());
					}else {
						setOldRoomName(model,meetroom_four_name);
					}
					break;
			}
		}
	}

	/**
	 * 设置老会议室的名字
	 * @param model
	 * @param tv
     */
	private void setOldRoomName(MeetRoomInfoModel model,TextView tv){
		// Chooses the label by room id ("room1" to "room4") and by occupied state "1". An id
		// outside these four leaves the TextView's text unchanged.
		if (model.getRoom().equals("room1")) {//房间1
			if(model.getState().equals("1")){
				tv.setText(R.string.room_one_on);
			}else{
				tv.setText(R.string.room_one_off);
			}
		}
		if (model.getRoom().equals("room2")) {//房间2
			if(model.getState().equals("1")){
				tv.setText(R.string.room_two_on);
			}else{
				tv.setText(R.string.room_two_off);
			}
		}
		if (model.getRoom().equals("room3")) {//房间3
			if(model.getState().equals("1")){
				tv.setText(R.string.room_three_on);
			}else{
				tv.setText(R.string.room_three_off);
			}
		}
		if (model.getRoom().equals("room4")) {//房间4
			if(model.getState().equals("1")){
				tv.setText(R.string.room_four_on);
			}else{
				tv.setText(R.string.room_four_off);
			}
		}
	}

	/**
	 * 老会议室样式展示
	 * @param list
	 */
	private void oldMeetingStyle(ArrayList<MeetRoomInfoModel> list){
		// Tiles are matched by room id here, so a missing room leaves its tile as it was. Clicks
		// still read `list` by index, which after sorting means room1 to room4 sit at indices 0 to
		// 3 when all four are present.
		for(int i = 0 ; i < list.size() ; i++){
			MeetRoomInfoModel model = list.get(i);
			if(model.getRoom().equals("room1")){
				//房间1
				if(model.getState().equals("1")){
					//被占用
					meetRoom_one_info.setVisibility(View.VISIBLE);//房间1被占用，显示信息
					meetRoom_One_HostName.setText(model.getHostName());
					meetRoom_one.setBackgroundResource(R.drawable.huiyishiyi_bg_on);
					meetroom_one_null.setVisibility(View.GONE);
					meetroom_one_name.setText(R.string.room_one_on);
					meetroom_one_phone.setText(model.getUserPhone());
				}else{
					//未被占用
					meetroom_one_name.setText(R.string.room_one_off);
					meetroom_one_null.setVisibility(View.VISIBLE);
					meetRoom_one_info.setVisibility(View.GONE);//房间1未被占用，不显示信息
					meetRoom_one.setBackgroundResource(R.drawable.huiyishiyi_bg_off);//设置未被占用的背景
				}
			}
			if(model.getRoom().equals("room2")){
				//房间2
				
				if(model.getState().equals("1")){
					//被占用
					meetRoom_two_info.setVisibility(View.VISIBLE);//房间2被占用，显示信息
					meetRoom_Two_HostName.setText(model.getHostName());
					meetRoom_two.setBackgroundResource(R.drawable.huiyishier_bg_on);
					meetroom_two_null.setVisibility(View.GONE);
					meetroom_two_name.setText(R.string.room_two_on);
					meetroom_two_phone.setText(model.getUserPhone());
				}else{
					//未被占用
					meetroom_two_name.setText(R.string.room_two_off);
					meetroom_two_null.setVisibility(View.VISIBLE);
					meetRoom_two_info.setVisibility(View.GONE);//房间2未被占用，不显示信息
					meetRoom_two.setBackgroundResource(R.drawable.huiyishier_bg_off);//设置未被占用的背景
				}
			}
			if(model.getRoom().equals("room3")){
				//房间3
				
				if(model.getState().equals("1")){
					//被占用
					meetRoom_three_info.setVisibility(View.VISIBLE);//房间3被占用，显示信息
					meetRoom_Three_HostName.setText(model.getHostName());
					meetRoom_three.setBackgroundResource(R.drawable.huiyishiyi_bg_on);
					meetroom_three_null.setVisibility(View.GONE);
					meetroom_three_name.setText(R.string.room_three_on);
					meetroom_three_phone.setText(model.getUserPhone());
				}else{
					//未被占用
					meetroom_three_name.setText(R.string.room_three_off);
					meetroom_three_null.setVisibility(View.VISIBLE);
					meetRoom_three_info.setVisibility(View.GONE);//房间3未被占用，不显示信息
					meetRoom_three.setBackgroundResource(R.drawable.huiyishiyi_bg_off);//设置未被占用的背景
				}
			}
			if(model.getRoom().equals("room4")){
				//房间4
				if(model.getState().equals("1")){
					//被占用
					meetRoom_four_info.setVisibility(View.VISIBLE);//房间4被占用，显示信息
					meetRoom_Four_HostName.setText(model.getHostName());
					meetRoom_four.setBackgroundResource(R.drawable.huiyishier_bg_on);
					meetroom_four_null.setVisibility(View.GONE);
					meetroom_four_name.setText(R.string.room_four_on);
					meetroom_four_phone.setText(model.getUserPhone());
				}else{
					//未被占用
					meetroom_four_name.setText(R.string.room_four_off);
					meetroom_four_null.setVisibility(View.VISIBLE);
					meetRoom_four_info.setVisibility(View.GONE);//房间4未被占用，不显示信息
					meetRoom_four.setBackgroundResource(R.drawable.huiyishier_bg_off);//设置未被占用的背景
				}
			}
		}
	}
    /**
     * Binds the views and click targets and sets up the meeting list with its adapter. It also
     * builds the password popup once, and later shows only reuse it.
     */
    public void intview() {
		app_home_one_layout = (LinearLayout) findViewById(R.id.app_home_one_layout);
		layout_sponsor_conference = (LinearLayout) findViewById(R.id.layout_sponsor_conference);
		layout_voice_conference = (LinearLayout) findViewById(R.id.layout_voice_conference);
		layout_video_conferencing = (LinearLayout) findViewById(R.id.layout_video_conferencing);
		layout_historic_meeting = (LinearLayout) findViewById(R.id.layout_historic_meeting);

		meeting_notice = (TextView) findViewById(R.id.meeting_notice);

		meetRoom_one = findViewById(R.id.huiyishiyi);
		meetRoom_two = findViewById(R.id.huiyishier);
		meetRoom_three = findViewById(R.id.huiyishisan);
		meetRoom_four = findViewById(R.id.huiyishisi);

		meetRoom_One_HostName = (TextView) findViewById(R.id.meetroom_one_hostname);
		meetRoom_Two_HostName = (TextView) findViewById(R.id.meetroom_two_hostname);
		meetRoom_Three_HostName = (TextView) findViewById(R.id.meetroom_three_hostname);
		meetRoom_Four_HostName = (TextView) findViewById(R.id.meetroom_four_hostname);

		meetRoom_one_info = findViewById(R.id.meetroom_one_info);
		meetRoom_two_info = findViewById(R.id.meetroom_two_info);
		meetRoom_three_info = findViewById(R.id.meetroom_three_info);
		meetRoom_four_info = findViewById(R.id.meetroom_four_info);

		meetroom_one_name = (TextView) findViewById(R.id.meetroom_one_name);
		meetroom_two_name = (TextView) findViewById(R.id.meetroom_two_name);
		meetroom_three_name = (TextView) findViewById(R.id.meetroom_three_name);
		meetroom_four_name = (TextView) findViewById(R.id.meetroom_four_name);

		meetroom_one_phone = (TextView) findViewById(R.id.meetroom_one_phone);
		meetroom_two_phone = (TextView) findViewById(R.id.meetroom_two_phone);
		meetroom_three_phone = (TextView) findViewById(R.id.meetroom_three_phone);
		meetroom_four_phone = (TextView) findViewById(R.id.meetroom_four_phone);

		meetroom_one_null = (View) findViewById(R.id.meetroom_one_null);
		meetroom_two_null = (View) findViewById(R.id.meetroom_two_null);
		meetroom_three_null = (View) findViewById(R.id.meetroom_three_null);
		meetroom_four_null = (View) findViewById(R.id.meetroom_four_null);

		meetRoom_one.setOnClickListener(this);
		meetRoom_two.setOnClickListener(this);
		meetRoom_three.setOnClickListener(this);
		meetRoom_four.setOnClickListener(this);

		layout_historic_meeting.setOnClickListener(this);
		layout_video_conferencing.setOnClickListener(this);
		layout_voice_conference.setOnClickListener(this);
		layout_sponsor_conference.setOnClickListener(this);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        View emptyView = findViewById(R.id.list_enmty);

        // Set a listener to be invoked when the list should be refreshed.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);// 设置上拉模式
        // Pull mode is PULL_FROM_END, so only onPullUpToRefresh fires, and it loads the next page.
        pullToRefreshListView.setOnRefreshListener(this);// 上拉加载的响应

        listView = pullToRefreshListView.getRefreshableView();
        listView.setDividerHeight(0);// 设置listenView的分割线为0
        listView.setEmptyView(emptyView);// 设置如果list为空显示emptyView
        listView.setOnItemClickListener(this);// listView的Item点击事件

        // The adapter starts with no data. getDataFromNet fills it through updateRes or addRes
        // once the first response arrives.
        timeAdapter = new TimeAdapter(this, null);// 初始化数据
        listView.setAdapter(timeAdapter);// 把数据跟list绑定

		// 密码输入框初始化
		popwindow = LayoutInflater.from(this).inflate(R.layout.meetroom_password_layout, null);
		// Full-width popup sized to its content, created once and shown later at the bottom of the
		// screen by popupWindowMethod.
		popupWindow = new PopupWindow(popwindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Outside touch, focus and the background drawable set below together let a tap outside
		// the popup or the back key dismiss it. Focus is also needed so the password field can
		// take keyboard input.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		// 设置popupwindow外屏幕是否可操作
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Every dismissal, including the automatic one after six digits, goes through onDismiss,
		// which restores full window opacity.
		popupWindow.setOnDismissListener(this);
		popupWindow.setAnimationStyle(R.style.adminlocation_popupwindow_anim);// 设置popupwindow动画效果

		passWordInputView = (PasswordInputView) popwindow.findViewById(R.id.passwordInputView);
		View close_pop = (View) popwindow.findViewById(R.id.close_pop);
		close_pop.setOnClickListener(this);

		// Entering the sixth digit submits the password automatically, without a button press.
		passWordInputView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				// goMeetRoomByPassWord clears the field, which fires this watcher again with
				// length 0. Because 0 is not 6, no second submission follows.
				if (passWordInputView.getText().length() == 6) {
					popupWindow.dismiss();
					goMeetRoomByPassWord(); ///检查密码是否正确，并判断进入哪个会议场景
				}
			}
		});

		// The keyboard's Done action submits whatever has been typed, even fewer than six digits.
		// A short entry fails the exact comparison and brings up the error dialog.
		passWordInputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				boolean flag = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					popupWindow.dismiss();
					goMeetRoomByPassWord(); // 检查密码是否正确，并判断进入哪个会议场景
					passWordInputView.getText().clear();
					flag = true;
				}
				return flag;
			}
		});
    }

    @Override
    public void onClick(View v) {
    	
        // All four room tiles, the four feature rows and the popup's close button share this
        // handler, which tells them apart by view id.
        switch (v.getId()) {
			case R.id.close_pop://密码输入框的隐藏
				passWordInputView.getText().clear();
				popupWindow.dismiss();

				break;
            case R.id.layout_sponsor_conference: //我的会议->发起会议
                Intent intentt = new Intent();
                intentt.setClass(this, MettingnoticeActivity.class);
                startActivity(intentt);
                break;
            case R.id.layout_voice_conference: ///我的会议->语音会议
                    Intent inten = new Intent();
                inten.setClass(this, RepeatSelectActivity.class);
                // Opens the selection screen with "grouplist" set to "create".
                inten.putExtra("grouplist", "create");
                startActivity(inten);

                break;
            case R.id.layout_video_conferencing: // 我的会议->视频会议
            	// The video meeting row only shows an alert with the yet_opened text.
            	ShellDialogUtils.alert(this, AndroidUtils.s(R.string.yet_opened));
                break;
            case R.id.layout_historic_meeting: // 我的会议->历史会议
                Intent intent = new Intent();
                intent.setClass(this, HistoricmeetingActivity.class);
                startActivity(intent);
                break;
			case R.id.huiyishiyi:
				// Each tile checks that `list` holds an entry at its index. For example, if only
				// two rooms came back, tapping tile three or four does nothing.
				if(list.size()>0){
					model=list.get(0);

					/*如果是新会议室的处理*/
					if(model.isNewRoom()){
						// The chosen entry is stored in the `model` field first, because the join
						// and create paths read it again later.
						goToNewMeetRoom(model);
					}else{
						goToMeetRoom(model);
					}
				}
				break;

			case R.id.huiyishier:
				if(list.size()>1){
					model=list.get(1);

					/*如果是新会议室的处理*/
					if(model.isNewRoom()){
						goToNewMeetRoom(model);
					}else{
						goToMeetRoom(model);
					}
				}
				break;

			case R.id.huiyishisan:
				if(list.size()>2){
					model=list.get(2);

					/*如果是新会议室的处理*/
					if(model.isNewRoom()){
						goToNewMeetRoom(model);
					}else{
						goToMeetRoom(model);
					}
				}
				break;

			case R.id.huiyishisi:
				if(list.size()>3){
					model=list.get(3);

					/*如果是新会议室的处理*/
					if(model.isNewRoom()){
						goToNewMeetRoom(model);
					}else{
						goToMeetRoom(model);
					}
				}
				break;
			default:
				break;
		}
    }

	/**
	 * 新的会议室的点击事件
	 * @param model
     */
	private void goToNewMeetRoom(MeetRoomInfoModel model){

		// An occupied new room (state "1") is joined. Any other state starts a new meeting in that
		// room through remoteCreateGroup.
		LogUtil.d(TAG,"新的会议室点击事件："+model.getRoomName());

		/*如果新会议室已经开启*/
		if(model.getState().equals("1")){
			//被占用
			joinNewMeeting(model);

		}else{
			//未被占用
			launchNewMeeting(model);
		}

	}

	/**
	 * 发起新会议
	 * @param model
     */
	private void launchNewMeeting(MeetRoomInfoModel model){
		// Creating the server group comes first; the voice session starts only after that request
		// succeeds.
		remoteCreateGroup(model);
	}

	/**
	 * 加入新的会议
	 * @param model
     */
	private void joinNewMeeting(MeetRoomInfoModel model){

		// This local groupId shadows the field of the same name. Only the clicked room's group id
		// is used here.
		String groupId=model.getGroupId();

		// The group is looked up through loadGroup first and loadGroup2 second. It is null only
		// when both lookups find nothing.
		Group group = Cache.loadGroup(groupId);

		if (null == group) {
			group = Cache.loadGroup2(groupId);
		}

		// A group missing from the cache goes through addUserForNewMeet, which adds the current
		// user to the room's group and then looks it up again.
		if(null==group){
			addUserForNewMeet();
		}else{
			// The cached group is given the room's meetingId before joining, and with isCreate
			// false the session is joined rather than created.
			group.meetingId=model.getMeetingId();
			gotoNewMeeting(group,false);
		}

	}

	/**
	 * 混流会议室的点击事件
	 * @param model
     */
	private void goToMeetRoom(MeetRoomInfoModel model){

		//从缓存中取出group
		group = Cache.loadGroup(model.getGroupId());

		// The `group` field set just above is kept for goMeetRoomByPassWord. If it stays null
		// there, the user is added to the group before entering.
		if (null == group) {
			group = Cache.loadGroup2(model.getGroupId());
		}

		// The expected password is taken from the tapped room, so the popup always checks against
		// the last tile clicked.
		meetRoomPassword=model.getPassword();

		Intent intentOne = new Intent();
		// For an occupied room, a user already in a voice session for this same group goes
		// straight back to it without a password. A session in another group, or no session at
		// all, opens the password popup. If the session reports joined but has an empty group id,
		// the tap does nothing.
		if (model.getState().equals("1")) {//被占用
			if (Agora.getInstance().isJoin()) { // 已经加入某个语音会议
				if (!TextUtils.isEmpty(Agora.getInstance().getGroupId())) {
					if (Agora.getInstance().getGroupId().equals(model.getGroupId())) {// 如果加入的语音会议为当前语音会议
						// This local group shadows the field. It is loaded for the session's group
						// id, which equals the room's group id on this branch.
						Group group = Cache.loadGroup(Agora.getInstance().getGroupId());
						if (null == group) {
							group = Cache.loadGroup2(Agora.getInstance().getGroupId());
						}
						gotoVoiceMeeting(group);
					} else {
						popupWindowMethod();
					}
				}
			} else {
				popupWindowMethod();
			}
		} else {
			// 会议室未被占用
			intentOne.putExtra("meetNo", model.getRoom());
			// An idle room opens the notice screen and passes the room id as "meetNo".
			intentOne.setClass(this, MettingRoomNoticeActivity.class);
			this.startActivity(intentOne);
		}
	}
	// 密码判断，跳转
	private void goMeetRoomByPassWord() {

		// Exact string match against the room password copied in goToMeetRoom.
		if (passWordInputView.getText().toString().equals(meetRoomPassword)) {

			passWordInputView.getText().clear();
			popupWindow.dismiss();

			// A null `group` means neither cache lookup in goToMeetRoom found the group, so the
			// user is added to it on the server first.
			if(group==null){
				addUserForMeet();
			}else{
				gotoVoiceMeeting(group);
			}

		} else {

			// On a wrong password an alert is shown; confirming it reopens the popup for another
			// try. The field is cleared and the popup dismissed right away, so the next attempt
			// starts empty.
			DialogFactory.showAlert(MymeetingActivity.this, false, AndroidUtils.s(R.string.inputPassword_err), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					popupWindowMethod();
				}
			}, null);
			passWordInputView.getText().clear();
			popupWindow.dismiss();
			return;
		}
	}

	// 设置底部弹出的popwindow框
	private void popupWindowMethod() {
		// Dims the activity window to 70% opacity while the popup is showing. onDismiss restores
		// it to 1.0.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.7f;// 设置透明度
		getWindow().setAttributes(params);
		// The soft keyboard is requested after the popup is shown, so the password field is on
		// screen by the time the keyboard appears.
		popupWindow.showAtLocation(popwindow, Gravity.BOTTOM, 0, 0);
		// 弹出输入法
		popupInputMethodWindow();
	}

    /**
     * 获取网络数据
     * @param state    s传入不同的状态，区别上拉下拉
     */
    private void getDataFromNet(final State state) {
        // The request carries the current user's id and open_eid, the device clock in milliseconds
        // as a string, and the paging window start/limit. For example, start 5 and limit 5 ask for
        // the second page.
        String userId =Me.get().id;
        String eId = Me.get().open_eid;

        Date now=new Date();

        String phoneTime=""+now.getTime();

        HttpClientKDCommonGetPacket packet = CommonBusinessPacket.getMeetList(eId, userId,phoneTime, start + "", limit + "");
        HttpManager.getInstance().getConcurrentEngineManager()
                .putHttpEngine(packet, getApplicationContext(), new GJHttpCallBack<HttpClientKDCommonGetPacket>() {

            @Override
            public void onSuccess(int Id, HttpClientKDCommonGetPacket packet) {
                JSONObject jsonObject = packet.mJsonObject;

                try {
                    // The page is read from data.list. A missing "data" or "list" key throws
                    // JSONException and is treated like a failed request.
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    JSONArray array = jsonObject1.getJSONArray("list");
                    ArrayList<ConferenceNoticeModel> list = new ArrayList<ConferenceNoticeModel>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject2 = array.getJSONObject(i);
                        ConferenceNoticeModel model = new ConferenceNoticeModel();
                        // The opt getters give 0 for a missing long and an empty string for a
                        // missing string, so missing fields become defaults instead of errors.
                        model.setMeetStartTime(jsonObject2.optLong("meetStartTime"));

                        String meetContent = jsonObject2.optString("meetContent");
                        // Replaces every literal "/n" in the text with a real newline. replaceAll
                        // treats "/n" as a regex, but it contains no special characters, so the
                        // match is literal.
                        meetContent = meetContent.replaceAll("/n", "\n");
                        model.setMeetContent(meetContent);

                        String meetTopic = jsonObject2.optString("meetTopic");
                        meetTopic = meetTopic.replaceAll("/n", "\n");
                        model.setMeetTopic(meetTopic);

                        model.setMeetHostName(jsonObject2.optString("meetHostName"));
                        model.setMeetType(jsonObject2.optString("meetType"));
                        model.setMeetEndTime(jsonObject2.optLong("meetEndTime"));
                        model.setCreateTime(jsonObject2.optLong("createTime"));
                        model.setGroupId(jsonObject2.optString("groupId"));
                        String meetPlace = jsonObject2.optString("meetPlace");
                        meetPlace = meetPlace.replaceAll("/n", "\n");
                        model.setMeetPlace(meetPlace);
                        model.setMeetId(jsonObject2.optString("meetId"));

                        List<ParticipantModel> modelList = new ArrayList<ParticipantModel>();
                        // Unlike the opt reads, "confirmUser" and each "userName" are required. If
                        // they are missing, the whole page is rejected through the JSONException
                        // branch.
                        JSONArray jsonArray = jsonObject2.getJSONArray("confirmUser");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject3 = jsonArray.getJSONObject(j);
                            ParticipantModel model1 = new ParticipantModel();
                            model1.setUserName(jsonObject3.getString("userName"));
                            modelList.add(model1);
                        }
                        model.setParticipantList(modelList);

                        list.add(model);
                    }


                    // The page is merged only after every entry has parsed. A parse error
                    // therefore leaves the adapter unchanged.
                    switch (state) {
                        case UP:

                            timeAdapter.addRes(list);
                            break;
                        case DOWN:
                            timeAdapter.updateRes(list);
                            break;
                        default:
                            break;
                    }
                    pullToRefreshListView.onRefreshComplete();// 关闭刷新界面
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A failed next-page load rolls the offset back. For example, start 10 returns
                    // to 5, so the next pull-up asks for the same page again.
                    if (state == State.UP) {
                        start = start - limit;
                    }
                    pullToRefreshListView.onRefreshComplete();
                    ToastUtils.showMessage(MymeetingActivity.this, "网络异常，请检查网络后重试");
                }
            }

            @Override
            public void onFail(int Id, HttpClientKDCommonGetPacket packet, AbsException exception) {
            	// The offset rollback only applies to pull-up loads; a failed first-page load
            	// (DOWN) leaves start at 0. This branch does not close the refresh indicator,
            	// which the delayed call in onPullUpToRefresh closes instead.
            	if (state == State.UP) {
            		start = start - limit;
            	}
            	ToastUtils.showMessage(MymeetingActivity.this, "网络异常，请检查网络后重试");
            }
        });
    }

	/**
	 * 设置Title
	 */
	@Override
	public void initTitleBar() {
		// The left button only finishes the activity.
		aTitleBar.setTopTitle("我的会议");
		String title = "返回";
		aTitleBar.setLeftBtnIconAndText(R.drawable.nav_btn_back_light_normal, title);

		aTitleBar.setTopLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // 上拉操作
        start = start + limit;

        // start was raised before this call, so a load from 0 asks for items 5 to 9. On failure,
        // getDataFromNet lowers it again.
        getDataFromNet(State.UP);

        // Do work to refresh the list here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The indicator is closed after 1000 ms whatever the response. This also covers
                // the failure path, which does not close it itself.
                pullToRefreshListView.onRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        // Adapter items are read at position - 1, so list position 1 maps to item 0. A meeting
        // whose type matches the localized voice-meeting string is entered directly; any other
        // type opens its details screen.
        if (timeAdapter.getItem(position - 1).getMeetType().equals(AndroidUtils.s(R.string.VoiceMeet))) {
        	long nowTime=new Date().getTime();
        	long meetStartTime=timeAdapter.getItem(position - 1).getMeetStartTime();
        	// 600000 ms is ten minutes. A meeting starting in 9 minutes gives 540000 and is
        	// entered. One that has already started gives a negative difference and is also
        	// entered; one starting later shows the not_time alert.
        	if(meetStartTime - nowTime < 600000){// 距开始不足10分钟
        		List<ParticipantModel> participantList = timeAdapter.getItem(position - 1).getParticipantList();
                String groupId = timeAdapter.getItem(position - 1).getGroupId();
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < participantList.size(); i++) {
                    stringBuffer.append(participantList.get(i).getUserName() + " ");

                }
                stringBuffer.toString();
                
                // The group is read from the cache with loadGroup, then loadGroup2. If both miss,
                // gotoVoiceMeeting receives null and shows its "group does not exist" toast.
                Group group = Cache.loadGroup(groupId);
                if (null == group) {
                		group = Cache.loadGroup2(groupId);
						gotoVoiceMeeting(group);
                } else {
                	gotoVoiceMeeting(group);
                }
                
        	}else{
        		ShellDialogUtils.alert(this, AndroidUtils.s(R.string.not_time));
        	}
        } else {
            // Non-voice meetings open the details screen, which receives the meetId.
            Intent intent = new Intent(this, Meetingdetailss.class);
            intent.putExtra("meetId", timeAdapter.getItem(position - 1).getMeetId());
            startActivity(intent);
        }
    }

	@Override
	public void onDismiss() {

		// Runs on every popup dismissal and undoes the 0.7 dimming from popupWindowMethod.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 1.0f;
		getWindow().setAttributes(params);
	}

	private void popupInputMethodWindow() {
		// Posting with a 0 ms delay runs this after the current message finishes, so the popup
		// shown just before is already attached.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				imm = (InputMethodManager) passWordInputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput flips the keyboard, opening it when it is hidden; it relies on
				// the keyboard being closed when the popup opens.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 0);
	}

	private void gotoVoiceMeeting(Group group){
		// A null group only produces the toast. Otherwise a VoiceMeetingManager2 is built for the
		// group and always creates a session, never joins one.
		if (null == group) {
			ToastUtils.showMessage(MymeetingActivity.this, "当前会议群组不存在！");
		} else {

			VoiceMeetingManager2 voiceMeetingManager2 = new VoiceMeetingManager2(this);
			voiceMeetingManager2.init(group, group.groupId);
			voiceMeetingManager2.createVoiceSession();

		}
	}

	/**
	 * Group for the older room being entered. goToMeetRoom sets it, goMeetRoomByPassWord reads it,
	 * and the add-user callbacks overwrite it after reloading from the cache.
	 */
	private Group group;
	private void gotoNewMeeting(Group group,boolean isCreate){

		// With isCreate true the session is created, which is the remoteCreateGroup path; with
		// false an existing session is joined.
		if(group==null){
			ToastUtils.showMessage(MymeetingActivity.this, "当前会议群组不存在！");
		}else {

			VoiceMeetingManager2 voiceMeetingManager2 = new VoiceMeetingManager2(this);
			voiceMeetingManager2.init(group, group.groupId);

			if(isCreate){
				voiceMeetingManager2.createVoiceSession();
			}else {

				voiceMeetingManager2.joinVoiceSession();
			}
		}
	}

	private void addUserForMeet(){
		String[] personId=new String[1];
		personId[0] = Me.get().id;

		final AddUserIdForMeetRequest request = new AddUserIdForMeetRequest();
		// The group id comes from the `model` field at call time, that is, the last tile tapped.
		request.setGroupId(model.getGroupId());

		request.addUserId(personId[0]);

		// The loading dialog is shown before the request and dismissed inside the delayed task
		// after a successful add.
		LoadingDialog.getInstance().showLoading(this,
				getResources().getString(R.string.is_joinMeeting), true, false);
		NetInterface.doHttpRemote(this, request, new AddGroupUserResponse(), new AsynCallback<Response>() {
			@Override
			public void callback(Response r) {
				if (r.isSuccess()) {
					Toast.makeText(MymeetingActivity.this, AndroidUtils.s(R.string.joinMeet_Success), Toast.LENGTH_SHORT).show();
					// After a successful add, the cache is read again 1000 ms later. If both
					// lookups still miss, the loading dialog closes and the meeting is not
					// entered. The task reads `model` again, so it still expects the same room to
					// be selected.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							LoadingDialog.getInstance().dismissLoading();

							//从缓存中取出group
							group = Cache.loadGroup(model.getGroupId());

							if (null == group) {
								group = Cache.loadGroup2(model.getGroupId());
							}

							// Membership is reported to the history service before entering, but
							// that request is asynchronous, so entering the meeting does not wait
							// for it.
							if(group!=null){
								//上报加入历史会议
								joinHistoryMeet();
								gotoVoiceMeeting(group);
							}

                            TrackUtil.traceEvent(MymeetingActivity.this, "session_settings_addinguser");
						}
					}, 1000);

				} else {
					// Failure only shows the joinMeet_failed toast.
					Toast.makeText(MymeetingActivity.this, AndroidUtils.s(R.string.joinMeet_failed), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Same add-then-reload flow as addUserForMeet, but used for new-style rooms. On success it
	 * joins through gotoNewMeeting with isCreate false instead of creating a session.
	 */
	private void addUserForNewMeet(){
		String[] personId=new String[1];
		personId[0] = Me.get().id;

		final AddUserIdForMeetRequest request = new AddUserIdForMeetRequest();
		request.setGroupId(model.getGroupId());
		request.addUserId(personId[0]);

		LoadingDialog.getInstance().showLoading(this,
				getResources().getString(R.string.is_joinMeeting), true, false);
		NetInterface.doHttpRemote(this, request, new AddGroupUserResponse(), new AsynCallback<Response>() {
			@Override
			public void callback(Response r) {
				if (r.isSuccess()) {
					Toast.makeText(MymeetingActivity.this, AndroidUtils.s(R.string.joinMeet_Success), Toast.LENGTH_SHORT).show();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							LoadingDialog.getInstance().dismissLoading();

							//从缓存中取出group
							group = Cache.loadGroup(model.getGroupId());

							if(null == group){
								group = Cache.loadGroup2(model.getGroupId());
							}

							// A group found after the add is reported to history and then joined.
							// A group still missing only dismisses the loading dialog.
							if(null!=group){

								//上报历史会议
								joinHistoryMeet();

								gotoNewMeeting(group,false);
							}
                            TrackUtil.traceEvent(MymeetingActivity.this, "session_settings_addinguser");
						}
					}, 1000);

				} else {
					Toast.makeText(MymeetingActivity.this, AndroidUtils.s(R.string.joinMeet_failed), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 加入会议之前，先调用接口将该会议添加到历史会议中
	 */
	private void joinHistoryMeet()
	{
		// Sends the open_eid and the current `model` group id to the meeting-person update. A
		// success changes nothing on screen; a failure only shows a toast.
		String eId = Me.get().open_eid;
		HttpClientKDCommonGetPacket packet = CommonBusinessPacket.getUpdateMeetingPerson(eId,model.getGroupId());
		HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(packet, getApplicationContext(), new GJHttpCallBack<HttpClientKDCommonGetPacket>() {

			@Override
			public void onSuccess(int Id, HttpClientKDCommonGetPacket packet)
			{
			}

			@Override
			public void onFail(int Id, HttpClientKDCommonGetPacket packet, AbsException exception)
			{
				ToastUtils.showMessage(MymeetingActivity.this, AndroidUtils.s(R.string.joinHistoryMeet_failed));
			}
		});
	}

	/**
	 * Creates the server-side group for an idle new room, then starts the session in it and
	 * records the meeting in history. The constant "1" values are sent exactly as shown.
	 */
	private void remoteCreateGroup(final MeetRoomInfoModel model) {

		final CreateMeetingGroupRequest request = new CreateMeetingGroupRequest();
		final CreateGroupResponse response = new CreateGroupResponse();
		// 设置request
		request.setCurrent3gNo(Me.get().open_eid);
		// The request also carries the user's name, phone and bound phones from Me and UserPrefs,
		// plus the room's meetingId and room name.
		request.setGroupType_new("1");
		request.setCount("1");
		request.setOccupy("1");
		request.setUserName(Me.get().getMe().getName());
		request.setUserPhone(UserPrefs.getPhone());//设置手机号
		request.setUserPhones(UserPrefs.getBindPhone());
		request.setMeetingId(model.getMeetingId());
		request.setMeetingRoomName(model.getRoomName());

		NetInterface.doHttpRemote(this, request, response, new AsynCallback<Response>() {

			@Override
			public void callback(Response r) {
				// On failure the server's error text is formatted into the create_failed string.
				if (r.isSuccess()) {
					CreateGroupResponse res = (CreateGroupResponse) r;

					final Group group = res.getGroup();
					// The returned group gets the room's meetingId before the session is created.
					// The history record is sent after the session starts and does not hold it
					// back.
					group.meetingId=model.getMeetingId();

					//进入新会议
					gotoNewMeeting(group,true);
					//添加历史会议
					addMeetingToHistory(group,model);
				} else {
					AndroidUtils.toastShort(getResources().getString(R.string.create_failed, r.getError()));
				}
			}

		});
	}

	/**
	 * 将创建的会议记录到历史会议
	 */
	private void addMeetingToHistory(final Group group,final MeetRoomInfoModel model){

		// Records the created meeting with the room name as topic, the room's content, empty place
		// and password, and the current user as host, starting now.
		String meetType = AndroidUtils.s(R.string.voice_meet);
		String meetTopic =model.getRoomName();
		String meetContent = model.getMeetContent();
		String meetPlace="";
		String passWord="";
		String meetHostId =Me.get().id;
		long startTime = System.currentTimeMillis();

		// cal becomes today at 23:59:59.999 in the device's time zone.
		Calendar cal=Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY,23);
		cal.set(Calendar.MINUTE,59);
		cal.set(Calendar.SECOND,59);
		cal.set(Calendar.MILLISECOND,999);

		long time=cal.getTimeInMillis(); ///当天23时59分59秒的时间戳
		long endTime;

		// 2*60*60*1000 is 7,200,000 ms, so the end time is the earlier of two hours from now and
		// just before midnight. At 14:00 the meeting ends at 16:00. At 22:30 only 1.5 hours
		// remain, so it ends at 23:59:59.998 (time minus 1 ms).
		if(time-startTime>2*60*60*1000){
			endTime=startTime+2*60*60*1000;
		}else{
			endTime=time-1;
		}
		// Topic, content and place are URL-encoded here, before getMeet2 builds the packet.
		meetContent = URLEncodeUtils.encodeURL(meetContent);
		meetTopic = URLEncodeUtils.encodeURL(meetTopic);
		meetPlace = URLEncodeUtils.encodeURL(meetPlace);

		String userId =Me.get().id;
		String eId = Me.get().open_eid;
		// Start and end are sent as millisecond strings, and the boolean and empty password are
		// passed as shown. Success only logs, and failure shows the SponsorMeet_failed toast.
		HttpClientKDCommonGetPacket packet = CommonBusinessPacket.getMeet2(eId,userId, group.groupId, meetTopic,
				startTime + "", endTime + "", meetType, meetHostId, meetContent, meetPlace, true, passWord);
		HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(packet, getApplicationContext(), new GJHttpCallBack<HttpClientKDCommonGetPacket>() {

			@Override
			public void onSuccess(int Id, HttpClientKDCommonGetPacket packet) {
				LogUtil.d(TAG,"会议信息成功添加到历史会议中");
			}

			@Override
			public void onFail(int Id, HttpClientKDCommonGetPacket packet, AbsException exception) {
				ToastUtils.showMessage(MymeetingActivity.this, AndroidUtils.s(R.string.SponsorMeet_failed));
			}
		});

	}
}
