package com.ma32767.common.commonutils;

import java.util.Map;

/*
 * 描述：参数工具类
 */

public class ParamsUtils {
    /**
     * 添加参数
     *
     * @param params
     * @param key
     * @param value
     */
    public static void put(Map params, String key, String value) {
        // Empty or null values remove the key, so the map never holds an empty string for a
        // parameter.
        if (FormatUtil.stringIsEmpty(value)) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public static void put(Map params, String key, Integer value) {
        if (value == null) {
            params.remove(key);
        } else {
            // Values are stored as strings, so 5 becomes "5".
            params.put(key, value.toString());
        }
    }

    /**
     * 判断值是否相同 包含null <br/>
     *
     * @param now    新值
     * @param before 旧值
     */
    private static boolean equalsContainNull(String now, String before) {
        boolean b = true;
        // Two nulls count as equal, while one null against a non-null counts as different.
        if ((now != null) || (before != null)) {
            if ((now != null) && (before != null)) {
                if (!before.equals(now)) {
                    b = false;
                }
            } else {
                b = false;
            }
        }
        return b;
    }

    /**
     * 判断是否有改变
     *
     * @param params 参数容器
     * @param now    当前值
     * @param key    参数名
     * @return 返回是否改变了
     */
    public static boolean isChange(Map params, String now, String key) {
        boolean b;
        // On a change the new value is written back through put, so an empty new value removes the
        // key instead.
        if (equalsContainNull(now, (String) params.get(key))) {
            b = false;
        } else {
            ParamsUtils.put(params, key, now);
            b = true;
        }
        return b;
    }
}
