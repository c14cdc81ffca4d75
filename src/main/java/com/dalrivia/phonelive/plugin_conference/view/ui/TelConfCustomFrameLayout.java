/*
 * Video tile for one conference member: an inflated status overlay plus an ECOpenGlView, added on
 * demand, that draws incoming frames and local captures. setEmployee binds the member, posts an
 * avatar update and calls invalidateFrame. invalidateFrame sets the status text, and through
 * setPreviewMute shows either the GL view or the cover overlay, depending on whether the member
 * can render. init() creates the GL view on first use and afterwards only refreshes that choice.
 * Taps arrive through dispatchOnClickListener, where a Handler with a 300 ms delay tells single
 * from double taps before calling OnViewTapClickListener.
 */
package com.dalrivia.phonelive.plugin_conference.view.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrivia.phonelive.plugin_conference.bean.NetMeetingMember;
import com.dalrivia.phonelive.plugin_conference.helper.ConferenceHelper;
import com.dalrivia.phonelive.plugin_conference.helper.LDLogger;
import com.dalrivia.phonelive.plugin_conference.manager.YHCConferenceMgr;
import com.dalrivia.phonelive.plugin_conference.manager.inter.AVATAR_TYPE;
import com.dalrivia.phonelive.plugin_conference.manager.inter.MEMBER_TYPE;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlRender;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.LogUtil;

public class TelConfCustomFrameLayout extends AbstractFrame {

    public static final String TAG = "LaiDian.TelConfCustomFrameLayout";

    public static final int WHAT_CLICK = 1;

    private RelativeLayout mMainSurfaceLayout;

    private RelativeLayout mWindowCoverLayout;

    private ECOpenGlView mOpenGlView;

    /**
     * Set only inside the posted runnable of initPreviewGl, once the GL view has been added.
     */
    private boolean mInitGl = false;

    private ImageView mSurfaceState;

    private TextView mSurfaceText;

    private OnViewTapClickListener mOnClickListener;

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that constructs this view.
     */
    Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_CLICK:
                    if (mOnClickListener != null) {
                        mOnClickListener.onViewClick();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public TelConfCustomFrameLayout(Context context) {
        super(context);
        initView();
    }

    public TelConfCustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TelConfCustomFrameLayout(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.ld_tel_conf_custom_fl, this);
        mWindowCoverLayout = (RelativeLayout) findViewById(R.id.video_conf_windows_cover);
        mMainSurfaceLayout = (RelativeLayout) findViewById(R.id.video_main_surface_status);
        mSurfaceState = (ImageView) findViewById(R.id.video_main_surface_status_icon);
        mSurfaceText = (TextView) findViewById(R.id.video_main_surface_status_txt);
        mMainSurfaceLayout.setVisibility(View.GONE);
        // This overlay reports a click at once, without the 300 ms wait that
        // dispatchOnClickListener applies.
        mMainSurfaceLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onViewClick();
                }
            }
        });
    }

    @Override
    protected void dispatchOnClickListener() {
        // A pending WHAT_CLICK means a tap came less than 300 ms ago. Taps at 0 and 200 ms remove
        // the queued message and give one double tap. Taps at 0 and 400 ms give two single taps,
        // each 300 ms after its tap.
        if (mHandle.hasMessages(WHAT_CLICK)) {
            // 取消上次未执行的点击事件
            mHandle.removeMessages(WHAT_CLICK);
            // 触发双击事件
            if (mOnClickListener != null) {
                mOnClickListener.onViewDoubleClick();
            }
        } else {
            // 建立300ms延时点击事件
            mHandle.sendEmptyMessageDelayed(WHAT_CLICK, 300);
        }
    }

    @Override
    public NetMeetingMember getEmployee() {
        return this.mEmployee;
    }

    @Override
    public void setEmployee(final NetMeetingMember employee) {
        mEmployee = employee;
        // The avatar update is posted to the UI thread and happens whenever a member is set.
        // invalidateFrame below runs right away in every case.
        if (mEmployee != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mOnClickListener != null) {
                        mOnClickListener.onEmployeeChanged(mEmployee);
                    }
                    // If the literal "vistor" appears in either the member's account or the
                    // current user id, the tile gets a default head from the manager instead of a
                    // loaded avatar.
                    if (employee.getAccount().contains("vistor") || AppMgr.getUserId().contains("vistor")) {
                        mSurfaceState.setImageDrawable(YHCConferenceMgr.getManager().getDefaultHeadByType(AVATAR_TYPE.CONF_NOW_LIST, employee.getNickName(), employee.getAccount()));
                    } else {
                        ConferenceHelper.getAvatar(getContext(), mSurfaceState, AVATAR_TYPE.CONF_RUNNING_MEMBER, employee.getAccount(), MEMBER_TYPE.MEMBER_APP_NUM);
                    }
                }
            });
        }
        // With a non-null member, the listener therefore gets onEmployeeChanged twice: at once
        // through invalidateFrame, and again when the posted runnable runs.
        invalidateFrame();
    }

    @Override
    public boolean isRender(){
        // Null-safe: with no member bound, nothing is rendered.
        return mEmployee != null && mEmployee.canRender();
    }

    @Override
    public void init() {
        // mInitGl stays false until the posted runnable of initPreviewGl has run, so repeated
        // calls may post again; the runnable's own check keeps the GL view from being added twice.
        if (!mInitGl) {
            // 初始化预览窗口
            initPreviewGl();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    setPreviewMute();
                }
            });
        }
    }

    @Override
    public void renderFrame(byte[] yuv, int width, int height, int renderId) {
        // Frames are dropped while the tile is not visible or the member cannot render, and also
        // when the GL view is missing, hidden or has no renderer; the last cases are logged.
        if (!isVisible) {
            return;
        }

        if (!isRender()) {
            LDLogger.e(TAG, "renderFrame fail , mRender false  or mPreviewMute true");
            return;
        }


        if (mOpenGlView != null && mOpenGlView.getVisibility() == View.VISIBLE) {
            ECOpenGlRender render = mOpenGlView.getRenderer();
            if (render == null) {
                LDLogger.e(TAG, "renderFrame fail , OpenGlRender null");
                return;
            }
            render.renderFrame(yuv, width, height, renderId);
        } else {
            LDLogger.e(TAG, "renderFrame fail , mOpenGlView null");
        }
    }

    /**
     * synchronized covers only the posting; the GL view is created later, when the runnable runs
     * on the view's thread.
     */
    synchronized void initPreviewGl() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mInitGl) {
                    return;
                }

                // The cover is shown when the GL view is attached; setPreviewMute later decides
                // whether it stays.
                mWindowCoverLayout.setVisibility(View.VISIBLE);

                if (mOpenGlView == null) {
                    mOpenGlView = new ECOpenGlView(
                            getContext());
                    mOpenGlView.setAspectMode(ECOpenGlView.AspectMode.CROP);
                    // Appended as the last child, after the inflated overlay layout.
                    addView(mOpenGlView);
                }
                mInitGl = true;
            }
        });

    }

    private synchronized void setPreviewMute() {
        // Without render, the GL view is hidden and the cover and status are shown. With render,
        // the cover and status are hidden, and the GL view is shown only if isShowOpenGlView has
        // not turned it off.
        if (!isRender()) {
            if (mOpenGlView != null) {
                LogUtil.e(TAG, "setPreviewMute close Glview");
                mOpenGlView.setVisibility(View.GONE);
            }
            mWindowCoverLayout.setVisibility(View.VISIBLE);
            mMainSurfaceLayout.setVisibility(View.VISIBLE);
        } else {
            if (mOpenGlView != null && isShow) {
                mOpenGlView.setVisibility(View.VISIBLE);
            }
            mWindowCoverLayout.setVisibility(View.GONE);
            mMainSurfaceLayout.setVisibility(View.GONE);
        }
    }

    public void setOnViewTapClickListener(OnViewTapClickListener l) {
        mOnClickListener = l;
    }

    @Override
    public ECOpenGlView getGlView() {
        return mOpenGlView;
    }

    @Override
    public void renderCapture(byte[] rgb, int len, int width, int height, int rate) {
        // Same guards as renderFrame, with the buffer's length and rate passed on to
        // renderCapture.
        if (!isVisible) {
            return;
        }

        if (!isRender()) {
            LDLogger.e(TAG, "renderFrame fail , mRender false");
            return;
        }

        if (mOpenGlView != null && mOpenGlView.getVisibility() == View.VISIBLE) {
            ECOpenGlRender renderer = mOpenGlView.getRenderer();
            if (renderer == null) {
                LDLogger.e(TAG, "renderFrame fail , OpenGlRender null");
                return;
            }
            renderer.renderCapture(rgb, len, width, height, rate);
        } else {
            LDLogger.e(TAG, "renderFrame fail , mOpenGlView null");
        }
    }

    @Override
    public void invalidateFrame() {
        if (mOnClickListener != null) {
            mOnClickListener.onEmployeeChanged(mEmployee);
        }

        // An exited member shows the exited label with no avatar; any other case, including a null
        // member, shows the in-audio string with the avatar image.
        if (mEmployee != null && mEmployee.exit()) {
            mSurfaceText.setText("已退出");
            mSurfaceState.setVisibility(View.GONE);
        } else {
            mSurfaceText.setText(R.string.ytx_conf_in_audio);
            mSurfaceState.setVisibility(View.VISIBLE);
        }

        LDLogger.d(TAG, "[invalidateFrame] isRender " + isRender());
        // Runs last so that the visibility choice uses the member already bound and its updated
        // status.
        setPreviewMute();
    }

    /**
     * Defaults to true, so a rendering member's GL view is shown until a caller turns it off.
     */
    private boolean isShow = true;

    public void isShowOpenGlView(boolean isShow) {
        this.isShow = isShow;
        if (null != mOpenGlView) {

            // Only the GL view changes here; the cover and status overlays keep the state
            // setPreviewMute last gave them.
            mOpenGlView.setVisibility(
                    (isShow && mEmployee != null && mEmployee.canRender())
                            ? View.VISIBLE : View.GONE);

        }
    }

    /**
     * onViewClick comes either 300 ms after a lone tap or at once from the status overlay, and
     * onViewDoubleClick only from a second tap within that window.
     */
    public interface OnViewTapClickListener {
        void onViewClick();

        void onViewDoubleClick();

        void onEmployeeChanged(NetMeetingMember employee);
    }
}
