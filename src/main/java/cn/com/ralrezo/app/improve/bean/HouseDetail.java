package cn.com.ralrezo.app.improve.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The detail of a house (api/house/{id}): the listing data of House plus prices, building data, the
 * HTML texts of the seller, the publisher (uid, uids) and related houses (abouts). authorRelation is the
 * relation of the requesting user to the publisher (1 mutual, 2 following, 3 followed by, 4 none).
 */
public class HouseDetail extends House implements Serializable {

    /**
     * Its own serialVersionUID keeps this subclass's serial form fixed apart from House.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The publisher's id; getUid and getAuthorId both return it.
     */
    private long uid;
    /**
     * The publisher.
     */
    private UserV2 uids;
    /**
     * 1 mutual, 2 following, 3 followed by, 4 none.
     */
    private int authorRelation;
    /**
     * Any positive value means a favourite; see isFavorite.
     */
    private int is_favorite;
    private int follow_count;
    private int see_count;
    /**
     * Price in units of ten thousand.
     */
    private String sale_price;
    private double area_price;
    private double down_payment;
    private int building_age;
    private int floor_total;
    private int is_elevator;
    private int has_mortgage;
    private String floor;
    private String usage;
    private String building_type;
    private String decoration;
    private String heating;
    private String district;
    private String district_sub;
    private String region;
    /**
     * HTML.
     */
    private String selling_point;
    private String house_type_introduction;
    private String house_deal_tax;
    private String house_traffic;
    private String self_introduction;
    /**
     * Related houses.
     */
    private List<House> abouts;

    public HouseDetail() {
    }

    /**
     * The summary; "abstract" is a Java keyword, so the field has another name.
     */
    @SerializedName("abstract")
    private String summary;

    /**
     * The id of the publisher.
     */
    public long getAuthorId() {
        return uid;
    }

    /**
     * Whether the requesting user keeps this house among the favourites.
     */
    public boolean isFavorite() {
        return is_favorite > 0;
    }

    public String getAbstract() {
        return summary;
    }

    public long getUid() {
        return uid;
    }

    public UserV2 getUids() {
        return uids;
    }

    public int getAuthorRelation() {
        return authorRelation;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public int getSee_count() {
        return see_count;
    }

    public String getSale_price() {
        return sale_price;
    }

    public double getArea_price() {
        return area_price;
    }

    public double getDown_payment() {
        return down_payment;
    }

    public int getBuilding_age() {
        return building_age;
    }

    public int getFloor_total() {
        return floor_total;
    }

    public int getIs_elevator() {
        return is_elevator;
    }

    public int getHas_mortgage() {
        return has_mortgage;
    }

    public String getFloor() {
        return floor;
    }

    public String getUsage() {
        return usage;
    }

    public String getBuilding_type() {
        return building_type;
    }

    public String getDecoration() {
        return decoration;
    }

    public String getHeating() {
        return heating;
    }

    public String getDistrict() {
        return district;
    }

    public String getDistrict_sub() {
        return district_sub;
    }

    public String getRegion() {
        return region;
    }

    public String getSelling_point() {
        return selling_point;
    }

    public String getHouse_type_introduction() {
        return house_type_introduction;
    }

    public String getHouse_deal_tax() {
        return house_deal_tax;
    }

    public String getHouse_traffic() {
        return house_traffic;
    }

    public String getSelf_introduction() {
        return self_introduction;
    }

    public List<House> getAbouts() {
        return abouts;
    }
}
