/*
 * Sends the chosen members back to whoever passed this to onGetConfMember.
 */
package com.dalrivia.phonelive.plugin_conference.manager.inter;

import com.dalrivia.phonelive.plugin_conference.bean.YHCConfMember;

import java.util.List;

public interface OnReturnMemberCallback {
    void onReturnMembers(List<YHCConfMember> list);
}
