/*
 * Lets the user pick person labels grouped by category and returns them under "personList" with
 * result code 4. Category titles are fetched from the network into the left list, and the right
 * list shows the label names of the current category. Tapping a right row adds that label to map
 * under the current category, leftString. Each category in map has a matching top-area view kept
 * in viewGroupMap and a chip container kept in viewMap, and addView rebuilds the top area from
 * them. Tapping a chip plays a delete animation, and when it ends the chip's label is removed,
 * along with its whole category if it was the last one. Back, the title back button and confirm
 * all return labelList.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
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
import com.dornemex.eas.eclite.model.LableTitleModel;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.emp.net.message.mcloud.GetLabeResponse;
import com.dornemex.emp.net.message.mcloud.GetLableListRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 设置人员标签
 */
public class SetLableActivity extends MyMettingFragmentActivity implements AdapterView.OnItemClickListener, Animation.AnimationListener,SetRinghtLableAdapter.OnClickLable, View.OnClickListener,LlableFlowLayout.OnLabelSelectedListener {
	private static final String TAG = SetLableActivity.class.getSimpleName();
	private ListView set_lable_rightListview;
	private ListView set_lable_leftListView;
	private ScrollView horizontalListView;
	private SetLableAdapter leftAdapter;
	private SetRinghtLableAdapter rightAdapter;
	private List<label> rightData;
	private List<label> leftData;
	private List<label> topData;
	private LinearLayout topLayout;
	/**
	 * Caller's list; only element 0 is read or extended.
	 */
	private List<Map<String, List<label>>> labelList;  //传递过来的label列表
	private List<label> selectedPersonDetails;
	/**
	 * Category name to chosen labels; its keys stay equal to those of viewMap and viewGroupMap.
	 */
	private Map<String, List<label>> map; // 所有标签的集合map
	/**
	 * Category name to the flow layout that holds that category's chips.
	 */
	private Map<String, LlableFlowLayout> viewMap;
	/**
	 * Category name to the whole inflated top item (title plus chips) that is shown in topLayout.
	 */
	private Map<String, View> viewGroupMap;
	private List<LableTitleModel> lableTitleModels;
	private TextView textView;
	private TextView preTextView;
	private View preView;
	/**
	 * Current category name; it stays empty until the default selection runnable or a left click
	 * sets it.
	 */
	private String leftString = "";
	private String rightString = "";
	private LinearLayout linearlayout;
	/**
	 * During a right click, flag stays true only if the label is not already in the category, and
	 * flag1 stays true only if the category is not yet in map.
	 */
	private boolean flag = true;
	private boolean flag1 = true;
	private View onclickView;
	/**
	 * Links each running delete animation to its chip so that onAnimationEnd can find the view.
	 */
	private Map<Animation, View> animationViews = new HashMap<Animation, View>();
	private View inflate;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.set_lable_layout);
		map = new HashMap<String, List<label>>();
		viewMap = new HashMap<String, LlableFlowLayout>();
		viewGroupMap=new  HashMap<String, View>();
		lableTitleModels = new ArrayList<LableTitleModel>();
		selectedPersonDetails = new ArrayList<label>();
		labelList = new ArrayList<Map<String,List<label>>>();
		initTitleBar();
		initViews();
		// Replaces the empty list created above; when non-empty, map becomes its first element, so
		// later edits change the caller's list element itself.
		labelList = (List<Map<String, List<label>>>) getIntent().getSerializableExtra("personList");
		if(labelList.size()!=0){
			map=labelList.get(0);
			// Builds one top item per existing category, registers it in both view maps, rebuilds
			// topLayout and fills in its chips.
			for(String key:map.keySet()){
				  inflate = LayoutInflater.from(this).inflate(R.layout.set_toplable_item_layout, null);
				TextView textView = (TextView) inflate.findViewById(R.id.parent_name);
				textView.setText(key);				
				LlableFlowLayout labelGroup = (LlableFlowLayout) inflate.findViewById(R.id.label_group);
				labelGroup.setOnLabelSelectedListener(SetLableActivity.this);
				viewMap.put(key, labelGroup);
				viewGroupMap.put(key, inflate);
				addView();
				initChildViews(map.get(key), labelGroup);
			}
		}		
	}

	@Override
	public void initTitleBar() {
		tTitleBar.setTopTitle("选择标签");
		tTitleBar.setBeijingBtnIcon(R.drawable.beijinglan);
		tTitleBar.setRightBtnEnable(true);
		tTitleBar.setRightBtnText("确定");
		tTitleBar.setRightBtnTextColor(Color.WHITE);
		tTitleBar.setLeftBtnIconAndText(R.drawable.nav_btn_back_light_press, "返回");
		tTitleBar.setTopLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns labelList as it now stands, so edits to map are included when it came
				// from the caller.
				Intent intent=new Intent();
				intent.putExtra("personList", (Serializable)labelList);
				setResult(4, intent);
				finish();
			}
		});
		tTitleBar.setTopRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {			
				// Appends map to labelList only when the incoming list was empty; otherwise map is
				// already element 0.
				if(labelList.isEmpty()){
					labelList.add(map);
				}
				Intent intent=new Intent();
				intent.putExtra("personList", (Serializable)labelList);
				setResult(4, intent);
				finish();
			}
		});
	}

	private void initViews() {
		horizontalListView = (ScrollView) findViewById(R.id.set_lable_horizonListview);
		set_lable_leftListView = (ListView) findViewById(R.id.set_lable_leftListView);
		set_lable_rightListview = (ListView) findViewById(R.id.set_lable_rightListView);
	    topLayout=(LinearLayout) findViewById(R.id.top_layout);
		// 初始化左边靠标题的listview
		leftAdapter = new SetLableAdapter(null, this);
		set_lable_leftListView.setAdapter(leftAdapter);
		set_lable_leftListView.setOnItemClickListener(this);

		// 初始化右边靠标签的listview
		rightAdapter = new SetRinghtLableAdapter(null, this);
		rightAdapter.setOnClickLable(this);
		set_lable_rightListview.setAdapter(rightAdapter);
		set_lable_rightListview.setOnItemClickListener(this);
		getDataFromNet();
	}

	/**
	 * Builds ten placeholder labels named from num upward; for example num 0 gives "标签0" to "标签9".
	 */
	private List<label> getData(int num) {
		List<label> labels = new ArrayList<label>();
		for (int i = num; i < num + 10; i++) {
			label label = new label();
			label.setName("标签" + i);
			labels.add(label);
		}
		return labels;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.set_lable_leftListView:  //左边listview的点击事件
			
		    textView = (TextView) view.findViewById(R.id.set_lable_leftitem_name);
			// Right list switches to the label names of the tapped category.
			rightAdapter.updataRes(leftAdapter.getItem(position).getLabelName());
			// Recolours only when a different row is tapped, swapping the selected colours from
			// preView to the new row and moving leftString.
			if(view!=preView){
				view.setBackgroundColor(Color.parseColor("#fdfdfe"));
				preView.setBackgroundColor(Color.parseColor("#e6e4e4"));
				preView=view;
				textView.setTextColor(Color.parseColor("#317ff5"));
				preTextView.setTextColor(Color.parseColor("#434242"));
				preTextView=textView;	
				leftString=textView.getText().toString();				
			}
			break;
		case R.id.set_lable_rightListView:// 右边listview的点击事件
			// For example, with leftString "A" and map {A:[x]}, tapping x changes nothing, tapping
			// y appends y and redraws A's chips, and with A absent the branch below creates a new
			// category.
			rightString=rightAdapter.getItem(position);
			flag=true;
			flag1=true;
			for(String keyString:map.keySet()){
				if(keyString.equals(leftString)){  //循环遍历当前map集合，判断左边点击的分组名称和map集合中的key值相等则合并之前的									
					flag1=false;
					List<label> labels=map.get(keyString);  //获取到左边对应的记录里面的label列表
					for(int i=0;i<labels.size();i++){     
						if(labels.get(i).getName().equals(rightString)){
							flag=false;
						}
					}
					if(flag){
						label label=new label();
						label.setName(rightString);
						label.setParentName(leftString);
						labels.add(label);
						LlableFlowLayout labelGroup = viewMap.get(leftString);
						initChildViews(labels, labelGroup);
					}		
				}							
			}
			if(flag1){ //添加新的记录
				List<label> labels=new ArrayList<label>();
				label label = new label();
				label.setParentName(leftString);
				label.setName(rightString);
				labels.add(label);
				map.put(leftString, labels);
				inflate = LayoutInflater.from(this).inflate(R.layout.set_toplable_item_layout, null);
				TextView textView = (TextView) inflate.findViewById(R.id.parent_name);
				textView.setText(leftString);	
				LlableFlowLayout labelGroup = (LlableFlowLayout) inflate.findViewById(R.id.label_group);
				labelGroup.setOnLabelSelectedListener(SetLableActivity.this);
				viewMap.put(leftString, labelGroup);
				viewGroupMap.put(leftString, inflate);
				addView();
				initChildViews(labels, labelGroup);
			}			
			break;
		default:
			break;
		}
	}

	/**
	 * Order follows the HashMap key order of viewGroupMap, not the order in which categories were
	 * added.
	 */
	private void addView() {
		topLayout.removeAllViews();
		for(String key:viewGroupMap.keySet()){
			topLayout.addView(viewGroupMap.get(key));
		}
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Removing the entry keeps finished animations out of the map.
		final View endedView = animationViews.remove(animation);
		Handler handler = new Handler();
		  // Runs 10 ms after the animation ends, on a Handler created on this thread.
		  handler.postDelayed(new Runnable() {
			public void run() {
				label label = (label) endedView.getTag();
				Set<String> keySet = map.keySet();
				Iterator<String> iterator=keySet.iterator();								
				while (iterator.hasNext()) {
					String string = iterator.next();
					if(label.getParentName().equals(string)){
						    List<label> list = map.get(string);
						    // When more labels remain, the chip's tagged label object is removed
						    // and that category is redrawn; when it was the last one, the category
						    // is dropped from all three maps and the top area is rebuilt.
						    if(list.size()!=1){
						    	list.remove(label);
						    	LlableFlowLayout labelGroup = viewMap.get(string);
							    initChildViews(list, labelGroup);
						    }else{
						    	viewGroupMap.remove(label.getParentName());
						    	map.remove(label.getParentName());
						    	viewMap.remove(label.getParentName());
						    	addView();
						    }
						// Leaving the loop right away also avoids advancing the iterator after
						// map.remove has changed the key set, which would throw
						// ConcurrentModificationException.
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
	public void sendMessageFromlable(int position) {
	  Intent intent=new Intent(SetLableActivity.this,LabelPersonParamsActivity.class);
	  intent.putExtra("labelName", rightAdapter.getItem(position));
	  startActivity(intent);
	}

	@Override
	public void onClick(final View v) {
		onclickView=v;
		Animation img_animation = AnimationUtils.loadAnimation(this, R.anim.setlabl_topitem_delete);
		img_animation.setAnimationListener(SetLableActivity.this);
		animationViews.put(img_animation, v);
		onclickView.startAnimation(img_animation);			
	}

	/**
	 * Rebuilds every chip of one category; each chip is tagged with its label object, which
	 * onAnimationEnd reads, and all chips share one params object with 5-pixel margins.
	 */
	private void initChildViews(List<label> childList, LlableFlowLayout flowLayout) {
		flowLayout.removeAllViews();
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
				ViewGroup.MarginLayoutParams.WRAP_CONTENT,
				ViewGroup.MarginLayoutParams.WRAP_CONTENT);
		int mLeft = 5;
		int mRight = 5;
		int mTop = 5;
		int mBottom = 5;
		params.leftMargin = mLeft;
		params.rightMargin = mRight;
		params.topMargin = mTop;
		params.bottomMargin = mBottom;
		for (int i = 0; i < childList.size(); i++) {
			View itemView = LayoutInflater.from(this).inflate(R.layout.lable_flow_item_layout, null);
			TextView textView = (TextView) itemView.findViewById(R.id.lable_textview);
	    	itemView.setOnClickListener(this);
	    	itemView.setTag(childList.get(i));
			textView.setText(childList.get(i).getName());
			textView.setTextColor(Color.parseColor("#FF3E3E3E"));
			itemView.setPadding(10, 10, 10, 10);
			itemView.setBackgroundColor(Color.parseColor("#e6e4e4"));
			flowLayout.addView(itemView, params);
		}
	}

	@Override
	public void onSelected(int position) {
	}
	
    /**
     * Loads categories for the current user's eid; on failure it only shows a toast and the lists
     * stay empty.
     */
    public void getDataFromNet() {
    	GetLableListRequest request = new GetLableListRequest();
    	request.setEid(Me.get().open_eid);
		NetInterface.doHttpRemote(SetLableActivity.this, request,
				new GetLabeResponse(), new AsynCallback<Response>() {
					@Override
					public void callback(Response r) {
						if (!r.isOk()) {
							ToastUtils.showMessage(
									SetLableActivity.this,
									AndroidUtils.s(R.string.request_Personnellabel_failed));
						} else {
							GetLabeResponse labelResponse = (GetLabeResponse) r;
							// Clears the previous list and then replaces the reference with the
							// response's list.
							lableTitleModels.clear();
							lableTitleModels = labelResponse
									.getLableTitleModels();
						    leftAdapter.adddataRes(lableTitleModels);
						    if(lableTitleModels.size()!=0){
						    	// The right list starts with the first category's labels, which
						    	// matches the default left selection set below.
						    	rightAdapter.adddataRes(lableTitleModels
								.get(0).getLabelName());

								// 列表绘制后默认选中左边第一项
								Handler handler = new Handler();
								// Delayed 10 ms, and again every 10 ms until the left list has laid out its rows.
								// getChildAt(0) is the first visible row, which gets the selected
								// colours and sets leftString.
								handler.postDelayed(new Runnable() {
									public void run() {
										preView = set_lable_leftListView.getChildAt(0);
										if(preView==null){
											set_lable_leftListView.postDelayed(this, 10);
											return;
										}
										preView
												.setBackgroundColor(Color.parseColor("#fdfdfe"));
										preTextView = (TextView) preView.findViewById(R.id.set_lable_leftitem_name);
										preTextView.setTextColor(Color.parseColor("#317ff5"));
								        // Setting leftString here means right taps made before any
								        // left tap go to the first category.
								        leftString=preTextView.getText().toString();
									}
								}, 10);
						    }

						}
					}
				});
	}
    /*
	 * 返回键时回传标签列表
	 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	// The back key returns the same result as the title back button before finishing.
    	if (keyCode == KeyEvent.KEYCODE_BACK)
		{
    		Intent intent=new Intent();
			intent.putExtra("personList", (Serializable)labelList);
			setResult(4, intent);
			finish();
		}
      return super.onKeyDown(keyCode, event);    
    }
}
