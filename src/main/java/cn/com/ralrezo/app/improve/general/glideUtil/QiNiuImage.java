package cn.com.ralrezo.app.improve.general.glideUtil;

import cn.com.ralrezo.app.util.StringUtils;

public class QiNiuImage {
    private final String imageUrl;

    /**
     * @param imageUrl 图片链接，为空时替换为 "errorUrl"
     */
    public QiNiuImage(String imageUrl) {
        // A null or empty URL is replaced with a fixed placeholder, so getImageUrl and getImageId
        // never return null or empty.
        if (!StringUtils.isNotNullOrEmpty(imageUrl)){
            this.imageUrl = "errorUrl";
        }else {
            this.imageUrl = imageUrl;
        }
    }

    public String getImageUrl(){
        return imageUrl;
    }

    // 去掉 "&e=" 及其后的参数，作为图片标识
    public String getImageId(){
        // For example "a.jpg?token=x&e=123&k=v" gives "a.jpg?token=x", so URLs that differ only
        // from "&e=" onward share one id.
        return (imageUrl.contains("&e=")) ? imageUrl.substring(0,(imageUrl.indexOf("&e="))) : imageUrl;
    }
}
