package com.dornemex.xuntong.lightapp.runtime.newlightapp;

import com.melvenix.android.ui.fragment.WorkBenchFragment;
import com.dornemex.xuntong.lightapp.runtime.NativeRequest;

/**
 * A bridge call from the workbench page, run by its WorkBenchFragment.
 */
public class H5NativeRequest extends NativeRequest<WorkBenchFragment> {
}
