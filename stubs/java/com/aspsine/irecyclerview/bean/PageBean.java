// Stand-in for the paging bean of IRecyclerView's universal adapter (com.aspsine.irecyclerview), which no registry serves.
package com.aspsine.irecyclerview.bean;

import java.io.Serializable;

/**
 * Paging state that each CommonRecycleViewAdapter carries: the cursor of the next page
 * (min_id, null for the first page), the search keyword, whether another page exists, whether
 * the running request is a refresh (replace) or a load-more (append), and whether the last
 * request succeeded.
 */
public class PageBean implements Serializable {
    private boolean haveNext;
    private boolean refresh;
    private Integer min_id;
    private String searchContent;
    private boolean requestSuccess;

    public boolean isHaveNext() {
        return haveNext;
    }

    public void setHaveNext(boolean haveNext) {
        this.haveNext = haveNext;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public Integer getMin_id() {
        return min_id;
    }

    public void setMin_id(Integer min_id) {
        this.min_id = min_id;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public boolean isRequestSuccess() {
        return requestSuccess;
    }

    public void setRequestSuccess(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }
}
