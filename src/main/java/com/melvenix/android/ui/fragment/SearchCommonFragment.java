/*
 * Searches locally cached data for a key: contacts and groups by name through the ids helper,
 * public accounts by reading their rows directly, and recent files by matching file names in
 * memory. Each category runs only when its flag, inherited from SearchBaseFragment, is set.
 * Results are appended in a fixed order: contacts, groups, public accounts, then files. The static
 * ids helper is also used by SearchFromWebFragment to collect the first column of a query.
 */
package com.melvenix.android.ui.fragment;

import android.database.Cursor;

import com.melvenix.android.dao.MyFileRecentDaoHelper;
import com.melvenix.android.domain.KdDocInfos;
import com.melvenix.android.domain.SearchInfo;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 本地搜索：在缓存里按名字搜联系人、群组、公共号，在文件助手缓存的文件里按文件名搜我的文件
 */
public class SearchCommonFragment extends SearchBaseFragment {

    @Override
    protected List<SearchInfo> doSearch(String key) {
        List<SearchInfo> results = new ArrayList<SearchInfo>();
        // The key is wrapped for a substring match, so the key "li" matches any name that contains
        // "li" anywhere.
        String like = "%" + key + "%";
        // Contacts are included both when everything is searched and when only contacts are, while
        // each of the other categories checks only its own flag.
        if (ifSearchAll || ifSearchContact) {
            // Ids that also appear as a publicId are dropped, leaving public accounts to their own
            // category; each remaining id is then resolved to its full PersonDetail one at a time.
            for (String id : ids("SELECT personId FROM PersonCacheItem WHERE name LIKE ? AND personId NOT IN (SELECT publicId FROM PublicAccountCacheItem) ORDER BY name", like)) {
                SearchInfo info = new SearchInfo(SearchInfo.TYPE_CONTACT);
                info.person = PersonCacheItem.getPersonDetail(id);
                results.add(info);
            }
        }
        if (ifSearchGroup) {
            for (String id : ids("SELECT groupId FROM GroupCacheItem WHERE groupName LIKE ? ORDER BY lastMsgSendTime DESC", like)) {
                SearchInfo info = new SearchInfo(SearchInfo.TYPE_GROUP);
                info.group = Cache.loadGroup(id);
                results.add(info);
            }
        }
        if (ifSearchPublicAccount) {
            // Public accounts are built straight from the row's columns rather than looked up, so
            // only id, name, photo URL and subscribe flag are filled.
            Cursor c = StoreManager.db().rawQuery("SELECT publicId, name, photoUrl, subscribe FROM PublicAccountCacheItem WHERE name LIKE ? ORDER BY name", new String[]{like});
            try {
                while (c.moveToNext()) {
                    SearchInfo info = new SearchInfo(SearchInfo.TYPE_PUBLICACCOUNT);
                    info.person = new PersonDetail();
                    info.person.id = c.getString(0);
                    info.person.name = c.getString(1);
                    info.person.photoUrl = c.getString(2);
                    info.person.subscribe = c.getInt(3);
                    results.add(info);
                }
            } finally {
                // Closing in finally releases the cursor even when reading a row throws.
                c.close();
            }
        }
        if (ifSearchMyFile) {
            // Matching is done in Java here, lowercasing both sides with the same default locale
            // so the test ignores case.
            String lower = key.toLowerCase(Locale.getDefault());
            Set<String> seen = new HashSet<String>();
            // The helper is built with an empty string argument, and every cached recent file is
            // loaded and filtered in memory; files with a null name are skipped.
            for (KdDocInfos file : new MyFileRecentDaoHelper("").queryAll()) {
                // seen.add returns false for a fileID already taken, so a file listed twice keeps
                // only its first entry; a null fileID is accepted once.
                if (file.fileName != null && file.fileName.toLowerCase(Locale.getDefault()).contains(lower)
                        && seen.add(file.fileID)) {
                    SearchInfo info = new SearchInfo(SearchInfo.TYPE_MYFILE);
                    info.file = file;
                    results.add(info);
                }
            }
        }
        return results;
    }

    /** 第一列的值 */
    static List<String> ids(String sql, String... args) {
        List<String> ids = new ArrayList<String>();
        Cursor c = StoreManager.db().rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                ids.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return ids;
    }
}
