/*
 * Tells an invited user which enterprises they are applying to join. actionElist packs the
 * inviter, the tips text, the enterprise list and the canEnter flag into extras. onCreate reads
 * them back to fill a tips line and a row per enterprise. The enter button opens the home screen
 * by class name, and shows only when canEnter is true.
 */
package com.dornemex.eas.eclite.ui.invites;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.android.domain.UserByToken;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.openserver.Enterprise;

import java.util.ArrayList;

/**
 * 被邀请人还没有可进入的企业时：列出正在申请加入的企业及其状态（3 为审核中）。
 * canEnter 为 true 时可进入首页。
 */
public class InvitedElistNoNetwork extends SwipeBackActivity {

    /**
     * Launched by class name, so this string must name an activity declared in the app.
     */
    static final String HOME_ACTIVITY = "com.melvenix.android.ui.fragment.HomeMainFragmentActivity";

    /**
     * Extra keys shared by actionElist, which writes them, and onCreate, which reads them back.
     */
    public static final String EXTRA_USER = "inviter_user_info";
    public static final String EXTRA_TIPS = "elist_tips";
    public static final String EXTRA_ENTERPRISES = "enteringprises";
    public static final String EXTRA_CAN_ENTER = "elist_can_enter";

    public static void actionElist(Activity activity, UserByToken user, String tips,
                                   ArrayList<Enterprise> enterprises, boolean canEnter) {
        Intent intent = new Intent(activity, InvitedElistNoNetwork.class);
        intent.putExtra(EXTRA_USER, user);
        intent.putExtra(EXTRA_TIPS, tips);
        intent.putExtra(EXTRA_ENTERPRISES, enterprises);
        intent.putExtra(EXTRA_CAN_ENTER, canEnter);
        activity.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_act_invited_elist);
        Intent intent = getIntent();
        UserByToken user = (UserByToken) intent.getSerializableExtra(EXTRA_USER);
        String tips = intent.getStringExtra(EXTRA_TIPS);
        ArrayList<Enterprise> enterprises = (ArrayList<Enterprise>) intent.getSerializableExtra(EXTRA_ENTERPRISES);

        TextView tipsView = (TextView) findViewById(R.id.share_elist_tips);
        // A null user or name becomes an empty string before formatting.
        String name = user == null || user.name == null ? "" : user.name;
        // A null or empty tips extra is replaced by the default text formatted with the user's
        // name.
        tipsView.setText(TextUtils.isEmpty(tips) ? getString(R.string.share_elist_tips, name) : tips);

        ArrayList<String> rows = new ArrayList<String>();
        if (enterprises != null) {
            for (Enterprise e : enterprises) {
                // Status 3 wraps the name in the reviewing text, for example share_elist_reviewing
                // formatted with the name; any other status shows the bare name.
                rows.add(e.status == 3 ? getString(R.string.share_elist_reviewing, e.name) : e.name);
            }
        }
        ListView list = (ListView) findViewById(R.id.share_elist_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));

        View enter = findViewById(R.id.share_elist_enter);
        // Without the extra the flag defaults to false and the button stays hidden.
        enter.setVisibility(intent.getBooleanExtra(EXTRA_CAN_ENTER, false) ? View.VISIBLE : View.GONE);
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClassName(InvitedElistNoNetwork.this, HOME_ACTIVITY));
                // Finishing keeps this screen out of the back stack behind the home screen.
                finish();
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.share_elist_title);
    }
}
