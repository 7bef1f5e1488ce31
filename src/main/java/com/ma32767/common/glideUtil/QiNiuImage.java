/*
 * Holds an image URL, using "errorUrl" when the given one is empty. The id is the URL cut at the
 * first "?e=", so "a/b.jpg?e=9" gives "a/b.jpg".
 */
package com.ma32767.common.glideUtil;

import com.ma32767.common.commonutils.FormatUtil;

/**
 **Describe: 七牛图片
 */

public class QiNiuImage {
    private final String imageUrl;

    public QiNiuImage(String imageUrl) {
        if (FormatUtil.stringIsEmpty(imageUrl)) {
            imageUrl = "errorUrl";
        }
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageId() {
        if (imageUrl.contains("?e=")) {
            return imageUrl.substring(0, imageUrl.indexOf("?e="));
        }
        return imageUrl;
    }
}
