/*
 * Shows a centered dialog with an expandable list of three groups and a confirm button. The group
 * headers are fixed. Each group's child entries come from one `getCustomData` response. The
 * adapter is created inside that response callback, so the list stays empty and the confirm button
 * does nothing until the data arrives. On confirm, the adapter's checked entries are posted on the
 * default `EventBus` as a `CustomRoomEvent`, and the dialog closes.
 */
package com.dalrivia.phonelive.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.adapter.YTXCustomRoomAdapter;
import com.dalrivia.phonelive.bean.AreaBean;
import com.dalrivia.phonelive.bean.IndustryBean;
import com.dalrivia.phonelive.bean.LicenseBean;
import com.dalrivia.phonelive.event.CustomRoomEvent;
import com.dalrivia.phonelive.http.HttpCallback;
import com.dalrivia.phonelive.http.HttpUtil;
import com.dalrivia.phonelive.utils.DpUtil;
import com.dalrivia.phonelive.utils.ToastUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class YTXCustomRoomFragment extends DialogFragment implements View.OnClickListener {
    private Context mContext;
    ExpandableListView expandableListView;
    private View mRootView;
    private List<String> mGroupNameList;
    private List<List<String>> mItemNameList;
    YTXCustomRoomAdapter adapter;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The root view is inflated here and kept in `mRootView`, because `initView` later looks
        // up its children from it and needs this method to have run first.
        mContext = getActivity();
        Dialog dialog = new Dialog(mContext, R.style.dialog2);
        dialog.setCanceledOnTouchOutside(true);
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_live_custom_room, null, false);
        dialog.setContentView(mRootView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is fixed at 320dp, converted to pixels. The height follows the content, so the
        // dialog grows with the list.
        params.width = DpUtil.dp2px(320);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().isRegistered(this);
        initView();
    }

    public void initView() {
        expandableListView = (ExpandableListView) mRootView.findViewById(R.id.expandableListView);
        // 取消默认的指示图标
        expandableListView.setGroupIndicator(null);
        // 设置数据
        initData();
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //组名为空时拦截点击，不展开
                return mGroupNameList.get(groupPosition).isEmpty();
            }
        });
        //设置点击事件
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // 当点击子列表的时候相应
                return false;
            }
        });
        // 组展开监听，展开时候，折叠其他组
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Every group except the one just opened is collapsed, so at most one group shows
                // its children at a time.
                int groupCount = adapter.getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    if (i != groupPosition) {
                        expandableListView.collapseGroup(i);
                    }
                }
            }
        });
        mRootView.findViewById(R.id.btn_choose_sure).setOnClickListener(this);
    }

    private void initData() {
        mGroupNameList = new LinkedList<>();
        mGroupNameList.add("指定中心");
        mGroupNameList.add("指定产业");
        mGroupNameList.add("指定上岗类型");
        mItemNameList = new LinkedList<>();
        // The three child lists are final because the anonymous callback below captures them.
        final List<String> itemIndusList;//产业集合
        itemIndusList = new LinkedList<>();
        final List<String> itemAreaList;//中心集合
        itemAreaList = new LinkedList<>();
        final List<String> itemLicenseList;//上岗类型集合
        itemLicenseList = new LinkedList<>();
        HttpUtil.getCustomData(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                JSONObject obj = JSON.parseObject(info[0]);
                List<AreaBean> areaList = JSON.parseArray(obj.getString("user_area"),AreaBean.class);
                List<IndustryBean> indusList = JSON.parseArray(obj.getString("user_industry"),IndustryBean.class);
                List<LicenseBean> licenseList = JSON.parseArray(obj.getString("user_workLicense"),LicenseBean.class);

                for(AreaBean bean : areaList){
                    // Each entry joins the id and the name with an underscore. For example, id 12
                    // and name "A" give "12_A".
                    itemAreaList.add(bean.getLmMktId()+"_"+bean.getLmName());
                }
                // Child lists are added in the same order as the group names above (area,
                // industry, license), so index i of `mItemNameList` holds the children of group i.
                mItemNameList.add(itemAreaList);
                for(IndustryBean bean : indusList){
                    itemIndusList.add(bean.getIndustryNum()+"_"+bean.getIndustryName());
                }
                mItemNameList.add(itemIndusList);
                for(LicenseBean bean : licenseList){
                    itemLicenseList.add(bean.getLicenseNum()+"_"+bean.getWorkLicense());
                }
                mItemNameList.add(itemLicenseList);
                //数据准备
                adapter = new YTXCustomRoomAdapter(mContext, mGroupNameList, mItemNameList);
                // 设置适配器
                expandableListView.setAdapter(adapter);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_choose_sure: {
                // `adapter` stays null until the network response has built it, so an early tap is
                // ignored.
                if (adapter == null) break;
                // The map holds whatever the adapter reports as checked. An empty map means
                // nothing was chosen, and the dialog stays open with a prompt.
                Map<String,String> checks = adapter.getCheckBoxs();
                if(checks.size()==0){
                    ToastUtil.show("请选择类型");
                }else {
                    CustomRoomEvent event = new CustomRoomEvent(checks);
                    EventBus.getDefault().post(event);
                    dismissAllowingStateLoss(); //可避免抛异常
                }
                break;
            }
        }
    }


}
