package cn.com.ralrezo.app.util;

import cn.com.ralrezo.app.improve.general.util.ViewUtil;

/**
 * HTML to plain text.
 */
public class HTMLUtil {

    /** The text of the HTML without its tags ("" for empty input). */
    public static String delHTMLTag(String html) {
        String text = ViewUtil.delHTMLTag(html);
        // A null from ViewUtil becomes "", so callers never get null.
        return text == null ? "" : text;
    }
}
