/*
 * Department selection screen. Confirming returns the selected list, copies the first department's
 * id and name into single-value extras, and echoes the caller's "extra_whitelist_lightapp" extra.
 */
package com.dornemex.eas.eclite.ui.invites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.OrgInfo;

import java.util.ArrayList;

/**
 * 选部门：确定时交回选中的部门（department_names_list、department_id、department_name）；
 * 本地没有组织架构时列表为空
 */
public class DepartmentSelectActivity extends SwipeBackActivity {

    private final ArrayList<OrgInfo> selected = new ArrayList<OrgInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_start_select);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.select_department_title);
        mTitleBar.setRightBtnStatus(View.VISIBLE);
        mTitleBar.setRightBtnText(R.string.sure);
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("department_names_list", selected);
                // Only the first selected department fills the single-value extras; with none
                // selected, those extras are absent.
                if (!selected.isEmpty()) {
                    data.putExtra("department_id", selected.get(0).id);
                    data.putExtra("department_name", selected.get(0).name);
                }
                // Hands the caller's extra back unchanged, or null when none was sent.
                data.putExtra("extra_whitelist_lightapp", getIntent().getSerializableExtra("extra_whitelist_lightapp"));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
