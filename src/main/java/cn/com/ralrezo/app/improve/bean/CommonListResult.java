/*
 * Holds one page of results: an items list plus min_id and version values, each stored and
 * returned as given.
 */
package cn.com.ralrezo.app.improve.bean;

import java.util.ArrayList;

public class CommonListResult<T> {

    /**
     * getItems returns this list by reference, so callers can change the held list; it is null
     * until setItems is called.
     */
    private ArrayList<T> items;
    private int min_id;
    private int version;

    public ArrayList<T> getItems() {
        return items;
    }

    public void setItems(ArrayList<T> items) {
        this.items = items;
    }

    public int getMin_id() {
        return min_id;
    }

    public void setMin_id(int min_id) {
        this.min_id = min_id;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
