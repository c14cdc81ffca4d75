/*
 * Hosts the global search screen. It reads search options from the launching Intent, picks a
 * fragment that searches either the server or local data, and passes it every option before
 * placing it in the group_timeline container. initIntentData must run before the fragment is
 * built, because onCreate copies the fields it fills into the fragment's setters. The three
 * getters relay the fragment's server result lists and return null before onCreate has created the
 * fragment.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.melvenix.android.domain.SearchInfo;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.fragment.SearchBaseFragment;
import com.melvenix.android.ui.fragment.SearchCommonFragment;
import com.melvenix.android.ui.fragment.SearchFromWebFragment;
import com.melvenix.client.R;

import java.util.List;

/**
 * 全局搜索
 */
public class SearchCommonActivity extends SwipeBackActivity {
	private LinearLayout timelineView;
	private SearchBaseFragment searchFragment = null;
	/**
	 * When this is true, initIntentData turns on the group, public-account and file flags but
	 * leaves ifSearchContact false; the per-type extras are read only when it is false.
	 */
	private boolean ifSearchAll = true;// 如果搜索全部 其他的搜索选项无意义,也不能做为跳转的类型（如果都为true，全部需要置true）
	// 下面这部分为了查找某个类型
	private boolean ifSearchContact = false;// 如果搜索全部时ifSearchAll为true
	private boolean ifSearchGroup = false;
	private boolean ifSearchPublicAccount = false;
	private boolean ifSearchMyFile = false;

	/**
	 * Stays 0 when the caller passes no limit extra.
	 */
	private int limitCount = 0;// 最多显示条目数
	private String keyWord = null;// 要搜索的关键字

	/**
	 * -1 means the caller gave no web search type.
	 */
	private int searchType = -1;
	private boolean isFirstNotNeedChangeListener = false;
	/**
	 * Earlier results handed over by the caller, passed unchanged to the fragment as its
	 * pre-results.
	 */
	private List<SearchInfo> results = null;

	private boolean ifSearchFromWeb = false;// 是否从服务器搜索数据
	private boolean ifShowTitleBar = false;
	private String title = "";
	private boolean ifHideSearchBox = false;// 是否隐藏搜索框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fag_group_timeline);

		initIntentData(getIntent());

		// The Intent decides visibility, so the title bar only appears when
		// BUNDLE_SEARCH_IF_SHOW_TITLEBAR is true.
		mTitleBar.setVisibility(ifShowTitleBar ? View.VISIBLE : View.GONE);
		// A missing title is null, and TextUtils.isEmpty treats it as empty; in that case only the
		// support action bar is hidden, if there is one.
		if (!TextUtils.isEmpty(title)) {
			mTitleBar.setTopTitle(title);
		} else {
		    if(getSupportActionBar() != null){
		        getSupportActionBar().hide();
		    }
		}

		timelineView = (LinearLayout) this.findViewById(R.id.timeline_layout);
		// The timeline_layout from the reused fag_group_timeline layout stays hidden on this
		// screen.
		timelineView.setVisibility(View.GONE);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();


		// BUNDLE_SEARCH_IF_FROM_WEB picks SearchFromWebFragment; otherwise SearchCommonFragment.
		// Both receive the same setters below.
		if (ifSearchFromWeb) {
			searchFragment = new SearchFromWebFragment();
		} else {
			searchFragment = new SearchCommonFragment();
		}

		searchFragment.setIfHideSearchBox(ifHideSearchBox);
		searchFragment.setIfSearchAll(ifSearchAll);
		searchFragment.setIfSearchContact(ifSearchContact);
		searchFragment.setIfSearchGroup(ifSearchGroup);
		searchFragment.setIfSearchPublicAccount(ifSearchPublicAccount);
		searchFragment.setIfSearchMyFile(ifSearchMyFile);
		searchFragment.setmCurKey(keyWord);
		searchFragment.setLimitCount(limitCount);
		searchFragment.setMSearchType(searchType);
		searchFragment.setIsFirstNotNeedChangeListener(isFirstNotNeedChangeListener);
		searchFragment.setPreResults(results);

		ft.replace(R.id.group_timeline, searchFragment);
		// commitAllowingStateLoss lets the replace proceed even after the state has been saved;
		// such a transaction is not restored if the activity is recreated.
		ft.commitAllowingStateLoss();
	}

	private void initIntentData(Intent intent) {
		// With no Intent the initial field values stay: ifSearchAll is true while the group,
		// public-account and file flags remain false.
		if (intent == null) {
			return;
		}
		ifSearchAll = intent.getBooleanExtra("BUNDLE_SEARCH_ALL", true);
		if (ifSearchAll) {
			ifSearchGroup = true;
			ifSearchPublicAccount = true;
			ifSearchMyFile = true;
		} else {
			ifSearchContact = intent.getBooleanExtra("BUNDLE_SEARCH_CONTACT", false);
			ifSearchGroup = intent.getBooleanExtra("BUNDLE_SEARCH_GROUP", false);
			ifSearchPublicAccount = intent.getBooleanExtra("BUNDLE_SEARCH_PUBLICACCOUNT", false);
			ifSearchMyFile = intent.getBooleanExtra("BUNDLE_SEARCH_MYFILE", false);
		}

		keyWord = intent.getStringExtra("BUNDLE_SEARCH_KEYWORD");
		limitCount = intent.getIntExtra("BUNDLE_SEARCH_LIMITCOUNT", 0);
		searchType = intent.getIntExtra("BUNDLE_SEARCH_WEB_TYPE", -1);
		isFirstNotNeedChangeListener = intent.getBooleanExtra("BUNDLE_SEARCH_WEB_NOTNEED_CHANGE",
				false);
		// Unchecked cast of the serializable extra; a missing extra leaves results null.
		results = (List<SearchInfo>) intent.getSerializableExtra("BUNDLE_SEARCH_WEB_RESULTS");
		ifSearchFromWeb = intent.getBooleanExtra("BUNDLE_SEARCH_IF_FROM_WEB", false);
		ifShowTitleBar = intent.getBooleanExtra("BUNDLE_SEARCH_IF_SHOW_TITLEBAR", false);
		title = intent.getStringExtra("BUNDLE_SEARCH_TITLE");
		ifHideSearchBox = intent.getBooleanExtra("BUNDLE_SEARCH_IF_HIDE_SEARCHBOX", false);
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		// Sets up a close button that returns RESULT_OK, then hides the bar; onCreate sets its
		// visibility again from the Intent.
		mTitleBar.setTopTitle(R.string.search_common_title);
		mTitleBar.setRightBtnStatus(View.VISIBLE);
		mTitleBar.setRightBtnText(getResources().getString(R.string.close));
		mTitleBar.setTopRightClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		mTitleBar.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for request code 1001 closes this screen as well, so that child closes
		// the whole search with it; other codes are ignored.
		if (RESULT_OK == resultCode) {

			switch (requestCode) {
			case 1001:
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Each getter returns null while searchFragment has not been created, otherwise whatever the
	 * fragment returns.
	 */
	public List<SearchInfo> getListSearchWebMsgs() {
		return searchFragment != null ? searchFragment.getListSearchWebMsgs() : null;
	}

	public List<SearchInfo> getListSearchWebFiles() {
		return searchFragment != null ? searchFragment.getListSearchWebFiles() : null;
	}

	public List<SearchInfo> getListSearchWebPubAcctMsgs() {
		return searchFragment != null ? searchFragment.getListSearchWebPubAcctMsgs() : null;
	}
}
