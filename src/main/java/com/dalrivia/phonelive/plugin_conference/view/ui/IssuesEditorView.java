/*
 * Compound view for a conference's agenda items that switches between a collapsed header and an
 * editable list backed by ConfIssueEditListAdapter. setMode toggles the two layouts, and the
 * header controls enter edit mode. The save control returns to the header and hands the adapter's
 * strings to OnEditIssueListener. initData picks the starting state from the item list and the
 * edit permission. The adapter's own callback shows or hides the add-more control and forwards
 * count changes.
 */
package com.dalrivia.phonelive.plugin_conference.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrivia.phonelive.plugin_conference.bean.IssueItem;
import com.dalrivia.phonelive.plugin_conference.view.adapter.ConfIssueEditListAdapter;
import com.yuntongxun.plugin.R;

import java.util.ArrayList;
import java.util.List;

public class IssuesEditorView extends LinearLayout {

    private TextView editChange;
    private View firstIssueLayout;
    private ImageView startEditIcon;
    private View secondIssueLayout;
    private TextView showEdit;
    private TextView saveIcon;
    private TextView addMoreIssueIcon;
    private ListView mListView;

    private ConfIssueEditListAdapter mAdapter;

    private Context mContext;

    private OnEditIssueListener editIssueListener;

    /**
     * MODE_DEFAULT shows only firstIssueLayout, and MODE_EDIT shows only secondIssueLayout with
     * the list.
     */
    private static final int MODE_DEFAULT = 1;
    private static final int MODE_EDIT = 2;

    public IssuesEditorView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public IssuesEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public IssuesEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Inflated with this view as parent and attached, so the findViewById calls below search
        // the inflated children.
        LayoutInflater.from(mContext).inflate(R.layout.layout_edit_issue, this, true);
        firstIssueLayout = findViewById(R.id.firstIssueLayout);
        startEditIcon = (ImageView) findViewById(R.id.start_edit_conf_issue_icon);
        secondIssueLayout = findViewById(R.id.secondIssueLayout);
        editChange = (TextView) findViewById(R.id.start_edit_conf_issue);
        showEdit = (TextView) findViewById(R.id.show_edit_conf);
        saveIcon = (TextView) findViewById(R.id.save_conf_issue_icon);
        addMoreIssueIcon = (TextView) findViewById(R.id.addMoreIssueIcon);
        mListView = (ListView) findViewById(R.id.ytx_list);
        mAdapter = new ConfIssueEditListAdapter(mContext);
        // The adapter decides when another item may be added; the add-more control follows its
        // flag, and the listener hears of every such callback.
        mAdapter.setMoreIssueListener(new ConfIssueEditListAdapter.OnMoreIssueListener() {
            @Override
            public void onMoreIssue(boolean more) {
                addMoreIssueIcon.setVisibility(more ? VISIBLE : GONE);
                if (editIssueListener != null) {
                    editIssueListener.onIssueCountChange();
                }
            }
        });
        mListView.setAdapter(mAdapter);

        startEditIcon.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                // Enters edit mode without the extra notifyChange(true) call that editChange
                // makes.
                setMode(MODE_EDIT);
            }
        });

        saveIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setMode(MODE_DEFAULT);
                // After a save the header swaps its edit icon for the editChange text, so later
                // edits start from editChange.
                editChange.setVisibility(VISIBLE);
                startEditIcon.setVisibility(GONE);
                // 保存会议议题内容
                List<String> issueContentList = mAdapter.getData();
                if (editIssueListener != null) {
                    editIssueListener.onSaveIssueList(issueContentList);
                }
            }
        });

        addMoreIssueIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.notifyChange(true, true);
                // Stays hidden until the adapter again reports through onMoreIssue that more may
                // be added.
                addMoreIssueIcon.setVisibility(GONE);
            }
        });

        editChange.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                setMode(MODE_EDIT);
                // Runs after setMode, so the adapter receives notifyChange(true, true) first and
                // then notifyChange(true).
                mAdapter.notifyChange(true);
            }
        });

        // Every instance starts collapsed, whichever constructor built it.
        setMode(MODE_DEFAULT);
    }

    /**
     * Touches only the header; the list layout and the current mode stay as they are.
     */
    public void hideEdit() {
        firstIssueLayout.setVisibility(GONE);
    }

    public void showEdit() {
        firstIssueLayout.setVisibility(VISIBLE);
    }

    private void setMode(int mode) {
        switch (mode) {
            case MODE_EDIT:
                firstIssueLayout.setVisibility(GONE);
                secondIssueLayout.setVisibility(VISIBLE);
                mAdapter.notifyChange(true, true);
                break;
            case MODE_DEFAULT:
                firstIssueLayout.setVisibility(VISIBLE);
                secondIssueLayout.setVisibility(GONE);
                // The header label is reset to this literal on each return to default mode.
                showEdit.setText("会议议题");
                addMoreIssueIcon.setVisibility(GONE);
                mAdapter.notifyChange(false);
                break;
            default:
                break;
        }

    }

    public void initData(List<String> issueTitleList, boolean isIssueCanEdit) {
        // Empty and read-only hides the whole view. Empty and editable shows the header and leaves
        // the adapter untouched. Non-empty and editable shows the header with the list loaded
        // behind it. Non-empty and read-only shows the list directly with the save control hidden.
        boolean isEmptyIssue = issueTitleList == null || issueTitleList.size() <= 0;
        if (isEmptyIssue && !isIssueCanEdit) {
            setVisibility(GONE);
        } else if (isEmptyIssue){
            firstIssueLayout.setVisibility((isIssueCanEdit) ? VISIBLE : GONE);
            secondIssueLayout.setVisibility(GONE);
        } else {
            if (isIssueCanEdit) {
                firstIssueLayout.setVisibility(VISIBLE);
                secondIssueLayout.setVisibility(GONE);
            } else {
                firstIssueLayout.setVisibility(GONE);
                secondIssueLayout.setVisibility(VISIBLE);
                // With the save control gone, its handler cannot be clicked in this state.
                saveIcon.setVisibility(GONE);
            }

            if (issueTitleList != null || issueTitleList.size() > 0) {
                List<IssueItem> issueItemList = new ArrayList<>();
                for (String issueStr : issueTitleList) {
                    IssueItem issueItem = new IssueItem();
                    issueItem.setContent(issueStr);
                    // Every incoming title is flagged complete before being handed to the adapter.
                    issueItem.setComplete(true);
                    issueItemList.add(issueItem);
                }
                // This replaces the adapter's data; an empty input never reaches this point, so
                // earlier items stay in that case.
                mAdapter.setData(issueItemList);
            }
        }

    }


    public void setEditIssueListener(OnEditIssueListener listener) {
        this.editIssueListener = listener;
    }

    /**
     * onSaveIssueList gets the adapter's strings on save, and onIssueCountChange fires on each
     * adapter more-issue callback, whether its flag is true or false.
     */
    public interface OnEditIssueListener {
        void onSaveIssueList(List<String> issueList);

        void onIssueCountChange();
    }

}
