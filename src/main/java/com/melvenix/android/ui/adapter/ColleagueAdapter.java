/*
 * Shows a list of colleagues, each row with an avatar, a name, a department and an optional right
 * icon. In alphabet mode it adds a group heading. getCount and getItem treat a null list as empty,
 * while getView indexes the list directly. setDataSet only swaps the reference, so the caller must
 * call notifyDataSetChanged for the rows to change. All binding goes through setColleagueInfos,
 * which resets every field it touches on each call.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.android.domain.AddressBook;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.util.StringUtils;
import com.melvenix.client.R;

import java.util.List;

/**
 *
 * 同事列表的适配器
 * <p>
 * 可按拼音显示分组标题
 */
public class ColleagueAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * May be null, in which case the adapter reports zero rows.
     */
    private List<AddressBook> addressBooks;

    /**
     * Fixed at construction, with no setter, so the heading mode cannot change later.
     */
    private boolean isNeedAlphabet = false;

    public ColleagueAdapter(Context ctx, List<AddressBook> addressBooks,
                            boolean isNeedAlphabet) {
        this.mContext = ctx;
        this.addressBooks = addressBooks;
        this.isNeedAlphabet = isNeedAlphabet;
    }

    /**
     * Does not refresh the list by itself, so call notifyDataSetChanged after it.
     */
    public void setDataSet(List<AddressBook> addressBooks) {
        this.addressBooks = addressBooks;
    }

    @Override
    public int getCount() {
        return this.addressBooks != null ? this.addressBooks.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list is null. An out-of-range position still throws from
        // List.get.
        return this.addressBooks != null ? this.addressBooks.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void setColleagueInfos(ColleagueViewHolder colleagueViewHolder, AddressBook addressBook, int position) {
        String name = addressBook.name;
        String department = addressBook.department;

        String id = addressBook.id;
        // Records which contact the recycled holder is currently showing.
        colleagueViewHolder.id = id;

        if (StringUtils.hasText(addressBook.ProfileImageURL)) {
            // Passes 180 to getResizeUrl, and the default user picture serves as the placeholder
            // while loading or on failure.
            String url = ImageLoaderUtils.getResizeUrl(addressBook.ProfileImageURL, 180);
            ImageLoaderUtils.displayImage(mContext, url, colleagueViewHolder.memberHolder.avatar,
                    R.drawable.common_img_userpic_normal);
        } else {
            // With no URL the loader cancels the load still pending for this recycled view and
            // shows the placeholder.
            ImageLoaderUtils.displayImage(mContext, null, colleagueViewHolder.memberHolder.avatar,
                    R.drawable.common_img_userpic_normal);
        }

        // The right icon is shown for contacts whose collect flag is set.
        colleagueViewHolder.memberHolder.rightIcon.setVisibility(addressBook.collect ? View.VISIBLE : View.GONE);

        colleagueViewHolder.memberHolder.tvName.setText(name);

        // A blank department, or the literal text "null", is shown as empty text, so a recycled
        // row never keeps an old department.
        if (StringUtils.hasText(department) && !"null".equals(department))
            colleagueViewHolder.memberHolder.tvDepartment.setText(department);
        else
            colleagueViewHolder.memberHolder.tvDepartment.setText("");

        // 按拼音显示分组标题
        if (isNeedAlphabet) {
            // Heading mode overrides the collect icon set above and hides it on every row.
            colleagueViewHolder.memberHolder.rightIcon.setVisibility(View.GONE);
            colleagueViewHolder.title.setVisibility(View.VISIBLE);
            colleagueViewHolder.title.setText(addressBook.stort);

            // The first row always shows its heading. Later rows show it only when isProtected is
            // false. Outside heading mode this visibility is never set here, so it keeps the
            // layout's value.
            if (position == 0) {
                colleagueViewHolder.titleLayout.setVisibility(View.VISIBLE);

            } else {
                colleagueViewHolder.titleLayout.setVisibility(!addressBook.isProtected ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ColleagueViewHolder colleagueViewHolder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.colleague_list_item, null);
            colleagueViewHolder = new ColleagueViewHolder(view);

            view.setTag(colleagueViewHolder);
        } else {
            colleagueViewHolder = (ColleagueViewHolder) view.getTag();
        }

        // Indexes the list directly. This is reached only when getCount is above zero, which
        // requires a non-null list.
        AddressBook addressBook = addressBooks.get(position);
        setColleagueInfos(colleagueViewHolder, addressBook, position);

        return view;
    }

    /**
     * Holds the heading views and the shared member views for one row, plus the id of the contact
     * currently bound.
     */
    private class ColleagueViewHolder {
        CommonMemberHolder memberHolder;
        LinearLayout titleLayout;
        TextView title;
        String id;

        public ColleagueViewHolder(View convertView) {
            titleLayout = (LinearLayout) convertView
                    .findViewById(R.id.titleLayout);

            title = (TextView) convertView
                    .findViewById(R.id.title);

            memberHolder = new CommonMemberHolder(
                    convertView);

        }
    }
}
