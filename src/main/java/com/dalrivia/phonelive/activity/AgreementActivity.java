package com.dalrivia.phonelive.activity;

import android.view.View;

import com.dalrivia.phonelive.R;

/**
 * The anchor agreement the user accepts before applying for anchor rights.
 */
public class AgreementActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void main() {
        findViewById(R.id.btn_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
