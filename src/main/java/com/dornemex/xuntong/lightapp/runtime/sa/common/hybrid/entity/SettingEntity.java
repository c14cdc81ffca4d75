/*
 * Per-app setting where Lombok drops the m and b prefixes; defaults are disabled, an empty app id
 * and an http scheme load path.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.entity;

import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.interf.IProguardKeeper;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(prefix = {"m", "b"})
public class SettingEntity implements IProguardKeeper {
    private boolean bEnable = false;
    private String mAppId = "";
    private String mLoadPath = "http://";
}
