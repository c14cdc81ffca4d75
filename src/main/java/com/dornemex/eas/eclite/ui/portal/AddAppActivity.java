/*
 * Lists the company's apps and adds the tapped one to the user's apps. onCreate builds the list in
 * code, leaving a header slot for subclasses, then asks the server for apps of type 0 for the
 * current user and eid. The reply fills apps, and filter("") shows all of them. filter keeps shown
 * and the adapter's rows in step, so a tapped position indexes shown directly. choose is shared
 * with AppDetailActivity and ends the activity with the app id as its result.
 */
package com.dornemex.eas.eclite.ui.portal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.emp.net.message.mcloud.AppAcquireRequest;
import com.dornemex.emp.net.message.mcloud.AppAcquireResponse;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.melvenix.android.dao.XTAppChooseDaoHelper;
import com.melvenix.android.ui.fragment.BusinessservicesFragment;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 添加应用：列出企业的全部应用（appType 0），点一个即存入“我的应用”并把它的 id（app_id）作为结果返回
 */
public class AddAppActivity extends Activity {

    /**
     * Everything the server returned; replaced as a whole on each successful reply.
     */
    private final List<PortalModel> apps = new ArrayList<PortalModel>();
    /**
     * The apps currently listed, in the adapter's row order, so row n is shown.get(n).
     */
    private final List<PortalModel> shown = new ArrayList<PortalModel>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.add_application);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Called before the adapter exists, so a subclass's header must not call filter while it
        // is being built.
        addHeader(root);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(AddAppActivity.this, shown.get(position));
            }
        });
        root.addView(list);
        setContentView(root);

        AppAcquireRequest request = new AppAcquireRequest();
        request.setAppType(0);
        request.setMID(Me.get().open_eid);
        request.setUserName(ShellContextParamsModule.getInstance().getCurUserName());
        NetInterface.doHttpRemote(this, request, new AppAcquireResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                // A failed reply leaves the list as it was (empty on first load) and shows no
                // message.
                if (r.isOk()) {
                    apps.clear();
                    apps.addAll(((AppAcquireResponse) r).getApps());
                    // Empty text matches every name, so the full list is shown.
                    filter("");
                }
            }
        });
    }

    /** Views above the list; none here. */
    protected void addHeader(LinearLayout root) {
    }

    /** Shows the apps whose name contains text. */
    protected void filter(String text) {
        shown.clear();
        adapter.clear();
        for (PortalModel app : apps) {
            // A plain case-sensitive substring test; for example, "Mail" matches "MailBox" but not
            // "mailbox".
            if (app.getAppName().contains(text)) {
                shown.add(app);
                adapter.add(app.getAppName());
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** Keeps app among the user's apps (portalType 1) and finishes with its id as the result. */
    static void choose(Activity activity, PortalModel app) {
        // Saved locally before the result is set, so the choice persists even if the caller
        // ignores the result.
        new XTAppChooseDaoHelper("").insertAppointedApps(Collections.singletonList(app), 1);
        activity.setResult(RESULT_OK, new Intent().putExtra(BusinessservicesFragment.APP_ID, app.getAppId()));
        activity.finish();
    }
}
