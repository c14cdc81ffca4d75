/*
 * Shows the phone binding screen from the phone_binding layout. onCreate inflates the layout, and
 * init looks up the phone and code inputs, the code text and the button. initTitleBar sets a fixed
 * title and a back button that finishes the activity. No listeners are attached to the looked-up
 * views here.
 */
package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenix.android.ui.view.MettingFragmentActivity;
import com.melvenix.client.R;

/**
 * 手机绑定
 */

public class PhonebindingActivity extends MettingFragmentActivity {
    private Button btn_phone;
    private RelativeLayout phone_layout;
    private RelativeLayout phones_layout;
    private EditText inputPhone;
    private TextView verificationcode;
    private EditText inputcode;

    private TextView cancel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_binding);
        init();
    }

    public void init() {
        verificationcode = (TextView) findViewById(R.id.verificationcode);
        phone_layout = (RelativeLayout) findViewById(R.id.phone_layout);
        phones_layout = (RelativeLayout) findViewById(R.id.phones_layout);
        inputPhone = (EditText) findViewById(R.id.inputPhone);
        inputcode = (EditText) findViewById(R.id.inputcode);
        btn_phone = (Button) findViewById(R.id.btn_phone);
    }

    @Override
    public void initTitleBar() {
        // The title and the back label are literal strings rather than resources, so they are not
        // localized.
        aTitleBar.setTopTitle("手机绑定");
        String title = "返回";
        aTitleBar.setLeftBtnIconAndText(R.drawable.nav_btn_back_light_normal, title);
        aTitleBar.setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
