/*
 * Drives a search screen. Each edit or search action calls search(), which records the key, runs
 * the subclass's doSearch in a background task and shows the outcome only if that key is still the
 * latest. The flat result list, grouped by type, becomes one header per type, at most limitCount
 * items, and a "more" row when items were held back. An item opens its person, chat or file
 * preview; "more" opens SearchCommonActivity for that one type with the keyword and the items
 * found. ifHideSearchBox, mCurKey, isFirstNotNeedChangeListener and preResults are read in
 * onCreateView, so set them before the view exists.
 */
package com.melvenix.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenix.android.domain.SearchInfo;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.TaskManager.TaskRunnable;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.activity.SearchCommonActivity;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.StringUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页的共用部分：搜索框、按类别分组的结果列表（每类最多 limitCount 条，多出的"查看更多"），
 * 点结果打开对应的人、会话或文件。子类在后台线程里按关键字搜出结果
 */
public abstract class SearchBaseFragment extends KDBaseFragment {

    /** "查看更多"打开的搜索页返回 RESULT_OK 时 SearchCommonActivity 随之关闭 */
    public static final int REQUEST_MORE = 1001;

    /**
     * Read once, when the view is created; changing it later does not hide or show the box.
     */
    protected boolean ifHideSearchBox = false;
    /**
     * This class only stores these five filters and never reads them itself.
     */
    protected boolean ifSearchAll = true;
    protected boolean ifSearchContact = false;
    protected boolean ifSearchGroup = false;
    protected boolean ifSearchPublicAccount = false;
    protected boolean ifSearchMyFile = false;
    /**
     * Before the view exists, this is the starting keyword put into the box; afterwards it is the
     * latest key passed to search(), which finished tasks are checked against.
     */
    protected String mCurKey;
    /**
     * The number of items shown per type; 0 or less shows them all.
     */
    protected int limitCount = 0;
    protected int mSearchType = -1;
    /**
     * Cleared by the first text change, whatever its source, so it swallows at most one search.
     */
    protected boolean isFirstNotNeedChangeListener = false;
    /**
     * Shown at view creation, before the starting keyword is set, when the flag above is on.
     */
    protected List<SearchInfo> preResults;

    protected List<SearchInfo> listSearchWebMsgs;
    protected List<SearchInfo> listSearchWebFiles;
    protected List<SearchInfo> listSearchWebPubAcctMsgs;

    private EditText mKeyEt;
    private TextView mTipsTv;
    private SearchResultAdapter mAdapter;
    /**
     * The list now on screen, never null; "more" picks its items from here by type, so it also
     * sees the items that limitCount kept off screen.
     */
    private List<SearchInfo> mResults = new ArrayList<SearchInfo>();

    /** 在后台线程里搜 key（已去掉首尾空白），结果按类别排在一起 */
    protected abstract List<SearchInfo> doSearch(String key);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fag_search_common, container, false);
        view.findViewById(R.id.search_box).setVisibility(ifHideSearchBox ? View.GONE : View.VISIBLE);
        mKeyEt = (EditText) view.findViewById(R.id.search_edit);
        mTipsTv = (TextView) view.findViewById(R.id.search_tips);
        ListView listView = (ListView) view.findViewById(R.id.search_list);
        mAdapter = new SearchResultAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Header rows carry neither info nor moreType, so tapping a header does nothing.
                Row row = mAdapter.getItem(position);
                if (row.info != null) {
                    open(row.info);
                } else if (row.moreType >= 0) {
                    openMore(row.moreType);
                }
            }
        });
        view.findViewById(R.id.search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
        mKeyEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action is consumed, but only the search action runs a search; since
                // typing already searches, this repeats the current key.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(mKeyEt.getText().toString());
                }
                return true;
            }
        });
        mKeyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 首次填入带来的关键字时可不搜（结果已随 preResults 给出）
                if (isFirstNotNeedChangeListener) {
                    isFirstNotNeedChangeListener = false;
                    return;
                }
                search(s.toString());
            }
        });
        // With no starting keyword, the flag is dropped, so the very first typed character is
        // searched.
        if (TextUtils.isEmpty(mCurKey)) {
            isFirstNotNeedChangeListener = false;
        } else {
            // Results go in before setText, whose text-change callback then meets the flag and
            // skips the search; with the flag on but no preResults, the list stays empty until the
            // key is edited.
            if (isFirstNotNeedChangeListener && preResults != null) {
                showResults(preResults);
            }
            mKeyEt.setText(mCurKey);
            mKeyEt.setSelection(mCurKey.length());
        }
        return view;
    }

    /** 搜 key；空白时清空结果。只显示最后一次搜索的结果 */
    protected void search(final String key) {
        // Set before the task starts, so any task still running for an older key fails the check
        // in success and fail.
        mCurKey = key;
        if (!StringUtils.hasText(key)) {
            // Null rather than an empty list hides the "no results" tip, since a blank key is not
            // a search that found nothing.
            showResults(null);
            mTipsTv.setVisibility(View.GONE);
            return;
        }
        // Earlier tasks are not cancelled; they run to the end and their results are ignored.
        TaskManager.runInConcurrentTaskManager(null, new TaskRunnable<Object>() {
            private List<SearchInfo> found;

            @Override
            public void run(Object data) throws AbsException {
                // The trimmed key is searched, but the untrimmed one is compared with mCurKey, so
                // "ab " and "ab" count as different keys.
                found = doSearch(key.trim());
            }

            @Override
            public void success(Object data) {
                // Drops stale and detached results: typing "a" then "ab" starts two tasks, and if
                // the "a" task ends last, "a" no longer equals mCurKey "ab", so its results are
                // thrown away.
                if (key.equals(mCurKey) && getActivity() != null) {
                    showResults(found);
                }
            }

            @Override
            public void fail(Object data, AbsException exception) {
                if (key.equals(mCurKey) && getActivity() != null) {
                    // A failure clears the list without showing the tip, and the message is
                    // toasted only when it has text.
                    showResults(null);
                    String msg = exception != null ? exception.getMessage() : null;
                    if (StringUtils.hasText(msg)) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void showResults(List<SearchInfo> results) {
        // Null becomes an empty list, so setRows and openMore always get a list.
        mResults = results != null ? results : new ArrayList<SearchInfo>();
        mAdapter.setRows(mResults);
        // The tip shows only for a real search that found nothing: an empty list shows it, while
        // null (blank key or failure) hides it.
        mTipsTv.setVisibility(results != null && mResults.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void open(SearchInfo info) {
        Activity activity = getActivity();
        // Types not listed fall to default, and the tap does nothing.
        switch (info.searchType) {
            case SearchInfo.TYPE_CONTACT:
                ActivityIntentTools.gotoPersonInfoActivity(activity, info.person);
                break;
            case SearchInfo.TYPE_PUBLICACCOUNT:
                ActivityIntentTools.gotoPublicAccountChatActivity(activity, info.person.name, info.person.id);
                break;
            case SearchInfo.TYPE_GROUP:
            case SearchInfo.TYPE_WEB_MSG:
            case SearchInfo.TYPE_WEB_PUBACCT_MSG:
                // An empty public id is passed as null.
                ActivityIntentTools.gotoChatActivityByPublicManager(activity, info.group.groupId,
                        TextUtils.isEmpty(info.group.publicId) ? null : info.group.publicId);
                break;
            case SearchInfo.TYPE_MYFILE:
            case SearchInfo.TYPE_WEB_FILE:
                Intent intent = new Intent(activity, FilePreviewActivity.class);
                intent.putExtra("previewfile", info.file);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /** 单独一类的全部结果：带标题栏的搜索页，关键字和已有结果一并带过去 */
    private void openMore(int type) {
        ArrayList<SearchInfo> ofType = new ArrayList<SearchInfo>();
        for (SearchInfo info : mResults) {
            if (info.searchType == type) {
                ofType.add(info);
            }
        }
        Intent intent = new Intent(getActivity(), SearchCommonActivity.class);
        intent.putExtra("BUNDLE_SEARCH_KEYWORD", mCurKey);
        intent.putExtra("BUNDLE_SEARCH_IF_SHOW_TITLEBAR", true);
        // The new screen's title is the type's heading, the same text as that type's header row
        // here.
        intent.putExtra("BUNDLE_SEARCH_TITLE", getString(typeName(type)));
        intent.putExtra("BUNDLE_SEARCH_WEB_RESULTS", ofType);
        intent.putExtra("BUNDLE_SEARCH_WEB_NOTNEED_CHANGE", true);
        intent.putExtra("BUNDLE_SEARCH_WEB_TYPE", type);
        // Relies on the web types' constants being at or above TYPE_WEB_MSG and the local ones
        // below it; web types get the web flag, and local types get the single matching search
        // flag with "search all" off.
        if (type >= SearchInfo.TYPE_WEB_MSG) {
            intent.putExtra("BUNDLE_SEARCH_IF_FROM_WEB", true);
        } else {
            intent.putExtra("BUNDLE_SEARCH_ALL", false);
            intent.putExtra("BUNDLE_SEARCH_CONTACT", type == SearchInfo.TYPE_CONTACT);
            intent.putExtra("BUNDLE_SEARCH_GROUP", type == SearchInfo.TYPE_GROUP);
            intent.putExtra("BUNDLE_SEARCH_PUBLICACCOUNT", type == SearchInfo.TYPE_PUBLICACCOUNT);
            intent.putExtra("BUNDLE_SEARCH_MYFILE", type == SearchInfo.TYPE_MYFILE);
        }
        // Started through the activity, so the result comes back to the activity's
        // onActivityResult with REQUEST_MORE, not to this fragment.
        getActivity().startActivityForResult(intent, REQUEST_MORE);
    }

    /**
     * Maps a type to its heading string; any type not listed, TYPE_WEB_PUBACCT_MSG among them,
     * gets the public-account message heading.
     */
    private static int typeName(int type) {
        switch (type) {
            case SearchInfo.TYPE_CONTACT:
                return R.string.search_type_contact;
            case SearchInfo.TYPE_GROUP:
                return R.string.search_type_group;
            case SearchInfo.TYPE_PUBLICACCOUNT:
                return R.string.search_type_publicaccount;
            case SearchInfo.TYPE_MYFILE:
                return R.string.search_type_myfile;
            case SearchInfo.TYPE_WEB_MSG:
                return R.string.search_type_msg;
            case SearchInfo.TYPE_WEB_FILE:
                return R.string.search_type_file;
            default:
                return R.string.search_type_pubacct_msg;
        }
    }

    /** 列表的一行：类别标题、一条结果，或某类的"查看更多" */
    private static class Row {
        /**
         * Each row uses exactly one of these three fields; -1 and null mark the unused ones.
         */
        int headerType = -1;
        SearchInfo info;
        int moreType = -1;
    }

    private class SearchResultAdapter extends BaseAdapter {
        private final List<Row> rows = new ArrayList<Row>();

        /**
         * Expects results grouped by type, since each change of type starts a new header: with
         * limitCount 2, [C1, C2, C3, G1] gives header C, C1, C2, more C, header G, G1, and a type
         * split into two runs gets two headers.
         */
        void setRows(List<SearchInfo> results) {
            rows.clear();
            int type = -1;
            int shown = 0;
            int hidden = 0;
            for (SearchInfo info : results) {
                if (info.searchType != type) {
                    // Closes the previous type's group; on the first item, type is -1 and hidden
                    // is 0, so nothing is added.
                    addMore(type, hidden);
                    type = info.searchType;
                    shown = 0;
                    hidden = 0;
                    Row header = new Row();
                    header.headerType = type;
                    rows.add(header);
                }
                // Items past the limit are only counted, to decide whether the group gets a "more"
                // row.
                if (limitCount > 0 && shown >= limitCount) {
                    hidden++;
                    continue;
                }
                Row row = new Row();
                row.info = info;
                rows.add(row);
                shown++;
            }
            // The loop closes a group only when the type changes, so the last group is closed
            // here.
            addMore(type, hidden);
            notifyDataSetChanged();
        }

        private void addMore(int type, int hidden) {
            if (hidden > 0) {
                Row more = new Row();
                more.moreType = type;
                rows.add(more);
            }
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Row getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // All three row kinds share one layout, so each part's visibility is set on every bind
            // to undo what a recycled view showed before.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_common_item, parent, false);
            }
            Row row = rows.get(position);
            TextView header = (TextView) view.findViewById(R.id.search_item_header);
            View content = view.findViewById(R.id.search_item_content);
            TextView more = (TextView) view.findViewById(R.id.search_item_more);
            header.setVisibility(row.headerType >= 0 ? View.VISIBLE : View.GONE);
            content.setVisibility(row.info != null ? View.VISIBLE : View.GONE);
            more.setVisibility(row.moreType >= 0 ? View.VISIBLE : View.GONE);
            if (row.headerType >= 0) {
                header.setText(typeName(row.headerType));
            }
            if (row.info != null) {
                TextView title = (TextView) view.findViewById(R.id.search_item_title);
                TextView detail = (TextView) view.findViewById(R.id.search_item_detail);
                SearchInfo info = row.info;
                switch (info.searchType) {
                    case SearchInfo.TYPE_CONTACT:
                        title.setText(info.person.name);
                        detail.setText(info.person.defaultPhone);
                        break;
                    case SearchInfo.TYPE_PUBLICACCOUNT:
                        title.setText(info.person.name);
                        detail.setText("");
                        break;
                    case SearchInfo.TYPE_GROUP:
                        title.setText(info.group.groupName);
                        detail.setText("");
                        break;
                    case SearchInfo.TYPE_MYFILE:
                    case SearchInfo.TYPE_WEB_FILE:
                        title.setText(info.file.fileName);
                        detail.setText(info.file.fileExt);
                        break;
                    // Remaining types, such as message results, show the chat name as the title
                    // and the message text below it.
                    default:
                        title.setText(info.group.groupName);
                        detail.setText(info.message.content);
                        break;
                }
            }
            return view;
        }
    }

    public void setIfHideSearchBox(boolean ifHideSearchBox) {
        this.ifHideSearchBox = ifHideSearchBox;
    }

    public void setIfSearchAll(boolean ifSearchAll) {
        this.ifSearchAll = ifSearchAll;
    }

    public void setIfSearchContact(boolean ifSearchContact) {
        this.ifSearchContact = ifSearchContact;
    }

    public void setIfSearchGroup(boolean ifSearchGroup) {
        this.ifSearchGroup = ifSearchGroup;
    }

    public void setIfSearchPublicAccount(boolean ifSearchPublicAccount) {
        this.ifSearchPublicAccount = ifSearchPublicAccount;
    }

    public void setIfSearchMyFile(boolean ifSearchMyFile) {
        this.ifSearchMyFile = ifSearchMyFile;
    }

    /**
     * Before the view exists, this sets the box's starting text; afterwards it only changes the
     * key that finished tasks are compared with.
     */
    public void setmCurKey(String mCurKey) {
        this.mCurKey = mCurKey;
    }

    /**
     * Read on each result display, so a new limit applies from the next search on.
     */
    public void setLimitCount(int limitCount) {
        this.limitCount = limitCount;
    }

    public void setMSearchType(int mSearchType) {
        this.mSearchType = mSearchType;
    }

    public void setIsFirstNotNeedChangeListener(boolean isFirstNotNeedChangeListener) {
        this.isFirstNotNeedChangeListener = isFirstNotNeedChangeListener;
    }

    /**
     * Used only at view creation, together with isFirstNotNeedChangeListener.
     */
    public void setPreResults(List<SearchInfo> preResults) {
        this.preResults = preResults;
    }

    public List<SearchInfo> getListSearchWebMsgs() {
        return listSearchWebMsgs;
    }

    public List<SearchInfo> getListSearchWebFiles() {
        return listSearchWebFiles;
    }

    public List<SearchInfo> getListSearchWebPubAcctMsgs() {
        return listSearchWebPubAcctMsgs;
    }
}
