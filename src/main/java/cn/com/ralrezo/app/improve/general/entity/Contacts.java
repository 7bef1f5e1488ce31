package cn.com.ralrezo.app.improve.general.entity;

/**
 * A chat partner's profile (items of api/user/batch): name and avatar to show in the conversation list;
 * auth_type 1 for an authenticated student.
 */
public class Contacts {

    /**
     * The field names match the JSON keys, underscores included, so renaming one stops it from
     * being filled.
     */
    private long id;
    private String nickname;
    private String avatar;
    /**
     * 1 marks an authenticated student.
     */
    private int auth_type;

    public Contacts() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getAuth_type() {
        return auth_type;
    }

    public void setAuth_type(int auth_type) {
        this.auth_type = auth_type;
    }
}
