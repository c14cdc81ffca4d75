/*
 * Screen for picking the weekdays on which a sign-in repeats. It receives the current choice as
 * text in the choosedDays extra and turns it into seven checked states. Each day row then toggles
 * its state, and on save the states are turned back into text. isChecked and checkFrames run in
 * parallel, index 0 for Monday through 6 for Sunday, and a toggle keeps each check image visible
 * when its flag is true and gone when false. The text and the boolean array go back with result
 * code 1122.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.client.R;

/**
 * 签到选择重复界面
 */
public class MobileSignRepeatActivity extends SwipeBackActivity2 implements View.OnClickListener {

	private RelativeLayout monday_layout; // 周一 layout
	private RelativeLayout tuesday_layout; // 周二 layout
	private RelativeLayout wednesday_layout; // 周三 layout
	private RelativeLayout thursday_layout; // 周四 layout
	private RelativeLayout friday_layout; // 周五 layout
	private RelativeLayout saturday_layout; // 周六 layout
	private RelativeLayout sunday_layout; // 周日 layout

	/**
	 * Index 0 is Monday through 6 Sunday, matching checkFrame1 to checkFrame7 and the row order in
	 * onClick.
	 */
	private ImageView[] checkFrames = new ImageView[7]; // 复选框
	/**
	 * Holds the selection that is returned; image visibility only reflects it.
	 */
	private boolean isChecked[] = new boolean[7]; // 是否被选中

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_checkin_repeat);

		initActionBar(this);
		initViews();
		initViewStates();
		initViewEvents();
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.setTopTitle(getResources().getString(R.string.repeat));
		mTitleBar.setRightBtnText(getResources().getString(com.dalrivia.phonelive.R.string.save));
		mTitleBar.setTitleBgColorAndStyle(R.color.guide_fc5, false, true);
		mTitleBar.setSystemStatusBg(this);
		mTitleBar.setTopRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only isChecked decides the text; checkFrames supplies just the count of seven
				// days.
				String days = judgeChoosedDays(checkFrames);
				Intent intent = new Intent();
				intent.putExtra("days_choosed", days);
				intent.putExtra("days_choosed_array", isChecked);
				// The caller gets result code 1122 with both the display text and the raw
				// seven-flag array.
				setResult(1122, intent);
				finish();
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {

		monday_layout = (RelativeLayout) findViewById(R.id.monday_layout);
		tuesday_layout = (RelativeLayout) findViewById(R.id.tuesday_layout);
		wednesday_layout = (RelativeLayout) findViewById(R.id.wednesday_layout);
		thursday_layout = (RelativeLayout) findViewById(R.id.thursday_layout);
		friday_layout = (RelativeLayout) findViewById(R.id.friday_layout);
		saturday_layout = (RelativeLayout) findViewById(R.id.saturday_layout);
		sunday_layout = (RelativeLayout) findViewById(R.id.sunday_layout);

		checkFrames[0] = (ImageView) findViewById(R.id.checkFrame1);
		checkFrames[1] = (ImageView) findViewById(R.id.checkFrame2);
		checkFrames[2] = (ImageView) findViewById(R.id.checkFrame3);
		checkFrames[3] = (ImageView) findViewById(R.id.checkFrame4);
		checkFrames[4] = (ImageView) findViewById(R.id.checkFrame5);
		checkFrames[5] = (ImageView) findViewById(R.id.checkFrame6);
		checkFrames[6] = (ImageView) findViewById(R.id.checkFrame7);

		// Start with all days unchecked; initViewStates then only ever sets days to true.
		for (int i = 0; i < isChecked.length; i++) {
			isChecked[i] = false;
		}

	}

	/**
	 * 初始化控件默认值(‘never’：7个checkbox都不勾；‘everyDay'：7个checkbox全勾；’工作日‘：5个checkbox勾；其他情况：则按照逗号分隔的字符数组来选中相应的checkbox)
	 */
	private void initViewStates() {
		// The extra must be present, since a null value throws at trim().
		String choosedDays = getIntent().getStringExtra("choosedDays");
		// The never case hides all seven images. The everyday, days or other chain below is a
		// separate if, so it runs after the never case as well.
		if (choosedDays.trim().equals(getResources().getString(R.string.never))) { // 不重复
			for (int i = 0; i < 7; i++) {
				checkFrames[i].setVisibility(View.GONE);
				isChecked[i] = false;
			}
		}
		// The trim matters because judgeChoosedDays returns the everyday and never texts with two
		// trailing spaces. The days text is compared without trim and is also returned without
		// padding.
		if (choosedDays.trim().equals(getResources().getString(R.string.everyday))) { // 每天
			for (int i = 0; i < 7; i++) {
				checkFrames[i].setVisibility(View.VISIBLE);
				isChecked[i] = true;
			}

		} else if (choosedDays.equals(getResources().getString(R.string.days))) { // 工作日 (周一到周五)
			// Indices 0 to 4, Monday to Friday.
			for (int i = 0; i < 5; i++) {
				checkFrames[i].setVisibility(View.VISIBLE);
				isChecked[i] = true;
			}
		} else {
			setCheckBoxStatus(choosedDays);
		}
	}

	// 注册控件监听事件
	private void initViewEvents() {
		monday_layout.setOnClickListener(this); // 周一 icon
		tuesday_layout.setOnClickListener(this); // 周二 icon
		wednesday_layout.setOnClickListener(this); // 周三 icon
		thursday_layout.setOnClickListener(this); // 周四 icon
		friday_layout.setOnClickListener(this); // 周五 icon
		saturday_layout.setOnClickListener(this); // 周六 icon
		sunday_layout.setOnClickListener(this); // 周日icon
	}

	/**
	 * 遍历ImageView数组判断选中的是哪些天
	 * 
	 * @param checkBoxs
	 *            复选框数组
	 * @return 选中的有哪些天
	 */
	private String judgeChoosedDays(ImageView[] checkBoxs) {
		// The text is built by starting from the week prefix and appending each checked day's name
		// plus a comma. The whole string is then compared with fixed resource texts.
		String choosedDays = getResources().getString(R.string.week); // 每周
		for (int i = 0; i < checkBoxs.length; i++) { // checkbox被选中，则为true
			if (isChecked[i]) {
				// For example, Monday and Wednesday checked give week + one + "," + three + ",".
				choosedDays += changeNumCase(i); // 字符串拼接
			}
		}
		// A match with the workday text becomes days, and all seven days become everyday. Nothing
		// checked leaves only the prefix, which becomes never. The last two get two trailing
		// spaces.
		if (choosedDays.equals(getResources().getString(R.string.workday))) { // 每周一到周五(工作日)
			choosedDays = getResources().getString(R.string.days);
		} else if (choosedDays.equals(getResources().getString(R.string.all_day))) { // 每周七天（每天）
			choosedDays = getResources().getString(R.string.everyday) + "  ";
		} else if (choosedDays.equals(getResources().getString(R.string.week))) { // 每周（没选择）
			choosedDays = getResources().getString(R.string.never) + "  ";
		} else { // 其他选中情况 。 去掉末尾逗号
			// Any other set drops the trailing comma, so the example becomes week + one + "," +
			// three. At least one day was appended here, so a comma is always present.
			choosedDays = choosedDays.substring(0, choosedDays.lastIndexOf(","));
		}
		return choosedDays;

	};

	/**
	 * 转换为周几的中文形式
	 * 
	 * @param i
	 *            序号
	 * @return 返回相应的中文
	 */
	private String changeNumCase(int i) {

		// Maps index 0 to 6 to the day-name resource plus a comma; any other index returns an
		// empty string.
		if (i == 0) {
			return getResources().getString(R.string.one) + ","; // 星期一
		} else if (i == 1) {
			return getResources().getString(R.string.two) + ",";
		} else if (i == 2) {
			return getResources().getString(R.string.three) + ",";
		} else if (i == 3) {
			return getResources().getString(R.string.four) + ",";
		} else if (i == 4) {
			return getResources().getString(R.string.five) + ",";
		} else if (i == 5) {
			return getResources().getString(R.string.six) + ",";
		} else if (i == 6) {
			return getResources().getString(R.string.seven) + ",";
		}
		return "";
	}

	/**
	 * 根据传入的字符串选中相应的复选框
	 * 
	 * @param string
	 *            传入的选中天的字符串
	 */
	private void setCheckBoxStatus(String string) {
		// Each day name is matched with contains(), anywhere in the text. It only ever sets a day,
		// so days not mentioned keep the false set in initViews.
		if (string.contains(getResources().getString(R.string.one))) { // 周一
			checkFrames[0].setVisibility(View.VISIBLE);
			isChecked[0] = true;
		}
		if (string.contains(getResources().getString(R.string.two))) { // 周二
			checkFrames[1].setVisibility(View.VISIBLE);
			isChecked[1] = true;
		}
		if (string.contains(getResources().getString(R.string.three))) { // 周三
			checkFrames[2].setVisibility(View.VISIBLE);
			isChecked[2] = true;
		}
		if (string.contains(getResources().getString(R.string.four))) { // 周四
			checkFrames[3].setVisibility(View.VISIBLE);
			isChecked[3] = true;
		}

		if (string.contains(getResources().getString(R.string.five))) { // 周五
			checkFrames[4].setVisibility(View.VISIBLE);
			isChecked[4] = true;
		}
		if (string.contains(getResources().getString(R.string.six))) { // 周六
			checkFrames[5].setVisibility(View.VISIBLE);
			isChecked[5] = true;
		}
		if (string.contains(getResources().getString(R.string.seven))) { // 周日
			checkFrames[6].setVisibility(View.VISIBLE);
			isChecked[6] = true;
		}

	}

	@Override
	public void onClick(View v) {
		// Each row toggles the flag at its index and shows or hides the matching check image to
		// mirror it. A view that is none of the seven rows changes nothing.
		if (v.equals(monday_layout)) {   // 周一
			if (isChecked[0]) {
				checkFrames[0].setVisibility(View.GONE);
				isChecked[0] = false;
			} else {
				checkFrames[0].setVisibility(View.VISIBLE);
				isChecked[0] = true;
			}
		}
		else if (v.equals(tuesday_layout)) { // 星期二
			if (isChecked[1]) {
				checkFrames[1].setVisibility(View.GONE);
				isChecked[1] = false;
			} else {
				checkFrames[1].setVisibility(View.VISIBLE);
				isChecked[1] = true;
			}
		}
		else if (v.equals(wednesday_layout)) {  // 星期三
			if (isChecked[2]) {
				checkFrames[2].setVisibility(View.GONE);
				isChecked[2] = false;
			} else {
				checkFrames[2].setVisibility(View.VISIBLE);
				isChecked[2] = true;
			}
		}
		else if (v.equals(thursday_layout)) { // 星期四
			if (isChecked[3]) {
				checkFrames[3].setVisibility(View.GONE);
				isChecked[3] = false;
			} else {
				checkFrames[3].setVisibility(View.VISIBLE);
				isChecked[3] = true;
			}
		}
		else if (v.equals(friday_layout)) { // 星期五
			if (isChecked[4]) {
				checkFrames[4].setVisibility(View.GONE);
				isChecked[4] = false;
			} else {
				checkFrames[4].setVisibility(View.VISIBLE);
				isChecked[4] = true;
			}
		}
		else if (v.equals(saturday_layout)) { // 星期六
			if (isChecked[5]) {
				checkFrames[5].setVisibility(View.GONE);
				isChecked[5] = false;
			} else {
				checkFrames[5].setVisibility(View.VISIBLE);
				isChecked[5] = true;
			}
		}
		else if (v.equals(sunday_layout)) { // 星期日
			if (isChecked[6]) {
				checkFrames[6].setVisibility(View.GONE);
				isChecked[6] = false;
			} else {
				checkFrames[6].setVisibility(View.VISIBLE);
				isChecked[6] = true;
			}
		}
	}

}
