/*
 * Person selection screen with the act_start_select layout and a confirm button in the title bar.
 * Confirming returns selected under "get_excutor_result_key" and hands the caller's
 * "extra_whitelist_lightapp" extra back with the result.
 */
package com.dornemex.eas.eclite.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;

/**
 * 选人：确定时交回选中的人（get_excutor_result_key）与白名单（extra_whitelist_lightapp）；
 * 本地没有通讯录时列表为空
 */
public class PersonContactsSelectActivity extends SwipeBackActivity {

    /**
     * The list returned on confirm.
     */
    private final ArrayList<PersonDetail> selected = new ArrayList<PersonDetail>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_start_select);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.select_person_title);
        mTitleBar.setRightBtnStatus(View.VISIBLE);
        mTitleBar.setRightBtnText(R.string.sure);
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("get_excutor_result_key", selected);
                // Echoes the caller's extra so the result carries it back; the value is null when
                // the caller sent none.
                data.putExtra("extra_whitelist_lightapp", getIntent().getSerializableExtra("extra_whitelist_lightapp"));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
