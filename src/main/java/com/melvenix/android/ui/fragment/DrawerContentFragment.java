/*
 * Fills the side drawer with the user's companies and wires its invite row. loadEnterprises puts
 * the current company first, then the team accounts saved under "switch_team_account" as a JSON
 * array. The list is handed to the adapter once per view creation. Tapping a company other than
 * the current one opens the switch screen with that company's id; the invite row goes through
 * execuOpenBuildingRing.
 */
package com.melvenix.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvenix.android.ui.adapter.DrawerFontListAdapter;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.openserver.Enterprise;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.invites.InvitesColleaguesActivity;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellContextParamsModule;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单：当前用户的公司（当前公司与登录时得到的团队账号），点别的公司切换过去；底部邀请同事
 */
public class DrawerContentFragment extends android.support.v4.app.Fragment {

    private DrawerFontListAdapter mAdapter;

    public static DrawerContentFragment newInstance() {
        return new DrawerContentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fag_start_drawer_content, container, false);
        ListView list = (ListView) view.findViewById(R.id.drawer_lv_companies);
        mAdapter = new DrawerFontListAdapter(getActivity());
        mAdapter.setDatas(loadEnterprises());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Enterprise e = (Enterprise) mAdapter.getItem(position);
                // The first row carries open_eid, so tapping the current company does nothing.
                if (!e.id.equals(Me.get().open_eid)) {
                    ActivityIntentTools.gotoSwitchCompanyActivity(getActivity(), e.id);
                }
            }
        });
        view.findViewById(R.id.drawer_layout_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                execuOpenBuildingRing(true);
            }
        });
        return view;
    }

    /** 当前公司在前，其余为登录时服务器给的团队账号（eid、name） */
    private List<Enterprise> loadEnterprises() {
        List<Enterprise> list = new ArrayList<Enterprise>();
        Enterprise current = new Enterprise();
        current.id = Me.get().open_eid;
        current.name = StringUtils.emptyIfBlank(ShellContextParamsModule.getInstance().getCurCustName());
        list.add(current);
        String team = AppSPConfigModule.getInstance().fetchString("switch_team_account");
        if (!StringUtils.isBlank(team)) {
            // A malformed string adds nothing, and an entry that fails part-way keeps the entries
            // read before it; either way, the current company stays listed.
            try {
                JSONArray arr = new JSONArray(team);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject o = arr.getJSONObject(i);
                    Enterprise e = new Enterprise();
                    // optString gives "" for a missing key, so ids are never null, and the equals
                    // calls here and on tap cannot throw.
                    e.id = o.optString("eid");
                    e.name = o.optString("name");
                    // Drops the saved entry for the current company: saved [A, B] with current A
                    // gives rows A, B rather than A, A, B.
                    if (!e.id.equals(current.id)) {
                        list.add(e);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return list;
    }

    /** 打开邀请同事（建圈）；open 为 false 时不做事 */
    public void execuOpenBuildingRing(boolean open) {
        // getActivity is null once the fragment is detached, and the click is then dropped.
        if (open && getActivity() != null) {
            ActivityIntentTools.gotoActivityNotFinish(getActivity(), InvitesColleaguesActivity.class);
        }
    }
}
