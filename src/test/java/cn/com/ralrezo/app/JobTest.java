package cn.com.ralrezo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import cn.com.ralrezo.app.improve.bean.UserV2;
import stubserver.BackendServer;

/**
 * Base of the job tests: each test gets its own backend stand-in on an ephemeral port, and the app is
 * pointed at it through its one setting. Robolectric's main looper is paused, so waiting for the backend
 * means idling it until a condition holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected BackendServer server;
    protected AppContext app;

    @Before
    public void startBackend() {
        // Butterknife's click debouncing is static: a click that ends a test would swallow the next test's clicks.
        try {
            // The field is private and static, so reflection is the only way to reset it. If the
            // field cannot be found, every test fails at setup instead of losing clicks silently.
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Port 0 lets the system choose a free port, so tests that run in the same JVM never share
        // a server.
        server = BackendServer.start(0, null);
        app = AppContext.getInstance();
        // This is set before any screen is built, so every request the app makes in this test goes
        // to this test's server.
        app.setProperty(AppContext.KEY_API_BASE_URL, server.baseUrl());
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    protected void waitFor(String what, Callable<Boolean> condition) {
        // The deadline is only checked between polls, so a slow condition can run past 10 s by one
        // call and one idle.
        long deadline = System.currentTimeMillis() + 10000;
        try {
            // A null answer counts as false.
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > deadline) {
                    fail("timed out waiting for " + what);
                }
                idle(10);
            }
        } catch (RuntimeException | AssertionError e) {
            // fail() throws AssertionError. It passes through unwrapped, like runtime exceptions,
            // so JUnit reports the original failure. Checked exceptions from the condition are
            // wrapped.
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Idles the main looper for about that many milliseconds. */
    protected void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // This is a do-while, so idle(0) still runs the looper once.
        do {
            // This runs everything posted to the main looper, including replies that background
            // threads hand back to it.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until a toast with that text has been shown. */
    protected void waitForToast(final String text) {
        waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Comparing in this order keeps a missing toast (null) from throwing.
                return text.equals(lastToast());
            }
        });
    }

    /** The next activity the app started, checked against the expected class. */
    protected Intent nextStarted(Class<? extends Activity> expected) {
        // Robolectric removes the intent from the queue here, so each call checks the following
        // start.
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            fail("no activity started, expected " + expected.getSimpleName());
        }
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the next activity the app asked for, as the system would. */
    protected <T extends Activity> T startNext(Class<T> expected) {
        // The activity is built from the app's own intent, so it gets the extras the app sent.
        return Robolectric.buildActivity(expected, nextStarted(expected)).setup().get();
    }

    /** A call to the backend stand-in (form-encoded); answers the envelope. */
    protected JsonObject call(String method, String path, String... keyValues) {
        try {
            StringBuilder form = new StringBuilder();
            // Arguments are read in key/value pairs. An odd trailing key is dropped.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            boolean query = method.equals("GET") || method.equals("DELETE");
            // For GET and DELETE the form goes in the query, joined with & when the path already
            // has a query. Other methods send it as the body.
            String url = server.baseUrl() + path + (query && form.length() > 0
                    ? (path.contains("?") ? "&" : "?") + form : "");
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            if (!query) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // Responses of 400 and above are read from the error stream, so a refused call still
            // yields its envelope.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                // The body must be a JSON object; anything else throws and is wrapped.
                return new JsonParser().parse(new String(read(in), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** What an address answers, such as the stored address of an uploaded picture. */
    protected static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return read(in);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        return body.toByteArray();
    }

    /** Registers an account on the backend (SMS code, register, log in) and answers the logged-in user. */
    protected UserV2 registerUser(String phone, String password) {
        call("POST", "api/sms", "phone", phone, "type", "register");
        JsonObject reg = call("POST", "api/register", "phone", phone, "password", password,
                "sms_code", server.smsCode(phone, "register"));
        // Code 0 means success. The whole envelope is used as the failure message.
        assertEquals(reg.toString(), 0, reg.get("code").getAsInt());
        JsonObject login = call("POST", "api/login", "phone", phone, "password", password);
        assertEquals(login.toString(), 0, login.get("code").getAsInt());
        return AppContext.createGson().fromJson(login.get("result"), UserV2.class);
    }

    /**
     * Signs the chat service in as the user, as the app does after a login.
     */
    protected void chatLogin(UserV2 user) {
        // The chat account is "u" plus the user id, with a fixed password, as the account tests
        // expect.
        cn.com.ralrezo.app.util.ChatUtil.getInstance().login("u" + user.getId(), "ralrezo");
    }

    /** Registers an account and logs the app in as it, the way a finished login leaves the app. */
    protected UserV2 loginAs(String phone) {
        // The password is fixed at 123456, which other tests use to log in as this account again.
        UserV2 user = registerUser(phone, "123456");
        // This only stores the user in the app. Chat is not signed in.
        app.saveUserInfo(user);
        return user;
    }
}
