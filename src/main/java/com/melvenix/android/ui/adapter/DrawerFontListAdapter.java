package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.ui.view.BadgeView;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.openserver.Enterprise;
import com.dornemex.eas.eclite.ui.utils.DfineAction;
import com.dornemex.emp.shell.module.AppSPConfigModule;

import java.util.List;

/**
 * 侧滑菜单内适配器
 */
public class DrawerFontListAdapter extends BaseAdapter {

    private Context mContext;

    private List<Enterprise> networks = null;

    public DrawerFontListAdapter(Context ctx) {
        mContext = ctx;
    }

    @Override
    public int getCount() {
        // A null list yields no rows; getItem has no such guard.
        return networks == null ? 0 : networks.size();
    }

    @Override
    public Object getItem(int position) {
        return networks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * After the first call the list passed in becomes the adapter's own, and later calls copy into
     * it, so that caller's list changes. A null argument then throws. No refresh is triggered.
     */
    public void setDatas(List<Enterprise> list) {
        if (networks != null) {
            networks.clear();
            networks.addAll(list);
        } else
            networks = list;
    }

    /**
     *  列表项holder
     */
    private class ViewHolder {
        private ImageView im;
        private TextView title;
        private TextView beingInvittingStatus;
        private View flUnreadCount;

    }

    /**
     * 获取行布局
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.drawercontent_fontlisitem, null);
            holder = new ViewHolder();
            holder.im = (ImageView) convertView.findViewById(R.id.drawercontent_portrait);
            holder.title = (TextView) convertView.findViewById(R.id.drawercontent_title);
            holder.flUnreadCount = convertView.findViewById(R.id.drawercontent_fl_unreadcount);
            holder.beingInvittingStatus = (TextView) convertView.findViewById(R.id.status_being_invited);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With nothing to bind, the inflated row is returned unfilled.
        if (networks == null || networks.size() <= 0)
            return convertView;

        holder.beingInvittingStatus.setVisibility(View.GONE);
        Enterprise network = (Enterprise) networks.get(position);
        // The current company is found by joining currentOpenId and the network id and matching
        // the stored switch_company_current value.
        String company_eid = DfineAction.currentOpenId + network.id;
        String company = AppSPConfigModule.getInstance().fetchString("switch_company_current");

        holder.title.setText(network.name.toString());

        //未读计数
        BadgeView bV = (BadgeView) holder.flUnreadCount.getTag();
        // One badge per row view, kept in the container's tag so a recycled row reuses it.
        if (bV == null) {
            bV = new BadgeView(mContext, holder.flUnreadCount);
            bV.setBadgePosition(5);
            holder.flUnreadCount.setTag(bV);
        }

        // The current company gets the mark and a black title and never shows an unread badge.
        if (company_eid.equals(company)) {
            holder.im.setVisibility(View.VISIBLE);
            holder.title.setTextColor(mContext.getResources().getColor(R.color.black));
            bV.hide();
        } else {
            holder.im.setVisibility(View.INVISIBLE);
            if (network.msg_count > 0) {
                // Counts above 99 are capped, e.g. 150 shows "99+".
                bV.setText(network.msg_count > 99 ? "99+" : String.valueOf(network.msg_count));
                bV.show(R.drawable.common_img_new_normal);
            } else
                bV.hide();
        }
        // Checked last so it overrides the mark and badge set above.
        if (network.status == 3) { // 审核中，显示待审核状态，隐藏未读计数
            holder.im.setImageDrawable(mContext.getResources().getDrawable(R.drawable.menu_img_djrtb_normal));
            holder.im.setVisibility(View.VISIBLE);
            holder.beingInvittingStatus.setVisibility(View.VISIBLE);
            holder.beingInvittingStatus.setText(R.string.pending_audit);
            bV.hide();
        }
        return convertView;
    }
}
