package cn.com.ralrezo.app.improve.bean;

import java.io.Serializable;

/**
 * Result of api/answer/{id}: the answer in data.
 */
public class AnswerDetailResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null when the response carries no data object.
     */
    private DataBean data;

    public AnswerDetailResult() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The answer, with its author (user_*), the title of its question and whether the requesting
     * user agreed to it.
     */
    public static class DataBean extends AnswerItem {

        /**
         * DataBean adds no fields; its own serialVersionUID keeps its serial form fixed apart from
         * AnswerItem's.
         */
        private static final long serialVersionUID = 1L;
    }
}
