/*
 * Binds reserved conferences: title, host, a state label shown when the detail type is 1, and a
 * divider hidden on the last row. Each bind builds a nested horizontal RecyclerView of member
 * avatars backed by a new ConfMemberAvatarAdapter. The time label prefers the reserve start time
 * and adds "明天", "今天" or "昨天" when ConfDataUtils finds a matching day. refreshTime starts a
 * countdown or, once it has run out, swaps the countdown for the state label.
 */
package com.dalrivia.phonelive.plugin_conference.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dalrivia.phonelive.plugin_conference.bean.NetConference;
import com.dalrivia.phonelive.plugin_conference.helper.ConfDataUtils;
import com.dalrivia.phonelive.plugin_conference.view.countdown.CountdownView;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.recycler.BaseViewHolder;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;

import java.util.List;

public class ConfReserveListAdapter extends ConfBaseQuickAdapter<NetConference, BaseViewHolder> {

    private Context ctx;

    public ConfReserveListAdapter(Context ctx, @Nullable List<NetConference> data) {
        super(R.layout.plugin_item_conference_reserve_view, data);
        this.ctx = ctx;
    }

    @Override
    protected void convert(BaseViewHolder holder, NetConference netConference) {
        // The time set here is replaced below once the day prefix is worked out.
        holder.setText(R.id.conference_title, netConference.getConfName())
                .setText(R.id.conference_members, "主持人: " + netConference.getCreatorName())
                .setText(R.id.conference_time, netConference.getReserveStartTime())
                .setVisible(R.id.conf_state, netConference.getDetailType() == 1)
                .setVisible(R.id.conf_reser_divider, true);
        RecyclerView recyclerView = holder.getView(R.id.conf_members_avatar);
        // A new layout manager and adapter are created on every bind, with span count 1 and
        // horizontal orientation.
        MyContentGridLayoutManager gridLayoutManager = new MyContentGridLayoutManager(ctx, 1);
        gridLayoutManager.setCanScrollHorizon(false);
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        ConfMemberAvatarAdapter adapter = new ConfMemberAvatarAdapter(ctx, R.layout.item_conf_memebers_avatar, netConference.getYHCConfMembers());
        recyclerView.setAdapter(adapter);
        // An empty reserve start falls back to the creation time. split(" ")[1] expects a "date
        // time" string containing a space.
        String time = TextUtil.isEmpty(netConference.getReserveStartTime()) ? netConference.getCreateTime() : netConference.getReserveStartTime();
        // The day checks run in order tomorrow, today, yesterday; other dates show the full
        // string.
        if (ConfDataUtils.isTomorrow(time)) {
            holder.setText(R.id.conference_time, "明天 " + time.split(" ")[1]);
        } else if (ConfDataUtils.IsToday(time)) {
            holder.setText(R.id.conference_time, "今天 " + time.split(" ")[1]);
        } else if (ConfDataUtils.IsYesterday(time)) {
            holder.setText(R.id.conference_time, "昨天 " + time.split(" ")[1]);
        } else {
            holder.setText(R.id.conference_time, time);
        }
        if (holder.getAdapterPosition() == getData().size() - 1) {
            holder.setVisible(R.id.conf_reser_divider, false);
        }

    }

    /**
     * The empty body means the base class's attach handling does not run.
     */
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
    }

    /**
     * A positive span starts the countdown. Zero or a negative span stops it, hides the countdown
     * views, and shows the state label.
     */
    public void refreshTime(BaseViewHolder holder, CountdownView countdownView, final long timeSpan) {
        if (timeSpan > 0) {
            countdownView.start(timeSpan);
        } else {
            countdownView.stop();
            holder.setVisible(R.id.cv_countdownView, false).setVisible(R.id.cut_tv, false).setVisible(R.id.cut_img, false);
            holder.setVisible(R.id.conf_state, true);
        }
    }

    /**
     * The empty body means the base class's detach handling does not run.
     */
    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
    }

}
