/*
 * Shared constants: a 500 MiB cache size in bytes and a folder name, plus that name with "Tmp"
 * appended.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common;

public class WebAppConstant {

    public static final int CACHE_SIZE = 500 * 1024 * 1024;

    public static final String HYBRID_PATH = "HybridApp";

    public static final String HYBRID_TMP_PATH = HYBRID_PATH + "Tmp";
}
