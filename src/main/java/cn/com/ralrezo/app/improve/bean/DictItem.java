package cn.com.ralrezo.app.improve.bean;

import java.io.Serializable;

/**
 * An entry of a dictionary group (items of api/dict): code is the value the other endpoints take as a
 * filter, name its label. selected is the local state of a filter list and never comes from the JSON.
 */
public class DictItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The value other endpoints take as a filter.
     */
    private String code;
    private String name;

    public DictItem() {
    }

    /**
     * Transient, so both the JSON mapper and Java serialization skip it; after a round trip it is
     * false again.
     */
    private transient boolean selected;

    public DictItem(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Selects the entry when it is not selected, and the other way round.
     */
    public void reversalSelected() {
        // Calling it twice restores the original state.
        selected = !selected;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
