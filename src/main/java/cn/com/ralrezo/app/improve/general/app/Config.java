package cn.com.ralrezo.app.improve.general.app;

/**
 * Constants of the app.
 */
public class Config {
    /** The authority of the app's FileProvider (declared in the manifest). */
    public static final String providerPath = "cn.com.ralrezo.app.fileprovider";
}
