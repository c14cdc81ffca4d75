/*
 * Checks a typed password against the one saved by the create screen. A match sets the
 * lock-in-duration flag and closes the screen. A mismatch, or no saved password, clears the field
 * and shows a toast. Back moves the whole task to the background instead of closing this screen.
 */
package com.melvenix.android.unlockgesture;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.client.R;

/**
 * 解锁：输入 {@link CreateGesturePasswordActivity} 设置的密码后回到应用；返回键把应用退到后台
 */
public class UnlockGesturePasswordActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_act_unlock_gesture);
        final EditText input = (EditText) findViewById(R.id.share_unlock_et);
        findViewById(R.id.share_unlock_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again on each tap, so it always compares with the current saved value.
                String saved = getSharedPreferences(CreateGesturePasswordActivity.PREFS, Context.MODE_PRIVATE)
                        .getString("password", null);
                // With no saved password nothing matches.
                if (saved != null && saved.equals(input.getText().toString())) {
                    AppPrefs.setIslockinduration(true);
                    finish();
                } else {
                    input.setText("");
                    Toast.makeText(UnlockGesturePasswordActivity.this, R.string.share_unlock_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }
}
