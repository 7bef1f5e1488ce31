package cn.com.ralrezo.app.improve.bean;

/**
 * Data of the detail of a news article, as its detail contract hands it between operator and view.
 */
public class NewsDetail {
}
