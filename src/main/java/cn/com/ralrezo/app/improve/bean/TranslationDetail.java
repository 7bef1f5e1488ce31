package cn.com.ralrezo.app.improve.bean;

import java.io.Serializable;

/**
 * Data of the detail of a translation, as its detail contract hands it between operator and view.
 */
public class TranslationDetail implements Serializable {

    private static final long serialVersionUID = 1L;
}
