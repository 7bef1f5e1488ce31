/*
 * Holds one row of the house listing. It has only getters, so instances are filled by parsing
 * rather than built by hand. HouseDetail extends it and reads these private fields through the
 * getters.
 */
package cn.com.ralrezo.app.improve.bean;

import java.io.Serializable;

/**
 * A house of the house listing (api/house). ctime is in epoch seconds; type_display chooses the row
 * layout (100-103); the house_*_num fields count rooms, halls, kitchens and washrooms.
 */
public class House implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String title;
    private String cover;
    private String community;
    private String orientation;
    private double area;
    /**
     * ctime is in seconds, so multiply it by 1000 before building a java.util.Date: 1000 becomes
     * 1000000 ms.
     */
    private long ctime;
    private int view_count;
    private int comment_count;
    /**
     * A missing key leaves 0, which lies outside the 100-103 range.
     */
    private int type_display;
    /**
     * Each of the four counts defaults to 0 when its key is absent.
     */
    private int house_room_num;
    private int house_hall_num;
    private int house_kitchen_num;
    private int house_washroom_num;

    public House() {
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getCommunity() {
        return community;
    }

    public String getOrientation() {
        return orientation;
    }

    public double getArea() {
        return area;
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

    public int getType_display() {
        return type_display;
    }

    public int getHouse_room_num() {
        return house_room_num;
    }

    public int getHouse_hall_num() {
        return house_hall_num;
    }

    public int getHouse_kitchen_num() {
        return house_kitchen_num;
    }

    public int getHouse_washroom_num() {
        return house_washroom_num;
    }
}
