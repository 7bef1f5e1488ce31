// Stand-in for KJFrame's HTTP configuration (org.kymjs.kjframe.http.HttpConfig), which no registry serves.
package org.kymjs.kjframe.http;

/** Process-wide HTTP settings of KJFrame; only the session cookie is used here. */
public class HttpConfig {
    /** The cookie header value to send with KJFrame requests (set after login/verification). */
    public static String sCookie;
}
