/*
 * Static helpers around one shared Gson instance for converting objects to and from JSON, and
 * around org.json JSONObject for reading one field from an object string. The Gson methods catch
 * JsonSyntaxException and the JSONObject methods catch any Exception. In those cases they print
 * the trace and return null, or 0 for getIntValue, so callers must check results instead of
 * catching.
 */
package com.ma32767.common.commonutils;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class JsonUtils {
    private static Gson gson;
    private JsonUtils() {
    }

    static {
        // Gson instances are thread-safe, so one is shared by every caller.
        gson = new Gson();
    }
    public static String toJson(Object src) {
        String json = null;
        if (src == null) {
            // A null source serializes JsonNull, giving the text "null" rather than a null String.
            json = gson.toJson(JsonNull.INSTANCE);
        } else {
            try {
                json = gson.toJson(src);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        try {
            // A null or empty json string makes Gson return null rather than throw.
            return gson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object fromJson(String json, Type typeOfT) {
        try {
            return gson.fromJson(json, typeOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }
    public static String getValue(String json,String key){
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getString turns non-string values into text, so {"a":5} gives "5"; a missing key
            // throws and yields null.
            return jsonObject.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    public static String getListValue(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Same as getValue with the key fixed to "list"; an array value comes back as its JSON
            // text.
            return jsonObject.getString("list");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    public static Double getDoubleValue(String json,String key){
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getDouble also accepts numeric strings, so "2.5" gives 2.5. The boxed return lets
            // failure (null) be told apart from 0.
            return jsonObject.getDouble(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    public static int getIntValue(String json,String key){
        // Any failure returns 0, so a real 0 looks the same as a missing key or bad JSON. getInt
        // truncates doubles, so 3.9 gives 3.
        int code = 0;
        try {
            JSONObject jsonobject = new JSONObject(json);
            code = jsonobject.getInt(key);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }
}
