/*
 * Builds a modal alert dialog out of one inflated layout that can show a title, message lines, an
 * image or media preview, a contact header or member avatars, up to two text inputs and a positive
 * and a negative button. Callers fill an AlertParams through the Builder, and create() makes a new
 * dialog and passes those params to setAlertParams. That method shows and fills the views in a
 * fixed order, so a later step can undo the visibility set by an earlier one, and several steps
 * share one image view, one sub layout and one ViewStub. The content view is inflated in the
 * constructor but attached only in onCreate, so all setters work before show(). Dismissing from
 * any thread is reposted to the main thread, and errors thrown by show or dismiss are logged, not
 * rethrown.
 */
package com.yuntongxun.plugin.common.common.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.base.PasterEditText;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.ResourceHelper;
import com.yuntongxun.plugin.common.common.utils.TextUtil;

import java.util.List;

/**
 * 主要用于通用提示信息提示，如确认提示，选择类提示
 */
public class RXAlertDialog extends Dialog {

    /**
     * Log tag used by show(); dismiss() logs under its own literal tags.
     */
    private static final String TAG = "RongXin.RXAlertDialog";
    /**
     * Used to inflate the extra layouts and to read dimensions and pixel sizes.
     */
    public Context mContext;
    /**
     * Inflated once in the constructor; every view field below points into it, except the two
     * buttons, which navigator mode repoints to a footer layout.
     */
    private View mContentView;

    /**
     * Lets the caller rewrite text before it is set, given the target view's text size in pixels;
     * used for the title, message, summary lines and contact name.
     */
    public interface OnBindTextListener {
        CharSequence onBindText(CharSequence source,float textSize);
    }

    /**
     * Called on each tap of the contact header, before the expand or collapse animation starts.
     */
    public interface OnExtendUnfoldListener {
        void onExtendUnfold();
    }

    /**
     * Fired by a tap on the message area; setAlertParams registers it only if that area is visible
     * when the check runs.
     */
    public interface OnSubViewClickListener {
        void onSubViewClick();
    }

    /**
     * The dialog never loads images itself; it hands the URL or id string and the target ImageView
     * to this callback.
     */
    public interface OnImageLoadListener {
        void onLoad(String url, ImageView imageView);
    }

    /**
     * Start out as the buttons of the main layout; navigator mode swaps in the vertical footer's
     * buttons, and getButton, showButton and setPositiveColor act on whichever pair is current.
     */
    private Button mPositive;
    private Button mNegative;

    private TextView mTitle;
    private TextView mMessageTitle;
    private TextView mMessageContentView;
    private TextView mMessageContentSecondView;
    private TextView mSource;
    private EditText mEditText;
    private EditText mSubEditText;
    /**
     * Shared by the drawable, CDN and plain icon steps, so the last of them to run decides what it
     * shows.
     */
    private ImageView mCdbImageView;

    private View mTitleLayout;
    /**
     * A ViewStub inflates only once, yet both the contact header and the member list inflate into
     * it; whichever runs first wins.
     */
    private ViewStub mViewStub;
    private LinearLayout mMessageLayout;
    private ViewGroup mBottomViewGroup;
    private View mRXBottomContainer;
    private LinearLayout mSubLayout;
    private ViewGroup mCustomViewGroup;

    private View mCustomView;
    private View mSubView;
    /**
     * Used only when isHasPadding is false, to strip the body padding and swap the background.
     */
    private final LinearLayout mAlertView;
    private final LinearLayout mAlertParent;

    /**
     * Two instances of each fade, so the custom area and the message area each get their own
     * Animation object while they cross-fade at the same time.
     */
    private Animation mAlphaIn;
    private Animation _mAlphaIn;
    private Animation mAlphaOut;
    private Animation _mAlphaOut;

    /**
     * Set once the source line has been filled, so showLayout only toggles that line when it
     * carries text.
     */
    private boolean mSourceSet = false;


    /**
     * Read by setTitle, setMessage and the summary and name steps; null means text is set as
     * given.
     */
    OnBindTextListener mOnBindTextListener;
    /**
     * Mirrors the flag last passed through the setCancelable override.
     */
    private boolean mCancelable;

    /**
     * Uses the dialog style, inflates the layout and looks up every view, but leaves
     * setContentView to onCreate.
     */
    public RXAlertDialog(@NonNull Context context) {
        super(context, R.style.ccpalertdialog);
        mContext = context;
        mContentView = View.inflate(context, R.layout.ytx_alert_confirm, null);

        mPositive = (Button) mContentView.findViewById(R.id.ytx_positive_btn);
        mNegative = (Button) mContentView.findViewById(R.id.ytx_negative_btn);
        mTitle = (TextView) mContentView.findViewById(R.id.ytx_alert_title);
        mMessageTitle = (TextView) mContentView.findViewById(R.id.ytx_alert_msg_title);
        mMessageContentView = (TextView) mContentView.findViewById(R.id.ytx_alert_msg_content);
        mMessageContentSecondView = (TextView) mContentView.findViewById(R.id.ytx_alert_msg_content_two);
        mSource = (TextView) mContentView.findViewById(R.id.ytx_dialog_source);
        mEditText = (EditText) mContentView.findViewById(R.id.ytx_dialog_et);
        mSubEditText = (EditText) mContentView.findViewById(R.id.ytx_dialog_sub_et);
        mCdbImageView = (ImageView) mContentView.findViewById(R.id.ytx_dialog_cdn_img);
        mTitleLayout = mContentView.findViewById(R.id.ytx_alert_title_area);
        mViewStub = (ViewStub) mContentView.findViewById(R.id.ytx_dialog_vs);
        mMessageLayout = (LinearLayout) mContentView.findViewById(R.id.ytx_alert_msg_area);
        mBottomViewGroup = (ViewGroup) mContentView.findViewById(R.id.ytx_alert_bottom_ll);
        mRXBottomContainer = mContentView.findViewById(R.id.ytx_btn_ll);
        mSubLayout = (LinearLayout) mContentView.findViewById(R.id.ytx_sub_layout);
        mCustomViewGroup = (ViewGroup) mContentView.findViewById(R.id.ytx_alert_custom_fl);

        // Default only; setAlertParams always calls setCancelable, which resets this from the
        // params.
        setCanceledOnTouchOutside(true);

        mAlertView = (LinearLayout) mContentView.findViewById(R.id.ytx_alert_content_view);
        mAlertParent = (LinearLayout) mContentView.findViewById(R.id.ytx_alert_parent);

        // Loaded once here; their listeners are attached on each tap of the contact header.
        mAlphaIn = AnimationUtils.loadAnimation(getContext(),R.anim.ytx_alpha_in);
        _mAlphaIn = AnimationUtils.loadAnimation(getContext(),R.anim.ytx_alpha_in);
        mAlphaOut = AnimationUtils.loadAnimation(getContext(),R.anim.ytx_alpha_out);
        _mAlphaOut = AnimationUtils.loadAnimation(getContext(),R.anim.ytx_alpha_out);
    }

    /**
     * Replaces whatever the sub layout held with the given view, using wH for both width and
     * height, so MATCH_PARENT fills the area and WRAP_CONTENT sizes it to the view. mSubView is
     * recorded even when null, and the drawable and icon steps check it to avoid putting an image
     * next to a sub view.
     */
    private void setSubLayout(View subView, int wH) {
        mSubView = subView;
        if (mSubView != null) {
            mMessageLayout.setVisibility(View.VISIBLE);
            mSubLayout.setVisibility(View.VISIBLE);
            mSubLayout.removeAllViews();
            mSubLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wH,
                    wH);
            mSubLayout.addView(mSubView, lp);
        }
    }

    /**
     * Inflates the member layout into the ViewStub and hands each id to the loader. If the stub
     * was already inflated by the contact header, inflate throws, the catch only makes the stub
     * visible and the method returns with no avatars filled.
     */
    private void setListValue(List<String> mList, OnImageLoadListener mLoadListener) {
        mViewStub.setLayoutResource(R.layout.ytx_dialog_members_list);
        LinearLayout viewStubView = null;
        try {
            viewStubView = (LinearLayout) mViewStub.inflate();
        } catch (Exception e) {
            mViewStub.setVisibility(View.VISIBLE);
        }
        if (viewStubView == null) {
            return;
        }
        // Bounded by both the list and the nine slot ids: a list of 12 fills slots 0 to 8 and
        // ignores the rest; a null entry at index 3 leaves slot 3 untouched and continues at 4.
        for (int i = 0; i < mList.size() && i <= mMemberIds.length - 1; i++) {
            String sid = mList.get(i);
            if (sid == null) {
                continue;
            }
            ImageView memberImg = (ImageView) viewStubView.findViewById(mMemberIds[i]);
            if (memberImg == null) {
                continue;
            }
            memberImg.setVisibility(View.VISIBLE);
            if (mLoadListener != null) {
                mLoadListener.onLoad(sid, memberImg);
            }

        }
    }

    /**
     * Called once by Builder.create on a fresh dialog. Steps run top to bottom and later ones may
     * re-show the message area or replace the sub layout, so moving a block changes what ends up
     * visible.
     */
    public void setAlertParams(final AlertParams mAlertParams) {
        if (mAlertParams.title != null && mAlertParams.title.length() > 0) {
            setTitle(mAlertParams.title);
        }
        // Zero means unset for the colour and both line limits, so a colour int of 0 cannot be
        // requested through the params.
        if (mAlertParams.mTitleColor != 0) {
            mTitle.setTextColor(ColorStateList.valueOf(mAlertParams.mTitleColor));
        }
        if (mAlertParams.mTitleMaxLines != 0) {
            mTitle.setMaxLines(mAlertParams.mTitleMaxLines);
        }
        if (mAlertParams.mMsgTitleMaxLines != 0) {
            mMessageTitle.setMaxLines(mAlertParams.mMsgTitleMaxLines);
        }

        // Runs before the drawable and icon steps so that mSubView is already known when they
        // check it.
        if (mAlertParams.subView != null) {
            setSubLayout(mAlertParams.subView,
                    LinearLayout.LayoutParams.MATCH_PARENT);
        }

        // Drops the message area's margins and the body padding and switches to the alternate
        // background, so content can run to the dialog's edges.
        if (!mAlertParams.isHasPadding) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0,0,0,0);
            mMessageLayout.setLayoutParams(lp);
            mAlertView.setPadding(0,0,0,0);
            mAlertParent.setBackgroundResource(R.drawable.dialog_appupdate_backgroud);
        }

        // A custom view hides the message, source and both inputs and goes into the custom
        // container, which stays hidden unless padding is false or the contact header's toggle
        // later reveals it.
        if (mAlertParams.customView != null) {
            mCustomView = mAlertParams.customView;
            mMessageLayout.setVisibility(View.GONE);
            mSource.setVisibility(View.GONE);
            mEditText.setVisibility(View.GONE);
            mSubEditText.setVisibility(View.GONE);
            mCustomViewGroup.removeAllViews();
            mCustomViewGroup.addView(mCustomView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
            mCustomViewGroup.setVisibility(View.GONE);
            // 判断自定义的View是否带有padding为False
            if (!mAlertParams.padding) {
                // 底部按钮区域 与 通用标题移除
                mTitleLayout.setVisibility(View.GONE);
                mBottomViewGroup.setVisibility(View.GONE);
                mCustomViewGroup.setVisibility(View.VISIBLE);
            }
        }

        // Set as the image view's background, and only when no sub view was given.
        if (mAlertParams.mDrawable != null) {
            final Drawable drawable = mAlertParams.mDrawable;
            if (mSubView == null) {
                mMessageLayout.setVisibility(View.VISIBLE);
                mCdbImageView.setVisibility(View.VISIBLE);
                mCdbImageView.setBackgroundDrawable(drawable);
            }
        }

        // Goes through setMessage, which shows the message area and the message title line.
        if (mAlertParams.message != null && mAlertParams.message.length() > 0) {
            setMessage(mAlertParams.message);
        }

        // Applies the padded, boxed look when the flag is true; false leaves the area as it is.
        setReferenceStyle(mAlertParams.mReferenceStyle);

        // Only reveals the message area and the shared image view; this block passes the address
        // to no view or listener.
        if (mAlertParams.mCdnUrl != null) {
            BackwardSupportUtil.fromDPToPix(mContext, 120);
            mMessageLayout.setVisibility(View.VISIBLE);
            mCdbImageView.setVisibility(View.VISIBLE);
        }

        // Plain layout, used when neither icon-side flag is set: summary fills the first content
        // line capped at two lines, sub summary the second line, and the icon bitmap the shared
        // image view.
        if (mAlertParams.iconLeft == false && mAlertParams.iconRight == false) {
            if (mAlertParams.message != null && mAlertParams.message.length() > 0) {
                setMessage(mAlertParams.message);
            }
            if (mAlertParams.summary != null && mAlertParams.summary.length() > 0) {
                mMessageLayout.setVisibility(View.VISIBLE);
                mMessageContentView.setVisibility(View.VISIBLE);
                mMessageContentView.setMaxLines(2);
                mMessageContentView.setText(mAlertParams.summary);

            } else {
                setReferenceStyle(false);
            }
            // The sub summary passes through the bind listener, sized for the second content line.
            if (mAlertParams.subSummary != null && mAlertParams.subSummary.length() > 0) {
                CharSequence seq = mAlertParams.subSummary;
                if (mAlertParams.subSummary != null) {
                    mMessageLayout.setVisibility(View.VISIBLE);
                    mMessageContentSecondView.setVisibility(View.VISIBLE);
                    if (mOnBindTextListener != null) {
                        seq = mOnBindTextListener.onBindText(seq.toString(), mMessageContentSecondView.getTextSize());
                    }
                    mMessageContentSecondView.setText(seq);
                }
            }
            // Skipped when a sub view exists, matching the drawable step above.
            if (mAlertParams.icon != null && mSubView == null ) {
                mMessageLayout.setVisibility(View.VISIBLE);
                mCdbImageView.setVisibility(View.VISIBLE);
                mCdbImageView.setImageBitmap(mAlertParams.icon);
            }
        }

        // Icon-beside-text layout: left is chosen when both flags are set. The inflated view then
        // becomes the sub view at full size, replacing any sub view set earlier.
        if (mAlertParams.iconLeft == true || mAlertParams.iconRight == true) {
            View mView = null;
            if (mAlertParams.iconLeft) {
                mView = LayoutInflater.from(mContext).inflate(R.layout.ytx_dialog_content_v1, null);
            } else if (mAlertParams.iconRight) {
                mView = LayoutInflater.from(mContext).inflate(R.layout.ytx_dialog_content_v2, null);
            }
            if (mView != null) {
                if (mAlertParams.icon != null) {
                    ImageView view = (ImageView) mView.findViewById(R.id.ytx_imageView);
                    view.setVisibility(View.VISIBLE);
                    view.setImageBitmap(mAlertParams.icon);
                }

                if (mAlertParams.summary != null) {
                    // This local shadows the dialog's message title field, so the summary goes
                    // into the inflated layout's title line.
                    TextView mMessageTitle = ((TextView) mView.findViewById(R.id.ytx_msg_title));
                    mMessageTitle.setVisibility(View.VISIBLE);
                    CharSequence text = mAlertParams.summary;
                    if (mOnBindTextListener != null) {
                        text = mOnBindTextListener.onBindText(text,mMessageTitle.getTextSize());
                    }
                    mMessageTitle.setText(text);
                }

                if (mAlertParams.subSummary != null) {
                    TextView mMessageContent = ((TextView) mView.findViewById(R.id.ytx_msg_content));
                    mMessageContent.setVisibility(View.VISIBLE);
                    CharSequence text = mAlertParams.subSummary;
                    if (mOnBindTextListener != null) {
                        text = mOnBindTextListener.onBindText(text,mMessageContent.getTextSize());
                    }
                    mMessageContent.setText(text);
                }

                setSubLayout(mView, LinearLayout.LayoutParams.MATCH_PARENT);
            }
        }
        //设置联系人
        if (mAlertParams.photoUrl != null || mAlertParams.userName != null) {
            mViewStub.setLayoutResource(R.layout.ytx_dialog_chatroom);
            LinearLayout viewStubView = null;
            try {
                viewStubView = (LinearLayout) mViewStub.inflate();
            } catch (Exception e) {
                mViewStub.setVisibility(View.VISIBLE);
            }
            if (viewStubView != null) {
                if (mAlertParams.photoUrl != null) {
                    ImageView mAvatar = (ImageView) viewStubView.findViewById(R.id.ytx_avatar);
                    mAvatar.setVisibility(View.VISIBLE);
                    if (mAlertParams.mLoadListener != null) {
                        mAlertParams.mLoadListener.onLoad(mAlertParams.photoUrl, mAvatar);
                    }
                }
                if (mAlertParams.userName != null) {
                    TextView mUserName = ((TextView) viewStubView.findViewById(R.id.ytx_nickname));
                    mUserName.setVisibility(View.VISIBLE);
                    CharSequence text = mAlertParams.userName;
                    if (mOnBindTextListener != null) {
                        text = mOnBindTextListener.onBindText(text,mUserName.getTextSize());
                    }
                    mUserName.setText(text);
                }

                // Adds an arrow that toggles between the header's message group and the custom
                // container. The arrow's selected state records which side is showing: selected
                // means the custom container is up.
                if (mAlertParams.showDetail) {
                    final ImageView imageView = (ImageView) viewStubView.findViewById(R.id.ytx_detail_down);
                    imageView.setVisibility(View.VISIBLE);
                    showLayout(View.VISIBLE);
                    viewStubView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mAlertParams.mOnExtendUnfoldListener != null) {
                                mAlertParams.mOnExtendUnfoldListener.onExtendUnfold();
                            }
                            // Collapse: fade the custom area out and the message area in, hide the
                            // custom area and restore the message group when the fade ends, and
                            // rotate the arrow back from 180 to 0 degrees over 200 ms.
                            if (imageView.isSelected()) {
                                mCustomViewGroup.startAnimation(mAlphaOut);
                                // Set after startAnimation but still in time, since the animation
                                // only begins on a later frame of this thread; each tap replaces
                                // the previous listener on the shared object.
                                mAlphaOut.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                        mMessageLayout.startAnimation(_mAlphaIn);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        mCustomViewGroup.setVisibility(View.GONE);
                                        showLayout(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                ObjectAnimator.ofFloat(imageView, "rotation", 180f, 0f).setDuration(200).start();
                                imageView.setSelected(false);
                            } else {
                                // Expand, the mirror of the branch above: the custom area fades
                                // in, the message group is hidden at the end and the arrow turns
                                // to 180 degrees.
                                mCustomViewGroup.startAnimation(mAlphaIn);
                                mAlphaIn.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                        mMessageLayout.startAnimation(_mAlphaOut);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        mCustomViewGroup.setVisibility(View.VISIBLE);
                                        showLayout(View.GONE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                ObjectAnimator.ofFloat(imageView, "rotation", 0f, 180f).setDuration(200).start();
                                imageView.setSelected(true);
                            }
                        }
                    });
                }

            }
        }

        // Visibility is checked at this point, so an area first revealed by the media step below
        // never gets the click listener.
        if (mAlertParams.mSubViewClickListener != null &&
                mMessageLayout != null && mMessageLayout.getVisibility() == View.VISIBLE) {
            mMessageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAlertParams.mSubViewClickListener != null) {
                        mAlertParams.mSubViewClickListener.onSubViewClick();
                    }
                }
            });
        }

        if (mAlertParams.mList != null) {
            setListValue(mAlertParams.mList, mAlertParams.mLoadListener);
        }

        // Media preview, skipped for a recycled bitmap. It turns off reference styling, centres
        // the message area and removes its padding before building the preview.
        if (mAlertParams.mBitmap != null && !mAlertParams.mBitmap.isRecycled()) {

            Bitmap bitmap = mAlertParams.mBitmap;
            if (bitmap != null) {
                setReferenceStyle(false);
                mMessageLayout.setVisibility(View.VISIBLE);
                mMessageLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                mMessageLayout.setPadding(0, 0, 0, 0);
                View mMediaLayout = View.inflate(mContext, R.layout.ytx_dialog_media_layout, null);
                ImageView mediaImage = (ImageView) mMediaLayout.findViewById(R.id.ytx_media_img);

                // Scales by the height-to-width ratio against the media dimensions. Example: a 300
                // wide, 450 high bitmap gives ratio 1.5, the third branch, so with a media height
                // of 150 px the result is 100 by 150. If no branch matches, both sizes stay 0 and
                // the original bitmap is used unscaled.
                if (mAlertParams.doScaleImage) {
                    int mBitmapWidth = bitmap.getWidth();
                    int mBitmapHeight = bitmap.getHeight();
                    float ratio = (float) mBitmapHeight / mBitmapWidth;
                    int mDialogMediaWidth = ResourceHelper.getDimensionPixelSize(mContext, R.dimen.YuntxDialogMediaWidth);
                    int mDialogMediaHeight = ResourceHelper.getDimensionPixelSize(mContext, R.dimen.YuntxDialogMediaHeight);
                    int mScaledWidth = 0;
                    int mScaledHeight = 0;

                    if (ratio > 0 && ratio < 0.5) {
                        mScaledWidth = (int) (mDialogMediaWidth / ratio);
                        mScaledHeight = mDialogMediaWidth;
                    } else if (ratio >= 0.5 && ratio < 1) {
                        mScaledHeight = (int) (mDialogMediaHeight * ratio);
                        mScaledWidth = mDialogMediaHeight;
                    } else if (ratio >= 1 && ratio < 2) {
                        mScaledWidth = (int) (mDialogMediaHeight / ratio);
                        mScaledHeight = mDialogMediaHeight;
                    } else if (ratio >= 2) {
                        mScaledWidth = mDialogMediaWidth;
                        mScaledHeight = mDialogMediaHeight;
                    }
                    if (mScaledWidth > 0 && mScaledHeight > 0) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, mScaledWidth, mScaledHeight, true);
                        mediaImage.setLayoutParams(new FrameLayout.LayoutParams(mScaledWidth, mScaledHeight));
                    }
                }
                mediaImage.setImageBitmap(bitmap);
                ImageView mediaIcon = (ImageView) mMediaLayout.findViewById(R.id.ytx_media_icon);

                // Type 0 hides the overlay icon, 1 shows it with no drawable, 2 shows the camera
                // icon; any other value shows it with the layout's own image.
                if (mAlertParams.type == 0) {
                    mediaIcon.setVisibility(View.GONE);
                } else {
                    mediaIcon.setVisibility(View.VISIBLE);
                    if (mAlertParams.type == 1) {
                        mediaIcon.setImageResource(0);
                    } else if (mAlertParams.type == 2) {
                        mediaIcon.setImageResource(R.drawable.ytx_camera_white);
                    }
                }
                // WRAP_CONTENT so the sub layout sizes to the preview; this replaces any icon
                // layout set above.
                setSubLayout(mMediaLayout, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }


        // mSourceSet lets showLayout hide and re-show this line together with the message group.
        if (mAlertParams.source != null && mAlertParams.source.length() > 0) {
            if (mAlertParams.source != null) {
                mSource.setVisibility(View.VISIBLE);
                mSource.setText(mAlertParams.source);
            }
            mSourceSet = true;
            if (mSource != null) {
                mSource.setGravity(mAlertParams.mSourceGravity);
            }
        }

        if (mAlertParams.hint != null && mAlertParams.hint.length() > 0) {
            mEditText.setVisibility(View.VISIBLE);
            mEditText.setHint(mAlertParams.hint);
        }
        if (mAlertParams.subHint != null && mAlertParams.subHint.length() > 0) {
            mSubEditText.setVisibility(View.VISIBLE);
            mSubEditText.setHint(mAlertParams.subHint);
        }
        // Prefilled text puts the caret at its end and focuses the first input.
        if (!TextUtil.isEmpty(mAlertParams.text)) {
            mEditText.setVisibility(View.VISIBLE);
            mEditText.setText(mAlertParams.text);
            mEditText.setSelection(mAlertParams.text.toString().length());
            mEditText.requestFocus();
        }

        if (!TextUtil.isEmpty(mAlertParams.subText)) {
            mSubEditText.setVisibility(View.VISIBLE);
            mSubEditText.setText(mAlertParams.subText);
        }


        // A colour of -1 means unset and leaves the button's own text colour.
        if (mAlertParams.positive != null && mAlertParams.positive.length() > 0) {
            setPositiveButton(mAlertParams.positive, mAlertParams.onPositiveListener, mAlertParams.okDismiss);
            if (mAlertParams.mColor != -1) {
                setPositiveColor(mAlertParams.mColor);
            }
        }
        // The negative button always closes the dialog, through cancel.
        if (mAlertParams.negative != null && mAlertParams.negative.length() > 0) {
            setNegativeButton(mAlertParams.negative, mAlertParams.onNegativeListener, true);
        }

        if (mAlertParams.onCancelListener != null) {
            setOnCancelListener(mAlertParams.onCancelListener);
        }

        if (mAlertParams.onDismissListener != null) {
            setOnDismissListener(mAlertParams.onDismissListener);
        }

        // Stored only after the text steps above have run, so it applies to later setTitle and
        // setMessage calls on this dialog.
        if (mAlertParams.onBindTextListener != null) {
            mOnBindTextListener = mAlertParams.onBindTextListener;
        }

        // The override also sets touch-outside. When not cancelable, onCancelBackKey true
        // re-enables only the back key through the superclass, so back cancels while a tap outside
        // still does not.
        setCancelable(mAlertParams.cancelable);
        mCancelable = mAlertParams.cancelable;
        if(!mCancelable){
            super.setCancelable(mAlertParams.onCancelBackKey);
        }

        // Vertical footer: repoints both button fields to its buttons, applies the same text,
        // listeners and colour to them, hides the horizontal bar and makes the footer the only
        // child of the bottom area.
        if (mAlertParams.navigator) {
            View customView = LayoutInflater.from(mContext).inflate(R.layout.ytx_dialog_footer_vertical, null);
            mNegative = (Button) customView.findViewById(R.id.ytx_negative_btn);
            mPositive = (Button) customView.findViewById(R.id.ytx_positive_btn);
            if (mAlertParams.positive != null && mAlertParams.positive.length() > 0) {
                setPositiveButton(mAlertParams.positive, mAlertParams.onPositiveListener, mAlertParams.okDismiss);
                if (mAlertParams.mColor != -1) {
                    setPositiveColor(mAlertParams.mColor);
                }
            }
            if (mAlertParams.negative != null && mAlertParams.negative.length() > 0) {
                setNegativeButton(mAlertParams.negative, mAlertParams.onNegativeListener, true);
            }
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mRXBottomContainer.setVisibility(View.GONE);
            mBottomViewGroup.removeAllViews();
            mBottomViewGroup.addView(customView, lp);
        }

    }

    /**
     * Shows or hides the message area, the sub layout and, only when filled, the source line, as
     * one group for the contact header toggle.
     */
    private void showLayout(int visibility) {
        if (mMessageLayout != null) {
            mMessageLayout.setVisibility(visibility);
        }
        if (mSubLayout != null) {
            mSubLayout.setVisibility(visibility);
        }
        if (mSource != null && mSourceSet) {
            mSource.setVisibility(visibility);
        }
    }

    /**
     * Runs the listener first, then dismisses when asked; dismiss does not fire the cancel
     * listener.
     */
    public void setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener, final boolean dismissAfterOk) {
        if (mPositive != null) {
            mPositive.setVisibility(View.VISIBLE);
            mPositive.setText(text);
            mPositive.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(RXAlertDialog.this, DialogInterface.BUTTON_POSITIVE);
                    }
                    if (dismissAfterOk) {
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * Closes through cancel, which fires the OnCancelListener and then dismisses.
     */
    public void setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener, final boolean dismissAfterOk) {
        if (mNegative != null) {
            mNegative.setVisibility(View.VISIBLE);
            mNegative.setText(text);
            mNegative.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(RXAlertDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                    if (dismissAfterOk) {
                        cancel();
                    }
                }
            });
        }
    }

    /**
     * Returns an empty string only when the view is missing; an empty input also gives an empty
     * string.
     */
    public String getText() {
        return mEditText == null ? "" : mEditText.getText().toString();
    }

    public String getSubText() {
        return mSubEditText == null ? "" : mSubEditText.getText().toString();
    }

    /**
     * Length comes only from a PasterEditText; any other input type gives 0.
     */
    public int getLength() {
        if (mEditText instanceof PasterEditText) {
            return ((PasterEditText) mEditText).getLength();
        }

        return 0;
    }

    public int getSubLength() {
        if (mSubEditText instanceof PasterEditText) {
            return ((PasterEditText) mSubEditText).getLength();
        }

        return 0;
    }

    @Override
    public void dismiss() {
        // Off the main thread the call is reposted to the UI thread, where it runs again and takes
        // the else branch; the log line is written on each off-thread call.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public final void run() {
                    dismiss();
                }

            });
            LogUtil.e("RongXin.RXAlertDialog", "RXAlert dismiss");
        } else {
            // Errors such as the window already being gone are logged and swallowed.
            try {
                super.dismiss();
            } catch (Exception e) {
                LogUtil.e("MicroMsg.MMAlertDialog", "dismiss exception, e = " + e.getMessage());
            }
        }
    }

    /**
     * Returns null for any code other than positive or negative, such as the neutral button.
     */
    public final Button getButton(int whichButton) {
        Button button = null;
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                button = mPositive;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                button = mNegative;
                break;
        }
        return button;
    }

    /**
     * 0 and 8 are View.VISIBLE and View.GONE; codes other than positive and negative are ignored.
     */
    public final void showButton(int whichButton, boolean show) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                if (show) {
                    mPositive.setVisibility(0);
                    if (mNegative.getVisibility() == 0) {
                    }
                } else {
                    mPositive.setVisibility(8);
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                if (show) {
                    mNegative.setVisibility(0);
                    if (mPositive.getVisibility() == 0) {
                    }
                } else {
                    mNegative.setVisibility(8);
                }
                break;
        }
    }

    /**
     * Calls the superclass directly, so only back-key cancelling is turned off; touch-outside and
     * mCancelable keep their values.
     */
    public final void setCanceldisable() {
        super.setCancelable(false);
    }

    /**
     * Views were created in the constructor, so everything set before show() is already in place
     * when the content is attached here.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mContentView);
    }

    /**
     * Ties touch-outside cancelling to the cancelable flag, so setting false blocks both back and
     * outside taps.
     */
    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        mCancelable = flag;
        setCanceledOnTouchOutside(mCancelable);
    }

    /**
     * With a bind listener the message is passed as a plain string, so spans it carried are lost;
     * without one the original text is set unchanged.
     */
    public void setMessage(CharSequence message) {
        mMessageLayout.setVisibility(View.VISIBLE);
        mMessageTitle.setVisibility(View.VISIBLE);
        CharSequence text = message;
        if (mOnBindTextListener != null) {
            text = mOnBindTextListener.onBindText(message.toString(),mMessageTitle.getTextSize());
        }
        mMessageTitle.setText(text);
    }

    /**
     * The resource-id form bypasses the bind listener; both forms cap the title at two lines.
     */
    @Override
    public void setTitle(int titleId) {
        mTitleLayout.setVisibility(View.VISIBLE);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setMaxLines(2);
        mTitle.setText(titleId);
    }

    /**
     * Like setMessage, the title reaches the listener as a plain string.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitleLayout.setVisibility(View.VISIBLE);
        mTitle.setVisibility(View.VISIBLE);
        CharSequence text = title;
        if (mOnBindTextListener != null) {
            text = mOnBindTextListener.onBindText(title.toString(),mTitle.getTextSize());
        }
        mTitle.setMaxLines(2);
        mTitle.setText(text);
    }

    /**
     * Errors from showing, such as when the window can no longer be added, are logged and the
     * dialog stays hidden.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            LogUtil.e(TAG,"Exception " + e.getMessage() );
        }
    }

    /**
     * Collects settings into one AlertParams; each setter returns the builder, and every create()
     * call makes a new dialog from that same params object.
     */
    public static class Builder {
        private Context mContext;
        public AlertParams mAlertParams;

        public Builder(Context context) {
            mContext = context;
            mAlertParams = new AlertParams();
        }

        public Builder setSummary(CharSequence text) {
            mAlertParams.summary = text;
            return this;
        }

        public Builder setHint(String text) {
            mAlertParams.hint = text;
            return this;
        }

        public Builder setSubHint(String text) {
            mAlertParams.subHint = text;
            return this;
        }

        public Builder setEditText(String text) {
            mAlertParams.text = text;
            return this;
        }

        public Builder setSubEditText(String text) {
            mAlertParams.subText = text;
            return this;
        }

        /**
         * Same as setSubView.
         */
        public Builder setSubCustomView(View view){
            setSubView(view);
            return this;
        }

        /**
         * Keeps padding on, so the title and buttons stay and the custom view is shown only
         * through the contact header toggle.
         */
        public Builder setCustomView(View view){
            mAlertParams.customView = view;
            mAlertParams.padding = true;
            return this;
        }

        public Builder setCustomView(View view,boolean padding){
            mAlertParams.customView = view;
            mAlertParams.padding = padding;
            return this;
        }

        public Builder setBottomView(View view){
            return this;
        }

        public Builder setBottomViewWithLayoutParams(View view,ViewGroup.LayoutParams layoutParams){
            setBottomView(view);
            mAlertParams.bottomLayoutParams = layoutParams;
            return this;
        }

        /**
         * The flag decides whether a tap on the positive button dismisses the dialog.
         */
        public RXAlertDialog.Builder setOkClickDismiss(boolean doSave) {
            mAlertParams.okDismiss = doSave;
            return this;
        }

        /**
         * Builds the dialog and applies the params at once; showing it is left to the caller.
         */
        public RXAlertDialog create() {

            RXAlertDialog alertDialog = new RXAlertDialog(mContext);
            alertDialog.setAlertParams(mAlertParams);

            return alertDialog;
        }

        public Builder setSuperCancle() {
            mAlertParams.superCancelable = true;
            return this;
        }

        /**
         * Resource ids are resolved right away with the builder's context.
         */
        public Builder setPositiveText(int positiveText) {
            mAlertParams.positive = mContext.getString(positiveText);
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            mAlertParams.positive = positiveText;
            return this;
        }

        public Builder setOnPositiveClickListener(DialogInterface.OnClickListener listener) {
            mAlertParams.onPositiveListener = listener;
            return this;
        }

        public Builder setPositiveColor(int color) {
            mAlertParams.mColor = color;
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            this.setPositiveButton(mContext.getString(text), listener);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mAlertParams.positive = text;
            mAlertParams.onPositiveListener = listener;
            return this;
        }

        /**
         * Sets only the listener and dismiss flag; the button appears only once its text is set
         * elsewhere.
         */
        public Builder setPositiveButton(boolean doSave, DialogInterface.OnClickListener listener) {
            mAlertParams.onPositiveListener = listener;
            mAlertParams.okDismiss = doSave;
            return this;
        }

        public Builder setNegativeText(int negativeText) {
            mAlertParams.negative = mContext.getString(negativeText);
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            mAlertParams.negative = negativeText;
            return this;
        }

        public Builder setOnNegativeClickListener(DialogInterface.OnClickListener listener) {
            mAlertParams.onNegativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            return this.setNegativeButton(mContext.getString(text), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mAlertParams.negative = text;
            mAlertParams.onNegativeListener = listener;
            return this;
        }

        public Builder setMessageDrawable(Drawable drawable) {
            mAlertParams.mDrawable = drawable;
            return this;
        }

        public Builder setTitle(int title) {
            return this.setTitle(mContext.getString(title));
        }

        public Builder setTitle(CharSequence title) {
            mAlertParams.title = title;
            return this;
        }

        public Builder setMessage(int message) {
            return this.setMessage(mContext.getString(message));
        }

        public Builder setMessage(CharSequence message) {
            mAlertParams.message = message;
            return this;
        }

        public Builder setSubMessage(int subMessage) {
            return this.setSubMessage(mContext.getString(subMessage));
        }

        public Builder setSubMessage(CharSequence subMessage) {
            mAlertParams.subMessage = subMessage;
            return this;
        }

        /**
         * 监听事件
         *
         * @param onCancelListener DialogInterface.OnCancelListener
         * @return RXAlertDialog.Builder
         */
        public Builder setOnCancelListener(final DialogInterface.OnCancelListener onCancelListener) {
            mAlertParams.onCancelListener = onCancelListener;
            return this;
        }

        /**
         * @see android.content.DialogInterface.OnDismissListener
         */
        public Builder setOnDismissListener(final DialogInterface.OnDismissListener onDismissListener) {
            mAlertParams.onDismissListener = onDismissListener;
            return this;
        }

        /**
         * The bitmap must not be recycled when create() runs, or the media step is skipped.
         */
        public Builder setMedia(Bitmap bitmap, boolean doScaleImage, int type) {
            mAlertParams.mBitmap = bitmap;
            mAlertParams.doScaleImage = doScaleImage;
            mAlertParams.type = type;
            return this;
        }

        /**
         * showDetail adds the toggle between the header's message group and the custom container,
         * so it pairs with a custom view.
         */
        public Builder setContact(String photoUrl, String userName, boolean showDetail, OnExtendUnfoldListener onExtendUnfoldListener) {
            mAlertParams.photoUrl = photoUrl;
            mAlertParams.userName = userName;
            mAlertParams.showDetail = showDetail;
            mAlertParams.mOnExtendUnfoldListener = onExtendUnfoldListener;
            return this;
        }

        public Builder setSubView(View subView) {
            mAlertParams.subView = subView;
            return this;
        }

        public Builder setReferenceStyle(boolean flag) {
            mAlertParams.mReferenceStyle = flag;
            return this;
        }

        public Builder setCancelable(boolean flag) {
            mAlertParams.cancelable = flag;
            return this;
        }

        /**
         * Consulted only when cancelable is false, and then governs just the back key.
         */
        public Builder setOnCancelBackKey(boolean flag) {
            mAlertParams.onCancelBackKey = flag;
            return this;
        }

        /**
         * Applied to the source line only when source text is set; the default is left.
         */
        public Builder setSourceGravity(int gravity) {
            mAlertParams.mSourceGravity = gravity;
            return this;
        }

        /**
         * False removes margins and padding around the content and switches the dialog background.
         */
        public Builder setIsHasPadding(boolean flag){
            mAlertParams.isHasPadding = flag;
            return this;
        }
    }

    /**
     * Plain holder read by setAlertParams; 0, -1 and null act as unset. Public fields without a
     * builder setter are assigned directly by callers.
     */
    public static class AlertParams {
        CharSequence title;
        public int mTitleColor = 0;
        public int mTitleMaxLines = 0;
        public int mMsgTitleMaxLines = 0;
        CharSequence message;
        public CharSequence summary;
        public CharSequence subSummary;
        public CharSequence source;
        public Bitmap icon;
        public String mCdnUrl;
        CharSequence positive;
        CharSequence negative;
        CharSequence subMessage;
        CharSequence hint;
        CharSequence subHint;
        CharSequence text;
        CharSequence subText;
        Drawable messageIcon;
        DialogInterface.OnCancelListener onCancelListener;
        DialogInterface.OnDismissListener onDismissListener;
        DialogInterface.OnClickListener onPositiveListener;
        DialogInterface.OnClickListener onNegativeListener;
        public OnBindTextListener onBindTextListener;
        public OnExtendUnfoldListener mOnExtendUnfoldListener;
        public OnImageLoadListener mLoadListener;
        public OnSubViewClickListener mSubViewClickListener;
        Drawable mDrawable;
        int mColor = -1;
        Bitmap mBitmap;
        boolean cancelable = true;
        boolean okDismiss = true;
        boolean superCancelable = false;
        boolean onCancelBackKey = false;
        boolean mReferenceStyle = false;

        public int mCdn = 0;
        String photoUrl;
        CharSequence userName;
        boolean showDetail;
        public List<String> mList;

        View subView;
        public View customView;

        //0代表没有图片 1 背景 2 图标
        int type = 0;
        private boolean doScaleImage = false;
        int mSourceGravity = Gravity.LEFT;

        boolean iconLeft = false;
        public boolean iconRight = false;
        public boolean navigator = false; // 竖向样式
        public boolean padding = true;// 内容区域填充
        ViewGroup.LayoutParams bottomLayoutParams; // 底部自定义View的Layout Param
        public boolean isHasPadding = true; // 默认是带有Padding的
    }

    /**
     * Nine avatar slots; member lists longer than this are cut off.
     */
    private int[] mMemberIds = {R.id.ytx_img_one, R.id.ytx_img_two, R.id.ytx_img_three, R.id.ytx_img_four,
            R.id.ytx_img_five, R.id.ytx_img_six, R.id.ytx_img_seven, R.id.ytx_img_eight, R.id.ytx_img_nine};

    /**
     * Only applies the style: false leaves the message area as it is, so a style applied once is
     * not removed here.
     */
    private void setReferenceStyle(boolean flag) {
        if (flag) {
            int helpPadding = BackwardSupportUtil.fromDPToPix(mContext, 8);
            mMessageLayout.setVisibility(View.VISIBLE);
            mMessageLayout.setPadding(helpPadding, helpPadding, helpPadding, helpPadding);
            mMessageLayout.setBackgroundResource(R.drawable.ytx_reference_style_bg);
        }
    }

    /**
     * Acts on the current positive button, which in navigator mode is the footer's.
     */
    public final void setPositiveColor(int color) {
        mPositive.setTextColor(color);
    }
}
