package cn.com.ralrezo.app.improve.bean.base;

import java.io.Serializable;

/**
 * Response envelope of the backend: {"code","message","time","result"}. Code 0 means success;
 * any other code is an application error whose message is a key or a readable text.
 */
public class ResultBean<T> implements Serializable {

    /**
     * Compared by isSuccess(); every other code, negative ones included, is an error.
     */
    public static final int RESULT_SUCCESS = 0;

    private int code;
    private String message;
    private String time;
    /**
     * The payload; null when the server sent none (errors, or calls without a result).
     */
    private T result;

    /**
     * Only code 0 is success. An envelope without a code field leaves the int at its default 0, so
     * it also reads as success.
     */
    public boolean isSuccess() {
        return code == RESULT_SUCCESS;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "ResultBean{code=" + code + ", message='" + message + "', time='" + time
                + "', result=" + result + '}';
    }
}
