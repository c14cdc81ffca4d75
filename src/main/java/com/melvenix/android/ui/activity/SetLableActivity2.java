/*
 * Runs a label picker whose chosen labels become the basis for a new group chat. Label categories
 * load from the network into the left list, and tapping a category fills the right list with its
 * labels. Tapping a right-list label adds it as a chip under that category's heading in the top
 * area, and tapping a chip plays a delete animation and then removes it. Three maps keyed by
 * category name hold the chosen labels, each category's chip layout and each heading view. The
 * title bar's right button sends the chosen labels to create a group and opens the chat on
 * success.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvenix.android.ui.adapter.SetLableAdapter;
import com.melvenix.android.ui.adapter.SetRinghtLableAdapter;
import com.melvenix.android.ui.model.label;
import com.melvenix.android.ui.view.LlableFlowLayout;
import com.melvenix.android.ui.view.MyMettingFragmentActivity;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.CreateGroupRequest;
import com.dornemex.eas.eclite.message.CreateGroupResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.LableTitleModel;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.ChatActivity;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.net.message.mcloud.GetLabeResponse;
import com.dornemex.emp.net.message.mcloud.GetLableListRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The activity is its own listener for both list views, the chip delete animations, chip taps, the
 * right adapter's per-row button and the flow layouts' selection callback.
 */
public class SetLableActivity2 extends MyMettingFragmentActivity implements AdapterView.OnItemClickListener, Animation.AnimationListener, SetRinghtLableAdapter.OnClickLable, View.OnClickListener,
        LlableFlowLayout.OnLabelSelectedListener {
    private ListView set_lable_leftListView;
    private ListView set_lable_rightListview;
    private View preView;
    private TextView preTextView;
    private ScrollView horizontalListView;
    private LinearLayout linearlayout;
    private SetLableAdapter leftAdapter;
    private SetRinghtLableAdapter rightAdapter;
    private TextView textView;
    private List<LableTitleModel> lableTitleModels;
    private LinearLayout topLayout;
    /**
     * Name of the highlighted left-list category and the key into all three maps; it stays empty
     * until the first row is highlighted after the data loads.
     */
    private String leftString = "";
    /**
     * Name of the most recently tapped label in the right list.
     */
    private String rightString = "";
    /**
     * Reset to true on each right-list tap; set to false when the tapped label is already in its
     * category's group.
     */
    private boolean flag = true;
    /**
     * Reset to true on each right-list tap; set to false when a group for the current category
     * already exists.
     */
    private boolean flag1 = true;
    private View onclickView;
    /**
     * Pairs each running delete animation with the chip it runs on; onAnimationEnd takes the entry
     * out again.
     */
    private Map<Animation, View> animationViews = new HashMap<Animation, View>();
    private List<label> leftData;
    private List<label> rightData;
    private List<label> topData;
    /**
     * Category name to the labels chosen under it. As a HashMap, its iteration order is
     * unspecified, and that order drives both the chip headings and the label array sent to the
     * server.
     */
    private Map<String, List<label>> map;
    private Map<String, LlableFlowLayout> viewMap;
    private Map<String, View> viewGroupMap;
    /**
     * startMeet appends the map here on every call but reads only index 0, which is the same map
     * object because the field is never reassigned.
     */
    private List<Map<String, List<label>>> labelList;
    private Group group;

    private String[] lables;
    private View inflate;
    private List<String> selectedPersonId = new ArrayList<String>();
    private List<label> selectedPersonDetails;
    /**
     * Intent extra; when it is non-blank, the title bar's start button does nothing.
     */
    private String grouplist;

    private static final String TAG = SetLableActivity2.class.getSimpleName();
    private List<PersonDetail> selectedPersonDetailss = new ArrayList<PersonDetail>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_lable_layout);
        map = new HashMap<String, List<label>>();
        viewMap = new HashMap<String, LlableFlowLayout>();
        viewGroupMap = new HashMap<String, View>();
        lableTitleModels = new ArrayList<LableTitleModel>();
        selectedPersonDetails = new ArrayList<>();

        labelList = new ArrayList<Map<String, List<label>>>();
        initTitleBar();
        initViews();
        grouplist = getIntent().getStringExtra("grouplist");
    }

    @Override
    public void initTitleBar() {
        tTitleBar.setTopTitle("选择标签");
        tTitleBar.setBeijingBtnIcon(R.drawable.beijinglan);
        tTitleBar.setRightBtnEnable(true);
        tTitleBar.setRightBtnText("开始");
        tTitleBar.setRightBtnTextColor(Color.WHITE);
        String title = "返回";
        tTitleBar.setLeftBtnIconAndText(R.drawable.nav_btn_back_light_press, title);
        tTitleBar.setTopLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tTitleBar.setTopRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A group is created only when no group list was passed in.
                if (StringUtils.isBlank(grouplist)) {
                    startMeet();
                }
            }
        });
    }

    private void startMeet() {
        labelList.add(map);
        if (labelList != null && labelList.size() != 0) {
            Map<String, List<label>> map = labelList.get(0);
            // One entry per category. For example, category A with labels x and y plus category B
            // with label z gives "x,y" and "z", in keySet order.
            lables = new String[map.size()];
            int i = 0;
            Set<String> keySet = map.keySet();
            for (Iterator<String> it = keySet.iterator(); it.hasNext(); ) {
                String next = it.next();
                List<label> labelList = map.get(next);
                // Labels are joined with commas and the trailing comma is cut off. get(0) in the
                // else branch is reached only for a one-label list, because a category's list is
                // created with one label and never shrinks below one.
                if (labelList.size() > 1) {
                    StringBuffer buffer = new StringBuffer();
                    for (int j = 0; j < labelList.size(); j++) {
                        buffer.append(labelList.get(j).getName() + ",");
                    }
                    lables[i] = buffer.substring(0, buffer.length() - 1).toString();
                } else {
                    lables[i] = labelList.get(0).getName();
                }
                i++;
            }


        }
        // Only the current user is sent as a member; the labels define the rest of the group.
        String[] personId = new String[]{Me.get().id};
        remoteCreateGroupByLabel(personId, lables);
    }

    private void remoteCreateGroupByLabel(String[] personId, String[] label) {
        String eid = Me.get().open_eid;
        CreateGroupRequest req = new CreateGroupRequest();
        CreateGroupResponse res = new CreateGroupResponse();
        int index = 0;
        int len = personId.length;
        // The same ids go into both the request and the response object.
        for (index = 0; index < len; index++)
            req.addUserId(personId[index]);
        for (index = 0; index < len; index++)
            res.addUserId(personId[index]);
        req.setLabel(label);
        req.setCurrent3gNo(eid);
        req.setGroupType_new("0");
        NetInterface.doHttpRemote(this, req, res, new AsynCallback<Response>() {
            public void callback(Response r) {
                // On success the chat screen opens with the new group and this screen finishes, so
                // Back skips it. On failure the server's error is shown in a toast.
                if (r.isSuccess()) {
                    group = ((CreateGroupResponse) r).getGroup();
                    Intent chatMsg = new Intent();
                    chatMsg.setClass(SetLableActivity2.this, ChatActivity.class);
                    chatMsg.putExtra("isCreate", false);
                    chatMsg.putExtra("groupId", group.groupId);
                    chatMsg.putExtra("header", group);
                    chatMsg.putExtra("title", group.groupName);
                    chatMsg.putExtra("createVoice", false);
                    //单聊有userId，群聊没userId;
                    if (group.paticipant.size() == 1) {
                        chatMsg.putExtra("userId", group.paticipant.get(0).id);
                    }
                    startActivity(chatMsg);
                    finish();
                } else {
                    AndroidUtils.toastShort(getResources().getString(R.string.create_failed, r.getError()));
                }
            }
        });
    }

    private void initViews() {
        horizontalListView = (ScrollView) findViewById(R.id.set_lable_horizonListview);
        set_lable_leftListView = (ListView) findViewById(R.id.set_lable_leftListView);
        set_lable_rightListview = (ListView) findViewById(R.id.set_lable_rightListView);
        //获取顶部的布局对象
        topLayout = (LinearLayout) (findViewById(R.id.top_layout));
        // Both adapters start with no data; getDataFromNet fills them.
        leftAdapter = new SetLableAdapter(null, this);
        set_lable_leftListView.setAdapter(leftAdapter);
        set_lable_leftListView.setOnItemClickListener(this);
        rightAdapter = new SetRinghtLableAdapter(null, this);
        // Taps on a right-row button come back through sendMessageFromlable.
        rightAdapter.setOnClickLable(this);
        set_lable_rightListview.setAdapter(rightAdapter);
        set_lable_rightListview.setOnItemClickListener(this);
        getDataFromNet();

    }

    /**
     * Builds ten placeholder labels numbered from p; for example, p = 3 gives 标签3 through 标签12.
     */
    private List<label> getData(int p) {
        List<label> datas = new ArrayList<label>();
        for (int i = p; i < p + 10; i++) {
            label lable = new label();
            lable.setName("标签" + i);
            datas.add(lable);
        }
        return datas;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this listener, so the list's id picks the branch.
        switch (parent.getId()) {
            case R.id.set_lable_leftListView:
                textView = (TextView) view.findViewById(R.id.set_lable_leftitem_name);
                // The right list is refilled even when the tapped row is already highlighted.
                rightAdapter.updataRes(leftAdapter.getItem(position).getLabelName());
                // preView and preTextView must already be set by the delayed runnable in
                // getDataFromNet; otherwise the lines below fail. Highlight colours move only when
                // a different row is tapped.
                if (view != preView) {
                    view.setBackgroundColor(Color.parseColor("#fdfdfe"));
                    preView.setBackgroundColor(Color.parseColor("#e6e4e4"));
                    preView = view;

                    textView.setTextColor(Color.parseColor("#317ff5"));
                    preTextView.setTextColor(Color.parseColor("#434242"));
                    preTextView = textView;
                    // The selected category changes only here and in getDataFromNet's runnable.
                    leftString = textView.getText().toString();
                }
                break;
            case R.id.set_lable_rightListView:
                rightString = rightAdapter.getItem(position);
                flag = true;
                flag1 = true;
                // Finds the group for the current category. If it exists, the label is added and
                // the chips redrawn, unless a label with the same name is already there.
                Set<String> keySet = map.keySet();
                for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext(); ) {
                    String next = iterator.next();
                    if (next.equals(leftString)) {
                        flag1 = false;
                        //判断就标签中是否存在该lable对象
                        List<label> sublables = map.get(next);
                        for (int i = 0; i < sublables.size(); i++) {
                            if (sublables.get(i).getName().equals(rightString)) {
                                flag = false;
                            }
                        }
                        if (flag) {
                            label lable = new label();
                            lable.setName(rightString);
                            lable.setParentName(leftString);
                            sublables.add(lable);
                            LlableFlowLayout llableFlowLayout = viewMap.get(leftString);
                            // 将标签布局到view上面去
                            initChildViews(sublables, llableFlowLayout);
                        }

                    }
                }

                // No group exists for this category yet. Create its label list, heading view and
                // flow layout, register them in all three maps, then rebuild the top area.
                if (flag1) {
                    //新增一对标签对象组
                    ArrayList<label> subLables = new ArrayList<label>();
                    label lable = new label();
                    lable.setParentName(leftString);
                    lable.setName(rightString);
                    subLables.add(lable);
                    map.put(leftString, subLables);

                    //创建父标签的标题view
                    inflate = LayoutInflater.from(this).inflate(R.layout.set_toplable_item_layout, null);
                    TextView parent_name = (TextView) inflate.findViewById(R.id.parent_name);
                    parent_name.setText(leftString);
                    LlableFlowLayout llableFlowLayout = (LlableFlowLayout) inflate.findViewById(R.id.label_group);
                    llableFlowLayout.setOnLabelSelectedListener(this);
                    viewMap.put(leftString, llableFlowLayout);
                    viewGroupMap.put(leftString, inflate);
                    // 重新添加到顶部的标签布局中
                    addView();
                    // 将标签布局到view上面去
                    initChildViews(subLables, llableFlowLayout);
                }
                break;
        }
    }

    private void addView() {
        // The whole top area is rebuilt from viewGroupMap. Because of HashMap ordering, a newly
        // added category can appear at any position.
        topLayout.removeAllViews();
        Set<String> keySet = viewGroupMap.keySet();
        for (String key : keySet) {
            topLayout.addView(viewGroupMap.get(key));
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The tag of the chip this animation ran on is the label object set in initChildViews,
        // the same instance held in the group list.
        final label asubLable = (label) animationViews.remove(animation).getTag();
        // The removal runs 10 ms later as a separate message instead of inside the animation
        // callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //获取父标签名去父标签组
                Set<String> keySet = map.keySet();
                for (String values : keySet) {
                    //根据父标签名在map中找到子标签组
                    if (asubLable.getParentName().equals(values) && map.get(values).contains(asubLable)) {
                        List<label> sublables = map.get(values);
                        // With several labels, only the tapped one is removed and its chips
                        // redrawn. With one label left, the whole category leaves all three maps.
                        // For example, [x, y] becomes [y] on the first tap, and tapping y then
                        // removes the category's heading.
                        if (sublables.size() != 1) {  // 在这里判断是否子标签组里面是否还包含子标签
                            sublables.remove(asubLable);
                            LlableFlowLayout llableFlowLayout = viewMap.get(values);
                            //刷新界面
                            initChildViews(sublables, llableFlowLayout);
                        } else {

                            viewGroupMap.remove(asubLable.getParentName());
                            map.remove(asubLable.getParentName());
                            viewMap.remove(asubLable.getParentName());
                            addView();
                        }
                        // Stops after the match; continuing to iterate keySet after map.remove
                        // would throw ConcurrentModificationException.
                        break;
                    }


                }

            }
        }, 10);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void sendMessageFromlable(int pos) {
        // Opens the label's detail screen with the name of the right-list label at pos.
        Intent intent = new Intent(this, LabelPersonParamsActivity.class);
        intent.putExtra("labelName", rightAdapter.getItem(pos));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        // Each tapped chip gets its own delete animation. When it ends, onAnimationEnd removes
        // that chip's label.
        onclickView = v;
        // Each tap loads a new animation instance so that animationViews can tell concurrent
        // deletions apart.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.setlabl_topitem_delete);
        animation.setAnimationListener(this);
        animationViews.put(animation, v);
        onclickView.startAnimation(animation);
    }

    /**
     * Clears the flow layout and adds one chip per label, so the chips always mirror the list
     * passed in. Every chip shares the same margin parameters.
     */
    private void initChildViews(List<label> labelList, LlableFlowLayout llableFlowLayout) {
        llableFlowLayout.removeAllViews();
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        params.leftMargin = 5;
        params.rightMargin = 5;
        params.topMargin = 5;
        params.bottomMargin = 5;
        for (int i = 0; i < labelList.size(); i++) {  //把标签中的内容展示到相应的view上面现实
            View view = LayoutInflater.from(this).inflate(R.layout.lable_flow_item_layout, null);
            TextView tv = (TextView) view.findViewById(R.id.lable_textview);
            // Chip taps go to onClick, which starts the delete animation.
            view.setOnClickListener(this);
            // onAnimationEnd reads this tag back to know which label to remove.
            view.setTag(labelList.get(i));
            tv.setText(labelList.get(i).getName());
            tv.setTextColor(Color.parseColor("#FF3E3E3E"));
            view.setPadding(10, 10, 10, 10);
            view.setBackgroundColor(Color.parseColor("#e6e4e4"));
            llableFlowLayout.addView(view, params);
        }

    }

    /**
     * Flow-layout selection callbacks are ignored; deletion runs through chip clicks.
     */
    @Override
    public void onSelected(int i) {
    }

    /**
     * Requests the label categories for the current user's enterprise id.
     */
    public void getDataFromNet() {
        GetLableListRequest lableListRequest = new GetLableListRequest();
        lableListRequest.setEid(Me.get().open_eid);
        GetLabeResponse getLabeResponse = new GetLabeResponse();
        NetInterface.doHttpRemote(this, lableListRequest, getLabeResponse, new AsynCallback<Response>() {

            @Override
            public void callback(Response r) {
                // On failure a toast is shown and both lists stay empty.
                if (!r.isOk()) {
                    ToastUtils.showMessage(SetLableActivity2.this, AndroidUtils.s(R.string.request_Personnellabel_failed));
                    return;
                }
                GetLabeResponse re = (GetLabeResponse) r;
                lableTitleModels.clear();
                // The old list is cleared and then replaced by the response's list.
                lableTitleModels = re.getLableTitleModels();
                leftAdapter.adddataRes(lableTitleModels);
                // With at least one category, the right list shows the first category's labels and
                // the first left row is highlighted.
                if (lableTitleModels.size() != 0) {
                    rightAdapter.adddataRes(lableTitleModels.get(0).getLabelName());
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // The ListView may not have laid out its first row yet; the runnable
                            // reposts itself every 10 ms until the row exists. It then sets
                            // preView, preTextView and leftString, which onItemClick needs.
                            preView = set_lable_leftListView.getChildAt(0);
                            if (preView == null) {
                                set_lable_leftListView.postDelayed(this, 10);
                                return;
                            }
                            preView.setBackgroundColor(Color.parseColor("#fdfdfe"));
                            preTextView = (TextView) preView.findViewById(R.id.set_lable_leftitem_name);
                            preTextView.setTextColor(Color.parseColor("#317ff5"));
                            leftString = preTextView.getText().toString();
                        }
                    }, 10);
                }
            }
        });
    }
}
