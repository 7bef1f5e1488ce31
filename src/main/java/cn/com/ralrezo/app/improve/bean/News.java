/*
 * Holds one home-page article with plain getters and setters: id, title, url, cover, creation time
 * and comment count.
 */
package cn.com.ralrezo.app.improve.bean;

import java.io.Serializable;

/**
 * An article of the home page (items of api/article): opened by its url. ctime and comment_count are
 * shown as they come.
 */
public class News implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    /**
     * The link that opens the article, stored as given and not checked here.
     */
    private String url;
    private String cover;
    private String ctime;
    /**
     * A String, unlike the int counters of NewsItem. It can be shown directly, but it must go
     * through Integer.parseInt before any arithmetic, and that call throws on null or non-numeric
     * text.
     */
    private String comment_count;

    public News() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }
}
