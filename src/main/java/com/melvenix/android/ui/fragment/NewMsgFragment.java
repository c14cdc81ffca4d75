package com.melvenix.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Group;

/**
 * 消息页：会话列表（ShowType 0 全部会话，1 公共号，2 多人会话，3 某个公共号的会话）
 */
public class NewMsgFragment extends KDBaseFragment {

    /** 轻应用页面查过的公共号 id，页面要求清掉时置空 */
    public static String PIDpid = null;

    private int showType;
    private String publicId;
    private Group currentGroup;
    private int manager;

    public static NewMsgFragment newInstance(int showType) {
        NewMsgFragment fragment = new NewMsgFragment();
        fragment.showType = showType;
        return fragment;
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    public void setCurrentGroup(Group currentGroup) {
        this.currentGroup = currentGroup;
    }

    public void setManager(int manager) {
        this.manager = manager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fag_start_newmsg, container, false);
        TextView empty = (TextView) view.findViewById(R.id.newmsg_tv_empty);
        empty.setText(currentGroup != null ? currentGroup.getGroupName() : getString(R.string.newmsg_empty));
        return view;
    }
}
