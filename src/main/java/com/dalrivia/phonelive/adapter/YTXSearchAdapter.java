package com.dalrivia.phonelive.adapter;

import android.content.Context;

import com.dalrivia.phonelive.bean.LiveBean;

import java.util.List;

/**
 * Rows of the search results: the same rows as the live list.
 */
public class YTXSearchAdapter extends YTXLivingAdapter {

    public YTXSearchAdapter(Context context, List<LiveBean> list) {
        super(context, list);
    }
}
