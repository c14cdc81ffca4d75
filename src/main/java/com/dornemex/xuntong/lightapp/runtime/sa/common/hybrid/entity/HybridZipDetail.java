/*
 * Describes a zip package by app id, environment, version and file path; its natural order lists
 * higher versions first.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.entity;

import android.support.annotation.NonNull;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(prefix = {"m"})
public class HybridZipDetail implements Comparable<HybridZipDetail>{

    private String mAppId;

    private String mEnvType;

    private Integer mVersion = 0;

    private String mFilePath;

    // Subtracts this version from the other's, so versions 5 and 3 sort as 5 then 3.
    @Override
    public int compareTo(@NonNull HybridZipDetail o) {
        return o.getVersion() - getVersion();
    }
}
