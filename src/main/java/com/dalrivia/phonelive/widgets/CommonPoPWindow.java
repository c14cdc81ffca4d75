/*
 * Builds a popup menu from a caller-given layout. It inflates the layout, hands the root view to
 * the callback so the caller can wire up its children, then toggles two pairs of entries. The mute
 * flag picks which entry of the first pair is visible, and the forbidden flag does the same for
 * the second pair. The popup is wrap-content wide, 100 dp tall, focusable, and has a transparent
 * background so touches outside it dismiss it.
 */
package com.dalrivia.phonelive.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dalrivia.phonelive.R;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;

public class CommonPoPWindow extends PopupWindow {

    private View mMenuView;
    private PopCallback popCallback;

    /**
     * The callback must be non-null, and the layout must contain all four toggled ids, or
     * findViewById returns null and setVisibility throws.
     */
    public CommonPoPWindow(Context context, boolean mIsMute, boolean mIsForbidden, PopCallback callback,
                           int layout) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popCallback = callback;
        mMenuView = inflater.inflate(layout, null);
        // The callback runs before the visibility toggles below, so the constructor's mute and
        // forbidden flags override any visibility the callback sets on those four views. The
        // returned view is ignored.
        popCallback.getPopWindowChildView(mMenuView);
        if (mIsMute) {
            mMenuView.findViewById(R.id.tv_pop_jcbanned).setVisibility(View.VISIBLE);
            mMenuView.findViewById(R.id.tv_pop_banned).setVisibility(View.GONE);
        } else {
            mMenuView.findViewById(R.id.tv_pop_jcbanned).setVisibility(View.GONE);
            mMenuView.findViewById(R.id.tv_pop_banned).setVisibility(View.VISIBLE);
        }
        if (mIsForbidden) {
            mMenuView.findViewById(R.id.tv_pop_noforbidden).setVisibility(View.VISIBLE);
            mMenuView.findViewById(R.id.tv_pop_forbidden).setVisibility(View.GONE);
        } else {
            mMenuView.findViewById(R.id.tv_pop_noforbidden).setVisibility(View.GONE);
            mMenuView.findViewById(R.id.tv_pop_forbidden).setVisibility(View.VISIBLE);
        }
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(DensityUtil.dip2px(100));
        this.setFocusable(true);
        // A fully transparent background is set so the outside-touch setting takes effect without
        // drawing a visible frame.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        this.setOutsideTouchable(true);
    }


    public interface PopCallback {
        View getPopWindowChildView(View view);
    }

}
