package com.melvenix.android.glide.compat;

/**
 * Names a cached file after the MD5 of its URL (the image loader's own MD5 naming).
 */
public class Md5FileNameGenerator extends com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator
        implements FileNameGenerator {
}
