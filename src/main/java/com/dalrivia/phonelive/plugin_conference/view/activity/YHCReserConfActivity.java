/*
 * Lets a user schedule a new conference or edit one that is already scheduled. onCreate reads an
 * optional NetConference from the intent and builds the form with a default name and start time.
 * When a conference was passed, it then replaces those defaults with the conference's values. The
 * time and duration dialogs write appointmentTime, selectedHour and selectedMinute, and the
 * confirm button reads them later. With no conference, confirm reserves a new one through
 * YHCConferenceMgr; otherwise it updates the existing one through ConferenceService and sends -1
 * or blank for fields that match the baselines saved at load time.
 */
package com.dalrivia.phonelive.plugin_conference.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrivia.phonelive.plugin_conference.bean.NetConference;
import com.dalrivia.phonelive.plugin_conference.bean.YHCConfInfo;
import com.dalrivia.phonelive.plugin_conference.bean.YHCConfMember;
import com.dalrivia.phonelive.plugin_conference.conf.ConferenceService;
import com.dalrivia.phonelive.plugin_conference.helper.TimePickerUtil;
import com.dalrivia.phonelive.plugin_conference.manager.YHCConferenceMgr;
import com.dalrivia.phonelive.plugin_conference.manager.inter.OnActionResultCallBack;
import com.dalrivia.phonelive.plugin_conference.manager.inter.OnReserResultListener;
import com.dalrivia.phonelive.plugin_conference.view.ui.DurationSelector;
import com.dalrivia.phonelive.plugin_conference.view.ui.TimeSelector;
import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.YHCApplicationContext;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.utils.CheckUtil;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.NetWorkUtils;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;
import com.yuntongxun.plugin.common.ui.tools.SystemBarHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class YHCReserConfActivity extends AbsRongXinActivity implements View.OnClickListener {

    private static final String TAG = "YHCReserConfActivity";
    private EditText theme_tv;
    private TextView timeTv;
    private TextView duration_tv;
    private Button confirm;
    private ImageView conf_reser_title;
    private ImageView edit_input;

    public static final String CONFERENCE_TITLE = "createAppointmentActivity_title";

    public static final String CONFERENCE_INSTANCE = "createAppointmentActivity_conference_instance";
    public static final String IS_SHOW_CANCEL = "createAppointmentActivity_is_show_cancel";
    public static final String CONFERENCE_IMAGE = "createAppointmentActivity_title";
    public static final String CONFERENCE_MEMBERS = "createAppointmentActivity_members";

    /**
     * Chosen start time in epoch milliseconds. It holds -1 until initView fills it, and
     * updateReserConf sets it back to -1 to mark the start time as unchanged.
     */
    private long appointmentTime = -1;

    private String beforeStartTime;// 更新前开始时间

    private String beforeDuration;// 更新前时长

    private NetConference netConference;// 传进来的会议对象

    private String nowTheme;// 当前主题

    private String beforeTheme;// 之前主题
    private int pageType;
    private TextView conf_title;
    private ImageView test_img;
    /**
     * selectedHour and selectedMinute hold the duration picked in the dialog. Their defaults of 0
     * hours and 30 minutes give 30 minutes when the picker is never opened.
     */
    private int selectedHour;
    private int selectedMinute = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarHelper.immersiveStatusBar(this, 0);
        SystemBarHelper.setStatusBarDarkMode(this);
        getWindow().setBackgroundDrawableResource(R.color.ytx_conf_background_color);
        setContentView(R.layout.plugin_create_appoint_activity);
        // A null conference puts the page in create mode; otherwise the page edits this
        // conference.
        netConference = getIntent().getParcelableExtra(CONFERENCE_INSTANCE);
        pageType = getIntent().getIntExtra(CONFERENCE_TITLE, 0);
        String stringExtra = getIntent().getStringExtra(CONFERENCE_TITLE);
        // initView must run before initData so that the conference's name and time overwrite the
        // defaults initView sets.
        initView(pageType);
        // The value "detail" swaps the header image and hides the edit pencil icon.
        if ("detail".equals(stringExtra)) {
            conf_reser_title.setImageResource(R.drawable.conf_detail);
            edit_input.setVisibility(View.GONE);
        } else {
            conf_reser_title.setImageResource(R.drawable.conf_state_4);
        }
        initData(netConference);
    }

    private void initData(NetConference netConference) {
        if (netConference != null) {
            handlerConfInfo(netConference);
        }
    }

    /**
     * Fills the form from the conference and saves the start time and duration text as baselines.
     * updateReserConf and getConfDuration compare the current values against these baselines.
     */
    private void handlerConfInfo(NetConference netConference) {
        theme_tv.setText(netConference.getConfName());
        timeTv.setText(netConference.getReserveStartTime());
        beforeStartTime = netConference.getReserveStartTime();
        // The start time is parsed from the same "yyyy-MM-dd HH:mm" string that is displayed, so
        // appointmentTime stays in step with the text.
        appointmentTime = TimePickerUtil.parse(netConference
                .getReserveStartTime(), "yyyy-MM-dd HH:mm").getTime();
        duration_tv.setText(getConfDurationText((int) netConference.getDuration()));
        // The baseline is the formatted text, for example 90 minutes is stored as "1小时30分钟",
        // because getConfDuration compares text rather than numbers.
        beforeDuration = duration_tv.getText().toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView(int pageType) {
        theme_tv = (EditText) findViewById(R.id.theme_tv);
        TextUtil.white2SelectLine(theme_tv, findViewById(R.id.bottom_line));
        conf_reser_title = (ImageView) findViewById(R.id.conf_reser_title);
        theme_tv.setText(AppMgr.getUserName() + "的会议");
        edit_input = (ImageView) findViewById(R.id.edit_input);
        theme_tv.clearFocus();
        theme_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Caps the name at 20 characters. The shortened setText fires this watcher again,
                // but the length is then 20, so it stops; the cursor is then moved to the end of
                // the cut text.
                if (editable.length() > 20) {
                    ConfToasty.error("最大为20个字符");
                    theme_tv.setText(editable.subSequence(0, 20));
                    theme_tv.setSelection(theme_tv.getText().toString().length());
                }
            }
        });
        theme_tv.setFilters(new InputFilter[]{CheckUtil.getNoEmoFilter()});
        theme_tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (edit_input.getVisibility() == View.VISIBLE) {
                    edit_input.setVisibility(View.GONE);
                }
                // Returning false lets the EditText still handle the touch, so it gains focus and
                // places the cursor.
                return false;
            }
        });
        duration_tv = (TextView) findViewById(R.id.duration_tv);
        duration_tv.setOnClickListener(this);
        timeTv = (TextView) findViewById(R.id.time_tv);
        // This default comes from getDefaultTime; initData replaces it later when editing a
        // conference.
        appointmentTime = getDefaultTime();
        timeTv.setText(TimePickerUtil.format(new Date(appointmentTime), "yyyy-MM-dd HH:mm"));
        findViewById(R.id.time_view).setOnClickListener(this);
        confirm = (Button) findViewById(R.id.conf_reser);
        confirm.setOnClickListener(this);
        LinearLayout back = (LinearLayout) findViewById(R.id.conf_meeting_reser_back);
        // Top padding equal to the status bar height keeps the back row below the immersive status
        // bar set in onCreate.
        back.setPadding(0, SystemBarHelper.getStatusBarHeight(this), 0, 0);
        back.setOnClickListener(this);
    }

    // 获取默认会议时间
    private long getDefaultTime() {
        // Rounds the current time up to a half-hour mark at least 15 clock minutes ahead. Minutes
        // 0–15 go to :30 of this hour, 16–45 go to the next full hour, and 46–59 go to :30 of the
        // next hour. For example, 10:20 gives add 40 and 11:00, while 10:50 gives add 40 and
        // 11:30.
        Calendar mCalendar;

        mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        int mi = mCalendar.get(Calendar.MINUTE);
        int add = 30;
        if (mi + 15 <= 30) {
            add = 30 - mi;
        } else {
            if (mi + 15 <= 60) {
                add = 60 - mi;
            } else {
                if (mi <= 90) {
                    add = 90 - mi;
                }
            }
        }
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.add(Calendar.DATE, 0);
        calendar.add(Calendar.HOUR_OF_DAY, 0);
        calendar.add(Calendar.MINUTE, add);
        // Seconds and milliseconds are cleared so the result matches the minute precision of the
        // text shown in timeTv.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.conf_reser) {
            // Without a network the tap is ignored before the button is disabled, so the button
            // stays clickable.
            if (!NetWorkUtils.IsNetWorkEnable(this)) {
                return;
            }
            nowTheme = theme_tv.getText().toString();
            if (TextUtil.isEmpty(nowTheme)) {
                ConfToasty.error("会议名字不可为空");
                return;
            }
            // Reservations start with no members; this list is passed on to createReserConf empty.
            List<YHCConfMember> memberList = new ArrayList<>();
            // The button stays disabled until the server callback re-enables it, so repeated taps
            // cannot submit twice while a request is pending.
            confirm.setEnabled(false);
            if (netConference == null) {
                createReserConf(memberList);
            } else {
                updateReserConf();
            }
        } else if (id == R.id.time_view) {
            showTimePicker();
        } else if (id == R.id.duration_tv) {
            showDurationDialog();
        } else if (id == R.id.text_right) {
            // Cancelling only applies when an existing conference was loaded.
            if (netConference == null) {
                return;
            }
            buildTipDialog();
        } else if (id == R.id.conf_meeting_reser_back) {
            finish();
        }
    }

    /**
     * The member list arrives empty from onClick. The duration is taken from the duration
     * selection.
     */
    private void createReserConf(List<YHCConfMember> memberList) {

        YHCConfInfo yhcConfInfo = new YHCConfInfo();
        yhcConfInfo.setMemberList(memberList);
        yhcConfInfo.setConfName(theme_tv.getText().toString().trim());
        yhcConfInfo.setReserStartTime(appointmentTime);
        // In create mode beforeDuration is null, so getConfDuration returns a positive minute
        // count here and never -1.
        yhcConfInfo.setDuration(getConfDuration());
        YHCConferenceMgr.getManager().reserveConference(yhcConfInfo, new OnReserResultListener() {
            @Override
            public void onCreateResult(int resultCode, ECConferenceInfo body) {
                confirm.setEnabled(true);
                if (resultCode == 200) {
                    ConfToasty.success("创建会议成功");
                    YHCApplicationContext.sendBroadcast("com.yuntongxun.action.intent.refresh_conf_now_list");
                    Intent intent = new Intent(YHCReserConfActivity.this, YHCConfDetailActivity.class);
                    // The detail page gets the conference id, and the creator is passed under the
                    // conference-name extra.
                    intent.putExtra("newConfDetailActivity_conference_id", body.getConferenceId());
                    intent.putExtra("newConfDetailActivity_conference_name", body.getCreator());
                    startActivity(intent);
                    // finish is delayed by one second after the detail page is started.
                    ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                } else if (resultCode == 814015) {
                    // Result 814015 resets the start time to one minute from now through
                    // correctTime. The button is already re-enabled, so the user can submit again.
                    correctTime();
                } else {
                    ConfToasty.error(getString(R.string.create_conf_fail) + resultCode);
                }
            }
        });
    }

    private void updateReserConf() {
        if (nowTheme.equals(beforeTheme)) {  // 主题未修改则传空
            nowTheme = "";
        }
        // The comparison works at minute precision because appointmentTime is formatted the same
        // way beforeStartTime was read.
        if (TimePickerUtil.format(new Date(appointmentTime), "yyyy-MM-dd HH:mm")
                .equals(beforeStartTime)) {  // 预约时间未修改则传-1
            appointmentTime = -1;
        }
        // 更新会议
        ConferenceService.updateMeeting(netConference.getConferenceId(), null,
                nowTheme, null, -1, appointmentTime, getConfDuration(), new OnReserResultListener() {
                    @Override
                    public void onCreateResult(int resultCode, ECConferenceInfo body) {
                        confirm.setEnabled(true);
                        // This network check comes after the button is re-enabled, so the result
                        // is silently dropped when connectivity is gone.
                        if (!NetWorkUtils.IsNetWorkEnable(YHCReserConfActivity.this)) {
                            return;
                        }
                        if (resultCode == 200) {
                            ConfToasty.success("更新会议成功");
                            // The list refresh is broadcast only when the theme or start time
                            // changed; a change to the duration alone skips it.
                            if (nowTheme.length() > 0 || appointmentTime != -1) {
                                YHCApplicationContext.sendBroadcast("com.yuntongxun.action.intent.refresh_conf_now_list");
                            }
                            finish();
                        } else if (resultCode == 814015) {
                            correctTime();
                        } else {
                            ConfToasty.error("更新会议失败 " + resultCode);
                        }
                    }
                });
    }

    /**
     * Shows the error and moves the start to one minute past now, updating both appointmentTime
     * and the displayed text.
     */
    private void correctTime() {
        ConfToasty.error("所选时间不能早于当前时间");// 早于当前时间
        Date date = new Date(System.currentTimeMillis() + 60 * 1000);
        appointmentTime = date.getTime();
        timeTv.setText(TimePickerUtil.format(date, "yyyy-MM-dd HH:mm"));

    }

    /**
     * 取消预约对话框
     */
    private void buildTipDialog() {
        RXAlertDialog dialog = new RXAlertDialog.Builder(this)
                .setMessage(R.string.phone_conf_cancel_tip)
                .setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // disMeeting is called with false. On 200 it broadcasts the conference
                        // list refresh and closes the page; on any other result it shows the code
                        // and the page stays open.
                        ConferenceService.disMeeting(netConference.getConferenceId(), false, new OnActionResultCallBack() {
                            @Override
                            public void onActionResult(int resultCode) {
                                if (resultCode == 200) {
                                    ConfToasty.success("取消会议成功");
                                    YHCApplicationContext.sendBroadcast("com.yuntongxun.action.intent.refresh_conf_list");
                                    finish();
                                } else {
                                    ConfToasty.error("取消会议失败 " + resultCode);
                                }
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    private void showDurationDialog() {
        // Picking 5 hours forces the minutes to 0, so a 5-hour choice is always exactly 5 hours.
        DurationSelector selector = new DurationSelector(this, "会议时长", 5,
                new DurationSelector.OnConfirmResultListener() {
                    @Override
                    public void onConfirmResult(int hour, int minute) {
                        selectedHour = hour;
                        if (hour == 5) {
                            minute = 0;
                        }
                        selectedMinute = minute;
                        // Builds text such as "1小时30分钟". For 0 hours and 0 minutes it shows "30分钟"
                        // while selectedMinute stays 0, and getConfDuration turns that 0 into 30.
                        StringBuilder durationStr = new StringBuilder();
                        if (selectedHour > 0) {
                            durationStr.append(selectedHour).append("小时");
                        }
                        if (selectedMinute > 0) {
                            durationStr.append(selectedMinute).append("分钟");
                        }
                        if (hour == 0 && minute == 0) {
                            durationStr.append(30).append("分钟");
                        }
                        duration_tv.setText(durationStr.toString());
                    }
                });
        selector.show();
    }

    /**
     * Offers times from now until 100 days ahead. A picked time that is already in the past goes
     * through correctTime instead of being stored.
     */
    private void showTimePicker() {
        TimeSelector timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                Date date = TimePickerUtil.parse(time, "yyyy-MM-dd HH:mm");
                if (date.getTime() < System.currentTimeMillis()) {
                    correctTime();
                } else {
                    appointmentTime = date.getTime();
                    timeTv.setText(TimePickerUtil.format(date, "yyyy-MM-dd HH:mm"));
                }
            }
        }, TimePickerUtil.format(new Date(), "yyyy-MM-dd HH:mm"),
                TimePickerUtil.format(getNextDay(new Date()), "yyyy-MM-dd HH:mm"));
        timeSelector.setMode(TimeSelector.MODE.YMDHM);
        timeSelector.show();
    }

    /**
     * Adds 100 days to the given date, giving the time picker its upper bound.
     */
    private Date getNextDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, 100);
        return calendar.getTime();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the page and hides the soft keyboard. Returning true stops the
        // default back handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                hideSoftKeyboard();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean isEnableSwipe() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    /**
     * Returns the duration in minutes: selectedHour*4*15 equals hours×60, so 1 hour 30 minutes
     * gives 90. It returns -1 for "unchanged" when the duration text still equals beforeDuration,
     * and a total of 0 becomes 30.
     */
    public int getConfDuration() {
        int confDuration = (selectedHour * 4) * 15 + selectedMinute;
        if (duration_tv.getText().toString().equals(beforeDuration)) {
            confDuration = -1;
        } else {
            if (confDuration == 0) {
                confDuration = 30;
            }
        }
        return confDuration;
    }

    /**
     * Formats minutes as text: 45 gives "45分钟", 90 gives "1小时30分钟" and 120 gives "2小时". For a
     * given value it produces the same format that showDurationDialog builds, so its baseline text
     * compares correctly in getConfDuration.
     */
    public String getConfDurationText(int duration) {
        String text;
        if (duration < 60) {
            text = duration + "分钟";
        } else {
            StringBuilder durationStr = new StringBuilder();
            int hour = duration / 60;
            int minute = duration % 60;
            if (hour > 0) {
                durationStr.append(hour).append("小时");
            }
            if (minute > 0) {
                durationStr.append(minute).append("分钟");
            }
            text = durationStr.toString();
        }
        return text;
    }
}
