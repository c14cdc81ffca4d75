/*
 * Shows the names of the cached shared-service apps as a plain list. Each time the view is
 * created, the cache is queried, each PortalModel's app name is collected, and a ListView built in
 * code displays the names through a one-line ArrayAdapter.
 */
package com.melvenix.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.cache.ShareServicesAppCacheItem;
import com.dornemex.eas.eclite.model.PortalModel;
import com.melvenix.android.ui.KDBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页“共享服务”页：本地缓存的共享服务应用列表
 */
public class SharedservicesFragment extends KDBaseFragment {

    /**
     * Simple class name, usable as a tag for this fragment.
     */
    public static final String TAG = SharedservicesFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<String> names = new ArrayList<String>();
        for (PortalModel app : ShareServicesAppCacheItem.queryShareServiceAll()) {
            names.add(app.getAppName());
        }
        // No layout file is inflated; the ListView itself is the fragment's root view.
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
        return list;
    }
}
