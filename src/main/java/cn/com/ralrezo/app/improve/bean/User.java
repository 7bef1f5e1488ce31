package cn.com.ralrezo.app.improve.bean;

import java.io.Serializable;

/**
 * A user as the user list adapters show it.
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;
}
