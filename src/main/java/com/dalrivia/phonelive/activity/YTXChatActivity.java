/*
 * Shows the "my messages" screen: onCreate sets the title and shows the right-hand title text as a
 * button, and main places a chat list fragment into R.id.chat_list. Tapping the right-hand text
 * posts an IgnoreUnReadEvent on the default EventBus, so whichever subscriber listens for that
 * event does the work, not this activity.
 */
package com.dalrivia.phonelive.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.event.IgnoreUnReadEvent;
import com.dalrivia.phonelive.fragment.YTXChatListFragment;

import org.greenrobot.eventbus.EventBus;

public class YTXChatActivity extends AbsActivity implements View.OnClickListener{

    TextView title_right_text;
    TextView title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ytx_chat;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_right_text = (TextView) findViewById(R.id.title_right_text);
        title_right_text.setVisibility(View.VISIBLE);
        title_right_text.setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
        title.setText("我的消息");
        title.setVisibility(View.VISIBLE);
    }

    @Override
    protected void main() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        YTXChatListFragment fragment = new YTXChatListFragment();
        Bundle bundle = new Bundle();
        // Both arguments are 0; they reach the fragment through setArguments before the
        // transaction is committed.
        bundle.putInt("from", 0);
        bundle.putInt("isAttention", 0);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.chat_list, fragment);
        fragmentTransaction.commit();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_text:
                // Posted with no payload; the activity does not wait for or read any result.
                EventBus.getDefault().post(new IgnoreUnReadEvent());
                break;
        }
    }
}
