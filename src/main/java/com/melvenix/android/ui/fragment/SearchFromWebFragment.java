/*
 * Searches stored messages and their attachments for a key, producing chat messages, attached
 * files and public-account messages. Each kind is searched only when mSearchType is negative or
 * equal to that kind. Chat and public-account messages differ only in whether their groupId
 * belongs to PublicGroupCacheItem, and both go through messages, which loads each message and its
 * group. After every search, and whenever earlier results are handed in, split sorts the results
 * by type into the three per-kind lists inherited from SearchBaseFragment.
 */
package com.melvenix.android.ui.fragment;

import android.database.Cursor;

import com.melvenix.android.domain.KdDocInfos;
import com.melvenix.android.domain.SearchInfo;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.cache.PublicGroupCacheItem;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜服务器发来的数据：聊天记录、消息里的文件、公共号消息（取自收到后存下的消息和附件）。
 * mSearchType 为其中一类时只搜这一类，-1 时三类都搜
 */
public class SearchFromWebFragment extends SearchBaseFragment {

    @Override
    public void setPreResults(List<SearchInfo> preResults) {
        // The superclass stores the list first, and split then rebuilds the per-kind lists from
        // it; a null list leaves the previous lists in place.
        super.setPreResults(preResults);
        if (preResults != null) {
            split(preResults);
        }
    }

    @Override
    protected List<SearchInfo> doSearch(String key) {
        String like = "%" + key + "%";
        List<SearchInfo> results = new ArrayList<SearchInfo>();
        if (mSearchType < 0 || mSearchType == SearchInfo.TYPE_WEB_MSG) {
            // Messages in a public group are excluded here and picked up by the public-account
            // query below, so one message lands in at most one of the two kinds.
            messages(results, SearchInfo.TYPE_WEB_MSG, "SELECT msgId FROM MsgCacheItem WHERE content LIKE ? AND groupId NOT IN (SELECT groupId FROM PublicGroupCacheItem) ORDER BY sendTime DESC", like);
        }
        if (mSearchType < 0 || mSearchType == SearchInfo.TYPE_WEB_FILE) {
            // Attachments are matched on their own fileName and listed in descending _id order.
            Cursor c = StoreManager.db().rawQuery("SELECT a.fileId, a.fileName, a.fileExt, a.fileSize, m.groupId FROM MsgAttachCacheItem a LEFT JOIN MsgCacheItem m ON m.msgId=a.msgId WHERE a.fileName LIKE ? ORDER BY a._id DESC", new String[]{like});
            try {
                while (c.moveToNext()) {
                    SearchInfo info = new SearchInfo(SearchInfo.TYPE_WEB_FILE);
                    info.file = new KdDocInfos();
                    info.file.fileID = c.getString(0);
                    info.file.fileName = c.getString(1);
                    info.file.fileExt = c.getString(2);
                    // The size column is read as text and parsed. A null or non-numeric value
                    // throws, the exception is swallowed and length is left unchanged, so one bad
                    // row does not stop the loop.
                    try {
                        info.file.length = Long.parseLong(c.getString(3));
                    } catch (Exception e) {
                    }
                    results.add(info);
                }
            } finally {
                c.close();
            }
        }
        if (mSearchType < 0 || mSearchType == SearchInfo.TYPE_WEB_PUBACCT_MSG) {
            messages(results, SearchInfo.TYPE_WEB_PUBACCT_MSG, "SELECT msgId FROM MsgCacheItem WHERE content LIKE ? AND groupId IN (SELECT groupId FROM PublicGroupCacheItem) ORDER BY sendTime DESC", like);
        }
        // Splitting here keeps the per-kind lists in step with the list just returned.
        split(results);
        return results;
    }

    /**
     * Appends one entry of the given type per message id the query returns. The type also picks
     * the group lookup: PublicGroupCacheItem for public-account messages and Cache otherwise.
     */
    private void messages(List<SearchInfo> results, int type, String sql, String like) {
        for (String msgId : SearchCommonFragment.ids(sql, like)) {
            SearchInfo info = new SearchInfo(type);
            info.message = MsgCacheItem.loadMsg(msgId);
            Group group = type == SearchInfo.TYPE_WEB_PUBACCT_MSG ? PublicGroupCacheItem.loadGroup(info.message.groupId)
                    : Cache.loadGroup(info.message.groupId);
            // When the group is not cached, a bare Group carrying only the message's groupId is
            // attached instead, so info.group is never null here.
            if (group == null) {
                group = new Group();
                group.groupId = info.message.groupId;
            }
            info.group = group;
            results.add(info);
        }
    }

    /**
     * Walks the results once and copies each entry into a fresh list for its kind, keeping the
     * original order; entries of any other type go into none of the lists. The three fields are
     * replaced rather than appended to, so older results do not linger.
     */
    private void split(List<SearchInfo> results) {
        List<SearchInfo> msgs = new ArrayList<SearchInfo>();
        List<SearchInfo> files = new ArrayList<SearchInfo>();
        List<SearchInfo> pubAcctMsgs = new ArrayList<SearchInfo>();
        for (SearchInfo info : results) {
            if (info.searchType == SearchInfo.TYPE_WEB_MSG) {
                msgs.add(info);
            } else if (info.searchType == SearchInfo.TYPE_WEB_FILE) {
                files.add(info);
            } else if (info.searchType == SearchInfo.TYPE_WEB_PUBACCT_MSG) {
                pubAcctMsgs.add(info);
            }
        }
        listSearchWebMsgs = msgs;
        listSearchWebFiles = files;
        listSearchWebPubAcctMsgs = pubAcctMsgs;
    }
}
