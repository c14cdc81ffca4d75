/*
 * Re-declares the image loader's file-name generator under this package.
 */
package com.melvenix.android.glide.compat;

public interface FileNameGenerator extends com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator {
    public String generate(String imageUri);
}
