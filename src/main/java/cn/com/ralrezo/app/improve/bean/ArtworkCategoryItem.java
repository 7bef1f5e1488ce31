/*
 * Models a two-level tree of artwork categories, in which each category holds a list of ChildBean
 * sub-categories that point back to it through pid. The list endpoint fills the fields, while the
 * two-argument constructors build entries locally with only an id and a name.
 */
package cn.com.ralrezo.app.improve.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A category of artworks (items of api/art/category) with its sub-categories in child; code is the
 * painting species code the artwork list filters on.
 */
public class ArtworkCategoryItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String code;
    /**
     * Null when the JSON has no child key, so callers should treat null like an empty list before
     * iterating.
     */
    private List<ChildBean> child;

    public ArtworkCategoryItem() {
    }

    /**
     * Leaves code and child null, so a filter that reads getCode() gets null for an entry built
     * this way.
     */
    public ArtworkCategoryItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ChildBean> getChild() {
        return child;
    }

    public void setChild(List<ChildBean> child) {
        this.child = child;
    }

    /**
     * A sub-category; pid is the id of its category.
     */
    public static class ChildBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private int id;
        private int pid;
        private String name;

        public ChildBean() {
        }

        /**
         * Leaves pid at 0, so an entry built here is not tied to any category through pid.
         */
        public ChildBean(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
