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

    private static final long serialVersionUID = 1L;

    private long uid;
    /**
     * The publisher.
     */
    private UserV2 uids;
    private int authorRelation;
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

    public void setAbstract(String summary) {
        this.summary = summary;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public UserV2 getUids() {
        return uids;
    }

    public void setUids(UserV2 uids) {
        this.uids = uids;
    }

    public int getAuthorRelation() {
        return authorRelation;
    }

    public void setAuthorRelation(int authorRelation) {
        this.authorRelation = authorRelation;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(int follow_count) {
        this.follow_count = follow_count;
    }

    public int getSee_count() {
        return see_count;
    }

    public void setSee_count(int see_count) {
        this.see_count = see_count;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public double getArea_price() {
        return area_price;
    }

    public void setArea_price(double area_price) {
        this.area_price = area_price;
    }

    public double getDown_payment() {
        return down_payment;
    }

    public void setDown_payment(double down_payment) {
        this.down_payment = down_payment;
    }

    public int getBuilding_age() {
        return building_age;
    }

    public void setBuilding_age(int building_age) {
        this.building_age = building_age;
    }

    public int getFloor_total() {
        return floor_total;
    }

    public void setFloor_total(int floor_total) {
        this.floor_total = floor_total;
    }

    public int getIs_elevator() {
        return is_elevator;
    }

    public void setIs_elevator(int is_elevator) {
        this.is_elevator = is_elevator;
    }

    public int getHas_mortgage() {
        return has_mortgage;
    }

    public void setHas_mortgage(int has_mortgage) {
        this.has_mortgage = has_mortgage;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getBuilding_type() {
        return building_type;
    }

    public void setBuilding_type(String building_type) {
        this.building_type = building_type;
    }

    public String getDecoration() {
        return decoration;
    }

    public void setDecoration(String decoration) {
        this.decoration = decoration;
    }

    public String getHeating() {
        return heating;
    }

    public void setHeating(String heating) {
        this.heating = heating;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrict_sub() {
        return district_sub;
    }

    public void setDistrict_sub(String district_sub) {
        this.district_sub = district_sub;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSelling_point() {
        return selling_point;
    }

    public void setSelling_point(String selling_point) {
        this.selling_point = selling_point;
    }

    public String getHouse_type_introduction() {
        return house_type_introduction;
    }

    public void setHouse_type_introduction(String house_type_introduction) {
        this.house_type_introduction = house_type_introduction;
    }

    public String getHouse_deal_tax() {
        return house_deal_tax;
    }

    public void setHouse_deal_tax(String house_deal_tax) {
        this.house_deal_tax = house_deal_tax;
    }

    public String getHouse_traffic() {
        return house_traffic;
    }

    public void setHouse_traffic(String house_traffic) {
        this.house_traffic = house_traffic;
    }

    public String getSelf_introduction() {
        return self_introduction;
    }

    public void setSelf_introduction(String self_introduction) {
        this.self_introduction = self_introduction;
    }

    public List<House> getAbouts() {
        return abouts;
    }

    public void setAbouts(List<House> abouts) {
        this.abouts = abouts;
    }
}
