package cn.com.ralrezo.app.improve.bean.art;

import java.io.Serializable;

/**
 * A university (items of api/art/university and the college_ids of a student).
 */
public class College implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This is the id that Student.sid and Department.pid refer to.
     */
    private long id;
    private String name;

    public College() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
