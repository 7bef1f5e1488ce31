package cn.com.ralrezo.app.bean;

import java.io.Serializable;

/**
 * One picture of a picture header: href is the address of the image to show.
 */
public class Banner implements Serializable {

    /**
     * href holds the address of the picture to show, not a link target.
     */
    private String href;

    public Banner() {
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
