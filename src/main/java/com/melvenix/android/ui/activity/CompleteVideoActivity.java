package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvenix.client.R;

/**
 * 录制完成：显示视频的路径、时长、大小。"使用视频"以结果码 36 带回这三项，"重拍"直接返回录制界面
 */
public class CompleteVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_complete_video);
        final Intent data = getIntent();
        ((TextView) findViewById(R.id.complete_video_info)).setText(getString(R.string.rest_video_info,
                data.getStringExtra("THE_PATH_OF_VIDEO"), data.getStringExtra("THE_TIME_OF_VIDEO"),
                data.getStringExtra("THE_SIZE_OF_VIDEO")));
        findViewById(R.id.complete_video_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putExtras(data);
                setResult(36, result);
                finish();
            }
        });
        findViewById(R.id.complete_video_retake).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
