/*
 * Binds a conference history list that mixes section headers (view type 0, ConferenceSort) with
 * conference rows (view type 5, NetConference). A conference row shows its name, member count,
 * creator, a time string built by handlderTime, and the "已取消" label when the detail type is 4.
 * Each row hides its divider when it is the last item or when the next item is a header, so
 * dividers only separate rows within one section.
 */
package com.dalrivia.phonelive.plugin_conference.view.adapter;

import android.app.Activity;

import com.dalrivia.phonelive.plugin_conference.bean.ConferenceSort;
import com.dalrivia.phonelive.plugin_conference.bean.NetConference;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.recycler.BaseViewHolder;
import com.yuntongxun.plugin.common.recycler.ConfBaseMultiItemQuickAdapter;
import com.yuntongxun.plugin.common.recycler.entity.MultiItemEntity;

import java.util.List;

/**
 * @Desc: 历史记录适配器
 */
public class ConfHistoryListAdapter extends ConfBaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


    private static final String TAG = "ConfHistoryListAdapter";
    private Activity activity;

    public ConfHistoryListAdapter(Activity activity, List<MultiItemEntity> data) {
        super(data);
        this.activity = activity;
        // Each item's getItemType value picks the layout: 0 is a section title, 5 is a conference
        // row.
        addItemType(0, R.layout.plugin_item_conference_sort);
        addItemType(5, R.layout.plugin_item_conference_normal_view);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        // Stays null for header items; the type-5 branch relies on every type-5 item being a
        // NetConference.
        NetConference netConference = null;
        if (item instanceof NetConference) {
            netConference = (NetConference) item;
        }
        switch (holder.getItemViewType()) {
            case 0:
                ConferenceSort sort = (ConferenceSort) item;
                holder.setText(R.id.title, sort.title);
                break;
            case 5:
                // Holders are recycled, so the state label and divider go back to their defaults
                // before the checks below may change them.
                holder
                        .setVisible(R.id.conf_state, false)
                .setVisible(R.id.item_member_normal_divider,true);
                holder.setText(R.id.conference_title, netConference.getConfName())
                        .setText(R.id.conference_number, "(" + netConference.getMemberCount() + "人)")
                        .setText(R.id.conference_time, handlderTime(netConference));
                holder.setText(R.id.conference_members, "发起人 " + netConference.getCreatorName());
                if (netConference.getDetailType() == 4) {
                    holder.setVisible(R.id.conf_state, true);
                    holder.setText(R.id.conf_state, "已取消");
                }
                // The last-position test runs first, so get(position + 1) is only reached when a
                // next item exists.
                if (holder.getAdapterPosition() == getData().size() - 1 || getData().get(holder.getAdapterPosition() + 1).getItemType() == 0) {
                    holder.setVisible(R.id.item_member_normal_divider,false);
                }
                break;
        }
    }

    /**
     * Builds the row's time text from "date time" strings split on a space, where index 1 is the
     * time part. For time types 16 and 17 it uses time parts only; for example, start "D 09:00"
     * and end "D 10:00" give "09:00--10:00". Any other type keeps the full start string and
     * appends only the end time.
     */
    public String handlderTime(NetConference netConference) {
        String time = "";
        switch (netConference.getTimeType()) {
            case 16:
            case 17:
                if (netConference.getReserveEnable() == 1) {
                    time = netConference.getUpdateTime().split(" ")[1];
                } else {
                    // An empty start or end falls back to the creation time, so both ends can show
                    // the same time.
                    String startTime = TextUtil.isEmpty(netConference.getStartTime()) ? netConference.getCreateTime() : netConference.getStartTime();
                    String endTime = TextUtil.isEmpty(netConference.getEndTime()) ? netConference.getCreateTime() : netConference.getEndTime();
                    time = startTime.split(" ")[1] + "--" + endTime.split(" ")[1];
                }
                break;
            default:
                if (netConference.getReserveEnable() == 1) {
                    time = netConference.getUpdateTime();
                } else {
                    // With no start time, the whole creation string is shown and the end time is
                    // ignored.
                    if (!TextUtil.isEmpty(netConference.getStartTime())) {
                        String endTime = TextUtil.isEmpty(netConference.getEndTime()) ? netConference.getCreateTime() : netConference.getEndTime();
                        time = netConference.getStartTime() + "--" + endTime.split(" ")[1];
                    } else {
                        time = netConference.getCreateTime();
                    }
                }
                break;
        }
        return time;
    }

}
