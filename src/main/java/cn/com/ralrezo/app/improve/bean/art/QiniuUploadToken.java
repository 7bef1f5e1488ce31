package cn.com.ralrezo.app.improve.bean.art;

import java.io.Serializable;

/**
 * Result of api/qiniu/upload/token: the upload token for Qiniu's form upload.
 */
public class QiniuUploadToken implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Held as sent; nothing here tracks when it expires or fetches a new one.
     */
    private String token;

    public QiniuUploadToken() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
