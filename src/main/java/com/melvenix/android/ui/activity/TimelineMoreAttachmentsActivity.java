/*
 * Lists the attachments passed in the launching Intent, marks each one already present in the
 * attachment storage folder, and on a tap either starts a download screen or opens the local file.
 * The adapter's getView works out each row's state and writes it into the row's tag: null, 0 for
 * not on storage, or 1 for present. onItemClick reads that tag to choose the action. Rows found on
 * storage are also written to the local documents store, which the title bar's right button later
 * queries to list downloaded files. onResume re-reads the Intent and refreshes the adapter, so
 * rows redraw when the user comes back.
 */
package com.melvenix.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.android.dao.LocalDocumentsDaoHelper;
import com.melvenix.android.domain.Attachment;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.FileOpenUtils;
import com.melvenix.android.util.FileUtils;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.VerifyTools;
import com.melvenix.client.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 时间轴单条微博更多附件下载
 */
public class TimelineMoreAttachmentsActivity extends SwipeBackActivity
		implements AdapterView.OnItemClickListener {

	private Context mContext;

	// 附件列表
	private ListView annexListView;
	// 附件数据
	private MoreAttachmentsAdapter attachAdapter;
	/**
	 * Local attachment records: the adapter writes files it finds on storage, and the title bar
	 * button reads them all back.
	 */
	private LocalDocumentsDaoHelper documentsDaoHelper;

	// 下载中的附件列表
	private List<Attachment> downloadingAttachments;
	// 已经下载的附件列表
	private List<Attachment> downloadedAttachments;
	private String statusId;

	private String comefrom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {//设置界面UI
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_timeline_more_attachments);
		mContext = this;
		documentsDaoHelper = new LocalDocumentsDaoHelper("");
		// Views must be found before initViewsValue, because that call sets the adapter on
		// annexListView.
		initFindViews();
		initViewsValue();
		initViewsEvent();
	}



	@Override
	protected void initTitleBar() {//顶部标题栏内容设置
		super.initTitleBar();
		getTitleBar().setRightBtnIcon(R.drawable.selector_common_btn_file);
		getTitleBar().setTopRightClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Rebuilds the downloaded list on every tap, keeping only stored records
						// whose file still exists on storage.
						List<Attachment> attachs = documentsDaoHelper
								.queryAll();
						if (downloadedAttachments == null) {
							downloadedAttachments = new ArrayList<Attachment>();
						}
						downloadedAttachments.clear();
						for (Attachment att : attachs) {
							String fileName="";
							// The stored file name is the file id plus the original extension,
							// e.g. id 42 with "report.pdf" gives "42.pdf"; a name with no dot uses
							// the bare id.
							if (att.getFileName().lastIndexOf(".")!=-1){
								fileName=
										att.getFileId() +
												"."
												+ att.getFileName().substring(att.getFileName().lastIndexOf(".")+1);
							}else {
								fileName=att.getFileId();
							}
							//在存储介质中判断该文件是否存在
							if (FileUtils.isAttachmentFileExist(fileName)) {
								downloadedAttachments.add(att);
							}
						}
						// The downloaded screen opens only when at least one file is present;
						// otherwise a toast reports that there is nothing downloaded.
						if (downloadedAttachments.size() > 0) {
							Intent intent = new Intent();
							intent.setClass(
									TimelineMoreAttachmentsActivity.this,
									DownloadedAnnexActivity.class);
							startActivity(intent);
						} else {
							ToastUtils
									.showMessage(
											mContext,
											getResources()
													.getString(
															R.string.downloaded_file_no_data));
						}

					}
				});

	}
	
	//加载layout中的ListView
	private void initFindViews() {
		annexListView = (ListView) findViewById(R.id.list_timeline_annex);
	}


	//设置Title内容
	private void initViewsValue() {
		Intent intent = this.getIntent();
		if (intent != null) {
			// These are the same extra keys that startDownload sends on, so the download screen
			// receives the attachment in the same form.
			statusId = intent.getStringExtra("timeline_id");
			downloadingAttachments = intent
					.getParcelableArrayListExtra("attachment");
			comefrom = intent.getStringExtra("comefrom");
			// When comefrom has no text the weibo-file title is used; any other value selects the
			// email-file title.
			if (!StringUtils.hasText(comefrom)) {
				getTitleBar().setTopTitle(
						getResources().getString(R.string.weibo_file));
			} else {
				getTitleBar().setTopTitle(
						getResources().getString(R.string.email_file));
			}

		}

		// This runs even when there is no Intent, so the adapter may hold a null list, in which
		// case getCount reports zero rows.
		notifyDataSetChanged();
	}



	private void initViewsEvent() {
		annexListView.setOnItemClickListener(this);
	}
	
	/**
	 * notifyDataSetChanged:刷新附件列表 <br/>
	 */
	private void notifyDataSetChanged() {
		// The first call creates and attaches the adapter; later calls, e.g. from onResume, swap
		// in the newly read list and redraw.
		if (attachAdapter == null) {
			attachAdapter = new MoreAttachmentsAdapter(mContext,downloadingAttachments, statusId);
			annexListView.setAdapter(attachAdapter);
		} else {
			attachAdapter.setDateSet(downloadingAttachments);
			attachAdapter.notifyDataSetChanged();
		}
	}

	private void startDownload(int position) {
		Intent intent = new Intent();
		intent.putExtra("comefrom", comefrom);
		// Only the tapped attachment is passed on, and the cast selects the Parcelable overload of
		// putExtra.
		intent.putExtra("attachment", (Parcelable) downloadingAttachments.get(position));
		intent.putExtra("timeline_id", statusId);
		intent.setClass(TimelineMoreAttachmentsActivity.this,
				DownloadAttachmentActivity.class);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A null tag marks a row whose file name was empty or the text "null"; taps on such rows
		// are ignored.
		Object tag = view.getTag();
		if (tag == null) {
			return;
		}
		int downstatus = (Integer) tag;
		if (downstatus == 0) {//判断文件在SD卡中是否存在
			startDownload(position);
		} else {

			File file;
			// A non-empty local path is used as is. Otherwise the path is rebuilt as storage
			// folder plus file id plus the extension with its dot, the same name the adapter
			// checks for existence.
			if (downloadingAttachments.get(position).getLocalPath()!=null&&!downloadingAttachments.get(position).getLocalPath().equals("")){
				file=new File(downloadingAttachments.get(position).getLocalPath());
			}else {
				StringBuffer fileName=new StringBuffer(FileUtils.ATTACHMENT_PATH);
				fileName.append(downloadingAttachments.get(position).getFileId());
				String name = downloadingAttachments.get(position).getFileName();
				if (name.lastIndexOf('.') >= 0) {
					fileName.append(name.substring(name.lastIndexOf('.')));
				}
				file = new File(fileName.toString());
			}

			FileOpenUtils openFile = new FileOpenUtils();
			openFile.openFile(downloadingAttachments.get(position)
					.getFileName(), file, TimelineMoreAttachmentsActivity.this,
					null);
		}
	}

	/**
	 * The view references and downloadStatus are fields shared by all rows and reassigned on each
	 * getView, so they only mean something during that call.
	 */
	public class MoreAttachmentsAdapter extends BaseAdapter {

		private List<Attachment> moreAttachmensList;

		private LayoutInflater mInflater;
		private TextView attachName;
		private TextView attachSize;
		private ImageView attach_icon;
		private ImageView downloaded_icon;	
		private  int downloadStatus=0;

		public MoreAttachmentsAdapter(Context context,
				List<Attachment> moreAttachmensList, String statusId) {
			this.moreAttachmensList = moreAttachmensList;
			this.mInflater = LayoutInflater.from(context);
		}

		/**
		 * setDateSet:更新列表数据 <br/>
		 */
		public void setDateSet(List<Attachment> attachlist) {
			// Only replaces the list reference; the caller must then call notifyDataSetChanged to
			// redraw.
			moreAttachmensList = attachlist;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, which happens when the Intent carried no attachment
			// list.
			return moreAttachmensList != null ? moreAttachmensList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return moreAttachmensList != null ? moreAttachmensList
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (convertView == null) {
				view = mInflater.inflate(
						R.layout.more_download_attachments_item, null);
			} else {
				view = convertView;
			}
			// Clears any status left on a recycled row, so a row with an unusable name keeps a
			// null tag.
			view.setTag(null);
			if (StringUtils.hasText(moreAttachmensList.get(position)
					.getFileName())
					&& !moreAttachmensList.get(position).getFileName()
							.equals("null")) {
				attach_icon = (ImageView) view.findViewById(R.id.attach_icon);
				downloaded_icon=(ImageView) view.findViewById(R.id.downloaded_icon);
				attachName = (TextView) view.findViewById(R.id.name);
				attachSize = (TextView) view.findViewById(com.dalrivia.phonelive.R.id.size);
				attachSize.setText(StringUtils.getStringBySize(moreAttachmensList.get(position).getFileSize()));

				//判断附件是否下载到SD卡上
				String filId=moreAttachmensList.get(position).getFileId();
				String dm="";
				if(moreAttachmensList.get(position).getFileName().lastIndexOf('.')>=0){
					dm=moreAttachmensList.get(position)
							.getFileName().substring(moreAttachmensList.get(position)
									.getFileName().lastIndexOf('.'));	
								
				}
				String fileNameFromSd=filId+dm;
				// The file's presence under the id-plus-extension name sets the row's status: 1
				// with the downloaded icon shown, 0 with it hidden.
				File file =new File(FileUtils.ATTACHMENT_PATH +fileNameFromSd);
				if (file.exists()){
					downloaded_icon.setVisibility(View.VISIBLE);
					downloaded_icon.setFocusable(false);
					// bulkInsert runs each time a present file's row is drawn, so the local store
					// fills as rows appear on screen.
					documentsDaoHelper.bulkInsert(moreAttachmensList.get(position));
					downloadStatus=1;
				}else{
					downloaded_icon.setVisibility(View.GONE);	
					downloadStatus=0;
				}
				view.setTag(downloadStatus);	

				String fileNameDisplay=moreAttachmensList.get(position)
						.getFileName();
				//附件名称
				attachName.setText(fileNameDisplay);
				// houzhui holds the lowercased extension with its dot, e.g. "Plan.DOCX" gives
				// ".docx". Without a dot it holds the whole name, which matches none of the checks
				// below and falls through to the blank icon.
				String houzhui="";
				if (fileNameDisplay.lastIndexOf('.')>=0){
					houzhui=fileNameDisplay.substring(fileNameDisplay.lastIndexOf('.')).toLowerCase();
				}else {
					houzhui=fileNameDisplay.toLowerCase();
				}

				//设置附件显示图标
				if (VerifyTools.isEmpty(houzhui)){
					attach_icon.setImageResource(R.drawable.file_img_blank_normal);
				}else if(houzhui.equals(".doc")||houzhui.equals(".docx")){
					attach_icon.setImageResource(R.drawable.file_img_doc_normal);
				}else if (houzhui.equals(".pdf")){
					attach_icon.setImageResource(R.drawable.file_img_pdf_normal);
				}else if (houzhui.equals(".ppt")||houzhui.equals(".pptx")){
					attach_icon.setImageResource(R.drawable.file_img_ppt_normal);
				}else if (houzhui.equals(".xls")||houzhui.equals(".xlsx")){
					attach_icon.setImageResource(R.drawable.file_img_xls_normal);
				}else if (houzhui.equals(".txt")){
					attach_icon.setImageResource(R.drawable.file_img_txt_normal);
				}else if(houzhui.equals(".rar")||houzhui.equals(".zip")){
					attach_icon.setImageResource(R.drawable.file_img_zip_normal);
				}else{
					attach_icon.setImageResource(R.drawable.file_img_blank_normal);
				}

			}

			return view;
		}
	}

	@Override
	protected void onResume() {
		// Re-reads the Intent and refreshes the rows so a file downloaded in the meantime shows
		// its icon; this also runs right after onCreate on first start.
		initViewsValue();
		initViewsEvent();
		super.onResume();
	}
}
