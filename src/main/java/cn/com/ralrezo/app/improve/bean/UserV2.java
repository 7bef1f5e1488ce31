package cn.com.ralrezo.app.improve.bean;

import cn.com.ralrezo.app.improve.bean.art.Student;
import java.io.Serializable;

/**
 * The user as the backend sends it (login, api/user/{id}, search, follow rows, artwork authors).
 * Flags and counters are ints (is_follow 0/1, auth_type > 0 for an authenticated student, gender 0 unset,
 * 1 male, 2 female); the *_sum counters are display strings. Cached by CacheManager, so Serializable.
 */
public class UserV2 implements Serializable {

    /**
     * Fixed at 1, so cached users survive added fields; changing it makes earlier cached copies
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A long, unlike the int ids of QuestionItem.
     */
    private long id;
    /**
     * Session token, sent with the login result.
     */
    private String token;
    private String username;
    private String phone;
    /**
     * Only set locally, for a login request.
     */
    private String password;
    /**
     * Local: whether the login should be kept.
     */
    private boolean rememberMe;
    private String avatar;
    private String portrait;
    private String nickname;
    private String realname;
    private String email;
    private String province_home;
    private String city_home;
    private String job;
    private String school;
    private int gender;
    /**
     * Names of the hidden profile fields, joined by '|'.
     */
    private String privacy;
    /**
     * Student number.
     */
    private String number;
    private int auth_type;
    /**
     * Only the id; the record itself comes in student_ids, and nothing here keeps the two matched.
     */
    private long student_id;
    /**
     * The student record; null when the user is no student.
     */
    private Student student_ids;
    private int agree_count;
    private int favorite_count;
    private int follow_count;
    /**
     * Display strings beside the int *_count fields; nothing here recomputes one from the other,
     * so a local change to a count leaves its *_sum as sent.
     */
    private String agree_sum;
    private String favorite_sum;
    private String follow_sum;
    /**
     * 1 when the requesting user follows this user.
     */
    private int is_follow;
    private String ctime;
    /**
     * In a follow row: the followed user.
     */
    private UserV2 uids;

    public UserV2() {
    }

    /**
     * Whether the requesting user follows this user (is_follow > 0).
     */
    public boolean isFollow() {
        return is_follow > 0;
    }

    public void setFollow(boolean follow) {
        // Writes exactly 1 or 0, so isFollow and getIs_follow agree after a local toggle. Any
        // positive value from the server also counts as following.
        this.is_follow = follow ? 1 : 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Has no setter; only deserialization fills it.
     */
    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isRememberMe() {
        return rememberMe;
    }

    public void setRememberMe(boolean rememberMe) {
        this.rememberMe = rememberMe;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProvince_home() {
        return province_home;
    }

    public void setProvince_home(String province_home) {
        this.province_home = province_home;
    }

    public String getCity_home() {
        return city_home;
    }

    public void setCity_home(String city_home) {
        this.city_home = city_home;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getSchool() {
        return school;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getAuth_type() {
        return auth_type;
    }

    public long getStudent_id() {
        return student_id;
    }

    public Student getStudent_ids() {
        return student_ids;
    }

    public int getAgree_count() {
        return agree_count;
    }

    public int getFavorite_count() {
        return favorite_count;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public String getAgree_sum() {
        return agree_sum;
    }

    public String getFavorite_sum() {
        return favorite_sum;
    }

    public String getFollow_sum() {
        return follow_sum;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public String getCtime() {
        return ctime;
    }

    public UserV2 getUids() {
        return uids;
    }
}
