/*
 * Puts the gallery view in a bare Robolectric activity, gives it three image entries and pages its
 * inner pager to the end. It then checks the position label, the current item, the change
 * callbacks and that the current page view has changed.
 */
package ru.truba.touchgallery.TouchView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.melvenix.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.bean.ImageInfo;

@RunWith(RobolectricTestRunner.class)
public class KDGalleryViewTest {

    @Test
    public void pagesThroughThreePictures() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KDGalleryView gallery = new KDGalleryView(activity);
        activity.setContentView(gallery);
        final List<Integer> changed = new ArrayList<>();
        gallery.setOnItemChangeListener(new KDGalleryView.OnCurrentItemChanged() {
            public void onItemChanged(int position) { changed.add(position); }
            public void onItemLongClick(int position) { }
        });
        List<ImageInfo> infos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ImageInfo info = new ImageInfo();
            info.mUrl = "";
            infos.add(info);
        }
        gallery.showImageList(infos);
        gallery.setCurrentIndex(0);
        // Runs whatever is queued on the main looper, so pending page setup finishes before the
        // current page view is read.
        shadowOf(Looper.getMainLooper()).idle();
        View first = gallery.getCurrentView();
        assertTrue(first instanceof KDUrlTouchImageView);

        GalleryViewPager pager = gallery.findViewById(R.id.viewer);
        // Moving one page at a time without smooth scrolling switches pages at once. It also gives
        // the listener both 1 and 2, which the later contains(1) check relies on.
        pager.setCurrentItem(1, false);
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The label is one-based, so item 2 of 3 reads 3/3.
        assertEquals("3/3", gallery.mIndifyTv.getText().toString());
        assertEquals(2, gallery.getCurrentItem());
        assertEquals(Integer.valueOf(2), changed.get(changed.size() - 1));
        assertTrue(changed.contains(1));
        assertNotSame(first, gallery.getCurrentView());
    }
}
