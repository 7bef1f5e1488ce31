package cn.com.ralrezo.app.improve.bean.art;

import java.io.Serializable;

/**
 * Result of api/sms: the code the server sent (callers only check the envelope).
 */
public class SmsCode implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as a String, as sent; nothing here compares or checks it.
     */
    private String code;

    public SmsCode() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
