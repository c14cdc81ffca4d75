/*
 * Lets the user set the unlock password by typing it twice. On OK, an empty entry or two entries
 * that differ only bring a toast. Otherwise the password is stored under "password" in the PREFS
 * preferences file, the lock is turned on, the lock-in-duration flag is set, and the screen
 * finishes with RESULT_OK.
 */
package com.melvenix.android.unlockgesture;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

/**
 * 设置解锁密码：输入两次相同的密码后保存并启用锁
 */
public class CreateGesturePasswordActivity extends SwipeBackActivity {

    /**
     * Preferences file name shared with the unlock screen, which reads the same "password" key.
     */
    public static final String PREFS = "gesture_password";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_start_gesture_create);
        final EditText first = (EditText) findViewById(R.id.gesture_et_first);
        final EditText second = (EditText) findViewById(R.id.gesture_et_second);
        findViewById(R.id.gesture_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = first.getText().toString();
                // The empty check comes first, so two empty fields are refused even though they
                // match.
                if (TextUtils.isEmpty(pwd) || !pwd.equals(second.getText().toString())) {
                    Toast.makeText(CreateGesturePasswordActivity.this, R.string.gesture_not_same, Toast.LENGTH_SHORT).show();
                    return;
                }
                // apply writes in the background and does not wait for the result.
                getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("password", pwd).apply();
                AppPrefs.setIslock(true);
                // The same flag the unlock screen sets on a correct password and the lock service
                // clears when the screen turns off.
                AppPrefs.setIslockinduration(true);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.gesture_create_title);
    }
}
