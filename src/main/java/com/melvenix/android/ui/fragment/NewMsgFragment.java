package com.melvenix.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.activity.NewMsgActivity;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.PublicGroupCacheItem;
import com.dornemex.eas.eclite.model.Group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息页：缓存里的会话列表（ShowType 0 全部会话，1 公共号，2 多人会话，3 某个公共号的会话），新的在前，
 * 每行名字、最后一条消息、未读数；点一行打开会话（ShowType 1 下打开该公共号的会话列表）。每次显示时重读缓存
 */
public class NewMsgFragment extends KDBaseFragment {

    /** 轻应用页面查过的公共号 id，页面要求清掉时置空 */
    public static String PIDpid = null;

    private int showType;
    private String publicId;
    private Group currentGroup;
    private int manager;

    private final List<Group> groups = new ArrayList<Group>();
    private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    private SimpleAdapter adapter;
    private TextView empty;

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
        empty = (TextView) view.findViewById(R.id.newmsg_tv_empty);
        empty.setText(R.string.newmsg_empty);
        ListView list = (ListView) view.findViewById(R.id.newmsg_lv_groups);
        adapter = new SimpleAdapter(getActivity(), rows, R.layout.newmsg_group_item,
                new String[]{"name", "lastMsg", "unread"},
                new int[]{R.id.newmsg_item_name, R.id.newmsg_item_last, R.id.newmsg_item_unread});
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                open(groups.get(position));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            reload();
        }
    }

    private void reload() {
        groups.clear();
        if (showType == 3) {
            groups.addAll(PublicGroupCacheItem.loadGroups(publicId));
        } else {
            // groupType: 2 多人会话，3 及以上公共号
            String min = showType == 1 ? "3" : showType == 2 ? "2" : "0";
            String max = showType == 2 ? "2" : String.valueOf(Integer.MAX_VALUE);
            for (String id : SearchCommonFragment.ids("SELECT groupId FROM GroupCacheItem WHERE groupType>=? AND groupType<=? ORDER BY lastMsgSendTime DESC", min, max)) {
                groups.add(Cache.loadGroup(id));
            }
        }
        rows.clear();
        for (Group g : groups) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("name", g.groupName);
            row.put("lastMsg", g.lastMsg != null ? g.lastMsg.content : "");
            row.put("unread", g.unreadCount > 0 ? String.valueOf(g.unreadCount) : "");
            rows.add(row);
        }
        adapter.notifyDataSetChanged();
        empty.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void open(Group group) {
        if (showType == 1) {
            Intent intent = new Intent(getActivity(), NewMsgActivity.class);
            intent.putExtra("ShowType", 3);
            intent.putExtra("PublicId", group.publicId);
            intent.putExtra("GroupName", group.groupName);
            intent.putExtra("CurrentGroup", group);
            intent.putExtra("manager", group.manager);
            startActivity(intent);
        } else {
            ActivityIntentTools.gotoChatActivityByPublicManager(getActivity(), group.groupId, group.publicId);
        }
    }
}
