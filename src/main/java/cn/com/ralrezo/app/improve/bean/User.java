package cn.com.ralrezo.app.improve.bean;

/**
 * A user as the user list adapters show it.
 */
public class User {
}
