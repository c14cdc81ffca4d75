/*
 * Collects the settings for a new live broadcast and starts it as a conference. main() wires the
 * click listeners and builds the start-time picker, the password dialog and the cover-image dialog
 * up front, so onClick can show them directly by view id. The theme and room-type popups are
 * inflated on first use and then reused. Popup option clicks only update a label and the
 * live_theme or room_type field. The room popup's confirm button then opens the password dialog or
 * a freshly built type dialog, depending on room_type, while createConf reads only the title,
 * hands it to YHCConferenceMgr and closes the screen.
 */
package com.dalrivia.phonelive.activity.two.activity;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.activity.AbsActivity;
import com.dalrivia.phonelive.activity.two.adapter.IndicatorExpandableListAdapter;
import com.dalrivia.phonelive.activity.two.adapter.baseadapter.BaseCommonAdapter;
import com.dalrivia.phonelive.activity.two.adapter.baseadapter.BaseViewHolder;
import com.dalrivia.phonelive.plugin_conference.bean.YHCConfInfo;
import com.dalrivia.phonelive.plugin_conference.manager.YHCConferenceMgr;
import com.dalrivia.phonelive.utils.DateUtil;
import com.dalrivia.phonelive.utils.StringUtil;
import com.dalrivia.phonelive.utils.ToastUtil;
import com.dalrivia.phonelive.widgets.BaseDialog;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.TextUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
* 发起直播
*/
public class GetReadyActivity extends AbsActivity implements View.OnClickListener {
    RoundedImageView  iv_head;
    EditText          et_title;
    TextView          tv_time;     //开播时间
    TextView          tv_theme;    //直播主题
    TextView          tv_type;     //权限
    /**
     * Built once by showBirthdayPicker from main(); onClick calls show() on it with no null check,
     * so that call must stay in main().
     */
    TimePickerView    tpv;
    /**
     * Written by the theme popup (values 0–3).
     */
    private int       live_theme;                 //直播分类
    /**
     * Written by the room popup (values 0–2) and read by its confirm branch.
     */
    private int       room_type;
    /**
     * Seconds since the epoch as a decimal string, set when a time is picked; it stays null until
     * then.
     */
    private String    mBirthdayTimeStamp;         //开播时间戳
    /**
     * Both popups are created lazily on first open and then kept, so their listeners are attached
     * only once.
     */
    private PopupWindow mLiveThemeWindow;
    private PopupWindow mLiveThemeWindow_room;
    private BaseDialog              mHeadDialog;        //房间背景
    private BaseDialog              mPasswordDialog;    //密码房间
    private BaseDialog              mTypeDialog;        //权限
    /**
     * Feeds the cover-image grid; it is filled with mList at setup and appended to when the user
     * asks for more.
     */
    private BaseCommonAdapter<String>
                                      mCommonAdapter;
    /**
     * Image URL list: 9 entries at setup, plus 60 per "more" click; the adapter receives only the
     * new tail, through subList.
     */
    private List<String>            mList;
    /**
     * Group titles for the type dialog's expandable list; index i here pairs with row i of
     * FIGURES.
     */
    public String[] BOOKS = new String[] { "西游记", "水浒传", "三国演义", "红楼梦" };

    /**
     * Child names indexed [groupPosition][childPosition] by the child-click toast; the rows are
     * ragged (4, 4, 5, 4 entries), so each row's length bounds its own group.
     */
    public String[][] FIGURES =
        new String[][] { { "唐三藏", "孙悟空", "猪八戒", "沙和尚" }, { "宋江", "林冲", "李逵", "鲁智深" },
                         { "曹操", "刘备", "孙权", "诸葛亮", "周瑜" }, { "贾宝玉", "林黛玉", "薛宝钗", "王熙凤" } };

    @Override
    protected int getLayoutId() {
        return R.layout.act_get_ready;
    }

    @Override
    protected void main() {
        tv_time = (TextView) findViewById(R.id.get_ready_select_time);
        tv_theme = (TextView) findViewById(R.id.get_ready_select_theme);
        tv_type = (TextView) findViewById(R.id.get_ready_select_type);
        iv_head = (RoundedImageView) findViewById(R.id.get_ready_select_image);
        et_title = (EditText) findViewById(R.id.edit_title);
        tv_time.setOnClickListener(this);
        tv_theme.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        et_title.setOnClickListener(this);
        // These three builds must run before any click, because onClick and the room popup use
        // tpv, mHeadDialog and mPasswordDialog without null checks.
        showBirthdayPicker();
        initPasswordDialog();
        initHeadDialog();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches on view id; an id with no branch, such as the title field's, which also
        // registers this listener, falls through and does nothing.
        if(id == R.id.get_ready_select_time) {
            tpv.show();
        } else if(id == R.id.get_ready_select_theme_layout) {
            chooseRoomtheme(v);
        } else if(id == R.id.get_ready_select_type) {
            chooseRoomthemeRoom(v);
        } else if(id == R.id.get_ready_select_image) {
            mHeadDialog.show();
        }else if(id == R.id.btn_start_live) {
            createConf();
        }
    }

    /**
     * 创建直播
     */
    private void createConf() {
        // The title is the only input read here; an empty title shows an error toast and returns,
        // leaving the screen open.
        String confName = et_title.getText().toString();
        if (TextUtil.isEmpty(confName)) {
            ConfToasty.error("直播名字不可为空");
            return;
        }
        YHCConfInfo confInfo = new YHCConfInfo();
        confInfo.setConfName(confName);
        YHCConferenceMgr.getManager().startConference(confInfo);
        // finish() runs as soon as startConference returns, so this screen closes right after the
        // start request.
        finish();

    }
    private void chooseRoomthemeRoom(View v){
        // Inflate and wire the room popup only on the first call; later calls just show the same
        // instance.
        if (mLiveThemeWindow_room == null) {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_pop_get_ready, null);
            // focusable=true lets the popup take focus so back and outside touches dismiss it; the
            // empty ColorDrawable below is set because, on older Android versions, a PopupWindow
            // without a background does not dismiss on outside touch.
            mLiveThemeWindow_room = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                                               ViewGroup.LayoutParams.WRAP_CONTENT, true);

            mLiveThemeWindow_room.setBackgroundDrawable(new ColorDrawable());
            mLiveThemeWindow_room.setAnimationStyle(R.style.bottomToTopAnim);

            contentView.findViewById(R.id.room_choose_sure).setOnClickListener(mChooseLiveThemeListenerRoom);
            contentView.findViewById(R.id.room_theme_1).setOnClickListener(mChooseLiveThemeListenerRoom);
            contentView.findViewById(R.id.room_theme_2).setOnClickListener(mChooseLiveThemeListenerRoom);
            contentView.findViewById(R.id.room_theme_0).setOnClickListener(mChooseLiveThemeListenerRoom);

        }
        // v only supplies the window token; Gravity.BOTTOM with zero offsets pins the popup to the
        // bottom edge.
        mLiveThemeWindow_room.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }
    private void initHeadDialog() {
        // Seed list: the same URL nine times, giving the grid its first nine cells.
        mList = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            mList.add("http://www.hb.chinanews.com/photo/2013/1105/U4P1T52D145F1033DT20131105102009.jpg");
        }
        mHeadDialog = new BaseDialog(this) {
            @Override
            public int getLayoutResId() {
                return R.layout.dialog_head_image;
            }
        };
        mHeadDialog.setCancelable(true);
        mHeadDialog.setCanceledOnTouchOutside(true);
        mHeadDialog.setGravity(Gravity.BOTTOM);
        mHeadDialog.setAnimation(R.style.DialogBottomAnim);
        final GridView mGridview = (GridView) mHeadDialog.getView(R.id.dialog_head_gridview);
        final TextView tv_more = (TextView) mHeadDialog.getView(R.id.dialog_head_more);

        mHeadDialog.getView(R.id.dialog_head_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeadDialog.dismiss();
            }
        });
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link hides itself, and the dialog is built only once, so the extra 60 items
                // can be added only once per activity.
                tv_more.setVisibility(View.GONE);
                for (int i = 0; i < 60; i++) {
                    mList.add("http://www.hb.chinanews.com/photo/2013/1105/U4P1T52D145F1033DT20131105102009.jpg");
                }
                // Only the new tail goes to the adapter, because the first nine were already
                // handed over at setup. After the first click mList holds 69 entries, and
                // subList(9, 69) passes the 60 just added.
                mCommonAdapter.addAllData(mList.subList(mList.size() - 60, mList.size()));
            }
        });
        // convert binds each cell by loading its URL string into the cell's image view.
        mCommonAdapter = new BaseCommonAdapter<String>(mContext, R.layout.item_grid_head) {


            @Override
            protected void convert(BaseViewHolder mHolder, String item, int position) {
                mHolder.loadImage(mContext,item, R.id.item_grid_image);
            }
        };
        mCommonAdapter.addAllData(mList);
        mGridview.setAdapter(mCommonAdapter);
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped cell's URL is loaded into the header image with Picasso and the
                // dialog closes; the URL itself is not kept in a field.
                Picasso.with(mContext).load((String) mCommonAdapter.getItem(position)).into(iv_head);

                mHeadDialog.dismiss();
            }
        });
    }

    private void initPasswordDialog() {
        mPasswordDialog = new BaseDialog(this) {
            @Override
            public int getLayoutResId() {
                return R.layout.dialog_password;
            }
        };
        mPasswordDialog.setCancelable(true);
        mPasswordDialog.setCanceledOnTouchOutside(true);
        mPasswordDialog.setGravity(Gravity.CENTER);
        mPasswordDialog.setAnimation(R.style.DialogCentreAnim);
        final EditText et_passawrod = (EditText) mPasswordDialog.getView(R.id.dialog_password_edit);
        mPasswordDialog.getView(R.id.dialog_password_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPasswordDialog.dismiss();
            }
        });
        mPasswordDialog.getView(R.id.dialog_password_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm closes the dialog only when the trimmed input is non-empty; otherwise a
                // toast asks for the password and the dialog stays open.
                if (StringUtil.isEmpty(et_passawrod.getText().toString().trim())) {
                    ToastUtil.show("请输入你的密码");
                } else {
                    mPasswordDialog.dismiss();
                }
            }
        });
    }
    /**
     * A new dialog and adapter are created on every call. This happens each time the room popup is
     * confirmed with room_type at 0.
     */
    private void initTypeDialog() {
        mTypeDialog = new BaseDialog(this) {
            @Override
            public int getLayoutResId() {
                return R.layout.dialog_type;
            }
        };
        mTypeDialog.setCancelable(true);
        mTypeDialog.setCanceledOnTouchOutside(true);
        mTypeDialog.setGravity(Gravity.CENTER);
        mTypeDialog.setAnimation(R.style.DialogCentreAnim);
        // The dialog is shown first, and its confirm button and list are wired afterwards on the
        // visible dialog.
        mTypeDialog.show();
        mTypeDialog.getView(R.id.dialog_type_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTypeDialog.dismiss();
            }
        });
        final ExpandableListView listView = (ExpandableListView)mTypeDialog.getView(R.id.expandable_list);
        // Four groups come from BOOKS, each with its children from the matching FIGURES row.
        final IndicatorExpandableListAdapter adapter = new IndicatorExpandableListAdapter(BOOKS, FIGURES);
        listView.setAdapter(adapter);
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // This is read before returning false, and the list toggles the group only after
                // this handler. The adapter therefore receives the state before the click: true
                // when the tap is about to collapse the group.
                boolean isExpanded = parent.isGroupExpanded(groupPosition);
                adapter.setIndicatorState(groupPosition, isExpanded);
                return false;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                        long id) {
                // Shows the tapped name; returning true marks the child click as handled.
                ToastUtil.show(FIGURES[groupPosition][childPosition]);
                return true;
            }
        });

    }

    private void chooseRoomtheme(View view){
        // Same lazy pattern as the room popup: built and wired on the first call, then reused.
        if (mLiveThemeWindow == null) {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_pop_live_room_theme, null);
            mLiveThemeWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                                               ViewGroup.LayoutParams.WRAP_CONTENT, true);

            mLiveThemeWindow.setBackgroundDrawable(new ColorDrawable());
            mLiveThemeWindow.setAnimationStyle(R.style.bottomToTopAnim);

            contentView.findViewById(R.id.choose_sure).setOnClickListener(mChooseLiveThemeListener);
            contentView.findViewById(R.id.theme_1).setOnClickListener(mChooseLiveThemeListener);
            contentView.findViewById(R.id.theme_2).setOnClickListener(mChooseLiveThemeListener);
            contentView.findViewById(R.id.theme_0).setOnClickListener(mChooseLiveThemeListener);
            contentView.findViewById(R.id.theme_3).setOnClickListener(mChooseLiveThemeListener);
        }
        mLiveThemeWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Option clicks only set the label and room_type and leave the popup open; the confirm button
     * closes it and acts on the last value chosen.
     */
    View.OnClickListener mChooseLiveThemeListenerRoom = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id == R.id.room_theme_0) {
                tv_type.setText("普通房间");
                room_type = 1;
            } else if(id == R.id.room_theme_1) {
                tv_type.setText("密码房间");
                room_type = 2;
            }else if(id == R.id.room_theme_2) {
                tv_type.setText("定制房间");
                room_type = 0;

            }
            // Confirming with no option picked leaves room_type at its default 0, so the type
            // dialog opens. A value of 2 opens the password dialog, and 1 only closes the popup.
            if(id == R.id.room_choose_sure) {
                mLiveThemeWindow_room.dismiss();

                if (room_type == 2){
                    mPasswordDialog.show();
                }
                if (room_type == 0){
                    initTypeDialog();
                }
            }
        }
    };


    /**
     * Theme options 0–3 set tv_theme and live_theme and leave the popup open; only choose_sure
     * dismisses it.
     */
    View.OnClickListener mChooseLiveThemeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id == R.id.theme_1) {
                tv_theme.setText("会议");
                live_theme = 1;
            } else if(id == R.id.theme_2) {
                tv_theme.setText("发布会");
                live_theme = 2;
            }else if(id == R.id.theme_0) {
                tv_theme.setText("不限");
                live_theme = 0;
            }else if(id == R.id.theme_3) {
                tv_theme.setText("培训");
                live_theme = 3;
            }
            if(id == R.id.choose_sure) {
                mLiveThemeWindow.dismiss();

            }
        }
    };

    /**
     * 开播时间
     */
    private void showBirthdayPicker() {
        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        Calendar selectedDate = Calendar.getInstance();
        // Only year, month and day are set; the time of day from getInstance() is kept, so the
        // upper bound is that date at the current clock time.
        selectedDate.set(2090, 11, 30);

        Calendar startDate = Calendar.getInstance();
        // The lower bound and initial selection are both now, so past times cannot be picked.
        startDate.setTime(new Date());
        // The builder shows year through minute with no seconds, ignores taps outside the picker,
        // and limits choices to the startDate–selectedDate range.
        tpv = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // getTime() is in milliseconds, and integer division by 1000 drops the remainder:
                // 1,700,000,000,123 ms becomes "1700000000".
                mBirthdayTimeStamp = String.valueOf(date.getTime() / 1000);
                // HH is the 24-hour clock, so a 9:05 pm pick is displayed as 21:05 after the date.
                tv_time.setText("   "+DateUtil.date2Strtime(date, "yyyy-MM-dd         HH:mm"));

            }
        })
                //年月日时分秒 的显示与否
                .setType(new boolean[]{true, true, true, true, true, false})
                .setCancelText(getString(com.dalrivia.phonelive.R.string.cancel))
                .setSubmitText(getString(com.dalrivia.phonelive.R.string.confirm))
                .setContentSize(18)
                .setTitleSize(18)
                .setTitleText("选择开播时间")
                .setOutSideCancelable(false)
                .setTitleColor(ContextCompat.getColor(this, R.color.colorButtonBule))
                .setSubmitColor(ContextCompat.getColor(this, R.color.colorButtonBule))
                .setCancelColor(ContextCompat.getColor(this, R.color.colorButtonBule))
                .setTitleBgColor(ContextCompat.getColor(this, R.color.white))
                .setBgColor(ContextCompat.getColor(this, R.color.background))
                .setRangDate(startDate, selectedDate)
                .setDate(startDate)//设置初始值
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(false)
                .build();

    }

    private void setDate() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");//    设置输出时间格式
        sDateFormat.format(new Date());

    }
}
