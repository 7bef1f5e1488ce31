/*
 * Holds one knowledge article and has only getters, so it is filled by parsing. Unlike most models
 * in this package, it does not implement Serializable, so it cannot be passed as a Serializable
 * extra.
 */
package cn.com.ralrezo.app.improve.bean;

/**
 * A knowledge article (api/knowledge). ctime is in epoch seconds.
 */
public class Knowledge {

    private long id;
    private String title;
    private String content;
    private String introduction;
    private String author;
    private String authorPortrait;
    /**
     * Epoch seconds in a long; multiplying by 1000 gives the milliseconds that Date expects.
     */
    private long ctime;
    private int view_count;
    private int comment_count;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorPortrait() {
        return authorPortrait;
    }

    public long getCtime() {
        return ctime;
    }

    public int getView_count() {
        return view_count;
    }

    public int getComment_count() {
        return comment_count;
    }
}
