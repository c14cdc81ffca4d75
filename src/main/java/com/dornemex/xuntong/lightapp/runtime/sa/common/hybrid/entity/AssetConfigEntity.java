/*
 * Holds a packaged app's config (app id, index page, intercept path, zip path and routers) with
 * Lombok-generated accessors.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.entity;

import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.interf.IProguardKeeper;

import lombok.Data;

@Data
public class AssetConfigEntity implements IProguardKeeper {
    private String appId;
    private String appIndex;
    private String interceptPath;
    private String zipPath;
    private Object[] routers;
}
