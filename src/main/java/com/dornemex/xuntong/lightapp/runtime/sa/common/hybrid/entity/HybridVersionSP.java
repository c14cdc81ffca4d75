/*
 * Holds a public map from string keys to integer values, with no accessors or logic.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.entity;

import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.interf.IProguardKeeper;

import java.util.Map;

public class HybridVersionSP implements IProguardKeeper {
    public Map<String, Integer> mAppVersionMap;
}
