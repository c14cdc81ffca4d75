/*
 * Hosts a NewMsgFragment in the fag_group_timeline layout and keeps timeline_layout hidden.
 * onCreate reads the intent extras through initDatas first, so the fragment is built with the show
 * type, public id, group and manager value already set. initDatas also retitles the bar through
 * resetTitleBar, which overrides the defaults from initTitleBar.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.fragment.NewMsgFragment;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.PublicSubscriptionActivity;

public class NewMsgActivity extends SwipeBackActivity {
    private NewMsgActivity activity;
    private NewMsgFragment newMsgFragment = null;
    private LinearLayout timeline_layout;

    /**
     * Comes from the ShowType extra, default 1; it picks the fragment variant and the title bar
     * setup.
     */
    private int showType;
    private String publicId;
    private String groupName;
    private Group currentGroup;
    /**
     * Comes from the manager extra, default 0, and is passed on to the fragment unchanged.
     */
    private int manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fag_group_timeline);
        initDatas(getIntent());
        timeline_layout = (LinearLayout) findViewById(R.id.timeline_layout);
        timeline_layout.setVisibility(View.GONE);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        newMsgFragment = NewMsgFragment.newInstance(showType);
        newMsgFragment.setPublicId(publicId);
        newMsgFragment.setCurrentGroup(currentGroup);
        newMsgFragment.setManager(manager);
        // replace puts the fragment into the group_timeline container, in place of anything
        // already there.
        ft.replace(R.id.group_timeline, newMsgFragment);
        ft.commit();
    }

    private void resetTitleBar(int showType) {
        // Types 1 to 3 each set their own title; any other value keeps initTitleBar's title with
        // the right button hidden.
        switch (showType) {
            case 1:
                // The title resource is chosen by a static check on Me; the right button opens the
                // subscription list without finishing this screen.
                if (Me.isKingdeeCompany()) {
                    mTitleBar.setTopTitle(R.string.title_public_account_kingdee);
                } else {
                    mTitleBar.setTopTitle(R.string.title_public_account);
                }
                mTitleBar.setRightBtnStatus(View.VISIBLE);
                mTitleBar.setRightBtnText(getResources().getString(R.string.subscription));

                mTitleBar.setTopRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 订阅号列表 （公共号）
                        ActivityIntentTools.gotoActivityNotFinish(NewMsgActivity.this, PublicSubscriptionActivity.class);
                    }
                });
                break;
            case 2:
                mTitleBar.setTopTitle(R.string.title_mutil_sessions);
                break;
            case 3:
                // Titled with the GroupName extra; the right button opens a chat for the group id
                // of the CurrentGroup extra and publicId, so that extra must be present when the
                // button is tapped.
                mTitleBar.setTopTitle(groupName);
                mTitleBar.setRightBtnStatus(View.VISIBLE);
                mTitleBar.setRightBtnIcon(R.drawable.selector_common_btn_fayan);
                mTitleBar.setTopRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityIntentTools.gotoChatActivityByPublicManager(NewMsgActivity.this, currentGroup.groupId, publicId);
                    }
                });
                break;
        }

    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.title_public_account);
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
    }

    public void initDatas(Intent intent) {
        // A null intent only triggers finish; every field keeps its default value.
        if (intent == null) {
            finish();
        } else {
            showType = intent.getIntExtra("ShowType", 1);
            publicId = intent.getStringExtra("PublicId");
            groupName = intent.getStringExtra("GroupName");
            currentGroup = (Group) intent.getSerializableExtra("CurrentGroup");
            manager = intent.getIntExtra("manager", 0);
            resetTitleBar(showType);
        }
    }
}
