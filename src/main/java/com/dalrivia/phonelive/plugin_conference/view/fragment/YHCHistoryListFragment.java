/*
 * Fragment that loads the signed-in account's past conferences page by page from the conference
 * SDK and shows them in an expandable list grouped as today, yesterday, this week and earlier. A
 * refresh or first load asks for page 0, and a load-more request moves to the next page; each
 * reply is turned into group headers holding NetConference items, off the main thread, and then
 * handed to the adapter on the main thread. refrashCount and isQuerying limit how many queries run
 * at once, and the four group objects carry items from one page to the next. Tapping a conference
 * opens either the reservation editor or the detail screen.
 */
package com.dalrivia.phonelive.plugin_conference.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalrivia.phonelive.plugin_conference.bean.ConferenceSort;
import com.dalrivia.phonelive.plugin_conference.bean.NetConference;
import com.dalrivia.phonelive.plugin_conference.bean.YHCConfMember;
import com.dalrivia.phonelive.plugin_conference.conf.ConferenceService;
import com.dalrivia.phonelive.plugin_conference.helper.ConfDataUtils;
import com.dalrivia.phonelive.plugin_conference.helper.ConferenceHelper;
import com.dalrivia.phonelive.plugin_conference.manager.inter.MEMBER_TYPE;
import com.dalrivia.phonelive.plugin_conference.view.activity.YHCConfDetailActivity;
import com.dalrivia.phonelive.plugin_conference.view.activity.YHCReserConfActivity;
import com.dalrivia.phonelive.plugin_conference.view.adapter.ConfHistoryListAdapter;
import com.dalrivia.phonelive.plugin_conference.view.adapter.WrapContentLinearLayoutManager;
import com.dalrivia.phonelive.plugin_conference.view.ui.CustomLoadMoreView;
import com.dalrivia.phonelive.plugin_conference.view.widget.Voip;
import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;
import com.yuntongxun.plugin.common.recycler.entity.MultiItemEntity;
import com.yuntongxun.plugin.common.ui.CCPFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class YHCHistoryListFragment extends CCPFragment
		implements SwipeRefreshLayout.OnRefreshListener, ConfBaseQuickAdapter.RequestLoadMoreListener {
	private String	TAG	= "ConfReserListFragment";

	/**
	 * Adapter's backing list; the item click handler points it again at the adapter's current data
	 * before each lookup.
	 */
	private RecyclerView								conf_list_recycler;
	/**
	 * Rebuilt on each reply and returned as the new top-level rows, which are only the non-empty
	 * group headers.
	 */
	private List<MultiItemEntity>						history_conf_list;
	private List<MultiItemEntity>						recycler_data;
	private SwipeRefreshLayout							mSwipeRefreshLayout;
	private ConfHistoryListAdapter						listAdapter;
	/**
	 * Group headers keyed 16 to 19, matching the time types that sortConf gives their conferences;
	 * they are kept across pages so that later pages add to the same groups.
	 */
	private ConferenceSort todaySort, yesSort, weekSort, otherSort;
	private View	loadView, noDataView, errorView;
	/**
	 * Header titles for today, yesterday, within a week and earlier, in the index order that the
	 * groups use.
	 */
	String[]	titles	= { "今天", "昨天", "一周内", "更早" };

	/**
	 * pageNum is the zero-based page sent to the SDK, at 20 items per page; refrashCount counts
	 * calls made while a query may still be running.
	 */
	private int		refrashCount, pageNum	= 0;
	private boolean	isQuerying;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		registerReceiver(new String[0]);
	}

	@Override
	public BasePresenter getPresenter() {
		return null;
	}

	@Override
	public int getLayoutId() {
		return R.layout.yh_fragment_conf_histroy_list;
	}

	@Override
	protected boolean isEnableSwipe() {
		return false;
	}

	@Override
	public boolean hasActionBar() {
		return false;
	}

	/**
	 * Runs once per load, guarded by the base class flag isLoad; the loading view is hidden again
	 * right away because the query finishes later, on its own.
	 */
	@Override
	protected void lazyLoad() {
		super.lazyLoad();
		if(!isLoad){
			if (loadView != null){
				loadView.setVisibility(View.VISIBLE);
			}
			// Queries only if ECDevice is already initialized; otherwise the list stays as it is,
			// or shows the error view if there is no connection.
			initSDK(getContext());

			if (!Voip.isConnected(getContext())) {
				listAdapter.setNewData(null);
				listAdapter.setEmptyView(errorView);
				if (listAdapter.getEmptyView() != null) {
					listAdapter.getEmptyView().setVisibility(View.VISIBLE);
				}
			}
			if (loadView != null){
				loadView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		if(intent == null || intent.getAction() != null){
			return;
		}
	}

	private void initView() {
		conf_list_recycler = (RecyclerView) findViewById(R.id.ytx_conference_list);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(33, 37, 64));
		WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext(),
				LinearLayoutManager.VERTICAL, false);
		conf_list_recycler.setLayoutManager(layoutManager);
		if (null == recycler_data) {
			recycler_data = new ArrayList<>();
		}
		// Both empty views are inflated with the list's parent for their layout params but not
		// attached (false), so the adapter can host them as its empty view.
		listAdapter = new ConfHistoryListAdapter(getActivity(), recycler_data);
		listAdapter.setOnLoadMoreListener(this, conf_list_recycler);
		listAdapter.setLoadMoreView(new CustomLoadMoreView());
		conf_list_recycler.setAdapter(listAdapter);
		listAdapter.expandAll();
		initClickListener();
		loadView = findViewById(R.id.loading_tips_area);
		noDataView = getActivity().getLayoutInflater().inflate(R.layout.plugin_ytx_conf_list_empty_view, (ViewGroup) conf_list_recycler.getParent(), false);
		errorView = getActivity().getLayoutInflater().inflate(R.layout.plugin_ytx_conf_list_error_view, (ViewGroup) conf_list_recycler.getParent(), false);

	}

	private void initClickListener() {
		listAdapter.setOnItemClickListener(new ConfBaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(ConfBaseQuickAdapter adapter, View view, int position) {
				recycler_data = listAdapter.getData();
				if (position <= recycler_data.size() - 1) {
					MultiItemEntity multiItemEntity = recycler_data.get(position);
					if (multiItemEntity instanceof NetConference) {
						NetConference netConference = (NetConference) multiItemEntity;
						enterConfInfo(netConference);
					}
				}
			}
		});
	}

	/**
	 * The creator's account id is split on '$' and its second part is taken, e.g. "a$1001" gives
	 * "1001", which is then compared with the current user id. An owned conference of item type 2
	 * opens the reservation screen with a cancel option; every other item opens the detail screen
	 * with the create action hidden.
	 */
	private void enterConfInfo(NetConference conf) {
		String creatorId = conf.getCreator().getAccountId().split("\\$")[1];
		if (conf.getItemType() == 2 && AppMgr.getUserId().equals(creatorId)) {
			Intent intent = new Intent(getActivity(), YHCReserConfActivity.class);
			intent.putExtra("createAppointmentActivity_is_show_cancel", true);
			intent.putExtra("createAppointmentActivity_title", getString(R.string.ytx_title_mgr));
			intent.putExtra("createAppointmentActivity_conference_instance", conf);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), YHCConfDetailActivity.class);
			intent.putExtra("newConfDetailActivity_conference_ishidecreate", true);
			intent.putExtra("newConfDetailActivity_conference_instance", conf);
			startActivity(intent);
		}
	}

	/** Queries one page of history conferences and shows them grouped by time. **/
	public synchronized void queryConfListDate(final boolean isPullUp) {
		// Each call bumps refrashCount. While a query is pending, the first call (count 1) is
		// skipped, and the second (count 2) clears isQuerying and the count, forcing a new query
		// through. A reply from the SDK sets the count back to 0.
		mSwipeRefreshLayout.setRefreshing(true);
		refrashCount++;
		if (refrashCount >= 2) {
			isQuerying = false;
			refrashCount = 0;
		}
		if (null != listAdapter) {
			if (!isQuerying) {
				if (listAdapter.getEmptyView() != null) {
					listAdapter.getEmptyView().setVisibility(View.GONE);
				}
				// With no connection, the list is cleared and the error view is shown instead of
				// querying.
				if (!Voip.isConnected(getContext())) {
					mSwipeRefreshLayout.setRefreshing(false);
					listAdapter.setNewData(null);
					listAdapter.setEmptyView(errorView);
					listAdapter.getEmptyView().setVisibility(View.VISIBLE);
				} else {
					// A pull-to-refresh or first load restarts from page 0, while load-more keeps
					// the page that onLoadMoreRequested already advanced.
					if (!isPullUp) {
						pageNum = 0;
					}
					LogUtil.e(TAG, "queryConfListDate is beginning");
					Observable observable = Observable.create(new Observable.OnSubscribe<List<MultiItemEntity>>() {
						@Override
						public void call(final Subscriber<? super List<MultiItemEntity>> subscriber) {
							// isQuerying is set only when the subscription runs on the io
							// scheduler, not when the call is made.
							isQuerying = true;
							ConferenceService.getHistoryConfListByAccount(pageNum, 20, "", new ECConferenceManager.OnGetConferenceListWithCondition() {
								@Override
								public void OnGetConferenceListWithCondition(ECError ecError, List<ECConferenceInfo> list) {
									refrashCount = 0;
									// Only code 200 emits data. On any other code the subscriber
									// gets no event; a load-more rolls pageNum back so the same
									// page is asked for again, and a toast asks the user to
									// refresh.
									if (ecError.errorCode == 200) {
										List<MultiItemEntity> historyList = handlerHistoryConfList(list, isPullUp);
										subscriber.onNext(historyList);
										subscriber.onCompleted();
									} else {
										mSwipeRefreshLayout.setRefreshing(false);
										isQuerying = false;
										if (isPullUp) {
											pageNum--;
											listAdapter.loadMoreFail();
										}
										LogUtil.e(TAG, "getconflist error is " + ecError.errorCode);
										ConfToasty.error("部分列表获取失败,请再次刷新");
									}
								}
							});
						}
					});
					observable.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new Subscriber<List<MultiItemEntity>>() {
								@Override
								public void onCompleted() {
									mSwipeRefreshLayout.setRefreshing(false);
									// The no-data view appears only when the adapter ends up
									// empty, for example on a first load that returns no
									// conferences.
									if (listAdapter.getData().size() < 1) {
										listAdapter.setEmptyView(noDataView);
										listAdapter.getEmptyView().setVisibility(View.VISIBLE);
									}
									// handlerHistoryConfList collapses every group, so expanding
									// here shows the conferences under their headers.
									listAdapter.expandAll();
									LogUtil.e(TAG, "queryConfListDate onCompleted");
									isQuerying = false;
								}

								@Override
								public void onError(Throwable e) {
									mSwipeRefreshLayout.setRefreshing(false);
									LogUtil.e(TAG, "queryConfListDate " + e.getMessage());
									listAdapter.loadMoreFail();
									isQuerying = false;
								}

								@Override
								public void onNext(List<MultiItemEntity> ecConferenceInfos) {
									LogUtil.e(TAG, "onnext list.getData" + listAdapter.getData().size());
									// An empty result never replaces the shown data. A non-empty
									// page replaces the whole list with the group headers, which
									// already hold the items from earlier pages when this is a
									// load-more.
									if (conf_list_recycler.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !conf_list_recycler.isComputingLayout()) {
										if (ecConferenceInfos.size() > 0) {
											listAdapter.setNewData(ecConferenceInfos);
										}
									}

									// For a load-more, an empty page ends paging with
									// loadMoreEnd(false), and any other result lets the next
									// load-more request fire.
									if (isPullUp) {
										if (ecConferenceInfos.size() > 0) {
											listAdapter.loadMoreComplete();
										} else {
											listAdapter.loadMoreEnd(false);
										}
									}
									LogUtil.e(TAG, "queryConfListDate onNext");
								}
							});
				}
			}
		}
	}


	/**
	 * Simple alert with a title, a network failure message and an OK button that has no listener,
	 * so tapping it just closes the dialog.
	 */
	public void showNetworkUnavailable(Context ctx) {
		RXAlertDialog dialog = new RXAlertDialog.Builder(ctx).setTitle(R.string.app_tip).setMessage(R.string.phone_load_failed_network).setPositiveButton(R.string.app_ok, null).create();
		dialog.show();
	}


	/**
	 * Turns SDK conference records into NetConference items placed in the four groups and returns
	 * the non-empty groups in order: today, yesterday, week, earlier. An empty or null list
	 * returns an empty list.
	 */
	private List<MultiItemEntity> handlerHistoryConfList(List<ECConferenceInfo> list, boolean isPullUp) {
		history_conf_list = new ArrayList<>();
		List<MultiItemEntity> historyList = null;
		if (list != null && list.size() != 0) {
			// The groups are created afresh on the first call and on any refresh, so a refresh
			// drops items from earlier pages.
			if (todaySort == null || !isPullUp) {
				todaySort = new ConferenceSort(titles[0], 16);
				yesSort = new ConferenceSort(titles[1], 17);
				weekSort = new ConferenceSort(titles[2], 18);
				otherSort = new ConferenceSort(titles[3], 19);
			}

			for (ECConferenceInfo confinfo : list) {
				NetConference conf = new NetConference();
				conf.setConferenceId(confinfo.getConferenceId());
				conf.setConfName(confinfo.getConfName());
				conf.setCreator(confinfo.getCreator());
				conf.setCreatorId(confinfo.getCreator().getAccountId().split("\\$")[1]);
//				  存储成员
				if (confinfo.getMemberInfos() != null) {
					List<ECConferenceMemberInfo> ecAccountInfos = confinfo.getMemberInfos();
					for (ECConferenceMemberInfo member : ecAccountInfos) {
						YHCConfMember member1 = new YHCConfMember();
						ECAccountInfo accountInfo = member.getMember();
						if(accountInfo != null){
							member1.setAccount(accountInfo.getAccountId());
							// The account type's enum ordinal is shifted by one, so the first
							// constant maps to id type 1.
							member1.setIdType(accountInfo.getEcAccountType().ordinal() + 1);
							member1.setRoleId(accountInfo.getRoleId());
							conf.getYHCConfMembers().add(member1);
						}
					}
				}
				conf.setReserveEnable(confinfo.getReserveEnable());
				// Reserved conferences use their reserved start time, and all others use their
				// create time, both for the shown create time and for the trim point.
				String timestr = confinfo.reserveEnable == 0 ?
						confinfo.getCreateTime() : confinfo.getReserveStartTime();
				// The cut point is the last ':' in timestr and is applied to every time field; for
				// "10:30:45" it is index 5, giving "10:30", so the seconds are dropped.
				int index = timestr.lastIndexOf(":");

				conf.setUpdateTime(confinfo.getUpdateTime().substring(0,index));
				if(conf.getReserveEnable() == 1){
					conf.setReserveStartTime(confinfo.getReserveStartTime().substring(0,index));
				}
				if(!TextUtil.isEmpty(confinfo.getStartTime())){
					conf.setStartTime(confinfo.getStartTime().substring(0,index));
				}
				if(!TextUtil.isEmpty(confinfo.getEndTime())){
					conf.setEndTime(confinfo.getEndTime().substring(0,index));
				}

				conf.setMemberCount(confinfo.getMemberCount());
				conf.setCreateTime(timestr.substring(0,index));
				// Detail type 4 marks a reserved conference for which checkState(state, 1) is
				// false; every other conference gets 3.
				conf.setDetailType(conf.getReserveEnable() == 1
						&& !ConferenceService.checkState(confinfo.getState(), 1) ?
						4 : 3);

				conf.setConfTopic(confinfo.getConfTopic());
				String id = conf.getCreator().getAccountId();
				conf.setCreatorId(id);
				// The creator id is set here to the full account id, replacing the split value set
				// above, and only its part after '$' is used to look up the nickname.
				conf.setCreatorName(ConferenceHelper.getNickName(getContext(), conf.getConferenceId(), id.split("\\$")[1], MEMBER_TYPE.MEMBER_APP_NUM));
				sortConf(conf);
			}

			if(todaySort.getSubItems() != null && todaySort.getSubItems().size() > 0) {
				history_conf_list.add(todaySort);
			}

			if(yesSort.getSubItems() != null && yesSort.getSubItems().size() > 0) {
				history_conf_list.add(yesSort);
			}

			if(weekSort.getSubItems() != null && weekSort.getSubItems().size() > 0) {
				history_conf_list.add(weekSort);
			}

			if(otherSort.getSubItems() != null && otherSort.getSubItems().size() > 0) {
				history_conf_list.add(otherSort);
			}

			todaySort.setExpanded(false);
			yesSort.setExpanded(false);
			weekSort.setExpanded(false);
			otherSort.setExpanded(false);
			historyList = history_conf_list;
		} else {
			historyList = history_conf_list;
		}

		return historyList;
	}

	/**
	 * Picks the group by the update time for reserved conferences and the trimmed create time for
	 * others, testing today, yesterday and this week in that order so the first match wins;
	 * anything else goes to earlier. Each conference then gets item type 5.
	 */
	public void sortConf(NetConference conf){
		String updateTime;
		if(conf.getReserveEnable() == 1){
			updateTime = conf.getUpdateTime();
		}else {
			updateTime = conf.getCreateTime();
		}
		if(ConfDataUtils.IsToday(updateTime)){
			conf.setTimeType(16);
			todaySort.addSubItem(conf);
		}else if(ConfDataUtils.IsYesterday(updateTime)){
			conf.setTimeType(17);
			yesSort.addSubItem(conf);
		}else if(ConfDataUtils.isThisWeek(updateTime)){
			conf.setTimeType(18);
			weekSort.addSubItem(conf);
		}else{
			conf.setTimeType(19);
			otherSort.addSubItem(conf);
		}
		conf.setItemType(5);
	}

	@Override
	public void onRefresh() {
		// With no connection, the spinner is simply stopped and no query is made.
		if (!Voip.isConnected(getActivity())) {
			mSwipeRefreshLayout.setRefreshing(false);
		} else {
			queryConfListDate(false);
		}
	}

	@Override
	public void onLoadMoreRequested() {
		// The page is advanced before the query; a failed load-more rolls it back in the SDK
		// callback.
		pageNum++;
		queryConfListDate(true);
	}

	public void initSDK(Context context) {
		if (ECDevice.isInitialized()) {
			queryConfListDate(false);
		}
	}
}
