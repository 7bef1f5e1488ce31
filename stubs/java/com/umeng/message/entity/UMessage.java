// Stand-in for Umeng push's message (com.umeng.message.entity.UMessage); the served push AAR cannot be used (its
// class anet.channel.a clashes with the app's package anet.channel.a).
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A push message. display_type "notification" is shown as a notification (title, text, ticker);
 * "custom" carries the app's own payload in custom. extra holds the key/value pairs sent along.
 */
public class UMessage {

    public static final String DISPLAY_TYPE_NOTIFICATION = "notification";
    public static final String DISPLAY_TYPE_CUSTOM = "custom";

    public String msg_id;
    public String display_type = DISPLAY_TYPE_NOTIFICATION;
    public String title;
    public String text;
    public String ticker;
    public String custom;
    public String after_open;
    public String url;
    public Map<String, String> extra = new HashMap<>();

    public UMessage() {
    }

    /**
     * Reads a message in Umeng's JSON form:
     * {"msg_id":..., "display_type":..., "body":{"title","text","ticker","custom","after_open","url"}, "extra":{...}}.
     */
    public UMessage(JSONObject json) throws JSONException {
        msg_id = json.optString("msg_id", null);
        display_type = json.optString("display_type", DISPLAY_TYPE_NOTIFICATION);
        JSONObject body = json.getJSONObject("body");
        title = body.optString("title", null);
        text = body.optString("text", null);
        ticker = body.optString("ticker", null);
        custom = body.optString("custom", null);
        after_open = body.optString("after_open", null);
        url = body.optString("url", null);
        JSONObject ex = json.optJSONObject("extra");
        if (ex != null) {
            Iterator<String> keys = ex.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, ex.getString(key));
            }
        }
    }

    @Override
    public String toString() {
        return "UMessage{" + display_type + ", title=" + title + ", text=" + text + ", custom=" + custom + "}";
    }
}
