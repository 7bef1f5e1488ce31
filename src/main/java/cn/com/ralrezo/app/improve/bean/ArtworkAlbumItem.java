/*
 * Holds one artwork album as listed: id, type, name, cover image, creation time and view count,
 * each with a plain getter and setter.
 */
package cn.com.ralrezo.app.improve.bean;

import java.io.Serializable;

/**
 * An album (collection) of artworks (items of api/art/album).
 */
public class ArtworkAlbumItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * type is a free string and is not checked here against any set of values.
     */
    private String type;
    private String name;
    private String cover;
    /**
     * ctime is kept as the string it arrives as; view_count is an int that stays 0 when its key is
     * absent.
     */
    private String ctime;
    private int view_count;

    public ArtworkAlbumItem() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }
}
