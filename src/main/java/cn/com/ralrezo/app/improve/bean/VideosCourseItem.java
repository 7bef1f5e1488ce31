/*
 * Holds one video course as plain Serializable fields, each with a getter and setter and no
 * validation. The same class serves both a course in a list and a single course's detail, so a
 * field that only one of those sends stays at its default (0 or null) in the other.
 */
package cn.com.ralrezo.app.improve.bean;

import java.io.Serializable;

/**
 * A video course (items of api/course, data of api/course/{id}).
 */
public class VideosCourseItem implements Serializable {

    /**
     * Pinned at 1 so that serialized copies read back while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String type;
    private String name;
    private String cover;
    /**
     * Stored as given. No format or reachability check happens here.
     */
    private String video_url;
    private String introduction;
    /**
     * Raw text; never parsed here.
     */
    private String ctime;
    /**
     * Holds whatever count was set. Nothing here increments it when the video is played.
     */
    private int view_count;

    public VideosCourseItem() {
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

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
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
