package cn.com.ralrezo.app.improve.bean;

import java.io.Serializable;

/**
 * Result of api/qiniu/upload/token on the Retrofit side: the Qiniu upload token.
 */
public class QiNiuResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The Qiniu upload token, sent with the file upload.
     */
    private String token;

    public QiNiuResult() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
