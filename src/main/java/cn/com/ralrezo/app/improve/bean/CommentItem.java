/*
 * Carries one comment with a flattened copy of its author's profile, and moves between screens
 * through a Parcel. writeToParcel and the Parcel constructor are a matched pair: both handle the
 * same five ints and then the same six strings, in the same order. CREATOR calls the constructor
 * to rebuild the object on the receiving side.
 */
package cn.com.ralrezo.app.improve.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A comment (items of api/comment, data of api/comment/{id}): written by uid (auth_type 1 = authenticated
 * student, user_* the author's data) on the target tid of the given type ("answer"), as a reply to the
 * comment pid (0 for none); ctime "yyyy-MM-dd HH:mm:ss". Handed to the comment detail screen as an
 * Intent extra, so Parcelable.
 */
public class CommentItem implements Parcelable {

    private int id;
    private int tid;
    private int pid;
    private int uid;
    private int auth_type;
    private String type;
    private String user_avatar;
    private String user_nickname;
    private String user_realname;
    private String content;
    private String ctime;

    public CommentItem() {
    }

    /**
     * Reads by position, not by name, so this order must stay identical to writeToParcel.
     * Otherwise tid would be read into id, for example, and the strings would shift by one. A
     * field added to the class must go into both methods at the same position.
     */
    protected CommentItem(Parcel in) {
        id = in.readInt();
        tid = in.readInt();
        pid = in.readInt();
        uid = in.readInt();
        auth_type = in.readInt();
        // readString gives back null where writeString wrote null, so missing texts survive the
        // round trip.
        type = in.readString();
        user_avatar = in.readString();
        user_nickname = in.readString();
        user_realname = in.readString();
        content = in.readString();
        ctime = in.readString();
    }

    /**
     * Required by Parcelable: the system looks up this static field to recreate instances and
     * arrays of them.
     */
    public static final Creator<CommentItem> CREATOR = new Creator<CommentItem>() {
        @Override
        public CommentItem createFromParcel(Parcel in) {
            return new CommentItem(in);
        }

        @Override
        public CommentItem[] newArray(int size) {
            return new CommentItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the ints first (id, tid, pid, uid, auth_type) and then the strings; with id 5 and
        // tid 9, the parcel starts with 5, 9.
        dest.writeInt(id);
        dest.writeInt(tid);
        dest.writeInt(pid);
        dest.writeInt(uid);
        dest.writeInt(auth_type);
        dest.writeString(type);
        dest.writeString(user_avatar);
        dest.writeString(user_nickname);
        dest.writeString(user_realname);
        dest.writeString(content);
        dest.writeString(ctime);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getAuth_type() {
        return auth_type;
    }

    public void setAuth_type(int auth_type) {
        this.auth_type = auth_type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_realname() {
        return user_realname;
    }

    public void setUser_realname(String user_realname) {
        this.user_realname = user_realname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
