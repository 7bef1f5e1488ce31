/*
 * Turns house-listing codes such as floor level, orientation, decoration and usage into Chinese
 * display text, and builds a room-layout string from a House. The static lookups go through
 * getValue, which selects a table by one of the int constants, or through getHouseFloor for floor
 * alone. The yes/no tables take integer keys parsed from the string. getHouseType is the one
 * instance method, reached through the lazily created singleton returned by getInstance.
 */
package cn.com.ralrezo.app.improve.biz;

import cn.com.ralrezo.app.improve.bean.House;
import cn.com.ralrezo.app.util.StringUtils;
import cn.com.ralrezo.app.util.TLog;

import java.util.HashMap;
import java.util.Map;

public class HouseUtil {

    /**
     * Selector values for getValue; each must be distinct because they serve as switch case
     * labels.
     */
    public static final int FLOOR = 100;
    public static final int ORIENTATION = 105;  //房屋朝向
    public static final int DECORATION = 110;   //装修情况
    public static final int BUILDING_TYPE = 115;    //建筑形式
    public static final int USAGE = 120;    //房屋用途
    public static final int HEATING = 125;  //供暖
    public static final int HAS_MORTEGAGE = 200;    //有无
    public static final int IS_ELEVATOR = 201; //是否

    /**
     * 楼层
     */
    public static final Map<String, String> HOUSE_FLOOR = new HashMap<String, String>() {
        {
            put("low", "低层");
            put("medium", "中层");
            put("high", "高层");
        }
    };
    private static final Map<String, String> HOUSE_ORIENTATION = new HashMap<String, String>() {
        {
            put("east-west", "东西");
            put("south-north", "南北");
            put("west", "朝西");
            put("east", "朝东");
            put("north", "朝北");
            put("south", "朝南");
        }
    };
    private static final Map<String, String> HOUSE_DECORATION = new HashMap<String, String>() {
        {
            put("maopi", "毛坯");
            put("jianzhuang", "简装");
            put("jingzhuang", "精装");
        }
    };
    private static final Map<String, String> HOUSE_BUILDING_TYPE = new HashMap<String, String>() {
        {
            put("banta", "板塔结合");
            put("banlou", "板楼");
            put("talou", "塔楼");
        }
    };
    private static final Map<String, String> HOUSE_USAGE = new HashMap<String, String>() {
        {
            put("reside", "普通住宅");
            put("comm", "商用");
            put("villa", "别墅");
            put("siheyuan", "四合院");
            put("other", "其他");
        }
    };
    private static final Map<String, String> HOUSE_HEATING = new HashMap<String, String>() {
        {
            put("center", "集中供暖");
            put("self", "自采暖");
        }
    };

    /**
     * 是否、有无
     */

    private static final Map<Integer, String> BOOL_HAS = new HashMap<Integer, String>() {
        {
            put(1, "有");
            put(0, "无");
            put(-1, "未确定");
        }
    };

    private static final Map<Integer, String> BOOL_IS = new HashMap<Integer, String>() {
        {
            put(1, "是");
            put(0, "否");
            put(-1, "未确定");
        }
    };

    private HouseUtil() {

    }

    public static final HouseUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Unlike getValue, this turns a missing entry into an empty string, so an unknown or null key
     * such as "basement" yields "" rather than null.
     */
    public static String getHouseFloor(String key) {
        String rtn = HOUSE_FLOOR.get(key);
        if (StringUtils.isNullOrEmpty(rtn)) {
            rtn = "";
        }
        return rtn;
    }

    /**
     * Works like the DictUtil lookup: an unknown key gives null from the map, while an
     * unrecognised index is logged and returns the initial empty string. For example,
     * (ORIENTATION, "south") gives 朝南 and (HAS_MORTEGAGE, "1") gives 有.
     */
    public static String getValue(int index, String key) {
        String rtn = "";
        switch (index) {
            case FLOOR:
                rtn = HOUSE_FLOOR.get(key);
                break;
            case ORIENTATION:
                rtn = HOUSE_ORIENTATION.get(key);
                break;
            case DECORATION:
                rtn = HOUSE_DECORATION.get(key);
                break;
            case BUILDING_TYPE:
                rtn = HOUSE_BUILDING_TYPE.get(key);
                break;
            case USAGE:
                rtn = HOUSE_USAGE.get(key);
                break;
            case HEATING:
                rtn = HOUSE_HEATING.get(key);
                break;
            case HAS_MORTEGAGE:
                rtn = BOOL_HAS.get(toIntKey(key));
                break;
            case IS_ELEVATOR:
                rtn = BOOL_IS.get(toIntKey(key));
                break;
            default:
                TLog.log("DictUtil.class", "get value by index:" + index + " key:" + key);
                break;
        }
        return rtn;
    }

    // 有无、是否字典的键为整数,非数字的键查不到
    private static Integer toIntKey(String key) {
        try {
            // A null or non-numeric key makes Integer.valueOf throw NumberFormatException, which
            // becomes a null key and so a null result.
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Appends only the counts above zero, in the order room, hall, kitchen, washroom, whatever
     * order they are read in. With 2 rooms, 1 hall, 0 kitchens and 1 washroom it returns 2室1厅1卫,
     * and all zeros give an empty string.
     */
    public String getHouseType(House item) {
        String ht = "";   //如:2室2厅1厨1卫
        //房型
        int roomNum = item.getHouse_room_num();
        int hallNum = item.getHouse_hall_num();
        int washNum = item.getHouse_washroom_num();
        int kitNum = item.getHouse_kitchen_num();
        if (roomNum > 0) {
            ht += roomNum + "室";
        }
        if (hallNum > 0) {
            ht += hallNum + "厅";
        }
        if (kitNum > 0) {
            ht += kitNum + "厨";
        }
        if (washNum > 0) {
            ht += washNum + "卫";
        }
        return ht;
    }

    /**
     * The holder class is initialised only on the first getInstance call, and the JVM runs that
     * initialisation once, so exactly one HouseUtil exists.
     */
    private static class SingletonHolder {
        private static final HouseUtil INSTANCE = new HouseUtil();
    }
}
