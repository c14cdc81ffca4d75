/*
 * Lists conference participants as title rows (type 1) and member rows (type 2). A member row
 * shows the nickname plus a device-type suffix, a creator marker, an avatar, and a status line
 * with an optional icon. The status comes from handlerStatus, which calls setTextImg for the icon
 * before setting the final status text. The root view of each member row is registered for
 * child-click callbacks.
 */
package com.dalrivia.phonelive.plugin_conference.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrivia.phonelive.plugin_conference.bean.NetMeetingMember;
import com.dalrivia.phonelive.plugin_conference.conf.ConferenceService;
import com.dalrivia.phonelive.plugin_conference.helper.ConferenceHelper;
import com.dalrivia.phonelive.plugin_conference.manager.YHCConferenceMgr;
import com.dalrivia.phonelive.plugin_conference.manager.inter.AVATAR_TYPE;
import com.dalrivia.phonelive.plugin_conference.manager.inter.MEMBER_TYPE;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.common.recycler.BaseViewHolder;
import com.yuntongxun.plugin.common.recycler.ConfBaseMultiItemQuickAdapter;

import java.util.List;

public class ConfMembersAdapter extends ConfBaseMultiItemQuickAdapter<NetMeetingMember, BaseViewHolder> {

    private Context ctx;

    public ConfMembersAdapter(Context ctx, List<NetMeetingMember> data) {
        super(data);
        this.ctx = ctx;
        // Item types map to layouts here; convert switches on the same two values.
        addItemType(1,R.layout.item_conf_members_title);
        addItemType(2,R.layout.item_conf_members);
    }

    @Override
    protected void convert(BaseViewHolder helper, final NetMeetingMember item) {
        // Branches on the item's own type rather than the holder's view type; both come from
        // getItemType.
        switch (item.getItemType()) {
            case 2:
                String deviceTypeName = ConferenceHelper.getDeviceTypeName(item.getDeviceType());
                helper.setText(R.id.member_name_conf, item.getNickName()+deviceTypeName)
                        .setVisible(R.id.member_id_conf, ConferenceService.memberIsCreator(item))
                        .addOnClickListener(R.id.yh_members_rootview);
                ImageView avatar=helper.getView(R.id.member_avatar_conf);
                TextView memberStatus = helper.getView(R.id.conf_memeber_status);
                ImageView state_sub = helper.getView(R.id.conf_member_states_sub);
                ImageView shareWb = helper.getView(R.id.conf_member_share_wb);

                //支持展示游客头像数据
                if(ConferenceHelper.isVistor(item.getAccount())||AppMgr.getUserId().contains("vistor")){
                    //游客
                    avatar.setImageDrawable(YHCConferenceMgr.getManager().getDefaultHeadByType(AVATAR_TYPE.CONF_CONTROL_MEMBER,item.getNickName(),item.getAccount()));
                }else{
                    ConferenceHelper.getAvatar(ctx,avatar,AVATAR_TYPE.CONF_CONTROL_MEMBER,item.getAccount(),MEMBER_TYPE.MEMBER_APP_NUM);
                }
                handlerStatus(memberStatus, state_sub, shareWb, item);
                break;
            case 1:
                //已进入
                helper.setText(R.id.conf_memeber_title, helper.getAdapterPosition() == 0 ? "已进入" : "待进入");
                break;

        }
    }

    /**
     * Hides the sub icon and share icon, then picks the right-hand status drawable. With both
     * video and audio off it uses the video-off drawable and shows the speak-off sub icon. With
     * only video off or only audio off it uses the matching drawable, and with neither it clears
     * the icon. An inactive member always loses the icon. The status text is set last, by member
     * type and then by active state, so it overrides the clearing done in setTextImg.
     */
    public void handlerStatus(TextView memberStatus, ImageView img, ImageView shareWb, NetMeetingMember item) {
        if (item != null) {
            memberStatus.setVisibility(View.VISIBLE);
            if (img != null) {
                img.setVisibility(View.GONE);
            }
            if (shareWb != null) {
                shareWb.setVisibility(View.GONE);
            }
            if (!item.canRender() && !item.canSpeaker()) {
                if (img != null) {
                    img.setVisibility(View.VISIBLE);
                    img.setImageResource(R.drawable.yh_member_close_speak);
                }
                setTextImg(R.drawable.yh_member_close_video, memberStatus, 1);
            } else if (!item.canRender()) {
                setTextImg(R.drawable.yh_member_close_video, memberStatus, 1);
            } else if (!item.canSpeaker()) {
                setTextImg(R.drawable.yh_member_close_speak, memberStatus, 1);
            } else {
                setTextImg(-1, memberStatus, 1);
            }


            //为激活状态为未接通
            if (!item.active()) {
                setTextImg(-1, memberStatus, 1);
            }
            if (item.type == NetMeetingMember.Type.INVITE) {
                memberStatus.setText("接通中");
            } else if (item.type == NetMeetingMember.Type.REJECT_INVITE) {
                memberStatus.setText("已拒绝");
            } else if(item.type==NetMeetingMember.Type.OFF_LINE){
                // Offline mobile members read "已退出"; other offline members read "已断线".
                if(item.isMobile()){
                    memberStatus.setText("已退出");
                }else{
                    memberStatus.setText("已断线");
                }
            }else if(!item.active()){
                memberStatus.setText("未接通");
            } else {
                memberStatus.setText("");
            }

        }
    }



    /**
     * 设置或者取消状态图标
     *
     * @param id
     */
    public void setTextImg(@DrawableRes int id, TextView memberStatus, int index) {
        // An id of -1 means remove the icon instead of setting one.
        Drawable drawable = null;
        if (id != -1) {
            drawable = ctx.getResources().getDrawable(id);
            // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
            // size before use.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        memberStatus.setCompoundDrawablePadding(DensityUtil.dip2px(5));
        Drawable[] compoundDrawable = memberStatus.getCompoundDrawables();
        // Index 0 replaces the left drawable; any other index replaces the right one. The other
        // three slots are kept.
        if (index == 0) {
            memberStatus.setCompoundDrawables(drawable, compoundDrawable[1], compoundDrawable[2], compoundDrawable[3]);
        } else {
            memberStatus.setCompoundDrawables(compoundDrawable[0], compoundDrawable[1], drawable, compoundDrawable[3]);
        }
        // Setting an icon clears the text; removing one leaves the text as it was.
        if (drawable != null) {
            memberStatus.setText("");
        }
        memberStatus.requestLayout();
    }

}
