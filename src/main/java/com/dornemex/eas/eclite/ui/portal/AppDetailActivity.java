/*
 * Shows one app's name and note, taken from the serializable "portal" extra, in views built in
 * code. A button adds the app to the user's apps through AddAppActivity.choose, which also
 * finishes this screen with the app id as its result.
 */
package com.dornemex.eas.eclite.ui.portal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.PortalModel;
import com.melvenix.client.R;

/** 应用详情（extra portal）：名称、说明，可添加到我的应用 */
public class AppDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is required: without it portal is null and the next line throws.
        final PortalModel portal = (PortalModel) getIntent().getSerializableExtra("portal");
        setTitle(portal.getAppName());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(this);
        name.setText(portal.getAppName());
        root.addView(name);
        TextView note = new TextView(this);
        note.setText(portal.getAppNote());
        root.addView(note);
        Button add = new Button(this);
        add.setText(R.string.home_add_to_mine);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddAppActivity.choose(AppDetailActivity.this, portal);
            }
        });
        root.addView(add);
        setContentView(root);
    }
}
