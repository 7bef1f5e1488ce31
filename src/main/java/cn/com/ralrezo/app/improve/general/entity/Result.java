/*
 * Holds one decoded response as plain objects: an outer Result carries a status code, a time
 * string and a message, and wraps a ResultEntity with request and response counts, a total,
 * previous and next page tokens, max_id and min_id bounds and a list of ItemsEntity records. Data
 * comes in only through setters and goes out only through getters. Nothing is validated, derived
 * or copied, so what one caller stores is exactly what the next caller reads. No constructors are
 * declared, so every int starts at 0 and every String or list starts at null until it is set.
 */
package cn.com.ralrezo.app.improve.general.entity;

import java.util.List;

/**
 * Because code defaults to 0, a Result whose code was never set cannot be told apart from one that
 * was set to 0.
 */
public class Result {

    /**
     * Null until setResult runs; getResult hands back the same object, so changes made through it
     * are seen by every holder of this Result.
     */
    private ResultEntity result;
    private int code;
    /**
     * Time is kept as raw text; no format is checked or parsed here.
     */
    private String time;
    private String message;

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResultEntity getResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getTime() {
        return time;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Declared as a static nested class, so a ResultEntity can be created and filled without any
     * Result instance.
     */
    public static class ResultEntity {

        private int requestCount;
        private int responseCount;
        private int totalResults;
        /**
         * Page tokens are primitive ints, so an absent token reads as 0 and can never be null.
         */
        private int nextPageToken;
        private int prevPageToken;
        /**
         * The underscores in max_id and min_id also appear in the accessors, such as getMax_id and
         * setMin_id, so the bean property names keep that spelling; renaming only the field or
         * only an accessor splits the property.
         */
        private int max_id;
        private int min_id;
        /**
         * The list is stored and returned by reference, so adding to or removing from the list
         * returned by getItems changes this entity; it stays null until setItems runs.
         */
        private List<ItemsEntity> items;

        public void setPrevPageToken(int prevPageToken) {
            this.prevPageToken = prevPageToken;
        }

        public void setRequestCount(int requestCount) {
            this.requestCount = requestCount;
        }


        public void setTotalResults(int totalResults) {
            this.totalResults = totalResults;
        }

        public void setMin_id(int min_id) {
            this.min_id = min_id;
        }

        public void setNextPageToken(int nextPageToken) {
            this.nextPageToken = nextPageToken;
        }


        public void setMax_id(int max_id) {
            this.max_id = max_id;
        }


        public void setResponseCount(int responseCount) {
            this.responseCount = responseCount;
        }

        public void setItems(List<ItemsEntity> items) {
            this.items = items;
        }

        public int getPrevPageToken() {
            return prevPageToken;
        }

        public int getRequestCount() {
            return requestCount;
        }

        public int getTotalResults() {
            return totalResults;
        }

        public int getMin_id() {
            return min_id;
        }

        public int getNextPageToken() {
            return nextPageToken;
        }


        public int getMax_id() {
            return max_id;
        }


        public int getResponseCount() {
            return responseCount;
        }

        public List<ItemsEntity> getItems() {
            return items;
        }

        /**
         * One record in items. average_price, house_num_t and is_open are Strings, so callers that
         * need a number or a flag must parse them.
         */
        public static class ItemsEntity {

            private int id;
            private int sid;
            private int sn;
            private int pid;
            private String name;
            private String short_name;
            private String cover;
            private String logo;
            private String content;
            private String average_price;
            private String house_num_t;
            /**
             * utime and ctime are plain ints; no unit or conversion is applied here.
             */
            private int utime;
            private int ctime;
            private String is_open;
            /**
             * With a boolean field named isSelected and accessors isSelected() and setSelected(),
             * the bean property is named selected, not isSelected.
             */
            private boolean isSelected;
            private int uid;
            private int school_id;
            private int state;

            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            public void setUtime(int utime) {
                this.utime = utime;
            }

            public void setIs_open(String is_open) {
                this.is_open = is_open;
            }


            public void setAverage_price(String average_price) {
                this.average_price = average_price;
            }

            public void setPid(int pid) {
                this.pid = pid;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setSid(int sid) {
                this.sid = sid;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setUid( int uid) {
                this.uid = uid;
            }

            public void setSchool_id(int school_id) {
                this.school_id = school_id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setCtime(int ctime) {
                this.ctime = ctime;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setHouse_num_t(String house_num_t) {
                this.house_num_t = house_num_t;
            }

            public void setShort_name(String short_name) {
                this.short_name = short_name;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setState(int state) {
                this.state = state;
            }

            public void setSn( int sn) {
                this.sn = sn;
            }

            public int getUtime() {
                return utime;
            }

            public String getIs_open() {
                return is_open;
            }

            public String getAverage_price() {
                return average_price;
            }

            public int getPid() {
                return pid;
            }

            public String getContent() {
                return content;
            }

            public int getSid() {
                return sid;
            }

            public String getCover() {
                return cover;
            }

            public int getUid() {
                return uid;
            }

            public int getSchool_id() {
                return school_id;
            }

            public String getName() {
                return name;
            }

            public int getCtime() {
                return ctime;
            }

            public String getLogo() {
                return logo;
            }

            public String getHouse_num_t() {
                return house_num_t;
            }

            public String getShort_name() {
                return short_name;
            }

            public int getId() {
                return id;
            }

            public int getState() {
                return state;
            }

            public int getSn() {
                return sn;
            }
        }
    }
}
