/*
 * Shows a single padded text with the my-file tip from resources. The content view is set in
 * onCreate, and a touch outside closes the dialog.
 */
package com.melvenix.android.dailog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.melvenix.client.R;

/**
 * 提示“我的文件”在应用页里的对话框，点外面关闭
 */
public class TipsApplicationMyFileDialog extends MyDialogBase {

    public TipsApplicationMyFileDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tips = new TextView(getContext());
        // Padding is 40 raw pixels on each side, not scaled by density.
        tips.setPadding(40, 40, 40, 40);
        tips.setText(R.string.home_myfile_tips);
        setContentView(tips);
        setCanceledOnTouchOutside(true);
    }
}
