// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): a camera preview view; a plain view.
package com.yuntongxun.ecsdk.voip.video;

import android.content.Context;
import android.view.View;

public class ECCaptureView extends View {
    public ECCaptureView(Context context) {
        super(context);
    }
}
