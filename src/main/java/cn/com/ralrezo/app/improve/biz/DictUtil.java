/*
 * Translates stored dictionary codes into display text. A caller passes one of the INDEX_
 * constants to getValue, which picks the matching table and returns its entry for the key. The
 * yes/no tables are keyed by integers, so toIntKey parses their string keys first.
 */
package cn.com.ralrezo.app.improve.biz;

import cn.com.ralrezo.app.util.TLog;

import java.util.LinkedHashMap;
import java.util.Map;

public class DictUtil {

    /**
     * Selector values for getValue; 200 and 201 match HouseUtil's HAS_MORTEGAGE and IS_ELEVATOR.
     */
    public static final int INDEX_HAS = 200;
    public static final int INDEX_IS = 201;
    public static final int INDEX_ART_SPECIES_REV = 300;
    public static final int INDEX_DEGREE_REV = 320;
    public static final int INDEX_GENDER = 208;

    /**
     * 是否:有无、是否、性别
     */
    public static final Map<Integer, String> BOOL_HAS = new LinkedHashMap<Integer, String>() {
        {
            // LinkedHashMap keeps the listed order, so iteration yields 1, 0, -1.
            put(1, "有");
            put(0, "无");
            put(-1, "未确定");
        }
    };

    public static final Map<Integer, String> BOOL_IS = new LinkedHashMap<Integer, String>() {
        {
            put(1, "是");
            put(0, "否");
            put(-1, "未确定");
        }
    };

    public static final Map<String, String> ART_SPECIES_REV = new LinkedHashMap<String, String>() {
        {
            // Keys are the Chinese labels and values are codes, so lookups run from label to code.
            put("国画", "ch_painting");
            put("书法篆刻", "sketch");
            put("油画", "oid_painting");
            put("版画", "print");
            put("雕塑装置", "sculpture");
            put("壁画", "mural");
            put("素描", "pencil");
            put("水粉水彩", "wartercolor");
            put("综合材料", "comprehensive");
            put("摄影影像", "photography");
            put("实验艺术", "exp_art");
        }

    };

    public static final Map<String, String> DEGREE_REV = new LinkedHashMap<String, String>() {
        {
            put("博士", "博士");
            put("硕士", "硕士");
        }

    };

    public static final Map<String, String> GENDER = new LinkedHashMap<String, String>() {
        {
            put("0", "未设");
            put("1", "男");
            put("2", "女");
        }
    };

    /**
     * Returns null when the chosen table lacks the key, and the empty string only for an unmatched
     * index, which is logged; for example (INDEX_IS, "1") gives 是.
     */
    public static String getValue(int index, String key) {
        String rtn = "";
        switch (index) {
            case INDEX_HAS:
                rtn = BOOL_HAS.get(toIntKey(key));
                break;
            case INDEX_IS:
                rtn = BOOL_IS.get(toIntKey(key));
                break;
            case INDEX_ART_SPECIES_REV:
                rtn = ART_SPECIES_REV.get(key);
                break;
            case INDEX_DEGREE_REV:
                rtn = DEGREE_REV.get(key);
                break;
            case INDEX_GENDER:
                rtn = GENDER.get(key);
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
            // Integer.valueOf also throws NumberFormatException for null, so a null key likewise
            // finds nothing.
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
