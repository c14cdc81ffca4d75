// Stand-in for the KSY media player SDK (vendor, not served by any registry): the video view (only held as a field).
package com.ksyun.media.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class KSYVideoView extends FrameLayout {
    public KSYVideoView(Context context) {
        super(context);
    }

    public KSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
