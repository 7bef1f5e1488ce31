/*
 * Carries the fields of one artwork record as private values. Each field has a plain getter and
 * setter with no validation, defaulting or copying, so a new instance holds zeros and nulls until
 * its setters are called.
 */
package cn.com.ralrezo.app.improve.bean;

public class ArtworkItem{

    private int uid;
    private String name;
    private int agree_count;
    private String uid_realname;
    private String uid_avatar;
    private int work_uid;

    /**
     * Numeric ids default to 0 when never set, so a stored 0 cannot be told apart from a value
     * that was never assigned.
     */
    private int id;
    private int album_id;
    private int work_id;
    /**
     * These flags are stored as ints, so any integer is accepted; nothing here limits them to 0
     * and 1.
     */
    private int is_agree;
    private int is_favorite;
    private String work_name;
    private String work_cover;
    /**
     * work_pics is a single String, while pics and pics_origin below are untyped, so the two
     * picture fields are read in different ways.
     */
    private String work_pics;
    private String album_name;
    private String cover;

    /**
     * This field is declared as Object, so it can hold a value of any type, and callers must check
     * the type with instanceof before casting.
     */
    private Object pics_origin;
    private Object pics;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAgree_count() {
        return agree_count;
    }

    public void setAgree_count(int agree_count) {
        this.agree_count = agree_count;
    }

    public String getUid_realname() {
        return uid_realname;
    }

    public void setUid_realname(String uid_realname) {
        this.uid_realname = uid_realname;
    }

    public String getUid_avatar() {
        return uid_avatar;
    }

    public void setUid_avatar(String uid_avatar) {
        this.uid_avatar = uid_avatar;
    }

    public int getWork_uid() {
        return work_uid;
    }

    public void setWork_uid(int work_uid) {
        this.work_uid = work_uid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(int album_id) {
        this.album_id = album_id;
    }

    public int getWork_id() {
        return work_id;
    }

    public void setWork_id(int work_id) {
        this.work_id = work_id;
    }

    public int getIs_agree() {
        return is_agree;
    }

    public void setIs_agree(int is_agree) {
        this.is_agree = is_agree;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    public String getWork_name() {
        return work_name;
    }

    public void setWork_name(String work_name) {
        this.work_name = work_name;
    }

    public String getWork_cover() {
        return work_cover;
    }

    public void setWork_cover(String work_cover) {
        this.work_cover = work_cover;
    }

    public String getWork_pics() {
        return work_pics;
    }

    public void setWork_pics(String work_pics) {
        this.work_pics = work_pics;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public Object getPics_origin() {
        return pics_origin;
    }

    public void setPics_origin(Object pics_origin) {
        this.pics_origin = pics_origin;
    }

    /**
     * This returns the stored reference itself, so changes made through a mutable value affect
     * this item.
     */
    public Object getPics() {
        return pics;
    }

    public void setPics(Object pics) {
        this.pics = pics;
    }
}
