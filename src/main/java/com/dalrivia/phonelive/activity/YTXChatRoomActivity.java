package com.dalrivia.phonelive.activity;

import android.os.Bundle;

import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.fragment.YTXChatRoomFragment;

/**
 * Private chat opened from the message list or a user card: YTXChatRoomFragment full screen,
 * given the "from", "touser" and "isAttention" extras.
 */
public class YTXChatRoomActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ytx_chat_room;
    }

    @Override
    protected void main() {
        if (getSupportFragmentManager().findFragmentById(R.id.chat_room_frame) == null) {
            YTXChatRoomFragment fragment = new YTXChatRoomFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("from", getIntent().getIntExtra("from", 0));
            bundle.putParcelable("touser", getIntent().getParcelableExtra("touser"));
            bundle.putInt("isAttention", getIntent().getIntExtra("isAttention", 0));
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.chat_room_frame, fragment).commit();
        }
    }
}
