package cn.com.ralrezo.app.improve.bean.simple;

/**
 * The kinds of content a comment can be attached to; getType() is the value of the "type" parameter
 * of api/comment.
 */
public enum Type {
    /**
     * Requests use getType(); name() gives the upper-case constant, which differs.
     */
    NEWS("news"),
    HOUSE("house"),
    KNOWLEDGE("knowledge"),
    ACTIVITY("activity"),
    TWEET("tweet");

    private final String type;

    Type(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
