package cn.com.ralrezo.app.improve.bean.base;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a cursor list: the items plus the tokens of the neighbouring pages. The next page is
 * asked for with min_id = nextPageToken. Kept in the object cache, so it and its items are
 * Serializable.
 */
public class PageBean<T> implements Serializable {

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape, and changing
     * the fields makes earlier cached pages fail to deserialize. items stays null when the server
     * sends none, so handle null as well as empty.
     */
    private List<T> items;
    /**
     * Sent by the server as numbers (or null); Gson reads them into Strings, which is how the
     * callers pass them on as the min_id parameter.
     */
    private String nextPageToken;
    private String prevPageToken;
    /**
     * Plain counts from the response; nothing here checks them against the size of items.
     */
    private int requestCount;
    private int responseCount;
    private int totalResults;

    public PageBean() {
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    public String getPrevPageToken() {
        return prevPageToken;
    }

    public void setPrevPageToken(String prevPageToken) {
        this.prevPageToken = prevPageToken;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public int getResponseCount() {
        return responseCount;
    }

    public void setResponseCount(int responseCount) {
        this.responseCount = responseCount;
    }

    public int getTotalResults() {
        return totalResults;
    }

    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }
}
