/*
 * Collects the settings of a new live and starts it. main() binds the inputs and shows the
 * password field only while the password room type is checked. Tapping the cover opens
 * BackCoverActivity with the current theme code, and onActivityResult keeps the returned cover
 * address. startLive() checks the title and, for a password room, the password length, then sends
 * everything to HttpUtil.startLive; on code 0 it starts the conference with the server's info and
 * closes this screen.
 */
package com.dalrivia.phonelive.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.dalrivia.phonelive.AppConfig;
import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.bean.UserBean;
import com.dalrivia.phonelive.glide.ImgLoader;
import com.dalrivia.phonelive.http.HttpCallback3;
import com.dalrivia.phonelive.http.HttpUtil;
import com.dalrivia.phonelive.plugin_conference.bean.YHCConfInfo;
import com.dalrivia.phonelive.plugin_conference.manager.YHCConferenceMgr;
import com.dalrivia.phonelive.utils.StringUtil;
import com.dalrivia.phonelive.utils.ToastUtil;

/**
 * Prepares a live: cover (picked in BackCoverActivity), title, description, theme and room type
 * (public, or "1" with a password). "开始直播" creates the live on the server and starts its
 * conference; the server's live settings travel on as the conference's "date".
 */
public class YTXLiveReadyActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to recognise the cover picker's answer.
     */
    private static final int REQUEST_COVER = 1;

    private ImageView mCover;
    private EditText mTitle;
    private EditText mDesc;
    private EditText mPassword;
    private RadioGroup mTheme;
    private RadioGroup mType;
    /**
     * Stays null until a cover is picked, and startLive sends an empty string in that case, so a
     * live can start without a cover.
     */
    private String mCoverUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_ready;
    }

    @Override
    protected void main() {
        mCover = (ImageView) findViewById(R.id.live_ready_cover);
        mTitle = (EditText) findViewById(R.id.live_ready_title);
        mDesc = (EditText) findViewById(R.id.live_ready_desc);
        mPassword = (EditText) findViewById(R.id.live_ready_password);
        mTheme = (RadioGroup) findViewById(R.id.live_ready_theme);
        mType = (RadioGroup) findViewById(R.id.live_ready_type);
        mCover.setOnClickListener(this);
        findViewById(R.id.live_ready_start).setOnClickListener(this);
        findViewById(R.id.btn_go_back).setOnClickListener(this);
        mType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only toggles visibility; the typed password text is kept and is still read by
                // startLive.
                mPassword.setVisibility(checkedId == R.id.live_ready_type_password ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Theme codes as the history tabs use them: 0 普通, 1 会议, 3 培训, 2 发布会.
     */
    private int getLiveTheme() {
        // No checked button (-1) or any other button falls through to 0. For example, the training
        // button gives 3, not 2.
        int id = mTheme.getCheckedRadioButtonId();
        if (id == R.id.live_ready_theme_meeting) {
            return 1;
        } else if (id == R.id.live_ready_theme_training) {
            return 3;
        } else if (id == R.id.live_ready_theme_conference) {
            return 2;
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.live_ready_cover) {
            Intent intent = new Intent(mContext, BackCoverActivity.class);
            // The theme goes as text, for example "3" for training.
            intent.putExtra("livetheme", String.valueOf(getLiveTheme()));
            startActivityForResult(intent, REQUEST_COVER);
        } else if (id == R.id.live_ready_start) {
            startLive();
        } else if (id == R.id.btn_go_back) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the cover request with result code 1001 and non-null data counts. A cancelled
        // picker leaves the earlier cover and mCoverUrl unchanged.
        if (requestCode == REQUEST_COVER && resultCode == 1001 && data != null) {
            mCoverUrl = data.getStringExtra("coverurl");
            ImgLoader.display(mCoverUrl, mCover);
        }
    }

    private void startLive() {
        // Trimmed first, so a title of only spaces counts as empty and stops the start.
        final String title = mTitle.getText().toString().trim();
        if (StringUtil.isEmpty(title)) {
            ToastUtil.show(getString(R.string.live_ready_no_title));
            return;
        }
        // Password radio checked gives "1"; any other choice gives "0".
        final String roomType = mType.getCheckedRadioButtonId() == R.id.live_ready_type_password ? "1" : "0";
        final String password = mPassword.getText().toString().trim();
        // For a password room the trimmed password must be exactly 4 characters: "123" and "12345"
        // are both rejected before any request is sent.
        if ("1".equals(roomType) && password.length() != 4) {
            ToastUtil.show(getString(R.string.password_length));
            return;
        }
        // The user's city from the stored UserBean is sent with the live.
        UserBean u = AppConfig.getInstance().getUserBean();
        HttpUtil.startLive(mCoverUrl == null ? "" : mCoverUrl, AppConfig.getInstance().getUid(), title,
                u.getCity(), roomType, mDesc.getText().toString(), password, "", "", "", getLiveTheme(),
                new HttpCallback3() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // On a non-zero code the server's msg is shown and the screen stays open,
                        // so the user can change the inputs and try again.
                        if (code == 0) {
                            YHCConfInfo confInfo = new YHCConfInfo();
                            confInfo.setConfName(title);
                            // Title, room type and password come from the final locals taken
                            // before the request, so the conference gets the values that were
                            // sent, even if the fields change while the request runs.
                            confInfo.setDate(info);
                            confInfo.setType(roomType);
                            confInfo.setTypeVal(password);
                            YHCConferenceMgr.getManager().startConference(confInfo);
                            finish();
                        } else {
                            ToastUtil.show(msg);
                        }
                    }
                });
    }
}
