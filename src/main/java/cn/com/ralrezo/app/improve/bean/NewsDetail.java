package cn.com.ralrezo.app.improve.bean;

import java.io.Serializable;

/**
 * Data of the detail of a news article, as its detail contract hands it between operator and view.
 */
public class NewsDetail implements Serializable {

    private static final long serialVersionUID = 1L;
}
