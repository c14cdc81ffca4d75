/*
 * The base class keeps the View of the page ViewPager last made primary, and reports each new
 * primary position to one listener. Subclasses create pages in instantiateItem and must return
 * that page View itself. Both destroyItem and isViewFromObject treat the object as the View.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter of one View per page that remembers the page being shown and reports when it
 * changes.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    /**
     * The click and long-click methods are called by subclasses. The base class itself calls only
     * onItemChange.
     */
    public interface OnItemChangeListener {
        void onItemChange(int currentPosition);

        void onItemClick(int currentPosition, Object... value);

        void onItemLongClick(int currentPosition, Object... value);
    }

    protected OnItemChangeListener mOnItemChangeListener;
    /**
     * Starts at -1, so the first primary page, even position 0, counts as a change and is
     * reported.
     */
    private int mCurrentPosition = -1;
    private View mCurrentView;

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        mOnItemChangeListener = listener;
    }

    public View getCurrentView() {
        return mCurrentView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager calls this repeatedly for the same page. The view is refreshed every time, but
        // the listener fires only when the position differs.
        mCurrentView = (View) object;
        if (mCurrentPosition == position) {
            return;
        }
        mCurrentPosition = position;
        if (mOnItemChangeListener != null) {
            mOnItemChangeListener.onItemChange(position);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page that instantiateItem added to the container.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check: this works only because instantiateItem returns the page View itself.
        return view == object;
    }
}
