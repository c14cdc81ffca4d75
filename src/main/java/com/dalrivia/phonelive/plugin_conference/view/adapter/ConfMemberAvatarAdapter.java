/*
 * Fills one avatar strip for a conference's members. Positions 0 to 7 each show a member's avatar,
 * position 8 shows a "+N" badge counting the remaining members, and later positions are hidden.
 * Accounts containing "vistor" get a generated default head; other accounts load through
 * ConferenceHelper.getAvatar.
 */
package com.dalrivia.phonelive.plugin_conference.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dalrivia.phonelive.plugin_conference.bean.YHCConfMember;
import com.dalrivia.phonelive.plugin_conference.helper.ConferenceHelper;
import com.dalrivia.phonelive.plugin_conference.manager.YHCConferenceMgr;
import com.dalrivia.phonelive.plugin_conference.manager.inter.AVATAR_TYPE;
import com.dalrivia.phonelive.plugin_conference.manager.inter.MEMBER_TYPE;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.utils.GlideHelper;
import com.yuntongxun.plugin.common.recycler.BaseViewHolder;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;

import java.util.List;

/**
 * @Desc: 会议成员头像适配器
 */
public class ConfMemberAvatarAdapter extends ConfBaseQuickAdapter<YHCConfMember, BaseViewHolder> {

    private Context context;

    public ConfMemberAvatarAdapter(Context context, int layoutResId, List<YHCConfMember> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, YHCConfMember item) {
        ImageView imageView = helper.getView(R.id.conf_member_avatar);
        // Recycled views may have been hidden at a later position, so visibility is restored
        // before the position check.
        imageView.setVisibility(View.VISIBLE);
        if (helper.getAdapterPosition() < 8) {
            if (item.getAccount().contains("vistor")) {
                imageView.setImageDrawable(YHCConferenceMgr.getManager().getDefaultHeadByType(AVATAR_TYPE.CONF_NOW_LIST, item.getName(), item.getAccount()));
            } else {
                ConferenceHelper.getAvatar(context, imageView, AVATAR_TYPE.CONF_NOW_LIST, item.getAccount(), MEMBER_TYPE.MEMBER_APP_NUM);
            }
        } else if (helper.getAdapterPosition() == 8) {
            //显示+人数
            imageView.setImageDrawable(GlideHelper.getDefaultDrawable(getMembersCount(), getMembersCount()));
        } else {
            imageView.setVisibility(View.GONE);
        }

    }

    private String getMembersCount() {
        // Counts every member from position 8 onward; with 12 members the badge reads "+4".
        return "+" + (getData().size() - 8);
    }

}
