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
    private long ctime;
    private int view_count;
    private int comment_count;
    private int type_display;
    private int house_room_num;
    private int house_hall_num;
    private int house_kitchen_num;
    private int house_washroom_num;

    public House() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public double getArea() {
        return area;
    }

    public void setArea(double area) {
        this.area = area;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getType_display() {
        return type_display;
    }

    public void setType_display(int type_display) {
        this.type_display = type_display;
    }

    public int getHouse_room_num() {
        return house_room_num;
    }

    public void setHouse_room_num(int house_room_num) {
        this.house_room_num = house_room_num;
    }

    public int getHouse_hall_num() {
        return house_hall_num;
    }

    public void setHouse_hall_num(int house_hall_num) {
        this.house_hall_num = house_hall_num;
    }

    public int getHouse_kitchen_num() {
        return house_kitchen_num;
    }

    public void setHouse_kitchen_num(int house_kitchen_num) {
        this.house_kitchen_num = house_kitchen_num;
    }

    public int getHouse_washroom_num() {
        return house_washroom_num;
    }

    public void setHouse_washroom_num(int house_washroom_num) {
        this.house_washroom_num = house_washroom_num;
    }
}
