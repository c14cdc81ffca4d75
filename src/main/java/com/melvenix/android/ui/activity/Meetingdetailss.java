/*
 * Shows one meeting's details, loaded by the "meetId" intent extra, and lets the user edit its
 * summary and attachment list before submitting them. onCreate binds the views through intview,
 * which ends by calling getDataFromNet. Its success callback fills the text fields and participant
 * grids and parses the attachments into dataAll (as loaded) and result (as currently shown). For
 * meeting types other than "线下会议" it also calls getNoInvolvedPeople. The file picker result and
 * adapter removals change result; on submit, changeArrayDateToJson compares result against dataAll
 * and sends each file with an operation code.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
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
 * Listens for clicks on the file icon and submit button, for taps on attachment rows (preview),
 * and for removal requests from the attachment adapter (sendPosition).
 */
public class Meetingdetailss extends MyMettingFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AccessoryListAdatper.SendSelectPosition {
	private boolean modeFlag;
	private boolean mBwpsShare;
	private String meetId;
	private final static String TAG = Meetingdetails.class.getSimpleName();
	private TextView subject_content, conference_content, meeting_time, conference_mode, meet_end;
	private EditText huiyijiyao;
	private TextView promoter_name, launch_time;
	private ImageView founder_head;
	private List<ParticipantModel> modelList;
	private TextView joinPeople;
	private TextView noJoinPeople;
	private MyTopicGridViewAdapter adapter;
	private ScrollView scrollVieww;
	private TextView fileNum;
	private ListView accessoryList;
	private Button submit;
	private JSONArray jsonArray;
	private JSONObject dataObject;
	private JSONObject fileJsonObject;
	private String jsonString;
	/**
	 * Attachments as loaded from the server; changeArrayDateToJson uses them as the baseline to
	 * find deleted files.
	 */
	private List<KdDirOrFile> dataAll;
	private List<ParticipantModel> participantModels = new ArrayList<ParticipantModel>();
	private List<ParticipantModel> notParticipantModels = new ArrayList<ParticipantModel>();
	/**
	 * Attachments currently shown. The file picker replaces this list and sendPosition shrinks it;
	 * submit sends it together with the entries removed from dataAll.
	 */
	private List<KdDirOrFile> result;
	GridView grdView;
	private TextView name_of_record;
	private NotinvolvedAdapter noAdapter;
	private TextView name_or_plae;
	private AccessoryListAdatper fileListAdapter;
	private LinearLayout no_involved_viewgroup;
	private TextView fileDate;
	private ImageView file_icon;
	GridView gridView;
	private LinearLayout open_file;
	List<CityItem> cityList;
	List<NotinvolevdItem> notList;
	/**
	 * Request code for the preview screen; onActivityResult only acts on REQUEST_CODES, so a
	 * preview result changes nothing here.
	 */
	private static final int REQ_SHAREFILE_INFO = 4;
	private String titleName = "";
	private static final int REQUEST_CODES = 100;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pan instead of resize, so the keyboard opened for the summary field does not reflow the
		// scrolling layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.meeting_detailss);
		// These lists must exist before intview, because intview starts the request whose callback
		// appends to them.
		modelList = new ArrayList<ParticipantModel>();
		result = new ArrayList<KdDirOrFile>();
		dataAll = new ArrayList<KdDirOrFile>();
		meetId = getIntent().getStringExtra("meetId");
		// Both grids are looked up before intview, which sets their adapters on them.
		gridView = (GridView) findViewById(R.id.grid);
		grdView = (GridView) findViewById(R.id.grd);
		intview();
		scrollVieww.smoothScrollTo(0, 0);
		// Starts with no rows and is filled by updateRes; passing this as the listener routes row
		// removals to sendPosition.
		fileListAdapter = new AccessoryListAdatper(this, null, false, this);
		accessoryList.setAdapter(fileListAdapter);
	}

	public void intview() {

		huiyijiyao = (EditText) findViewById(R.id.huiyijiyao);
		submit = (Button) findViewById(R.id.layout_submit);
		fileNum = (TextView) findViewById(R.id.accessory_num);
		accessoryList = (ListView) findViewById(R.id.accessory_list);
		accessoryList.setOnItemClickListener(this);
		file_icon = (ImageView) findViewById(R.id.file_icon);
		file_icon.setOnClickListener(this);
		submit.setOnClickListener(this);
		// Let the summary field scroll by itself inside the outer ScrollView
		huiyijiyao.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// From touch-down until touch-up or cancel, the ScrollView is told not to
				// intercept, so drags move the summary text instead of the page.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				}
				// Returning false leaves the event to the EditText's own handling.
				return false;
			}

		});

		subject_content = (TextView) findViewById(R.id.subject_content);
		name_of_record = (TextView) findViewById(R.id.name_of_record);
		conference_content = (TextView) findViewById(R.id.conference_content);
		meeting_time = (TextView) findViewById(R.id.meeting_time);
		conference_mode = (TextView) findViewById(R.id.conference_mode);
		meet_end = (TextView) findViewById(R.id.meet_end);
		promoter_name = (TextView) findViewById(R.id.promoter_name);
		launch_time = (TextView) findViewById(R.id.launch_time);
		founder_head = (ImageView) findViewById(R.id.founder_head);
		name_or_plae = (TextView) findViewById(R.id.name_or_place);
		joinPeople = (TextView) findViewById(R.id.join_people_num);
		noJoinPeople = (TextView) findViewById(R.id.nojoin_people_num);
		scrollVieww = (ScrollView) findViewById(R.id.meet_scrollview);
		no_involved_viewgroup = (LinearLayout) findViewById(R.id.not_involved_viewgroup);
		open_file = (LinearLayout) findViewById(R.id.open_file);
		open_file.setOnClickListener(this);
		// Both grid adapters start empty and are filled with addRes once participant data arrives.
		adapter = new MyTopicGridViewAdapter(this.getApplicationContext(), null);
		gridView.setAdapter(adapter);
		noAdapter = new NotinvolvedAdapter(this.getApplicationContext(), null);
		grdView.setAdapter(noAdapter);
		// Called last, so every view the response callback writes to is already bound.
		getDataFromNet();
	}

	@Override
	protected void initTitleBar() {
		tTitleBar.setTopTitle("会议详情");
		tTitleBar.setBeijingBtnIcon(R.drawable.beijinglan);
		String title = "返回";
		tTitleBar.setLeftBtnIconAndText(R.drawable.nav_btn_back_light_press, title);
		tTitleBar.setTopLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}

		});

	}

	private void getDataFromNet() {
		// The current user's open_eid is sent together with meetId to request the meeting detail.
		String eId = Me.get().open_eid;
		final HttpClientKDCommonGetPacket packet = CommonBusinessPacket.getMeetDetail(eId, meetId);
		HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(packet, this.getApplicationContext(), new GJHttpCallBack<HttpClientKDCommonGetPacket>() {

			@Override
			public void onSuccess(int Id, HttpClientKDCommonGetPacket packet) {
				JSONObject rootObject = packet.mJsonObject;
				JSONObject dataObject;
				try {
					// getJSONObject and getJSONArray throw when a key is missing, which ends in
					// the catch below and shows the failure toast.
					dataObject = rootObject.getJSONObject("data");
					JSONObject listObject = dataObject.getJSONObject("list");
					String meetTopic = listObject.optString("meetTopic");
					// Turns each literal two-character "/n" sequence into a real newline, e.g.
					// "a/nb" becomes "a" and "b" on two lines; the same is done for content and
					// place.
					meetTopic = meetTopic.replaceAll("/n", "\n");
					subject_content.setText(meetTopic);
					String meetContent = listObject.optString("meetContent");
					meetContent = meetContent.replaceAll("/n", "\n");
					conference_content.setText(meetContent);
					// userId picks out the founder among the confirmed users; groupId is used for
					// the non-involved lookup.
					String userId = listObject.getString("userId");
					String groupId = listObject.getString("groupId");
					// Times are epoch milliseconds; optLong gives 0 when a key is missing, so the
					// epoch is shown. The end shows only the time of day, after the full start
					// date.
					CharSequence cstart = DateFormat.format("yyyy年MM月dd日 HH:mm", listObject.optLong("meetStartTime"));
					CharSequence cend = DateFormat.format("HH:mm", listObject.optLong("meetEndTime"));
					meeting_time.setText(cstart + " 至 ");
					meet_end.setText(cend);
					promoter_name.setText(listObject.optString("userName"));
					CharSequence c = DateFormat.format("MM月dd日 HH:mm", listObject.optLong("createTime"));
					launch_time.setText(c);
					String meetType = listObject.optString("meetType");
					// For "语音会议" the second field shows the host's name; for any other type it
					// shows the meeting place.
					if (meetType.equals("语音会议")) {
						name_or_plae.setText("主导人:");
						name_of_record.setText(listObject.optString("meetHostName"));
					} else {
						name_or_plae.setText("会议地点:");
						String meetPlace = listObject.optString("meetPlace");
						meetPlace = meetPlace.replaceAll("/n", "\n");
						name_of_record.setText(meetPlace);
					}
					conference_mode.setText(meetType);

					// Each confirmed user becomes a ParticipantModel. The one whose userId matches
					// the creator also supplies the founder avatar, and a later match would load
					// over an earlier one.
					JSONArray array = listObject.getJSONArray("confirmUser");
					for (int i = 0; i < array.length(); i++) {
						JSONObject userjson = array.getJSONObject(i);
						ParticipantModel model = new ParticipantModel();
						model.setUserName(userjson.getString("userName"));
						model.setPhotoUrl(userjson.getString("photoUrl"));
						String uid = userjson.getString("userId");
						if (userId.equals(uid)) {
							ImageLoaderUtils.displayImage(Meetingdetailss.this, userjson.getString("photoUrl"), founder_head, R.drawable.load_people,
									false, 10);
						}
						modelList.add(model);

					}

					// Each attachment is wrapped once, and the same KdDirOrFile instance goes into
					// both dataAll and result, so an operation set through one list is seen
					// through the other.
					JSONArray arr = listObject.getJSONArray("meetFileId");
					if (arr != null) {
						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj = arr.getJSONObject(i);
							KdDocInfos fileInfo = null;
							try {
								// If parsing fails, the entry is skipped and added to neither
								// list.
								fileInfo = new KdDocInfos(obj);
							} catch (WeiboException e) {
								e.printStackTrace();
								continue;
							}
							KdDirOrFile comFile = new KdDirOrFile(null, fileInfo);
							dataAll.add(comFile);
							result.add(comFile);
						}
						fileListAdapter.updateRes(result);
						fileNum.setText(result.size() + "");
					}
					// A JSON null read with getString comes back as the text "null", so that value
					// is filtered out along with empty summaries.
					String meetSummary = listObject.getString("meetSummary");
					if (!TextUtils.isEmpty(meetSummary) && !meetSummary.equals("null")) {
						huiyijiyao.setText(meetSummary);
					}
					// Offline meetings show only the confirmed users from this response and hide
					// the non-involved group; other types load both groups by groupId.
					if (meetType.equals("线下会议")) {
						no_involved_viewgroup.setVisibility(View.GONE);
						joinPeople.setText(modelList.size() + "人");
						adapter.addRes(modelList);
					} else {
						no_involved_viewgroup.setVisibility(View.VISIBLE);
						getNoInvolvedPeople(groupId);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showMessage(Meetingdetailss.this, AndroidUtils.s(R.string.request_Meetdetails_failed));
				}
			}

			@Override
			public void onFail(int Id, HttpClientKDCommonGetPacket packet, AbsException exception) {
				ToastUtils.showMessage(Meetingdetailss.this, AndroidUtils.s(R.string.request_Meetdetails_failed));
			}
		});
	}

	private void getNoInvolvedPeople(String groupId) {
		GetConferencePeopleListRequest request = new GetConferencePeopleListRequest();
		request.setGroupId(groupId);
		NetInterface.doHttpRemote(this, request, new GetConferencePeopleListResponse(), new AsynCallback<Response>() {

			@Override
			public void callback(Response response) {
				// A failed response only shows a toast; the grids stay as they were.
				if (!response.isOk()) {
					ToastUtils.showMessage(Meetingdetailss.this, "失败");
				} else {
					GetConferencePeopleListResponse res = (GetConferencePeopleListResponse) response;
					// The old lists are cleared, then the fields are replaced by the response's
					// lists, whose sizes fill the two counters.
					participantModels.clear();
					notParticipantModels.clear();
					participantModels = res.getParticipantModels();
					notParticipantModels = res.getNotParticipantModels();
					joinPeople.setText(participantModels.size() + "人");
					noJoinPeople.setText(notParticipantModels.size() + "人");
					adapter.addRes(participantModels);
					noAdapter.addRes(notParticipantModels);

				}
			}
		});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Opens the file picker with the current attachments; the chosen list comes back in
		// onActivityResult under REQUEST_CODES.
		case R.id.file_icon:
			Intent intentt = new Intent(this, MyFileActivity.class);
			intentt.putExtra("titleName", getString(R.string.select_files));
			intentt.putExtra("isJiYao", true);
			intentt.putExtra("fileList", (Serializable) result);
			startActivityForResult(intentt, REQUEST_CODES);
			break;
		// Submits the summary and the attachment diff; both are URL-encoded, and uploadTime is the
		// current time in milliseconds.
		case R.id.layout_submit:
			String meetSummary = huiyijiyao.getText().toString();
			meetSummary = URLEncodeUtils.encodeURL(meetSummary);
			String eId = Me.get().open_eid;
			Date date = new Date();
			String uploadTime = date.getTime() + "";
			String jsonString = changeArrayDateToJson();
			jsonString = URLEncodeUtils.encodeURL(jsonString);
			final HttpClientKDCommonGetPacket packet = CommonBusinessPacket.addMeetSummarynew(eId, meetId, uploadTime, meetSummary, jsonString);
			HttpManager.getInstance().getConcurrentEngineManager()
					.putHttpEngine(packet, this.getApplicationContext(), new GJHttpCallBack<HttpClientKDCommonGetPacket>() {

						@Override
						public void onSuccess(int Id, HttpClientKDCommonGetPacket packet) {
							ToastUtils.showMessage(Meetingdetailss.this, AndroidUtils.s(R.string.request_Meetsummary_Success));
						}

						@Override
						public void onFail(int Id, HttpClientKDCommonGetPacket packet, AbsException exception) {
							ToastUtils.showMessage(Meetingdetailss.this, AndroidUtils.s(R.string.request_Meetsummary_failed));
						}
					});
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODES:
				if (resultCode == Activity.RESULT_OK && data != null) {
					// The picker's list replaces result, and each file is marked "1".
					// changeArrayDateToJson later changes that to "0" for files whose fileID is
					// also in dataAll.
					result = (List<KdDirOrFile>) data.getExtras().get("fileList");
					for (int i = 0; i < result.size(); i++) {
						result.get(i).fileInfo.setOperation("1");
					}
					String date = result.size() + "";
					fileNum.setText(date);
					fileListAdapter.updateRes(result);
					// Posted so the scroll runs after the updated list has been laid out, bringing
					// the attachment list into view at the bottom.
					Handler handler=new Handler();
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							scrollVieww.fullScroll(ScrollView.FOCUS_DOWN);
						}
					});
				}
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Previews the tapped attachment without starting a download.
		KdDirOrFile item = fileListAdapter.getItem(position);
		Intent preview = new Intent(Meetingdetailss.this, FilePreviewActivity.class);
		preview.putExtra("previewfile", item.fileInfo);
		preview.putExtra("titleName", "文件详情");
		preview.putExtra("startDownload", false);
		startActivityForResult(preview, REQ_SHAREFILE_INFO);

	}

	@Override
	public void sendPosition(int p) {
		// Removes the file only from result; it stays in dataAll, so on submit it is sent with
		// operation "2".
		result.remove(p);
		fileListAdapter.notifyDataSetChanged();
		fileNum.setText(result.size() + "");

	}

	/**
	 * 将数组对象转换为json
	 * 
	 * @return
	 */
	private String changeArrayDateToJson() {
		// Fresh array and object each call, so repeated submits do not pile up entries.
		jsonArray = null;
		dataObject = null;
		jsonArray = new JSONArray();
		dataObject = new JSONObject();
		// sendList starts as a new list holding the current files, so deleted entries can be
		// appended without changing result.
		List<KdDirOrFile> sendList = new ArrayList<KdDirOrFile>(result);
		// For each original file: if any current file shares its fileID, that current file is
		// marked "0"; if none does, the original is marked "2" and appended. E.g. dataAll {A,B}
		// and result {A,C} from the picker give A "0", C "1", B "2" in the order A, C, B.
		if (dataAll!=null&&dataAll.size()!=0) {
			for (int i = 0; i < dataAll.size(); i++) {
				boolean flag=true;
				for (int j = 0; j < result.size(); j++) {
					if (result.get(j).fileInfo.fileID.equals(dataAll.get(i).fileInfo.fileID)) {
						result.get(j).fileInfo.setOperation("0");
						flag=false;
					} 
				}
				if (flag) {
					dataAll.get(i).fileInfo.setOperation("2");
					sendList.add(dataAll.get(i));
				}
			}
		}
		for (int i = 0; i < sendList.size(); i++) {
			fileJsonObject = new JSONObject();
			JSONObject object = new JSONObject();
			try {
				fileJsonObject.put("contentType", sendList.get(i).fileInfo.contentType);
				fileJsonObject.put("delete", sendList.get(i).fileInfo.deleted);
				fileJsonObject.put("encrypted", sendList.get(i).fileInfo.encrypted);
				fileJsonObject.put("fileExt", sendList.get(i).fileInfo.fileExt);
				fileJsonObject.put("fileId", sendList.get(i).fileInfo.fileID);
				fileJsonObject.put("fileName", sendList.get(i).fileInfo.fileName);
				fileJsonObject.put("length", sendList.get(i).fileInfo.length);
				fileJsonObject.put("networkId", sendList.get(i).fileInfo.networkId);
				fileJsonObject.put("ownerId", sendList.get(i).fileInfo.ownerId);
				fileJsonObject.put("ownerName", sendList.get(i).fileInfo.ownerName);
				// The time string must be numeric: Long.parseLong throws NumberFormatException,
				// which is not a JSONException.
				fileJsonObject.put("time", Long.parseLong(sendList.get(i).fileInfo.time));
				fileJsonObject.put("type", sendList.get(i).fileInfo.type);
				fileJsonObject.put("userId", sendList.get(i).fileInfo.userId);
				object.put("file", fileJsonObject);
				// Each array entry is {"file": {...}, "operation": code}; an entry whose put
				// throws JSONException is left out of the array.
				object.put("operation", sendList.get(i).fileInfo.operation);
				jsonArray.put(object);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		jsonString = null;
		jsonString = jsonArray.toString();
		return jsonString;
	}
}
