/*
 * Each page is a new KDUrlTouchImageView sized to fill the pager, told to load its image's mUrl,
 * and wired so that taps and long presses reach the base class's listener with the page's
 * position. Pages are not reused, and the base class removes them on destroy.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.truba.touchgallery.TouchView.KDUrlTouchImageView;
import ru.truba.touchgallery.bean.ImageInfo;

/**
 * One zoomable page per ImageInfo, loaded from its mUrl. Works on the caller's list, so changes
 * to it show after notifyDataSetChanged().
 */
public class KDUrlPagerAdapter extends BasePagerAdapter {

    private final Context mContext;
    private final List<ImageInfo> mImages;

    public KDUrlPagerAdapter(Context context, List<ImageInfo> images) {
        mContext = context;
        mImages = images;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no page is asked for.
        return mImages == null ? 0 : mImages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        KDUrlTouchImageView view = new KDUrlTouchImageView(mContext);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Images are fetched by position on each call, so a list changed in place is read when the
        // page is next made.
        view.setUrl(mImages.get(position).mUrl);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemChangeListener != null) {
                    // The listener gets only the position, with no extra values.
                    mOnItemChangeListener.onItemClick(position);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemChangeListener != null) {
                    mOnItemChangeListener.onItemLongClick(position);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        // Inserted at index 0. The returned view is also the key that isViewFromObject and
        // destroyItem rely on.
        container.addView(view, 0);
        return view;
    }
}
