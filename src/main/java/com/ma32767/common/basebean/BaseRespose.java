package com.ma32767.common.basebean;

import java.io.Serializable;

/**
 * The envelope of every answer of the Retrofit service: {"code", "message", "time", "result"}.
 * code "0" means success; otherwise message holds the error (often a key of msg.properties).
 */
public class BaseRespose<T> implements Serializable {
    /** Read as a string so that both 0 and "0" parse; compared with "0". */
    public String code;
    public String message;
    public String time;
    public T result;

    public boolean success() {
        // A null code counts as a failure.
        return "0".equals(code);
    }

    @Override
    public String toString() {
        return "BaseRespose{code='" + code + "', message='" + message + "', time='" + time
                + "', result=" + result + '}';
    }
}
