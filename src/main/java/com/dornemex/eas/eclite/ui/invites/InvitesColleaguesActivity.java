/*
 * Shows this company's invite link. onCreate builds a request from the current user's openId and
 * open_eid and queues it on the shared concurrent HTTP engine. The callback writes either the
 * returned "url" or the error message into tvLink.
 */
package com.dornemex.eas.eclite.ui.invites;

import android.os.Bundle;
import android.widget.TextView;

import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDCommonGetPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.common.CommonBusinessPacket;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Me;

/**
 * 邀请同事：向服务器要本公司的邀请短链接并显示（extra：IsAdmin、fromwhere）
 */
public class InvitesColleaguesActivity extends SwipeBackActivity {

    /**
     * Shows the link on success and the error message on failure.
     */
    private TextView tvLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_start_invites);
        tvLink = (TextView) findViewById(R.id.invites_tv_link);
        String fromwhere = getIntent().getStringExtra("fromwhere");
        // The "fromwhere" text is shown only when the extra is present.
        if (fromwhere != null) {
            ((TextView) findViewById(R.id.invites_tv_from)).setText(fromwhere);
        }
        // IsAdmin true sends "admin" and otherwise an empty string; "link" is fixed.
        HttpClientKDCommonGetPacket p = CommonBusinessPacket.getInviteUrl(Me.get().openId, Me.get().open_eid,
                getIntent().getBooleanExtra("IsAdmin", false) ? "admin" : "", "link");
        HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(p, this,
                new GJHttpCallBack<HttpClientKDCommonGetPacket>() {
                    @Override
                    public void onSuccess(int statusCode, HttpClientKDCommonGetPacket packet) {
                        // optString yields an empty string when the response has no "url" key.
                        tvLink.setText(packet.mJsonObject.optString("url"));
                    }

                    @Override
                    public void onFail(int statusCode, HttpClientKDCommonGetPacket packet, AbsException exception) {
                        // A failure writes the error message into the same field as the link.
                        tvLink.setText(exception.getMsg());
                    }
                });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.invites_title);
    }
}
