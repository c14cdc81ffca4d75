/*
 * Shows a list of ProductBean items in a RecyclerView, one row per item. The adapter keeps the
 * list reference the caller passed in, so getItemCount and onBindViewHolder read it live rather
 * than from a snapshot. onCreateViewHolder inflates a row and wraps it in a Vh that looks up its
 * views once. onBindViewHolder then hands the item at each position to Vh.setData, which fills the
 * picture and three text fields.
 */
package com.dalrivia.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.bean.ProductBean;
import com.dalrivia.phonelive.glide.ImgLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YTXProductAdapter extends RecyclerView.Adapter<YTXProductAdapter.Vh> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Counts and items are read straight from this list, so a change to it shows only after the
     * RecyclerView is told to refresh.
     */
    List<ProductBean> mList;
    Map<Integer, Boolean> checkedMap = new HashMap<>();
    Map<Integer, ProductBean> dataMap = new HashMap<>();
    public YTXProductAdapter(Context context, List<ProductBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take the parent's layout params
        // while RecyclerView adds the view itself.
        return new Vh(mInflater.inflate(R.layout.item_list_ytx_product, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh holder, int position) {
       holder.setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder{
        ImageView productPicture;
        TextView productModel;
        TextView productBrand;
        TextView keyWords;
        Button selected;
        /**
         * The findViewById lookups run once per holder, so later binds of a reused row only set
         * values.
         */
        public Vh(View itemView) {
            super(itemView);
            productPicture = (ImageView) itemView.findViewById(R.id.productPicture);
            productModel = (TextView) itemView.findViewById(R.id.productModel);
            productBrand = (TextView) itemView.findViewById(R.id.productBrand);
            keyWords = (TextView) itemView.findViewById(R.id.keyWords);
            selected = (Button) itemView.findViewById(R.id.selected);
        }
        /**
         * Sets every shown field on each bind, so a reused holder never keeps the previous item's
         * picture or text.
         */
        public void setData(ProductBean bean, final int position){
            // The placeholder resource goes to ImgLoader together with the picture address from
            // the bean.
            ImgLoader.display(bean.getProductPicture(),productPicture, R.mipmap.bg_home_placeholder);
            productModel.setText(bean.getProductModel());
            productBrand.setText(bean.getProductBrand());
            keyWords.setText(bean.getKeyWords());

            productPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}
