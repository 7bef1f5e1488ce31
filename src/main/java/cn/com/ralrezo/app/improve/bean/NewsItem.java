/*
 * Holds one article of the news list with plain getters and setters. It shares id, title, url,
 * cover and ctime with News, and adds type and an int view count.
 */
package cn.com.ralrezo.app.improve.bean;

import java.io.Serializable;

/**
 * An article of the news list (items of api/article): opened by its url.
 */
public class NewsItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * type is an unchecked string, and nothing here limits it to a fixed set.
     */
    private String type;
    private String title;
    private String cover;
    private String url;
    private String ctime;
    /**
     * An int, so it stays 0 when its key is absent and can be incremented locally without parsing.
     */
    private int view_count;

    public NewsItem() {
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
