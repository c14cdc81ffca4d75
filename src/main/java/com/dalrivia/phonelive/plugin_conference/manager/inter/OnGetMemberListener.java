/*
 * Asks the host to supply members for a conference, given the RETURN_TYPE source and the current
 * list; results go back through OnReturnMemberCallback.
 */
package com.dalrivia.phonelive.plugin_conference.manager.inter;

import android.content.Context;

import com.dalrivia.phonelive.plugin_conference.bean.YHCConfMember;

import java.util.List;

public interface OnGetMemberListener {
    /**
     * 添加与会成员、邀请成员
     *
     * @param context
     * @param returnType 目前查询参会成员的来源,瞬时会议还是预约会议
     */
    void onGetConfMember(Context context, RETURN_TYPE returnType, OnReturnMemberCallback memberCallback, List<YHCConfMember> list);
}
