package cn.com.ralrezo.app.improve.bean;

import java.io.Serializable;

/**
 * The identity a third-party sign-in (WeChat, QQ) hands over: its openid.
 */
public class OpenInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The identity the third-party sign-in hands over.
     */
    private String openid;

    public OpenInfo() {
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

}
