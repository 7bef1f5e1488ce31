package cn.com.ralrezo.app.improve.bean;

import java.io.Serializable;

/**
 * Data of the detail of an event, as its detail contract hands it between operator and view.
 */
public class ActivityDetail implements Serializable {

    private static final long serialVersionUID = 1L;
}
