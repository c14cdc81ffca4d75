/*
 * Reads the "title" and "url" extras, shows the title and plays the URL in a VideoView with a
 * MediaController. With no URL, a toast is shown and the view stays idle.
 */
package com.dalrivia.phonelive.activity;

import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.utils.ToastUtil;

/**
 * Plays the recording "url" of a past live under its "title".
 */
public class LiveRecordPlayActivity extends AbsActivity {

    private VideoView mVideoView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_record_play;
    }

    @Override
    protected void main() {
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.btn_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The view is looked up before the empty-URL return, so onDestroy has it on both paths.
        mVideoView = (VideoView) findViewById(R.id.record_video);
        String url = getIntent().getStringExtra("url");
        // A null or empty URL stops here, before a controller is attached or playback starts.
        if (url == null || url.length() == 0) {
            ToastUtil.show(getString(R.string.live_record_none));
            return;
        }
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setVideoURI(Uri.parse(url));
        mVideoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback when the screen is destroyed. After the early return there is nothing
        // playing and this call has no effect.
        mVideoView.stopPlayback();
    }
}
