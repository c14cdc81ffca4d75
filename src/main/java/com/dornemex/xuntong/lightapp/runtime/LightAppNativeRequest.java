package com.dornemex.xuntong.lightapp.runtime;

import com.dornemex.eas.eclite.ui.portal.CloudAppFragment;

/**
 * A bridge call from a page in a LightAppActivity (or a CloudAppFragment).
 */
public class LightAppNativeRequest extends NativeRequest<LightAppActivity> {

    private CloudAppFragment cloudAppFragment;

    public CloudAppFragment getCloudAppFragment() {
        return cloudAppFragment;
    }

    public void setCloudAppFragment(CloudAppFragment cloudAppFragment) {
        this.cloudAppFragment = cloudAppFragment;
    }
}
