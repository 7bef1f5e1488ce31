package cn.com.ralrezo.app.improve.general.entity;

/**
 * Answer of api/config: an envelope of its own, whose settings come in data (code 0 = success).
 */
public class Config {

    /**
     * 0 means success; only then is data expected to hold the settings.
     */
    private int code;
    private String message;
    private DataBean data;

    public Config() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The settings of the app: index_cover is the path of the home page picture, relative to the API
     * host.
     */
    public static class DataBean {

        /**
         * A path relative to the API host, so it needs the host in front before it can be loaded.
         */
        private String index_cover;

        public String getIndex_cover() {
            return index_cover;
        }

        public void setIndex_cover(String index_cover) {
            this.index_cover = index_cover;
        }
    }
}
