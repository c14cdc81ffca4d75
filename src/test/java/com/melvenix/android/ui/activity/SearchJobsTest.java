/*
 * Robolectric tests of the global search, which reads local caches only and needs no server. setUp
 * initialises the database and seeds five persons, one group, one public account and one recent
 * file. Every seeded name except one person's contains the keyword the first test types. The first
 * test caps each type at three results through BUNDLE_SEARCH_LIMITCOUNT, follows the contacts'
 * "more" row into a second search screen and checks that closing that screen also closes the
 * first. The second test checks the tip for a keyword nothing matches and for a blank one. row
 * reads one text view of a built row and returns null when it is hidden, so header, title and more
 * rows can be told apart.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.EContactApplication;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.melvenix.android.McoreTestSupport;
import com.melvenix.android.dao.MyFileRecentDaoHelper;
import com.melvenix.android.domain.KdDocInfos;
import com.melvenix.android.domain.SearchInfo;
import com.melvenix.client.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The global search: keyword typed, results read from the local caches, grouped and capped. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    @Before
    public void setUp() {
        AndroidUtils.regAppContext(RuntimeEnvironment.getApplication());
        EContactApplication.initDB(RuntimeEnvironment.getApplication());
        // Four of these names contain the keyword and one does not, so contacts alone overflow a
        // limit of three.
        for (String name : new String[]{"张一", "张二", "张三", "张四", "李四"}) {
            PersonDetail p = new PersonDetail();
            p.id = "p-" + name;
            p.name = name;
            PersonCacheItem.insertOrUpdate(p);
        }
        Group g = new Group();
        g.groupId = "g1";
        g.groupName = "张家项目群";
        GroupCacheItem.insertOrUpdate(g);
        ContentValues pub = new ContentValues();
        pub.put("publicId", "pub1");
        pub.put("name", "张江新闻");
        // The public account is written straight into its table with only publicId and name.
        StoreManager.db().insert("PublicAccountCacheItem", null, pub);
        KdDocInfos f = new KdDocInfos();
        f.fileID = "f1";
        f.fileName = "张江周报.docx";
        new MyFileRecentDaoHelper("").saveKdFileInfos(Arrays.asList(f), "recent");
    }

    private static String row(ListView list, int i, int id) {
        TextView t = list.getAdapter().getView(i, null, list).findViewById(id);
        // Each row kind hides the views it does not use, so a null here means the row is of
        // another kind.
        return t.getVisibility() == android.view.View.VISIBLE ? t.getText().toString() : null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void typeKeywordShowsCachedResultsThreeATypeThenMore() {
        // At most three results per type, with a "more" row when a type has more than that.
        Intent in = new Intent().putExtra("BUNDLE_SEARCH_LIMITCOUNT", 3);
        SearchCommonActivity a = Robolectric.buildActivity(SearchCommonActivity.class, in).setup().get();
        ((EditText) a.findViewById(R.id.search_edit)).setText("张");
        ListView list = a.findViewById(R.id.search_list);
        McoreTestSupport.await(() -> list.getAdapter().getCount() > 0);

        // contacts: header, 3 rows, more; then group, public account and file
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("联系人", row(list, 0, R.id.search_item_header));
        assertEquals("张一", row(list, 1, R.id.search_item_title));
        assertEquals("查看更多", row(list, 4, R.id.search_item_more));
        assertEquals("张家项目群", row(list, 6, R.id.search_item_title));
        assertEquals("张江新闻", row(list, 8, R.id.search_item_title));
        assertEquals("张江周报.docx", row(list, 10, R.id.search_item_title));

        // Clicking the more row opens a search for a result, carrying all four contact results and
        // the contact flag.
        list.performItemClick(null, 4, 4);
        Intent more = shadowOf(a).getNextStartedActivityForResult().intent;
        assertTrue(more.getBooleanExtra("BUNDLE_SEARCH_CONTACT", false));
        assertEquals(4, ((List<SearchInfo>) more.getSerializableExtra("BUNDLE_SEARCH_WEB_RESULTS")).size());

        // the "more" page shows all four at once; closing it closes the search too
        SearchCommonActivity m = Robolectric.buildActivity(SearchCommonActivity.class, more).setup().get();
        ListView all = m.findViewById(R.id.search_list);
        // One header plus the four contacts, with no more row because nothing is capped.
        assertEquals(5, all.getAdapter().getCount());
        m.getTitleBar().getTopRightBtn().performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
        // An OK result coming back from the more page makes the first search finish as well.
        shadowOf(a).receiveResult(more, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void blankKeywordOrNoMatchShowsNoRowsAndTheNothingFoundTip() {
        SearchCommonActivity a = Robolectric.buildActivity(SearchCommonActivity.class, new Intent()).setup().get();
        EditText key = a.findViewById(R.id.search_edit);
        TextView tips = a.findViewById(R.id.search_tips);
        ListView list = a.findViewById(R.id.search_list);
        key.setText("无此人");
        // None of the seeded names contain this keyword, so the tip shows and the list is empty.
        McoreTestSupport.await(() -> tips.getVisibility() == android.view.View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
        key.setText("  ");
        // A blank keyword hides the tip immediately, without any wait.
        assertEquals(android.view.View.GONE, tips.getVisibility());
    }
}
