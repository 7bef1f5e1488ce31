package cn.com.ralrezo.app.improve.bean;

/**
 * A result that wraps its one object in data, as {"data": {...}}.
 */
public class CommonDataResult<T> {

    /**
     * Null when the JSON lacks data; T is only filled when the full generic type is given to the
     * parser.
     */
    private T data;

    public CommonDataResult() {
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
