/*
 * Shows one page of conference members as a tile grid with both scroll directions disabled, fed
 * from ConferenceService's active members, and keeps each tile's video in step with the page's
 * visibility. The host calls onFragmentVisibility and onFragmentScrolled while the pager moves and
 * onFragmentStopSlide once it settles; the selfVisible and mScrolling flags these set gate the
 * menu, event handling and frame delivery. A page that settles visible requests frames for its
 * tiles after a short timer, and one that settles hidden cancels them. Events, frames and reports
 * are matched to tiles by account or video SSRC and routed to the grid, the enlarged max_win, or
 * both.
 */
package com.dalrivia.phonelive.plugin_conference.view.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.plugin_conference.bean.ConfReport;
import com.dalrivia.phonelive.plugin_conference.bean.ConferenceEvent;
import com.dalrivia.phonelive.plugin_conference.bean.NetMeetingMember;
import com.dalrivia.phonelive.plugin_conference.conf.ConferenceService;
import com.dalrivia.phonelive.plugin_conference.helper.LDLogger;
import com.dalrivia.phonelive.plugin_conference.view.adapter.ConfRunningMemberAdapter;
import com.dalrivia.phonelive.plugin_conference.view.adapter.MyContentGridLayoutManager;
import com.dalrivia.phonelive.plugin_conference.view.port.RecyclerTouchListener;
import com.dalrivia.phonelive.plugin_conference.view.ui.IVidyoFrame;
import com.dalrivia.phonelive.plugin_conference.view.ui.TeleSurfaceFrameLayout;
import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.FragmentBackHandler;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.helper.RXContentMenuHelper;
import com.yuntongxun.plugin.common.common.menu.ActionMenu;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the member grid, with at most pageItemMax tiles from the active member list. Tapping
 * a tile can enlarge it into max_win, and back closes the enlarged view again.
 */
public class ConfMembersFragment extends AbstractConferenceFragment implements FragmentBackHandler {

    private String TAG = "YH" + ConfMembersFragment.class.getSimpleName();
    private RecyclerView members_recycler;
    private ConfRunningMemberAdapter memberAdapter;
    private List<NetMeetingMember> memberList;
    /**
     * Set only by onFragmentVisibility; while false, the tile menu, frame open/close handling,
     * video rendering and remote source changes are all skipped.
     */
    private boolean selfVisible;
    /**
     * Set by onFragmentScrolled, and also held true while switching to or from the enlarged view;
     * frame callbacks return early while it is true.
     */
    private boolean mScrolling;
    private FrameLayout max_view;
    private TeleSurfaceFrameLayout max_win;
    /**
     * before and end are the inclusive index range of the active member list that belongs to this
     * page; dealConfevent reuses them to decide whether a joining member lands here.
     */
    private int before;
    private int end;
    /**
     * True once the delayed frame request has run and false after stopAllFrame, so
     * onFragmentStopSlide neither requests nor cancels twice.
     */
    private boolean requestTag = false;

    private CountDownTimer timer;
    /**
     * True only while the delay timer is pending, letting a page that settles hidden cancel a
     * request that has not fired yet.
     */
    private boolean timeTag;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are built here rather than earlier because getMemberList reads
        // mUiInterface.pageItemMax, which onAttach has already set by this point.
        initView();
    }

    private void initView() {
        initUI();
        MyContentGridLayoutManager memberLayoutManager = new MyContentGridLayoutManager(getActivity(), 2);
        memberLayoutManager.setCanScrollHorizon(false);
        memberLayoutManager.setCanScrollVertical(false);
        members_recycler.setLayoutManager(memberLayoutManager);
        // An existing list is kept; getMemberList clears it and refills it, with tag 0 so no
        // position-update flag is set on the first fill.
        if (memberList == null) {
            memberList = new ArrayList<>();
        }
        getMemberList(memberList, 0);
        memberAdapter = new ConfRunningMemberAdapter(memberList);
        memberAdapter.bindToRecyclerView(members_recycler);
        initEvent();
    }

    private void initUI() {
        FrameLayout confRootView = (FrameLayout) findViewById(R.id.conf_running_member_root_view);
        members_recycler = (RecyclerView) findViewById(R.id.conf_running_members_recycler);
        max_view = (FrameLayout) findViewById(R.id.running_max_view);
        max_win = (TeleSurfaceFrameLayout) findViewById(R.id.conf_runnning_max_member);
        // Tapping the enlarged tile closes it the same way the back key does.
        max_win.setOnFrameClickListener(new TeleSurfaceFrameLayout.OnFrameClickListener() {
            @Override
            public void onFrameClick(View view, NetMeetingMember netMeetingMember) {
                hideMaxWin(netMeetingMember);

            }
        });
    }

    private void initEvent() {
        memberAdapter.setItemTouchListener(new RecyclerTouchListener() {
            @Override
            public void onItenTouchListener(NetMeetingMember netMeetingMember) {
                createDialog(netMeetingMember);
            }

            @Override
            public void onViewTouchListener(int uiid, NetMeetingMember netMeetingMember) {

            }
        });
    }

    /**
     * Builds a two-item menu for one tile: item id 1 opens that member in max_win, and any other
     * id just dismisses. The menu appears only when the page is visible and not scrolling.
     */
    private void createDialog(NetMeetingMember netMeetingMember) {
        RXContentMenuHelper mMenuHelper = new RXContentMenuHelper(getContext());
        mMenuHelper.setOnCreateActionMenuListener(new ActionMenu.OnCreateActionMenuListener() {
            @Override
            public void OnCreateActionMenu(ActionMenu menu) {
                menu.add(1, "放大");
                menu.add(2, "取消");
            }
        });
        mMenuHelper.setOnActionMenuItemSelectedListener(new ActionMenu.OnActionMenuItemSelectedListener() {
            @Override
            public void OnActionMenuSelected(MenuItem menu, int position) {
                LDLogger.e(TAG, " menu " + menu.getTitle() + " menu itemId" + menu.getItemId() + " position " + position);

                // Re-checked on selection because the page can become hidden while the menu is
                // open.
                if (!selfVisible) {
                    dismissDialog();
                    return;
                }
                switch (menu.getItemId()) {
                    case 1:
                        // Held true during the switch so that frame callbacks arriving meanwhile
                        // are dropped; it is cleared again at the end of this case.
                        mScrolling = true;
                        max_view.setVisibility(View.VISIBLE);
                        max_win.setVisibility(View.VISIBLE);
                        // Marking the member as enlarged (1) makes resetMinMember and
                        // reRequestMinMember leave its grid tile alone while max_win shows it.
                        netMeetingMember.setIsMaxState(1);
                        max_win.setEmployee(netMeetingMember);
                        max_win.isShowOpenGlView(true);
                        // The grid's GL views are turned off so only max_win renders while
                        // enlarged.
                        setRecyclerVisible(false);
                        if (netMeetingMember.canRender() && !max_win.getEmployee().equals(AppMgr.getUserId())) {
                            max_win.resetFrame();
                        }
                        // The enlarged state passes false here; hideMaxWin passes true to undo it.
                        mUiInterface.setViewPagerNotScroll(false);
                        mScrolling = false;
                        break;
                    default:
                        dismissDialog();
                        break;
                }
            }
        });
        if (selfVisible && !mScrolling) {
            mMenuHelper.show();
        }
    }

    /**
     * Returns early when the grid is already in the requested state, so each tile's GL view is
     * toggled once per change. Otherwise every bound tile is switched first and the grid's
     * visibility last. getViewByPosition gives null for positions with no bound view, hence the
     * null check.
     */
    private void setRecyclerVisible(boolean visible) {

        if (members_recycler == null || (members_recycler.getVisibility() == View.VISIBLE && visible) || (members_recycler.getVisibility() == View.GONE && !visible)) {
            return;
        }
        if (memberAdapter != null) {
            for (int i = 0; i < memberAdapter.getData().size(); i++) {
                layout_2 = (TeleSurfaceFrameLayout) memberAdapter.getViewByPosition(members_recycler, i, R.id.conf_runnning_member_win);
                if (layout_2 != null) {
                    layout_2.isShowOpenGlView(visible);
                }
            }
        }

        if (members_recycler != null) {
            members_recycler.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

    }

    TeleSurfaceFrameLayout layout_2;

    /**
     * This rebuilds memberList as this page's slice of the active members, indices before..end
     * inclusive. For example, with pageItemMax 4, page 1 gives 0..3 and page 2 gives 4..7. Page 0
     * gives before -4 and end -1, so the loop breaks at once and the list stays empty. With tag 1,
     * each member is also marked for a position update.
     */
    private void getMemberList(List<NetMeetingMember> memberList, int tag) {

        if (memberList != null && memberList.size() != 0) {
            memberList.clear();
        }
        int i = getSelfTag();
        if (i == 1) {
            before = 0;
        } else {
            before = (i - 1) * mUiInterface.pageItemMax;
        }
        end = mUiInterface.pageItemMax * i - 1;
        List<NetMeetingMember> list = ConferenceService.getActiveMembers();
        if (list != null) {
            for (int j = 0; j < list.size(); j++) {
                if (j >= before) {
                    if (j > end) {
                        break;
                    }
                    NetMeetingMember member = list.get(j);
                    // Only updateMember passes tag 1; the first fill in initView passes 0.
                    if (tag == 1) {
                        member.setUpdatePosition(true);
                    }
                    memberList.add(member);
                }
            }
        }
    }

    /**
     * Rebuilds this page's slice from the current active members. A slice that comes back empty
     * asks the host to remove this page by its tag instead of showing an empty grid.
     */
    public void updateMember() {
        // 更新
        getMemberList(memberList, 1);
        memberAdapter.setNewData(memberList);
        if (memberList.size() == 0) {
            mUiInterface.onRemoveFragment(getSelfTag());
        } else {
            memberAdapter.setNewData(memberList);
        }
    }


    @Override
    public void onFragmentScrolled(boolean isscrolling) {
        // Only records the state; grid and frame changes wait for onFragmentVisibility or
        // onFragmentStopSlide.
        mScrolling = isscrolling;
        LogUtil.e(TAG, "confmemberFragment onFragmentScrolled ");
    }

    @Override
    public void onFragmentVisibility(boolean isVisible) {
        selfVisible = isVisible;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 低版本在 onFragmentStopSlide 中处理
            LogUtil.e(TAG, "sdk version is " + Build.VERSION.SDK_INT);
            if (selfVisible) {
                setRecyclerVisible(true);
            } else {
                setRecyclerVisible(false);
            }
        }

        LogUtil.e(TAG, "confmemberFragment selfVisible " + selfVisible);
    }

    @Override
    public void onFragmentStopSlide() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (selfVisible) {
                setRecyclerVisible(true);
            } else {
                setRecyclerVisible(false);
            }
        }
        // Three settled cases are handled. Visible with no frames requested: any pending timer is
        // cancelled and a fresh delayed request starts. Hidden with frames requested: they are
        // cancelled. Hidden with only the timer pending: the timer is cancelled so it cannot
        // request frames for a hidden page. Visible with frames already requested does nothing.
        if (selfVisible && !requestTag) {
            if (timer != null) {
                timer.cancel();
            }
            requestAllFrame();
        } else if (!selfVisible && requestTag) {
            stopAllFrame();
        } else if (!selfVisible && timeTag){
            if (timer != null) {
                timer.cancel();
            }
        }
        LogUtil.e(TAG, "confmemberFragment onFragmentStopSlide");
    }

    private void requestAllFrame() {

        requestFrame();
        LogUtil.e(TAG, "requestAllFrame reading");
    }

    private void requestFrame() {
        timeTag = true;
        // The timer only adds a delay of 50 ms per grid slot; onTick does nothing. For example,
        // pageItemMax 4 gives 200 ms before frames are requested.
        timer = new CountDownTimer(mUiInterface.pageItemMax * 50, mUiInterface.pageItemMax * 50) {
            @Override
            public void onTick(long l) {
            }
            @Override
            public void onFinish() {
                // The flags flip when the delay ends, so a later settle-hidden sees requestTag and
                // cancels these frames.
                timeTag = false;
                requestTag = true;
                if (memberAdapter != null) {
                    for (int i = 0; i < memberAdapter.getData().size(); i++) {
                        TeleSurfaceFrameLayout view = (TeleSurfaceFrameLayout) memberAdapter.getViewByPosition(members_recycler, i, R.id.conf_runnning_member_win);
                        // Only tiles whose member can render request frames, but every bound tile
                        // is invalidated so all of them redraw.
                        if (view != null && view.getEmployee() != null && view.getEmployee().canRender()) {
                            view.requestFrame(false);
                        }
                        if (view != null) {
                            view.invalidateFrame();
                        }
                    }
                }
            }
        };
        timer.start();
    }

    public void stopAllFrame() {
        // Cleared first, so the next settle-visible starts a new request; only visible tiles with
        // an active frame are cancelled.
        requestTag = false;
        if (memberAdapter != null) {
            for (int i = 0; i < memberAdapter.getData().size(); i++) {
                TeleSurfaceFrameLayout view = (TeleSurfaceFrameLayout) memberAdapter.getViewByPosition(members_recycler, i, R.id.conf_runnning_member_win);
                if (view != null && view.getEmployee() != null && view.isVisible() && view.isFrameActivate()) {
                    view.cancelFrame(false);
                }
            }
        }
    }

    @Override
    public void onConferenceEvent(int eventType, String eventData, ECAccountInfo... accounts) {
        // No context means the page is detached, so the event is ignored.
        if (getContext() == null) {
            return;
        }
        // Report events carry no accounts and refresh every tile, so they are handled before the
        // account check.
        if (eventType == ConferenceEvent.VAR_CONF_REPORT) {
            updateMemberReport();
            return;
        }
        // These ints are passed by value, so each dealConfevent call starts again from 0 for its
        // own account.
        int item = 0;
        int remove = 0;

        if (accounts == null || accounts.length == 0) {
            return;
        }

        // The empty branch drops only the four listed event types; joins, exits, removals and cuts
        // still run while scrolling or hidden, so the page's list stays current.
        if ((mScrolling || !selfVisible) &&  // 滚动或者不可见时，不处理以下事件
                (eventType == ConferenceEvent.VAR_VIDEO_OPEN_ACTION ||  // 视频开关 和 成员信息更新
                        eventType == ConferenceEvent.VAR_VIDEO_ClOSE_ACTION ||
                        eventType == ConferenceEvent.VAR_UPDATE_USER_INFO ||
                        eventType == ConferenceEvent.VAR_SPEAK_OPT
                )) {
        } else {
            for (ECAccountInfo accountInfo : accounts) {
                dealConfevent(eventType, item, remove, accountInfo);
            }
        }
    }

    /**
     * Finds the first adapter entry equal to the account, keeping its position and bound tile
     * view; remove becomes 1 only on a match.
     */
    private void dealConfevent(int eventType, int item, int remove, ECAccountInfo accountInfo) {
        TeleSurfaceFrameLayout layout = null;
        if (memberAdapter != null && accountInfo != null) {
            for (int i = 0; i < memberAdapter.getData().size(); i++) {
                NetMeetingMember member = memberAdapter.getData().get(i);
                if (member != null && member.equals(accountInfo)) {
                    item = i;
                    remove++;
                    layout = (TeleSurfaceFrameLayout) memberAdapter.getViewByPosition(members_recycler, i, R.id.conf_runnning_member_win);
                    break;
                }
            }
        }
        if (eventType == ConferenceEvent.VAR_MEDIA_JOIN) {
            if (accountInfo != null) {
                NetMeetingMember activeMemberUser = ConferenceService.getActiveMemberUser(accountInfo.getAccountId(), accountInfo.getDeviceType());
                // A joining member is added only if its active-list index falls inside this page's
                // before..end range, it is active, and it is not already listed. Example with
                // pageItemMax 4 on page 2 (4..7): index 5 is added here, and index 8 is left for
                // the next page.
                if (activeMemberUser != null && activeMemberUser.getIndex() >= before && activeMemberUser.getIndex() <= end && activeMemberUser.active()) {
                    if (!memberList.contains(activeMemberUser)) {
                        memberAdapter.addData(activeMemberUser);
                    }
                }
            }
        } else if (eventType == ConferenceEvent.VAR_VIDEO_OPEN_ACTION) {
            onHandleFrame(layout, true, accountInfo);
        } else if (eventType == ConferenceEvent.VAR_VIDEO_ClOSE_ACTION) {
            onHandleFrame(layout, false, accountInfo);
        } else if (eventType == ConferenceEvent.VAR_EXIT
                || eventType == ConferenceEvent.VAR_REMOVE_MEMBER
                || eventType == ConferenceEvent.VAR_CUT) {
            // Exit, removal and cut drop the matched tile; with no match, remove stays 0 and
            // nothing is removed.
            if (remove > 0) {
                memberAdapter.remove(item);
            }
        } else if (eventType == ConferenceEvent.VAR_UPDATE_USER_INFO) {
            if (layout != null) {
                // The nickname is re-read from ConferenceService, not taken from the event
                // account.
                NetMeetingMember user = ConferenceService.getMemberUser(accountInfo);
                layout.setNickName(user.getNickName());
            }
        } else if (eventType == ConferenceEvent.VAR_SPEAK_OPT) {
            if (layout != null) {
                layout.invalidateFrame();
            }
        }
    }

    /**
     * Applies a video open or close to one remote member's tile; the local member and hidden pages
     * are skipped. Open requests a frame unless the member's frame is already active. Close marks
     * the member as not rendering, redraws the tile and cancels its frame.
     */
    private void onHandleFrame(TeleSurfaceFrameLayout layout, boolean render, ECAccountInfo accountInfo) {
        LDLogger.d(TAG, "onHandleFrame render " + render + " , who " + accountInfo);
        if (!selfVisible) {
            return;
        }
        NetMeetingMember self = ConferenceService.self();
        if (accountInfo != null && (self == null || !self.equals(accountInfo))) { //非自己

            if (layout == null) {
                LDLogger.e(TAG, "onHandleFrame fail frame nil");
                return;
            }
            layout.invalidateFrame();

            if (render) {
                if (layout.getEmployee().isFrameActivated()) {
                    LDLogger.e(TAG, "onHandleFrame fail frame isRender " + layout.isRender() + " , or isFrameActivate" + layout.isFrameActivate());
                } else {
                    layout.requestFrame();
                }
            } else {
                if (layout.getEmployee() != null) {
                    layout.getEmployee().setRender(false);
                }
                layout.invalidateFrame();
                layout.cancelFrame();
            }
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_conf_memebers;
    }

    @Override
    public void onCreateConference(boolean success) {
        super.onCreateConference(success);

    }

    @Override
    public void onRemoteVideoFrameEvent(String
                                                caller, ECDeviceType deviceType, byte[] data, int width, int height, int fmt) {
        /*"远程用户视频回调"*/
        if ((mScrolling || !selfVisible)) {
            return;
        }
        // The local user's own id is ignored here because local video comes through
        // onSelfVideoFrameEvent.
        if (!BackwardSupportUtil.isNullOrNil(caller) && caller.equals(AppMgr.getUserId())) {
            return;
        }
        // The grid gets the frame only while shown. max_win gets it only when it is open on the
        // same caller, so one frame can reach both.
        if (members_recycler != null && members_recycler.getVisibility() == View.VISIBLE) {
            memberAdapter.onRemoteVideoFrameEvent(caller, deviceType, data, width, height, fmt);
        }
        if (max_view.getVisibility() == View.VISIBLE && max_win.getEmployee() != null && max_win.getEmployee().getAccount().equals(caller)) {
            max_win.renderFrame(data, width, height, fmt);
        }

    }

    @Override
    public void obtainVideoFrameChange(boolean isPublish, boolean isShare, NetMeetingMember member) {
        // The grid is told only while this page is visible and the grid is shown; max_win is told
        // only when it is open on this same member.
        if (selfVisible && members_recycler != null && members_recycler.getVisibility() == View.VISIBLE) {
            memberAdapter.obtainVideoFrameChange(isPublish, isShare, member);
        }
        if (max_view != null && max_view.getVisibility() == View.VISIBLE && max_win.getEmployee() != null && max_win.getEmployee().equals(member)) {
            max_win.obtainVideoFrameChange(isPublish, isShare, member.getAccount());
        }
    }

    @Override
    public void onSelfVideoFrameEvent(String
                                              caller, byte[] data, int width, int height, int fmt) {
        if (mScrolling || !selfVisible) {
            return;
        }
        if (members_recycler != null && members_recycler.getVisibility() == View.VISIBLE) {
            IVidyoFrame layout = null;
            if (memberAdapter != null) {
                // The loop does not stop at a match, so if several tiles share the caller's
                // account, the last one receives the capture.
                for (int i = 0; i < memberAdapter.getData().size(); i++) {
                    if (caller.equals(memberAdapter.getData().get(i).getAccount())) {
                        layout = (IVidyoFrame) memberAdapter.getViewByPosition(members_recycler, i, R.id.conf_runnning_member_win);
                    }
                }
            }
            if (layout != null) {
                // The full buffer length is passed as the frame size.
                layout.renderCapture(data, width, height, data.length, fmt);
            }
        }

        if (max_view.getVisibility() == View.VISIBLE && max_win.getEmployee() != null && max_win.getEmployee().getAccount().equals(caller)) {
            max_win.renderCapture(data, width, height, data.length, fmt);
        }
    }

    @Override
    public void onRemoteSourceChanged(boolean remoteStart, NetMeetingMember netMeetingMember) {
        if (selfVisible && netMeetingMember != null) {
            if (memberAdapter != null) {
                memberAdapter.onRemoteSourceChanged(remoteStart, netMeetingMember);
            }
        }
    }


    /**
     * Resets every tile of this account that is not marked enlarged (state 0). hideMaxWin sets the
     * member's state back to 0 before calling this, so the grid tile passes the check.
     */
    @Override
    public void resetMinMember(String account) {
        for (int i = 0; i < memberAdapter.getData().size(); i++) {
            if (account.equals(memberAdapter.getData().get(i).getAccount())) {
                TeleSurfaceFrameLayout view = (TeleSurfaceFrameLayout) memberAdapter.getViewByPosition(members_recycler, i, R.id.conf_runnning_member_win);
                if (view != null && view.getEmployee() != null && view.getEmployee().getIsMaxState() == 0) {
                    view.resetFrame();
                }
            }
        }
    }

    @Override
    public void reRequestMinMember(String account, int state) {
        if (memberAdapter != null) {
            for (int i = 0; i < memberAdapter.getData().size(); i++) {
                if (account.equals(memberAdapter.getData().get(i).getAccount())) {
                    TeleSurfaceFrameLayout view = (TeleSurfaceFrameLayout) memberAdapter.getViewByPosition(members_recycler, i, R.id.conf_runnning_member_win);
                    if (view != null && state == 0 && view.getEmployee() != null && view.getEmployee().getIsMaxState() == 0) {
                        view.cancelFrame(false);
                    }
                    return;
                }

            }
        }
    }

    /**
     * Each report is matched to tiles by video SSRC; there is no break, so one report reaches
     * every tile with that SSRC.
     */
    public void updateMemberReport() {
        List<ConfReport> reports = ConferenceService.getInstance().getReports();
        if (reports != null) {
            if (memberAdapter != null) {
                for (ConfReport confReport : reports) {
                    for (int i = 0; i < memberAdapter.getData().size(); i++) {
                        NetMeetingMember member = memberAdapter.getData().get(i);
                        if (member != null && confReport.getSsrc().equals(member.getVideoSsrc())) {
                            TeleSurfaceFrameLayout view = (TeleSurfaceFrameLayout) memberAdapter.getViewByPosition(members_recycler, i, R.id.conf_runnning_member_win);
                            if (view != null) {
                                view.setMemberReport(confReport);
                            }
                        }
                    }
                }
            }
        }
    }

    public boolean visibleMaxWin() {
        return max_win != null && max_win.getVisibility() == View.VISIBLE;
    }

    /**
     * The grid is shown again before resetMinMember runs, so its tile views are bound when looked
     * up; max_win is cleared and hidden last. mScrolling is held true throughout so frame
     * callbacks are dropped during the switch.
     */
    public void hideMaxWin(NetMeetingMember member) {
        mScrolling = true;
        if (max_view != null) {
            max_view.setVisibility(View.GONE);
        }
        setRecyclerVisible(true);
        if (member != null) {
            member.setIsMaxState(0);
        }
        if (max_win != null && max_win.getEmployee() != null) {
            resetMinMember(max_win.getEmployee().getAccount());
        }
        if (max_win != null) {
            max_win.setEmployee(null);
            max_win.isShowOpenGlView(false);
            max_win.setVisibility(View.GONE);
        }
        if (mUiInterface != null) {
            mUiInterface.setViewPagerNotScroll(true);
        }
        mScrolling = false;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only when it closed the enlarged view, so the back press is consumed just
        // in that case.
        boolean result = false;
        if (visibleMaxWin()) {
            hideMaxWin(max_win.getEmployee());
            result = true;
        }
        return result;
    }

}
