/*
 * Tests the looping banner: automatic turning, and the real position it reports when the
 * underlying pager sits at a larger raw index. It also covers the item click callback and the
 * current item after the data set shrinks. Time is advanced by idling the main looper for set
 * durations rather than by waiting.
 */
package com.talnoro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melvenix.android.ui.view.NetworkImageHolderView;
import com.melvenix.client.R;
import com.talnoro.holder.CBViewHolderCreator;
import com.talnoro.listener.OnItemClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConvenientBannerTest {

    @Test
    public void turnsPagesAndReportsRealPositionOnClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConvenientBanner<String> banner = new ConvenientBanner<>(activity,
                Robolectric.buildAttributeSet().build());
        activity.setContentView(banner);
        List<String> images = new ArrayList<>(Arrays.asList("", "", ""));
        final List<Integer> clicked = new ArrayList<>();
        banner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            public NetworkImageHolderView createHolder() { return new NetworkImageHolderView(); }
        }, images).setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setOnItemClickListener(new OnItemClickListener() {
                    public void onItemClick(int position) { clicked.add(position); }
                });
        // With a 4000 ms period, 8100 ms of looper time allows two turns, taking the banner from
        // item 0 to item 2.
        banner.startTurning(4000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8100));
        banner.stopTurning();
        assertEquals(2, banner.getCurrentItem());

        ViewPager pager = banner.findViewById(R.id.cbLoopViewPager);
        // The pager moves two raw positions ahead without animation. With three pages the banner
        // reports 1, matching (2 + 2) mod 3.
        pager.setCurrentItem(pager.getCurrentItem() + 2, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, banner.getCurrentItem());
        // Clicking the visible page reports that same real position, 1.
        currentPage(pager).performClick();
        assertEquals(Arrays.asList(1), clicked);

        // After one image is removed and the banner is notified, its current item is 0.
        images.remove(2);
        banner.notifyDataSetChanged();
        assertEquals(0, banner.getCurrentItem());
    }

    /**
     * Finds the visible page as the child whose left edge equals the pager's scroll offset, and
     * fails the test if no child lines up.
     */
    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        throw new AssertionError("no page at " + pager.getScrollX());
    }
}
