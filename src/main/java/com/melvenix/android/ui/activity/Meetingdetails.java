/*
 * Shows one meeting's details, lets the user edit its summary and attachment list, and uploads
 * both. onCreate reads the meeting id from the intent and binds the views, then getDataFromNet
 * loads the meeting and fills the text, participants and attachments. For any type other than 线下会议
 * (offline) it also asks a second service for attended and absent people. Server attachments go
 * into both dataAll and result; result is what the list shows and what the user edits through the
 * file picker and the adapter's delete callback. On submit, changeArrayDateToJson compares result
 * with dataAll to tag each file as kept, added or removed, and that JSON is sent with the summary.
 */
package com.melvenix.android.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import ch.boye.httpclientandroidlib.util.TextUtils;

import com.melvenix.android.domain.KdDirOrFile;
import com.melvenix.android.domain.KdDocInfos;
import com.melvenix.android.exception.WeiboException;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDCommonGetPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.common.CommonBusinessPacket;
import com.melvenix.android.ui.adapter.AccessoryListAdatper;
import com.melvenix.android.ui.adapter.MyTopicGridViewAdapter;
import com.melvenix.android.ui.adapter.NotinvolvedAdapter;
import com.melvenix.android.ui.agvoice.CityItem;
import com.melvenix.android.ui.agvoice.NotinvolevdItem;
import com.melvenix.android.ui.model.ParticipantModel;
import com.melvenix.android.ui.view.MyMettingFragmentActivity;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.URLEncodeUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.lib.DialogFactory;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.emp.net.message.mcloud.GetConferencePeopleListRequest;
import com.dornemex.emp.net.message.mcloud.GetConferencePeopleListResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会议详情
 */
public class Meetingdetails extends MyMettingFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AccessoryListAdatper.SendSelectPosition {
	private static final String TAG = Meetingdetails.class.getSimpleName();
	/**
	 * Request code for the file picker opened from file_icon; onActivityResult acts only on this
	 * code.
	 */
	private static final int REQUEST_CODES = 100;
	/**
	 * Request code for the file preview; its result falls to the default branch and is ignored.
	 */
	private static final int REQ_SHAREFILE_INFO = 4;
	// 会议主题内容,会议标记，会议时间，主导人，召开时间，创始人头像图片，主导人/会议地址，参会人数，未参加人数
	private TextView subject_content, name_of_record, conference_content,
			meeting_time, conference_mode, meet_end, promoter_name,
			launch_time, name_or_plae, joinPeople, noJoinPeople,fileDate;
	// 创始人头像,附件图标
	private ImageView founder_head,file_icon;
	// 提交按钮
	private Button submit;
	//会议记要的编辑框；
	private EditText huiyijiyao;
	
	GridView gridView,grdView; //参加会议人员和未参加会议人员
	private MyTopicGridViewAdapter adapter; //参加会议人员适配器
	private NotinvolvedAdapter noAdapter;
	
	/**
	 * Replaced, not filled, by the people-list response in getNoInvolvedPeople.
	 */
	private List<ParticipantModel> participantModels = new ArrayList<ParticipantModel>();
	private List<ParticipantModel> notParticipantModels = new ArrayList<ParticipantModel>();
	
	List<CityItem> cityList ;
	List<NotinvolevdItem> notList;
	private boolean modeFlag;
	/**未参会人员布局*/
	private LinearLayout no_involved_viewgroup;
	private ListView accessoryList;
	private AccessoryListAdatper fileListAdapter;
	/**
	 * Attachments as currently shown and edited: seeded from the server, replaced by the picker
	 * result, shrunk by sendPosition. changeArrayDateToJson appends to it for a moment but
	 * restores its size before returning.
	 */
	private List<KdDirOrFile> result; //附件集合
	/**
	 * Built from confirmUser; it is put on screen, and gives the attendee count, only for offline
	 * meetings.
	 */
	private List<ParticipantModel> modelList; //已参加人员
	private JSONArray  jsonArray;
	private JSONObject  object,object2;
	/**传递到服务器的数据*/
	private String jsonString;
	
	private TextView fileNum;
	private LinearLayout open_file;            //打开附件布局
	
	
	private ScrollView scrollVieww;
	/**
	 * Read from the intent's "meetId" extra and sent with both the detail request and the summary
	 * upload.
	 */
	private String meetId;
	/**
	 * Attachments as the server returned them. Nothing is added after loading, so it is the
	 * baseline for spotting removed files.
	 */
	private List<KdDirOrFile> dataAll;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_PAN keeps the layout size and shifts the window so the focused summary box stays
		// above the keyboard.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.meeting_details);
		modelList = new ArrayList<ParticipantModel>();
		result = new ArrayList<KdDirOrFile>();
		dataAll = new ArrayList<KdDirOrFile>();
		meetId = getIntent().getStringExtra("meetId");
		// Both grids are found before intview(), which sets their adapters.
		gridView = (GridView) findViewById(R.id.grid);
		grdView = (GridView) findViewById(R.id.grd);
		// intview() also starts the detail request. Its success callback calls fileListAdapter,
		// which is only created below, so the response must be handled after onCreate returns.
		intview();
		scrollVieww.smoothScrollTo(0, 0);
		// Starts with a null list; the attachments arrive later through updateRes. This activity
		// is passed as the callback that receives delete positions.
		fileListAdapter = new AccessoryListAdatper(this, null, false,this);
		accessoryList.setAdapter(fileListAdapter);
	}

	public void intview() {
		// 会议纪要编辑框，提交按钮
		huiyijiyao = (EditText) findViewById(R.id.huiyijiyao);
		submit = (Button) findViewById(R.id.layout_submit);
		fileNum = (TextView) findViewById(R.id.accessory_num);
		accessoryList = (ListView) findViewById(R.id.accessory_list);
		accessoryList.setOnItemClickListener(this);
		file_icon =(ImageView) findViewById(R.id.file_icon);
		file_icon.setOnClickListener(this);

		submit.setOnClickListener(this);
		// While a finger is down, the parent ScrollView is told not to intercept, so drags scroll
		// the summary text instead of the page. Interception is allowed again on up or cancel.
		huiyijiyao.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				}
				// Returning false lets the EditText still handle the event for focus, cursor and
				// its own scrolling.
				return false;
			}
		});

		subject_content = (TextView) findViewById(R.id.subject_content); //主题内容
		name_of_record = (TextView) findViewById(R.id.name_of_record); //主导人/文本地址
		conference_content = (TextView) findViewById(R.id.conference_content);  //会议内容
		meeting_time = (TextView) findViewById(R.id.meeting_time);  //开始时间
		conference_mode = (TextView) findViewById(R.id.conference_mode); //会议标记
		meet_end = (TextView) findViewById(R.id.meet_end);    //结束时间
		promoter_name = (TextView) findViewById(R.id.promoter_name); //创始人
		launch_time = (TextView) findViewById(R.id.launch_time); //发起时间
		founder_head = (ImageView) findViewById(R.id.founder_head); //创始人头像
		name_or_plae = (TextView) findViewById(R.id.name_or_place); //主导人/会议地址
		joinPeople = (TextView) findViewById(R.id.join_people_num);//参会人员
		noJoinPeople = (TextView) findViewById(R.id.nojoin_people_num); //未参会人员
		scrollVieww = (ScrollView) findViewById(R.id.meet_scrollview); //滑动
		no_involved_viewgroup = (LinearLayout) findViewById(R.id.not_involved_viewgroup); //未参会布局
		open_file =(LinearLayout) findViewById(R.id.open_file);
		open_file.setOnClickListener(this);
		// Both people adapters start with no data; getDataFromNet or getNoInvolvedPeople fills
		// them.
		adapter = new MyTopicGridViewAdapter(getApplicationContext(), null);
		gridView.setAdapter(adapter);
		noAdapter = new NotinvolvedAdapter(getApplicationContext(), null);
		grdView.setAdapter(noAdapter);
		// Called last, after every view the response handler writes to has been bound.
		getDataFromNet();
	}

	@Override
	protected void initTitleBar() {
		tTitleBar.setTopTitle("会议详情");
		tTitleBar.setBeijingBtnIcon(R.drawable.beijinglan);
		String  title = "返回";
		tTitleBar.setLeftBtnIconAndText(R.drawable.nav_btn_back_light_press,title);
		// The back button only closes the page; nothing typed is uploaded.
		tTitleBar.setTopLeftClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
	
	/**
	 * 从网络获取数据
	 */
	private void getDataFromNet(){
		String eId = Me.get().open_eid;
		HttpClientKDCommonGetPacket packet = CommonBusinessPacket.getMeetDetail(eId,meetId);
		HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(packet,getApplicationContext(), new GJHttpCallBack<HttpClientKDCommonGetPacket>() {

					@Override
					public void onSuccess(int Id, HttpClientKDCommonGetPacket packet) {
						JSONObject jsonObject = packet.mJsonObject;
						try {
							// getJSONObject throws when data or list is missing, which ends in the
							// catch and the failure toast. Views set before a throw keep their new
							// values.
							JSONObject Dataobject = jsonObject.getJSONObject("data");
							// Unlike the opt calls, getString throws if userId or groupId is
							// missing, failing the rest of the load.
							JSONObject List = Dataobject.getJSONObject("list");
							
							//得到主题内容
							String meetTopic = List.optString("meetTopic");
							// replaceAll takes a regex; "/n" matches a slash followed by n, and
							// each such pair becomes a real newline.
							meetTopic = meetTopic.replaceAll("/n", "\n");
							subject_content.setText(meetTopic);
							//得到会议内容
							String meetContent = List.optString("meetContent");
							meetContent = meetContent.replaceAll("/n", "\n");
							conference_content.setText(meetContent);
							//userId
							String userId = List.getString("userId");
							//groupId
							String groupId = List.getString("groupId");
							//会议时间 (只能通过时间戳 来获得日期了)
							CharSequence startTime = DateFormat.format("yyyy年MM月dd日 HH:mm",List.optLong("meetStartTime"));
							//会议时间
							CharSequence EndTime = DateFormat.format("HH:mm",List.optLong("meetEndTime"));
							// optLong gives 0 for a missing time, which formats as the epoch start
							// instead of failing. The end time shows only hours and minutes.
							meeting_time.setText(startTime+" 至 ");
							meet_end.setText(EndTime);
							//创始人
							promoter_name.setText(List.optString("userName"));
							//发起时间
							CharSequence createtime = DateFormat.format("MM月dd日 HH:mm", List.optLong("createTime"));
							launch_time.setText(createtime);
							//会议标记（线上，线下，语音）
							String meetType = List.optString("meetType");
							// Only an exact "语音会议" shows the host name; any other type, including
							// an empty one, shows the place.
							if(meetType.equals("语音会议")){
								name_or_plae.setText("主导人:");
								name_of_record.setText(List.optString("meetHostName"));
							}else{
								name_or_plae.setText("会议地点:");
								String meetPlace =  List.optString("meetPlace");
								meetPlace = meetPlace.replaceAll("/n", "\n");
								name_of_record.setText(meetPlace);
							}
							conference_mode.setText(meetType);
							// Each confirmed user becomes a model. The one whose userId equals the
							// meeting's userId also supplies the creator avatar; if none match,
							// founder_head is left as it was.
							JSONArray confirm = List.getJSONArray("confirmUser");//参会人员
							for (int j = 0; j < confirm.length(); j++) {
								
								JSONObject jsonObject2 = confirm.getJSONObject(j);
								ParticipantModel model = new ParticipantModel();
								model.setUserName(jsonObject2.getString("userName"));
								model.setPhotoUrl(jsonObject2.getString("photoUrl"));
								String UseID = jsonObject2.getString("userId");
								if(userId.equals(UseID)){
									ImageLoaderUtils.displayImage(Meetingdetails.this, jsonObject2.getString("photoUrl"), founder_head,R.drawable.load_people, false,10);
								}
								// modelList only grows here. getDataFromNet is called once per
								// activity, from intview, so entries are not added twice.
								modelList.add(model);
								
							}
							
							// 附件
							JSONArray fileId = List.getJSONArray("meetFileId");
							if (fileId != null) {
								for (int i = 0; i < fileId.length(); i++) {
									JSONObject obj = fileId.getJSONObject(i);
									KdDocInfos docInfos = null;
									// An entry that KdDocInfos rejects is skipped; the rest still
									// load.
									try {
										docInfos = new KdDocInfos(obj);
									} catch (WeiboException e) {
										
										e.printStackTrace();
										continue;
									}

									// The same KdDirOrFile instance goes into dataAll and result.
									// A setOperation on one is seen through the other until
									// onActivityResult replaces result.
									KdDirOrFile dirOrFile = new KdDirOrFile(null,docInfos);
									dataAll.add(dirOrFile);
									result.add(dirOrFile);
								}
								fileListAdapter.updateRes(result);
								fileNum.setText(""+result.size());
							}
							

							
							// getString returns "null" for a JSON null, hence the extra string
							// check; the box stays empty in that case.
							String meetSummary = List.getString("meetSummary");
							if(!TextUtils.isEmpty(meetSummary)&&!meetSummary.equals("null")){
								 huiyijiyao.setText(meetSummary);
							}
							
							
							
							// Offline meetings show only the confirmUser list and hide the absent
							// section. Other types fetch both lists by groupId.
							if(meetType.equals("线下会议")){
								no_involved_viewgroup.setVisibility(View.GONE);
								joinPeople.setText(modelList.size()+"人");
								adapter.addRes(modelList);
							}else{
								no_involved_viewgroup.setVisibility(View.VISIBLE);
								getNoInvolvedPeople(groupId);
							}

							
							
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showMessage(Meetingdetails.this, AndroidUtils.s(R.string.request_Meetdetails_failed));
						}
					}

					@Override
					public void onFail(int Id, HttpClientKDCommonGetPacket packet,AbsException exception) {
						
						ToastUtils.showMessage(Meetingdetails.this, AndroidUtils.s(R.string.request_Meetdetails_failed));
					}
				});
	}
	
	
	/**
	 * 得到未参会人员  以及和以参会人员的数目
	 * @param groupId
	 */
	private void getNoInvolvedPeople(String groupId){
		GetConferencePeopleListRequest peopleListRequest = new GetConferencePeopleListRequest();
		peopleListRequest.setGroupId(groupId);
		NetInterface.doHttpRemote(this, peopleListRequest, new GetConferencePeopleListResponse(), new AsynCallback<Response>() {
			
			@Override
			public void callback(Response r) {
				// A response that is not ok only shows a toast; the counts and grids stay as they
				// were.
				if(!r.isOk()){
					ToastUtils.showMessage(Meetingdetails.this, "失败");
				}else{
					//得到返回值
					GetConferencePeopleListResponse re = (GetConferencePeopleListResponse) r;
					// The old lists are cleared, then the fields are pointed at the response's own
					// lists.
					participantModels.clear();
					notParticipantModels.clear();
					participantModels =re.getParticipantModels();
					notParticipantModels = re.getNotParticipantModels();
					//得到参会人员 未参会人员数量 
					joinPeople.setText(participantModels.size()+"人");
					noJoinPeople.setText(notParticipantModels.size()+"人");
					//把数据添加到adapter中
					adapter.addRes(participantModels);
					noAdapter.addRes(notParticipantModels);
				}
			}
		});
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.file_icon:
			//选择附件
			Intent intentFile = new Intent(Meetingdetails.this,MyFileActivity.class);
			// Passes the current list so the picker can start from it. The chosen list comes back
			// in onActivityResult under REQUEST_CODES.
			intentFile.putExtra("titleName", getString(R.string.select_files));
			intentFile.putExtra("isJiYao", true);
			intentFile.putExtra("fileList", (Serializable) result);
			startActivityForResult(intentFile, REQUEST_CODES);
			break;

		case R.id.layout_submit:             //提交
			String meetSummary = huiyijiyao.getText().toString();
			// The summary is URL-encoded before sending, and the emptiness check below runs on the
			// encoded text.
			meetSummary = URLEncodeUtils.encodeURL(meetSummary);
			
			String eId = Me.get().open_eid;
			
			Date date = new Date();
			// Upload time is the current time in epoch milliseconds, as a decimal string.
			String uploadTime = date.getTime() + "";
			// Built before the check, so operation flags are set even when the dialog shows.
			// upLoadmeetSummary builds it again and gets the same result.
			String jsonString = changeArrayDateToJson();
			jsonString = URLEncodeUtils.encodeURL(jsonString);
			
			/* 会议纪要和附件都为空时先提示确认*/
			if(meetSummary.equals("") && result.size()==0){
				// The warning shows only when both the summary and the shown attachment list are
				// empty; either one alone sends at once.
				showWarningDialog();
			}else{
				// On success the page closes. On failure it stays open with the text kept, so the
				// user can retry.
				HttpClientKDCommonGetPacket packet = CommonBusinessPacket.addMeetSummarynew(eId,meetId, uploadTime, meetSummary,jsonString);
				HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(packet,getApplicationContext(), new GJHttpCallBack<HttpClientKDCommonGetPacket>() {

							@Override
							public void onSuccess(int Id, HttpClientKDCommonGetPacket packet) {

								ToastUtils.showMessage(Meetingdetails.this, AndroidUtils.s(R.string.request_Meetsummary_Success));
								finish();
							}

							@Override
							public void onFail(int Id, HttpClientKDCommonGetPacket packet,AbsException exception) {
								
								ToastUtils.showMessage(Meetingdetails.this, AndroidUtils.s(R.string.request_Meetsummary_failed));
							}
						});
			}
			
			break;
		default:
			break;
		}

	}


	

	/**
	 * Asks before sending an empty summary with no attachments. Cancel and the back key only
	 * dismiss; confirm sends through upLoadmeetSummary.
	 */
	private void showWarningDialog(){
		DialogFactory.showAlert(this, "温馨提示", "当前会议纪要为空，是否继续上传","取消", new DialogInterface.OnClickListener() {
			 
			@Override
			public void onClick(DialogInterface paramDialogInterface, int paramInt) {
				paramDialogInterface.dismiss();			
			}
		} , "确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface paramDialogInterface, int paramInt) {
				upLoadmeetSummary();
				//上传会议纪要的请求
			}
		}, new android.content.DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK){
					dialog.dismiss();
				}
				// Returning false also passes the key on to default handling.
				return false;
			}
		});
	}
	
	/**
	 * Same request as onClick's submit branch but without the emptiness check, for the dialog's
	 * confirm button. Every value is read again when confirm is pressed.
	 */
	private void upLoadmeetSummary(){
		String meetSummary = huiyijiyao.getText().toString();
		meetSummary = URLEncodeUtils.encodeURL(meetSummary);
		
		String eId = Me.get().open_eid;
		
		Date date = new Date();
		String uploadTime = date.getTime() + "";
		String jsonString = changeArrayDateToJson();
		jsonString = URLEncodeUtils.encodeURL(jsonString);
		
		HttpClientKDCommonGetPacket packet = CommonBusinessPacket.addMeetSummarynew(eId,meetId, uploadTime, meetSummary,jsonString);
		HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(packet,getApplicationContext(), new GJHttpCallBack<HttpClientKDCommonGetPacket>() {

					@Override
					public void onSuccess(int Id, HttpClientKDCommonGetPacket packet) {

						ToastUtils.showMessage(Meetingdetails.this, AndroidUtils.s(R.string.request_Meetsummary_Success));
						finish();
					}

					@Override
					public void onFail(int Id, HttpClientKDCommonGetPacket packet,AbsException exception) {
						
						ToastUtils.showMessage(Meetingdetails.this, AndroidUtils.s(R.string.request_Meetsummary_failed));
					}
				});
		
		
	}
	

	
	/**
	 * 返回添加附件集合
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker changes nothing.
		if (resultCode == RESULT_OK) {
			
			switch (requestCode) {
			case REQUEST_CODES:
				if(resultCode == RESULT_OK && data!=null){
					// The list is replaced by the picker's list, not merged. Any server file the
					// picker left out counts as removed at upload time.
					result = (List<KdDirOrFile>) data.getExtras().get("fileList");
					for (int i = 0; i < result.size(); i++) {
						// Every picked file is first marked "1" (added). changeArrayDateToJson
						// later turns those already on the server back to "0".
						result.get(i).fileInfo.setOperation("1");
					}
					String size = ""+result.size();
					fileNum.setText(size);
					fileListAdapter.updateRes(result);
                    // Posted so the scroll runs on a later pass of the main loop, after the new
                    // rows have been laid out.
                    new  Handler().post(new Runnable() {                 // 滚动到底部
						
						@Override
						public void run() {
							scrollVieww.fullScroll(ScrollView.FOCUS_DOWN);
							
						}
					});
				}
				break;

			default:
				break;
			}
		}
		

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Taken from the adapter, so the position matches the row that was tapped.
		final KdDirOrFile f = fileListAdapter.getItem(position);
		
		Intent intent_file = new Intent(this, FilePreviewActivity.class);
		intent_file.putExtra("previewfile",f.fileInfo);
		intent_file.putExtra("titleName", "文件详情");
		intent_file.putExtra("startDownload", false);
		// Its result is not handled in onActivityResult.
		startActivityForResult(intent_file, REQ_SHAREFILE_INFO );
	}

	@Override
	public void sendPosition(int position) {
		result.remove(position);
		// This only redraws; the list shows the removal only if the adapter holds this same list
		// object.
		fileListAdapter.notifyDataSetChanged();
		String size = "" + result.size();
		fileNum.setText(size);
	}
	
	/**
	 * Builds the upload JSON array, one object per file, with the file's fields under "file" and
	 * its flag under "operation".
	 */
	private String changeArrayDateToJson(){
		jsonArray = null;
		object = null;
		jsonArray = new JSONArray();
		object = new JSONObject();
		// Saved so the server files appended below can be cut off at the end, leaving result as
		// the user sees it.
		int shown = result.size();
		if(dataAll==null){
			
		}else if(dataAll.size()!=0){
			// dataAll holds the attachments as loaded from the server. Matching is by fileID. A
			// server file found in result is re-marked "0", even if onActivityResult had set it to
			// "1". A server file not found is appended to result with "2" for this list only; the
			// entries are taken off result again before returning.
			for (int i = 0; i < dataAll.size(); i++) {
				// Example: server files A and B, and the user picks A and C. Both come back as
				// "1". Here A becomes "0", C stays "1" and B is appended with "2", giving A:0,
				// C:1, B:2, and result goes back to A, C.
				boolean bl = true;
				for (int j = 0; j < result.size(); j++) {
					
					if(result.get(j).fileInfo.fileID.equals(dataAll.get(i).fileInfo.fileID)){
						result.get(j).fileInfo.setOperation("0");
						bl= false;
					}
				}
				if(bl){
					dataAll.get(i).fileInfo.setOperation("2");
					result.add(dataAll.get(i));
				}
			
			}
		}
		
		for (int i = 0; i < result.size(); i++) {
			
			object2 = new JSONObject();
			JSONObject object3 = new JSONObject();
			// A JSONException leaves out only this file's entry; the loop goes on with the rest.
			try {
				
				object2.put("contentType", result.get(i).fileInfo.contentType);
				object2.put("delete", result.get(i).fileInfo.deleted);
				object2.put("encrypted", result.get(i).fileInfo.encrypted);
				object2.put("fileExt", result.get(i).fileInfo.fileExt);
				object2.put("fileId", result.get(i).fileInfo.fileID);
				object2.put("fileName", result.get(i).fileInfo.fileName);
				object2.put("length", result.get(i).fileInfo.length);
				object2.put("networkId", result.get(i).fileInfo.networkId);
				object2.put("ownerId", result.get(i).fileInfo.ownerId);
				object2.put("ownerName", result.get(i).fileInfo.ownerName);
				// time is held as text and sent as a number.
				object2.put("time", Long.parseLong(result.get(i).fileInfo.time));
				object2.put("type", result.get(i).fileInfo.type);
				object2.put("userId", result.get(i).fileInfo.userId);
				object3.put("file", object2);
				// operation sits next to the file object, not inside it.
				object3.put("operation", result.get(i).fileInfo.operation);
				jsonArray.put(object3);
			} catch (JSONException e1) {
				
				e1.printStackTrace();
			}
			
		}
		jsonString = null;
		jsonString = jsonArray.toString();
		// Removes only the entries appended in this call, restoring result to its size on entry.
		result.subList(shown, result.size()).clear();
		return jsonString;
		
	}
	
	

}
