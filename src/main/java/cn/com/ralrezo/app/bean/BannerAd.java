package cn.com.ralrezo.app.bean;

import java.io.Serializable;

/**
 * An advertisement of the home page header (items of api/ad): pic is the image (absolute or
 * relative to the API host), href the target address, type and id what it points at.
 */
public class BannerAd implements Serializable {

    /**
     * id and type together say what the ad points at.
     */
    private int id;
    private int type;
    private String name;
    /**
     * A relative pic needs the API host in front of it before it can be loaded.
     */
    private String pic;
    private String href;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
