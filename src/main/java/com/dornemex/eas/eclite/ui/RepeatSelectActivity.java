/*
 * Starts a new voice meeting. No one is pre-checked, and at least one person must be picked. The
 * group-creation request holds the current user and every picked id. On success it starts the
 * voice session of the returned group; otherwise it shows the error in a toast.
 */
package com.dornemex.eas.eclite.ui;

import com.melvenix.android.ui.agvoice.VoiceMeetingManager2;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.CreateGroupRequest;
import com.dornemex.eas.eclite.message.CreateGroupResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the people of a new voice meeting ("grouplist" = "create"): creates their group with the
 * current user in it, then starts the group's voice meeting.
 */
public class RepeatSelectActivity extends PersonPickActivity {

    @Override
    protected List<PersonDetail> chosenBefore() {
        return null;
    }

    @Override
    protected void onPicked(ArrayList<PersonDetail> picked) {
        // With nothing picked, only a toast shows and no request is sent.
        if (picked.isEmpty()) {
            ToastUtils.showMessage(this, "请选择参会人");
            return;
        }
        CreateGroupRequest request = new CreateGroupRequest();
        CreateGroupResponse response = new CreateGroupResponse();
        // The current user goes in first. PersonPickActivity already removed them from the list,
        // so the id is not added twice from picked.
        request.addUserId(Me.get().id);
        // The request and the response get the same ids in the same order.
        response.addUserId(Me.get().id);
        for (PersonDetail p : picked) {
            request.addUserId(p.id);
            response.addUserId(p.id);
        }
        request.setCurrent3gNo(Me.get().open_eid);
        request.setGroupType_new("1");
        NetInterface.doHttpRemote(this, request, response, new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                // The callback receives the same response object that was passed in, so it can be
                // cast back to CreateGroupResponse to read the group.
                if (r.isSuccess()) {
                    Group group = ((CreateGroupResponse) r).getGroup();
                    VoiceMeetingManager2 manager = new VoiceMeetingManager2(RepeatSelectActivity.this);
                    manager.init(group, group.groupId);
                    manager.createVoiceSession();
                } else {
                    ToastUtils.showMessage(RepeatSelectActivity.this, getString(R.string.create_failed, r.getError()));
                }
            }
        });
    }
}
