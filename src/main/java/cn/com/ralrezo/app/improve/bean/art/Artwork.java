/*
 * Carries one artwork in two forms. It travels as a Parcelable through the Parcel constructor and
 * writeToParcel, and as a Serializable for caching. The two Parcel methods must mirror each other
 * exactly: each field is written and read back at the same position with the same type. A new
 * field must therefore go into both at the same place, or every later field reads shifted,
 * wrong-typed data. Only some fields have setters; id, uid, type, state, ctime and the sale fields
 * can only be read once filled. Counters and 0/1 flags are separate fields that no method keeps in
 * step.
 */
package cn.com.ralrezo.app.improve.bean.art;

import android.os.Parcel;
import android.os.Parcelable;
import cn.com.ralrezo.app.improve.bean.UserV2;
import java.io.Serializable;

/**
 * An artwork (api/art/work). type is "1" for pictures and "2" for a video; pics and intro_honor hold
 * several values joined by '|'; the flags is_agree, is_favorite, is_follow, is_classic are 0/1 for the
 * requesting user; the *_t fields are display labels of coded fields. Handed to the upload service in a
 * Bundle (Parcelable) and kept in the object cache (Serializable).
 */
public class Artwork implements Parcelable, Serializable {

    /**
     * Used only by the Serializable path. Parcel round-trips ignore it and depend only on field
     * order.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Read and written with readLong and writeLong. Changing the type to int would break both
     * Parcel methods.
     */
    private long id;
    private long uid;
    private String uid_realname;
    private String uid_avatar;
    /**
     * The author.
     */
    private UserV2 uids;
    private String name;
    /**
     * "1" picture, "2" video.
     */
    private String type;
    private String cover;
    /**
     * Picture addresses joined by '|'.
     */
    private String pics;
    private String introduction;
    /**
     * Honours joined by '|'.
     */
    private String intro_honor;
    /**
     * measure, material and creation_time are free text with no format enforced here.
     */
    private String measure;
    private String material;
    private String creation_time;
    private String duration;
    private String video_url;
    /**
     * Category id (0 = none).
     */
    private int class1;
    /**
     * Sub-category id (0 = none).
     */
    private int class2;
    /**
     * The display name paired with class1. setClass1 does not touch it, so after an id change the
     * name is stale until fresh data replaces it.
     */
    private String class1_name;
    private String class2_name;
    private String style_type;
    /**
     * The price and sale state are strings, each with a display label in its _t twin. None of the
     * four has a setter.
     */
    private String sale_price;
    private String sale_price_t;
    private String sale_state;
    private String sale_state_t;
    /**
     * A String, unlike the int flags below. Do not compare it as a number without parsing it.
     */
    private String is_reward;
    /**
     * The setters store any int given, with no clamping to 0/1. Setting is_agree or is_favorite
     * leaves agree_count and favorite_count unchanged, so a caller that toggles a flag must update
     * the matching count itself.
     */
    private int is_agree;
    private int is_favorite;
    private int is_follow;
    private int is_classic;
    private int self_top;
    /**
     * 1 published, 0 waiting for its pictures.
     */
    private int state;
    private int agree_count;
    private int favorite_count;
    private int view_count;
    /**
     * A long, carried through the Parcel with writeLong and readLong.
     */
    private long album_id;
    private String ctime;

    /**
     * Leaves every field at its default: 0 for numbers, null for strings and uids.
     */
    public Artwork() {
    }

    /**
     * Rebuilds an artwork from a Parcel by reading fields in exactly the order writeToParcel wrote
     * them. Every read must match the write at the same position and type.
     */
    protected Artwork(Parcel in) {
        id = in.readLong();
        uid = in.readLong();
        uid_realname = in.readString();
        uid_avatar = in.readString();
        // The author travels by Java serialization inside the Parcel, including any Student it
        // holds. A null author written at 848 reads back as null.
        uids = (UserV2) in.readSerializable();
        name = in.readString();
        type = in.readString();
        cover = in.readString();
        pics = in.readString();
        introduction = in.readString();
        intro_honor = in.readString();
        measure = in.readString();
        material = in.readString();
        creation_time = in.readString();
        duration = in.readString();
        video_url = in.readString();
        // The category ids are ints here. Writing them with writeLong would shift all later reads.
        class1 = in.readInt();
        class2 = in.readInt();
        class1_name = in.readString();
        class2_name = in.readString();
        style_type = in.readString();
        sale_price = in.readString();
        sale_price_t = in.readString();
        sale_state = in.readString();
        sale_state_t = in.readString();
        is_reward = in.readString();
        // The four flags are read in the order is_agree, is_favorite, is_follow, is_classic,
        // matching writes 870 to 873.
        is_agree = in.readInt();
        is_favorite = in.readInt();
        is_follow = in.readInt();
        is_classic = in.readInt();
        self_top = in.readInt();
        state = in.readInt();
        agree_count = in.readInt();
        favorite_count = in.readInt();
        view_count = in.readInt();
        album_id = in.readLong();
        ctime = in.readString();
    }

    /**
     * Android finds this public static CREATOR field to rebuild an Artwork from a Parcel. Renaming
     * it or making it non-static breaks unparcelling.
     */
    public static final Creator<Artwork> CREATOR = new Creator<Artwork>() {
        @Override
        public Artwork createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which does all the field reads.
            return new Artwork(in);
        }

        @Override
        public Artwork[] newArray(int size) {
            // Returns an array of nulls of the requested size; the platform fills it.
            return new Artwork[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the Parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in the order the Parcel constructor reads them. Adding, removing or
        // reordering a line here needs the same change there.
        dest.writeLong(id);
        dest.writeLong(uid);
        dest.writeString(uid_realname);
        dest.writeString(uid_avatar);
        // Uses writeSerializable because UserV2 is Serializable but not Parcelable.
        dest.writeSerializable(uids);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(cover);
        dest.writeString(pics);
        dest.writeString(introduction);
        dest.writeString(intro_honor);
        dest.writeString(measure);
        dest.writeString(material);
        dest.writeString(creation_time);
        dest.writeString(duration);
        dest.writeString(video_url);
        dest.writeInt(class1);
        dest.writeInt(class2);
        dest.writeString(class1_name);
        dest.writeString(class2_name);
        dest.writeString(style_type);
        dest.writeString(sale_price);
        dest.writeString(sale_price_t);
        dest.writeString(sale_state);
        dest.writeString(sale_state_t);
        dest.writeString(is_reward);
        dest.writeInt(is_agree);
        dest.writeInt(is_favorite);
        dest.writeInt(is_follow);
        dest.writeInt(is_classic);
        dest.writeInt(self_top);
        dest.writeInt(state);
        dest.writeInt(agree_count);
        dest.writeInt(favorite_count);
        dest.writeInt(view_count);
        dest.writeLong(album_id);
        dest.writeString(ctime);
    }

    public long getId() {
        return id;
    }

    public long getUid() {
        return uid;
    }

    public String getUid_realname() {
        return uid_realname;
    }

    public String getUid_avatar() {
        return uid_avatar;
    }

    public UserV2 getUids() {
        return uids;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIntro_honor() {
        return intro_honor;
    }

    public void setIntro_honor(String intro_honor) {
        this.intro_honor = intro_honor;
    }

    public String getMeasure() {
        return measure;
    }

    public void setMeasure(String measure) {
        this.measure = measure;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getCreation_time() {
        return creation_time;
    }

    public void setCreation_time(String creation_time) {
        this.creation_time = creation_time;
    }

    public String getDuration() {
        return duration;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getClass1() {
        return class1;
    }

    public void setClass1(int class1) {
        this.class1 = class1;
    }

    public int getClass2() {
        return class2;
    }

    public void setClass2(int class2) {
        this.class2 = class2;
    }

    public String getClass1_name() {
        return class1_name;
    }

    public String getClass2_name() {
        return class2_name;
    }

    public String getStyle_type() {
        return style_type;
    }

    public String getSale_price() {
        return sale_price;
    }

    public String getSale_price_t() {
        return sale_price_t;
    }

    public String getSale_state() {
        return sale_state;
    }

    public String getSale_state_t() {
        return sale_state_t;
    }

    public String getIs_reward() {
        return is_reward;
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

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getIs_classic() {
        return is_classic;
    }

    public void setIs_classic(int is_classic) {
        this.is_classic = is_classic;
    }

    public int getSelf_top() {
        return self_top;
    }

    public void setSelf_top(int self_top) {
        this.self_top = self_top;
    }

    public int getState() {
        return state;
    }

    public int getAgree_count() {
        return agree_count;
    }

    public void setAgree_count(int agree_count) {
        this.agree_count = agree_count;
    }

    public int getFavorite_count() {
        return favorite_count;
    }

    public void setFavorite_count(int favorite_count) {
        this.favorite_count = favorite_count;
    }

    public int getView_count() {
        return view_count;
    }

    public long getAlbum_id() {
        return album_id;
    }

    public String getCtime() {
        return ctime;
    }
}
