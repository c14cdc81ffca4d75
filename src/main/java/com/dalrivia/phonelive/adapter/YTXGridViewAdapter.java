/*
 * Backs a grid of picked image URIs that always ends with one extra "add image" cell. getCount
 * reports the list size plus one, and getView draws the list items with Glide and a delete button,
 * then draws the trailing cell with the add drawable and no delete button. A tap on a delete
 * button goes to the InnerItemOnclickListener along with the cell position. The URI list is held
 * by reference and grows through refreshData.
 */
package com.dalrivia.phonelive.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalrivia.phonelive.R;

import java.util.List;

public class YTXGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<Uri> list;
    /**
     * These fields point at the views of whichever cell getView built most recently.
     */
    private ImageView mImageView;
    private ImageView delete;
    private InnerItemOnclickListener mListener;
    LayoutInflater layoutInflater;
    public YTXGridViewAdapter(Context context, List<Uri> list) {
        this.context = context;
        this.list = list;
        layoutInflater=LayoutInflater.from(context);
    }
    public void refreshData(List<Uri> list) {
        // Appends to the current list instead of replacing it, so passing the same URIs twice
        // shows them twice.
        this.list.addAll(list);
       notifyDataSetChanged();
    }
    public List<Uri> getList() {
        return list;
    }

    public void setList(List<Uri> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // The extra count is the add cell. For example, two URIs give three cells, and the add
        // cell sits at position 2.
        return list.size()+1;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated for every cell and convertView is not reused, so each cell starts
        // from the layout's default state.
        convertView = layoutInflater.inflate(R.layout.item_ytx_grid_view, null);
        mImageView = (ImageView) convertView.findViewById(R.id.chooseImg);
        delete=(ImageView) convertView.findViewById(R.id.delete);
        // The delete button is hidden on the trailing add cell, which is the only cell when the
        // list is empty.
        if (list.size()==0){
            delete.setVisibility(View.GONE);
        } else if (position==list.size()) {
            delete.setVisibility(View.GONE);
        }
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the tapped cell's position; mListener must be set before any delete
                // button is tapped.
                mListener.itemClick(v,position);
            }
        });
        if (position < list.size()) {
            Glide.with(context).load(list.get(position)).dontAnimate().centerCrop().into(mImageView);
        }else{
            // The add cell shows its drawable as the ImageView background, not through Glide.
            mImageView.setBackgroundResource(R.drawable.img_addimage);
        }
        return convertView;
    }
    public void setOnInnerItemOnClickListener(InnerItemOnclickListener listener){
        this.mListener=listener;
    }
    public interface InnerItemOnclickListener{
        void itemClick(View view, int position);
    }
}
