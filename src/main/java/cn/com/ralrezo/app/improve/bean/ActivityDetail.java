package cn.com.ralrezo.app.improve.bean;

/**
 * Data of the detail of an event, as its detail contract hands it between operator and view.
 */
public class ActivityDetail {
}
