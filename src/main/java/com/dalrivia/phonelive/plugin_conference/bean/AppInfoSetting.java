/*
 * Holds an app's display name, logo drawable resource and optional website. Instances are meant to
 * come from InfoBuilder, whose build() rejects a missing name or logo before copying the three
 * values into an object that exposes getters only.
 */
package com.dalrivia.phonelive.plugin_conference.bean;

import android.support.annotation.DrawableRes;

import com.yuntongxun.plugin.common.common.utils.TextUtil;

/**
 * 应用信息
 */

public class AppInfoSetting {

    /**
     * 应用名称
     */
    private String name;
    /**
     * 网址
     */
    private String webSite;

    /**
     * 应用logo
     */
    @DrawableRes
    private int photoId = -1;

    public String getName() {
        return name;
    }

    public int getPhotoId() {
        return photoId;
    }

    public String getWebSite() {
        return webSite;
    }

    /**
     * Copies the builder's values without checking them. The name and photoId checks happen only
     * in InfoBuilder.build().
     */
    public AppInfoSetting(InfoBuilder builder) {
        name = builder.name;
        photoId = builder.photoId;
        webSite = builder.webSite;
    }


    public static class InfoBuilder {

        /**
         * 应用名称
         */
        private String name;
        /**
         * 网址
         */
        private String webSite;

        /**
         * 应用logo
         */
        @DrawableRes
        private int photoId = -1;

        public InfoBuilder(String name, @DrawableRes int photoId) {
            this.name = name;
            this.photoId = photoId;
        }

        public InfoBuilder setWebSite(String webSite) {
            this.webSite = webSite;
            return this;
        }


        public AppInfoSetting build() {
            // 必传参数
            if (TextUtil.isEmpty(name)) {
                throw new IllegalArgumentException("Please Set AppInfoSetting's name");
            }

            // -1 marks an unset photoId, so passing -1 to the constructor makes build() throw even
            // though a value was given.
            if (photoId == -1) {
                throw new IllegalArgumentException("Please Set AppInfoSetting's photoId");
            }
            AppInfoSetting info = new AppInfoSetting(this);
            return info;
        }
    }
}
