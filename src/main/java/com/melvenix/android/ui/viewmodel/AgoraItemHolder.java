/*
 * Builds and fills one member tile in the voice meeting list. newHolder makes a fresh holder that
 * shares the activity, parent and listener. createView inflates the tile and keeps its views, and
 * bind copies one AgoraItemSource into them. The holder keeps the bound item, so the click
 * listener and refreshVolume always work on what the tile shows now.
 */
package com.melvenix.android.ui.viewmodel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.client.R;

/** One member tile of the voice meeting: avatar, name, microphone state and speaking volume. */
public class AgoraItemHolder extends BaseListItemHolder<AgoraItemSource> {

    private final Activity mActivity;
    private final AgoraVoiceViewHolder mParent;
    private final ItemClickListener<AgoraItemSource> mListener;
    private ImageView mAvatar;
    private TextView mName;
    private ImageView mMic;
    private View mVolume;
    private AgoraItemSource mItem;

    public AgoraItemHolder(Activity activity, AgoraVoiceViewHolder parent, ItemClickListener<AgoraItemSource> listener) {
        mActivity = activity;
        mParent = parent;
        mListener = listener;
    }

    @Override
    protected BaseListItemHolder<AgoraItemSource> newHolder() {
        return new AgoraItemHolder(mActivity, mParent, mListener);
    }

    @Override
    protected View createView(ViewGroup parent) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.xt_agora_voice_item, parent, false);
        mAvatar = (ImageView) view.findViewById(R.id.agora_item_avatar);
        mName = (TextView) view.findViewById(R.id.agora_item_name);
        mMic = (ImageView) view.findViewById(R.id.agora_item_mic);
        mVolume = view.findViewById(R.id.agora_item_volume);
        // The click reads mItem when it fires, not when the view is made, because the same row
        // view is rebound to other items as the list scrolls.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemViewClicked(v, mItem);
            }
        });
        return view;
    }

    @Override
    protected void bind(AgoraItemSource item, int position) {
        mItem = item;
        mName.setText(item.getPerson().name);
        ImageLoaderUtils.displayImage(mActivity, item.getPerson().photoUrl, mAvatar, R.drawable.load_people, false, 10);
        // A request to speak takes priority over muted: a member who is muted and asking shows the
        // request icon.
        mMic.setImageResource(item.isRequestSpeak() ? R.drawable.agora_mic_request
                : item.isMute() ? R.drawable.agora_mic_off : R.drawable.agora_mic_on);
        // In host speak mode every tile shows its mic icon; otherwise only muted members show one.
        mMic.setVisibility(mParent.isHostSpeakMode() || item.isMute() ? View.VISIBLE : View.GONE);
        // Progress 1 draws the latest volume at once, with no animation.
        refreshVolume(1f);
    }

    /** Draws the volume bar between the last two reported volumes, at progress 0..1. */
    public void refreshVolume(float progress) {
        // Before the first bind there is no item to read volumes from.
        if (mItem == null) {
            return;
        }
        // Linear step from the old volume to the new one. Example: old 100, new 200 and progress
        // 0.5 give 150, and the bar scale becomes 150/255, about 0.59, never above 1.
        float volume = mItem.getOldVolume() + (mItem.getSpeakVolume() - mItem.getOldVolume()) * progress;
        mVolume.setScaleX(Math.min(1f, volume / 255f));
    }
}
