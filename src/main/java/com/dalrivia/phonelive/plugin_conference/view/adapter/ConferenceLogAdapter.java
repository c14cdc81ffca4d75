/*
 * Renders conference log entries as a list of time and content rows. The time view is hidden when
 * an entry has no time. The last entry in the data list is highlighted with the log background
 * colour and white text. Every other row gets a transparent background and text in that same
 * colour.
 */
package com.dalrivia.phonelive.plugin_conference.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrivia.phonelive.plugin_conference.bean.ConferenceLog;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.recycler.BaseViewHolder;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;

import java.util.List;

public class ConferenceLogAdapter extends ConfBaseQuickAdapter<ConferenceLog, BaseViewHolder> {

    private Context ctx;

    public ConferenceLogAdapter(@Nullable List<ConferenceLog> data, Context ctx) {
        super(R.layout.plugin_item_conf_log,data);
        this.ctx = ctx;
    }

    @Override
    protected void convert(BaseViewHolder helper, ConferenceLog item) {
        // Chained setters on the holder: time text, its visibility from emptiness, then the
        // content text.
        helper.setText(R.id.conference_log_time, item.getLogTime())
                .setVisible(R.id.conference_log_time, !TextUtil.isEmpty(item.getLogTime()))
                .setText(R.id.conference_log_content, item.getLogContent());
        LinearLayout rootview = helper.getView(R.id.log_root_view);
        TextView log_content = helper.getView(R.id.conference_log_content);

        // Both branches set background and text colour, because recycled rows may carry the
        // highlight from a previous bind.
        if (helper.getAdapterPosition() == getData().size()-1) {
            rootview.setBackgroundColor(ctx.getResources().getColor(R.color.yh_conf_running_log_bg));
            log_content.setTextColor(Color.WHITE);
        } else {
            rootview.setBackgroundColor(Color.TRANSPARENT);
            log_content.setTextColor(ctx.getResources().getColor(R.color.yh_conf_running_log_bg));
        }
    }

}
