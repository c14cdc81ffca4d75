package com.dornemex.xuntong.lightapp.runtime.newlightapp;

import com.dornemex.xuntong.lightapp.runtime.LightAppNativeResponse;

/**
 * The answer to a workbench bridge call; same form as a light-app answer.
 */
public class H5NativeResponse extends LightAppNativeResponse {
}
