/*
 * Screen with one button that opens an SMS app with a prefilled recommendation text, under a title
 * bar that shows the recommend title.
 */
package com.melvenix.android.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

/**
 * 推荐给朋友：用短信发一段推荐文字
 */
public class SmsRecommendFragmentActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_start_sms_recommend);
        findViewById(R.id.recommend_btn_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An smsto: URI with no number lets the user pick the recipient in the SMS app,
                // while the sms_body extra prefills the message.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                intent.putExtra("sms_body", getString(R.string.recommend_sms_text));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.recommend_title);
    }
}
