/*
 * Holds one department row: its id, its name, and pid linking it to a university. It has only
 * getters and setters, with no checks.
 */
package cn.com.ralrezo.app.improve.bean.art;

import java.io.Serializable;

/**
 * A department of a university (items of api/art/department); pid is the university id.
 */
public class Department implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    /**
     * Not checked against any university here. An unset value stays 0.
     */
    private long pid;
    private String name;

    public Department() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
