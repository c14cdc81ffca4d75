/*
 * Shows a product list in a RecyclerView, where each row holds a picture with a placeholder plus
 * the product's model, brand and code text. onBindViewHolder hands each ProductBean and its
 * position to the holder's setData, which fills every view of the row. The list passed to the
 * constructor is held by reference and decides the item count.
 */
package com.dalrivia.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.bean.ProductBean;
import com.dalrivia.phonelive.glide.ImgLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YTXProduct2Adapter extends RecyclerView.Adapter<YTXProduct2Adapter.Vh> {
    private Context mContext;
    List<ProductBean> mList;
    private LayoutInflater mInflater;
    Map<Integer, Boolean> checkedMap = new HashMap<>();
    Map<Integer, ProductBean> dataMap = new HashMap<>();

    public YTXProduct2Adapter(Context context, List<ProductBean> list) {
        mContext = context;
        mList=list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, because getItemViewType is not overridden.
        return new Vh(mInflater.inflate(R.layout.item_list_ytx_product2,parent,false));
    }

    @Override
    public void onBindViewHolder(Vh holder, int position) {
        holder.setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView productPicture;
        TextView productModel, productBrand, productCode;

        public Vh(View itemView) {
            super(itemView);
           productPicture= (ImageView) itemView.findViewById(R.id.productPicture);
            productModel = (TextView) itemView.findViewById(R.id.productModel);
            productBrand = (TextView) itemView.findViewById(R.id.productBrand);
            productCode= (TextView) itemView.findViewById(R.id.productCode);
        }
        /**
         * Every view is set on each bind, so a recycled row keeps no text or picture from its
         * previous product.
         */
        public void setData(final ProductBean bean, final int position) {

            // R.mipmap.bg_home_placeholder is the placeholder passed to ImgLoader along with the
            // picture URL.
            ImgLoader.display(bean.getProductPicture(),productPicture,R.mipmap.bg_home_placeholder);

            productModel.setText(bean.getProductModel());
            productBrand.setText(bean.getProductBrand());
            productCode.setText(bean.getProductCode());


            productPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                }
            });
        }
    }
}
