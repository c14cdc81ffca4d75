/*
 * Opens a selected live room. If a conference is already running, it reopens the anchor screen for
 * that same conference or shows an error for any other room. Otherwise it asks for a 4-character
 * password when the room type is "1" and asks the server whether the user may enter. On code 0 it
 * starts the room screen with the room's details. Call setSelectLiveBean before watchLive, because
 * watchLive reads it and creates the loading dialog that the auth request shows.
 */
package com.dalrivia.phonelive.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.activity.LiveAnchorActivity;
import com.dalrivia.phonelive.bean.LiveBean;
import com.dalrivia.phonelive.http.HttpCallback;
import com.dalrivia.phonelive.http.HttpUtil;
import com.dalrivia.phonelive.plugin_conference.conf.ConferenceService;
import com.dalrivia.phonelive.utils.DialogUitl;
import com.dalrivia.phonelive.utils.ToastUtil;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;

public class CheckLivePresenter {

    private LiveBean mSelectLiveBean;
    private Context mContext;// 上下文
    /**
     * Loading dialog, created anew on each watchLive call, shown while the auth request runs and
     * dismissed when it finishes.
     */
    Dialog mlogindia;

    public CheckLivePresenter(Context context) {
        mContext = context;
    }


    public void setSelectLiveBean(LiveBean selectLiveBean) {
        mSelectLiveBean = selectLiveBean;

    }

    public void watchLive() {
        mlogindia = DialogUitl.loadingDialog(mContext);
        // While a meeting is running, no other room can be entered; the selected room's conference
        // id is compared with the running meeting number.
        if (ConferenceService.getInstance() != null && ConferenceService.isInMeeting()) {
            if (mSelectLiveBean.getConfId().equals(ConferenceService.getInstance().mMeetingNo)) {
                //是自己的
                Intent intent = new Intent(mContext, LiveAnchorActivity.class);
                intent.putExtra("confrunningactivity_is_min_win", true);
                // Lets startActivity work even when mContext is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                //非本人直播
                ConfToasty.error("您正在直播，请返回直播间");
            }
            // Stops here so neither the password prompt nor the auth request runs during a
            // meeting; the loading dialog was created but never shown.
            return;
        }
        // Type "1" rooms need a password; every other type goes to the auth check with an empty
        // password.
        if (mSelectLiveBean.getRoom_type().equals("1")) {
            DialogUitl.inputDialog(
                    mContext,
                    mContext.getString(R.string.please_input_room_password),
                    new DialogUitl.Callback3() {
                        @Override
                        public void confirm(Dialog dialog, String password) {
                            if ("".equals(password)) {
                                ToastUtil.show(mContext.getString(R.string.please_input_password));
                                return;
                            }
                            // For example "123" is rejected and "1234" accepted; on rejection the
                            // dialog stays open for another try.
                            if (password.length() != 4) {
                                ToastUtil.show(mContext.getString(R.string.password_length));
                                return;
                            }
                            dialog.dismiss();
                            setAccounts_Judge_user_auth(mSelectLiveBean, "" + password);
                        }
                    }).show();
        } else {
            setAccounts_Judge_user_auth(mSelectLiveBean, "");

        }
    }

    public void setAccounts_Judge_user_auth(final LiveBean item, final String password) {
        // Needs the dialog that watchLive creates, so watchLive must have run first.
        mlogindia.show();
        HttpUtil.Accounts_Judge_user_auth(AppMgr.getUserId(), item.getConfId(), password, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 grants entry; any other code shows the server's message and opens
                // nothing.
                if (code == 0) {
                    forwardLiveAudienceActivity(item, password);
                } else {
                    ConfToasty.error("" + msg);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the loading dialog once the request completes.
                mlogindia.dismiss();
            }
        });
    }


    /**
     * 跳转直播间
     */
    private void forwardLiveAudienceActivity(LiveBean item, String password) {
        Intent intent = new Intent(mContext, LiveAnchorActivity.class);
        intent.putExtra("confId", item.getConfId());
        intent.putExtra("id", item.getId());
        intent.putExtra("roodId", item.getRoomId());
        intent.putExtra("isGuanZ", true);
        intent.putExtra("getUser_nicename", item.getUser_nicename());
        intent.putExtra("stream", item.getStream());
        intent.putExtra("avatar_thumb", item.getAvatar_thumb());
        // Passes on the same password the server just accepted; it is empty for rooms not of type
        // "1".
        intent.putExtra("password", password);
        mContext.startActivity(intent);

    }


}
