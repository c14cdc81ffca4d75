package com.dalrivia.phonelive.adapter;

import android.content.Context;

/**
 * Audience avatars of the live room: the rows of the audience list.
 */
public class LiveUserAdapter extends YTXUserListAdapter {

    public LiveUserAdapter(Context context) {
        super(context);
    }
}
