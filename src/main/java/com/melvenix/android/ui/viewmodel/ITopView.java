package com.melvenix.android.ui.viewmodel;

import android.content.Intent;

/** A screen's view part, driven by its activity's life cycle. */
public abstract class ITopView {

    public abstract void onCreateView();

    public abstract void onPauseView();

    public abstract void onResumeView();

    public abstract void onRestartView();

    public abstract void onDestoryView();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
