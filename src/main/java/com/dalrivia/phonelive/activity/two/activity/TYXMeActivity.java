/*
 * Shows the signed-in user's profile and routes taps to related screens. main binds the views,
 * registers this activity as their click listener and then calls initData, which asks
 * HttpUtil.getUserMsg for the user whose ID AppMgr holds. The response callback fills the avatars
 * and text fields and sets isLiveStatus to "1" or "0". onClick later reads that flag to choose
 * between a toast and the authentication screen for the examine row.
 */
package com.dalrivia.phonelive.activity.two.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.activity.AbsActivity;
import com.dalrivia.phonelive.activity.YTXChatActivity;
import com.dalrivia.phonelive.activity.YTXFeedBackActivity;
import com.dalrivia.phonelive.activity.YTXUserAuthentActivity;
import com.dalrivia.phonelive.glide.ImgLoader;
import com.dalrivia.phonelive.http.HttpCallback;
import com.dalrivia.phonelive.http.HttpUtil;
import com.dalrivia.phonelive.utils.ToastUtil;
import com.yuntongxun.plugin.common.AppMgr;

public class TYXMeActivity extends AbsActivity implements View.OnClickListener {
    ImageView iv_avatar,iv_image,me_image_back;
    TextView tv_name,tv_userlogin,tv_positioning,tv_industry,tv_career,tv_mme_examine;
    LinearLayout zhibo, tyxmme_news, tyxmme_make, tyxmme_feedback;
    private LinearLayout tyxmme_examine;
    /**
     * Holds "1" once the profile response reports userLiveStatus "1", and "0" otherwise. It starts
     * at "0", so a tap on the examine row before the response arrives opens the authentication
     * screen.
     */
    private String isLiveStatus = "0";

    @Override
    protected int getLayoutId() {
        return R.layout.act_tyxme;
    }


    @Override
    protected void main() {
        // An id missing from the act_tyxme layout would leave its field null, and the matching
        // setOnClickListener call below would then throw.
        iv_image = findViewById(R.id.tyxme__image);
        iv_avatar = findViewById(R.id.tyxme_avatar);
        me_image_back = findViewById(R.id.me_image_back);
        tv_name = findViewById(R.id.tyxme_name);
        tv_userlogin = findViewById(R.id.tyxme_userlogin);
        tv_positioning = findViewById(R.id.tyxme_positioning);
        tv_industry = findViewById(R.id.tyxme_industry);
        tv_career = findViewById(R.id.tyxme_career);
        tv_mme_examine = findViewById(R.id.tv_mme_examine);
        zhibo = findViewById(R.id.tyxmme_zhibo);
        tyxmme_news = findViewById(R.id.tyxmme_news);
        tyxmme_make = findViewById(R.id.tyxmme_make);
        tyxmme_feedback = findViewById(R.id.tyxmme_feedback);
        tyxmme_examine = findViewById(R.id.tyxmme_examine);


        zhibo.setOnClickListener(this);
        tyxmme_news.setOnClickListener(this);
        tyxmme_make.setOnClickListener(this);
        tyxmme_feedback.setOnClickListener(this);
        // The image, avatar and text views also get this listener, but onClick has no case for
        // their ids, so taps on them do nothing.
        iv_image.setOnClickListener(this);
        iv_avatar.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        tv_userlogin.setOnClickListener(this);
        tv_positioning.setOnClickListener(this);
        tv_industry.setOnClickListener(this);
        tv_career.setOnClickListener(this);
        me_image_back.setOnClickListener(this);
        tyxmme_examine.setOnClickListener(this);

        // Called last, so the response callback writes into views that are already bound above.
        initData();
    }


    private void initData() {
        HttpUtil.getUserMsg(AppMgr.getUserId(), mRefreshCallback);
    }

    /**
     * Created when the activity is constructed, so it already exists when main calls initData.
     * Only info[0] is read, and a null parse result leaves every view and isLiveStatus as they
     * were.
     */
    private HttpCallback mRefreshCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            JSONObject mObject = JSON.parseObject(info[0]);
            if (mObject != null) {
                ImgLoader.display(mObject.getString("avatarThumb"), iv_avatar);
                ImgLoader.display(mObject.getString("avatar"), iv_image);
                tv_userlogin.setText("工号："+mObject.getString("userLogin"));
                tv_name.setText(mObject.getString("userNiceName"));
                tv_positioning.setText(mObject.getString("userArea"));
                tv_industry.setText(mObject.getString("userIndustry"));
                tv_career.setText(mObject.getString("jobTitle"));
                // Any other value goes to the else branch. For example, "0" or a missing key shows
                // "主播未入驻" and resets isLiveStatus to "0".
                if ("1".equals(mObject.getString("userLiveStatus"))){
                    isLiveStatus = "1";
                    tv_mme_examine.setText("主播已入驻");
                }else {
                    tv_mme_examine.setText("主播未入驻");
                    isLiveStatus = "0";
                }
            }
        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.me_image_back:
                finish();
                break;
            case R.id.tyxmme_zhibo:
                gotoActivity(MeLiveBroadcastActivity.class);
                break;
            case R.id.tyxmme_news:
                openMessageWindow();
                break;
            case R.id.tyxmme_make:
                break;
            case R.id.tyxmme_feedback:
                gotoActivity(YTXFeedBackActivity.class);
                break;
            case R.id.tyxmme_examine:
                // Uses the flag stored by mRefreshCallback and does not ask the server again.
                if (isLiveStatus.equals("1")){
                    ToastUtil.show("已有主播权限");
                }else {
                    gotoActivity(YTXUserAuthentActivity.class);
                }
                break;
        }
    }

    private void openMessageWindow() {
        Intent intent = new Intent(mContext, YTXChatActivity.class);
        startActivity(intent);
    }

}
