/*
 * Turns free text into a member list. Each account is split out and wrapped in a YHCConfMember
 * whose name is the account itself, then the list goes to ConfImpl.returnMembers and the screen
 * closes. Input with no account only shows a toast and keeps the screen open.
 */
package com.dalrivia.phonelive.activity.two.activity;

import android.view.View;
import android.widget.EditText;

import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.activity.AbsActivity;
import com.dalrivia.phonelive.activity.two.other.ConfImpl;
import com.dalrivia.phonelive.plugin_conference.bean.YHCConfMember;
import com.dalrivia.phonelive.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Member picker of a new conference: the accounts typed in (separated by commas, spaces or new
 * lines) go back to the conference through ConfImpl.returnMembers.
 */
public class ConfReturnMemberActivity extends AbsActivity {

    private EditText mAccounts;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_conf_return_member;
    }

    @Override
    protected void main() {
        mAccounts = (EditText) findViewById(R.id.return_member_accounts);
        findViewById(R.id.btn_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.return_member_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<YHCConfMember> members = new ArrayList<>();
                // The pattern treats any run of ASCII commas, full-width commas and whitespace as
                // one separator. So "a, b" followed by a new line and "c" gives three accounts. A
                // leading separator produces an empty first piece, which the length check drops.
                // Repeated accounts are all kept.
                for (String account : mAccounts.getText().toString().split("[,，\\s]+")) {
                    if (account.length() > 0) {
                        YHCConfMember member = new YHCConfMember();
                        member.setAccount(account);
                        member.setName(account);
                        members.add(member);
                    }
                }
                if (members.isEmpty()) {
                    ToastUtil.show(getString(R.string.return_member_empty));
                    return;
                }
                ConfImpl.returnMembers(members);
                finish();
            }
        });
    }
}
