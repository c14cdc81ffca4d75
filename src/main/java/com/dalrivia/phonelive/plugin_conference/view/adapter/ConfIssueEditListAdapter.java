/*
 * ListView adapter for editing a short list of meeting issues. Each IssueItem is either complete,
 * shown disabled with its saved content, or unfinished. The unfinished row's text is held in the
 * shared tempContent rather than in the item, and it is restored each time the row is bound.
 * notifyChange switches edit mode: complete rows then show a delete icon and the unfinished row
 * shows a confirm icon, while outside edit mode only index numbers show. Confirming an item marks
 * it complete and appends a blank row (at most three items); deleting removes it. Both report to
 * OnMoreIssueListener.
 */
package com.dalrivia.phonelive.plugin_conference.view.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrivia.phonelive.plugin_conference.bean.IssueItem;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc:  会议议题编辑列表适配器
 */
public class ConfIssueEditListAdapter extends BaseAdapter {

    private Context context;
    private List<IssueItem> data = new ArrayList<>();
    /**
     * Set only through notifyChange; getView reads it to choose which icons to show.
     */
    private boolean edit = false;
    private OnMoreIssueListener moreIssueListener;
    /**
     * Draft text of the unfinished row; it is cleared whenever edit mode is entered or an item is
     * confirmed.
     */
    private String tempContent = "";

    public ConfIssueEditListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        View view = null;
        // A recycled view is reused only when it carries a ViewHolder tag; otherwise a new row is
        // inflated.
        if (convertView != null && convertView.getTag() != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            view = View.inflate(context, R.layout.layout_conf_issue_item, null);
            holder = new ViewHolder();
            holder.confIssueEt = (EditText) view.findViewById(R.id.confIssueEt);
            holder.confIssueEt.setFocusableInTouchMode(true);
            holder.confIssueEt.requestFocus();
            holder.deleteIssueIcon = (ImageView) view.findViewById(R.id.deleteIssueIcon);
            holder.confirmIssueIcon = (ImageView) view.findViewById(R.id.confirmIssueIcon);
            holder.indexTv = (TextView) view.findViewById(R.id.indexTv);
            view.setTag(holder);
        }
        final IssueItem item = (IssueItem) getItem(position);
        if (item != null) {
            holder.indexTv.setText("" + (position + 1));
            // The watcher from the previous bind is kept in the EditText tag. Removing it before
            // setText keeps that old watcher from copying this item's text into the previous item
            // or into tempContent.
            if (holder.confIssueEt.getTag() instanceof TextWatcher) {
                holder.confIssueEt.removeTextChangedListener((TextWatcher) holder.confIssueEt.getTag());
            }
            if (item.isComplete()) {
                holder.confIssueEt.setText(item.getContent());
                holder.confIssueEt.setEnabled(false);
            } else {
                holder.confIssueEt.setText(tempContent);
                holder.confIssueEt.requestFocus();
                holder.confIssueEt.setEnabled(true);
            }

            final ViewHolder finalHolder = holder;
            TextWatcher textWatcher = new TextWatcher() {
                private boolean isEdit = true;

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    // Keeps the sequence handed to beforeTextChanged; afterTextChanged checks its
                    // length against the 40-character limit.
                    temp = charSequence;
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                private CharSequence temp;
                private int selectionStart;
                private int selectionEnd;

                @Override
                public void afterTextChanged(Editable editable) {
                    selectionStart = finalHolder.confIssueEt.getSelectionStart();
                    selectionEnd = finalHolder.confIssueEt.getSelectionEnd();
                    // Past 40 characters, this deletes from one before the cursor to the selection
                    // end, which removes the character just typed. It then writes the text back
                    // and moves the cursor.
                    if (temp.length() > 40) {
                        ToastUtil.showMessage("输入超过限制");
                        editable.delete(selectionStart - 1, selectionEnd);
                        finalHolder.confIssueEt.setText(editable);
                        finalHolder.confIssueEt.setSelection(temp.length());
                    }
                    // The confirm icon image depends only on whether the field currently holds any
                    // text.
                    if (editable.length() > 0) {
                        finalHolder.confirmIssueIcon.setImageResource(R.drawable.confirm_issue_disable_icon);
                    } else {
                        finalHolder.confirmIssueIcon.setImageResource(R.drawable.confirm_issue_nodisable_icon);
                    }
                    // Complete items take their edits directly as trimmed content; the unfinished
                    // row only updates the draft.
                    if (item.isComplete()) {
                        item.setContent(editable.toString().trim());
                    } else {
                        tempContent = editable.toString().trim();
                    }
                }
            };
            holder.confIssueEt.addTextChangedListener(textWatcher);
            // Stored here so the next bind of this view can detach the watcher.
            holder.confIssueEt.setTag(textWatcher);

            // In edit mode the index number is hidden, and which icon shows depends on whether the
            // item is complete.
            if (edit) {
                if (item.isComplete()) {
                    holder.deleteIssueIcon.setVisibility(View.VISIBLE);
                    holder.confirmIssueIcon.setVisibility(View.GONE);
                } else {
                    holder.deleteIssueIcon.setVisibility(View.GONE);
                    holder.confirmIssueIcon.setVisibility(View.VISIBLE);
                }
                holder.indexTv.setVisibility(View.GONE);
            } else {
                holder.deleteIssueIcon.setVisibility(View.GONE);
                holder.confirmIssueIcon.setVisibility(View.GONE);
                holder.indexTv.setVisibility(View.VISIBLE);
            }
            holder.confirmIssueIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String content = finalHolder.confIssueEt.getText().toString();
                    // Empty text or text over 40 characters makes the tap do nothing.
                    if (!TextUtil.isEmpty(content) && content.length() <= 40) {
                        item.setContent(content);
                        item.setComplete(true);
                        // Marks the item complete, then stays in edit mode and appends a new blank
                        // item when fewer than three exist; the listener is told false.
                        notifyChange(true, true);
                        tempContent = "";
                        if (moreIssueListener != null) {
                            moreIssueListener.onMoreIssue(false);
                        }
                        notifyDataSetChanged();
                    }
                }
            });
            holder.deleteIssueIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the item by equality. The listener then gets true only when no
                    // unfinished item remains.
                    data.remove(item);
                    notifyDataSetChanged();
                    if (moreIssueListener != null) {
                        moreIssueListener.onMoreIssue(!check());
                    }
                }
            });
        }
        return view;
    }

    static class ViewHolder {
        ImageView confirmIssueIcon;
        ImageView deleteIssueIcon;
        EditText confIssueEt;
        TextView indexTv;
    }

    public void notifyChange(boolean edit) {
        notifyChange(edit, false);
    }

    /**
     * Entering edit mode can append one blank item, capped at three, and it clears the draft.
     * Leaving edit mode drops every item with empty content, which includes any unfinished row,
     * whose text lives only in tempContent.
     */
    public void notifyChange(boolean edit, boolean add) {
        this.edit = edit;
        if (edit) {
            if (data.size() < 3 && add) {
                data.add(new IssueItem());
            }
            tempContent = "";
        } else {
            for (int i = 0; i < data.size(); i++) {
                IssueItem issueItem = data.get(i);
                if (TextUtil.isEmpty(issueItem.getContent())) {
                    data.remove(i);
                    // Steps back so the element shifted into index i is checked too.
                    i--;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents of the existing list rather than the list reference; a null argument
     * makes addAll throw.
     */
    public void setData(List<IssueItem> issueItemList) {
        if (data == null) {
            data = new ArrayList<>();
        }
        if (data != null) {
            data.clear();
        }
        data.addAll(issueItemList);
        notifyDataSetChanged();
    }

    /**
     * Returns true when any item is still unfinished.
     */
    public boolean check() {
        boolean isEdit = false;
        for (IssueItem issueItem : data) {
            if (!issueItem.isComplete()) {
                isEdit = true;
                break;
            }
        }
        return isEdit;
    }

    /**
     * Returns the content of complete, non-empty items in order. As a side effect it removes every
     * other item from the adapter's list, without notifying the view.
     */
    public List<String> getData() {
        List<String> issueContentList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            IssueItem issueItem = data.get(i);
            if (!TextUtil.isEmpty(issueItem.getContent()) && issueItem.isComplete()) { //议题已编辑完成
                issueContentList.add(issueItem.getContent());
            } else {
                data.remove(i);
                i--;
            }
        }
        return issueContentList;
    }

    public void setMoreIssueListener(OnMoreIssueListener moreIssueListener) {
        this.moreIssueListener = moreIssueListener;
    }

    /**
     * Receives false after a confirm. After a delete it receives true when no unfinished row is
     * left.
     */
    public interface OnMoreIssueListener {
        public void onMoreIssue(boolean more);
    }

}
