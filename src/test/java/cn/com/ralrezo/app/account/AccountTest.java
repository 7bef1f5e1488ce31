/*
 * Runs each account job through the screens a user would use, against the backend that JobTest
 * starts for each test. A test builds or starts activities, types into fields and taps with click,
 * then waits on toasts or on AppContext's login state. It then checks both sides. On the app side
 * that is the kept login, the MyInfoFragment cache, the chat client's user and the push alias. On
 * the server side it is the store, whose rows and token map are read only while holding the
 * store's monitor. Screens the app starts are taken with startNext or nextStarted, which consume
 * the expected starts in order.
 */
package cn.com.ralrezo.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.tencent.signin.ThirdPartySignIn;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.com.ralrezo.app.JobTest;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.cache.CacheManager;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.general.activitys.IdentitySelectorActivity;
import cn.com.ralrezo.app.improve.general.activitys.StudentAuthActivity;
import cn.com.ralrezo.app.improve.general.activitys.StudentAuthedActivity;
import cn.com.ralrezo.app.improve.main.MainActivity;
import cn.com.ralrezo.app.improve.user.fragments.MyInfoFragment;
import cn.com.ralrezo.app.ui.BindPhoneActivity;
import cn.com.ralrezo.app.ui.ForgetPassActivity;
import cn.com.ralrezo.app.ui.LoginActivity;
import cn.com.ralrezo.app.ui.RegisterActivity;
import cn.com.ralrezo.app.ui.SettingsActivity;
import cn.com.ralrezo.app.ui.SimpleBackActivity;
import cn.qqtheme.framework.widget.WheelView;

/** The account jobs, each from its real start, and the rules they rest on. */
public class AccountTest extends JobTest {

    /**
     * Sets the text directly, so no key events or input method run; text watchers on the field
     * still see the change.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A tap; the looper then runs what it posted (ButterKnife's debounce takes one tap per frame). */
    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // idle(0) still runs the main looper once, because idle loops with do-while, and that is
        // enough to run the reset the tap posted.
        idle(0);
    }

    private static CharSequence error(Activity a, int id) {
        // Null when the field shows no error; the tests wrap it in String.valueOf, so a missing
        // error compares as the text null.
        return ((EditText) a.findViewById(id)).getError();
    }

    private JsonObject serverUser(String phone) {
        // Reads while holding the store's monitor, the same lock every other read here takes; the
        // tests expect null for a phone with no account.
        synchronized (server.store()) {
            return server.store().userByPhone(phone);
        }
    }

    private boolean serverKnowsToken(String token) {
        synchronized (server.store()) {
            // True while the server still accepts the token; the logout tests wait for it to turn
            // false.
            return server.store().tokens.containsKey(token);
        }
    }

    /** The launcher on its My tab, once the tab has loaded the logged-in user. */
    private MainActivity myTab() {
        // The caller must be logged in first. The wait below ends only when tv_name leaves the
        // guest text 游客; otherwise it fails at JobTest's 10 s limit.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(MainActivity.TAB_MY).select();
        TextView name = (TextView) main.findViewById(R.id.tv_name);
        waitFor("my tab", () -> !"游客".equals(name.getText().toString()));
        return main;
    }

    /** Asks for the SMS code on a form with et_phone / btn_verify_code and types the code it got. */
    private void smsCode(Activity a, String phone, String type, String toast) {
        type(a, R.id.et_phone, phone);
        click(a, R.id.btn_verify_code);
        // The code is read from the server only after the toast, so the request has been answered.
        // The type passed must be the one the screen used (register, bind or findpwd), or another
        // key is looked up.
        waitForToast(toast);
        type(a, R.id.et_verify, server.smsCode(phone, type));
    }

    /** Chooses the item of the option picker now shown. */
    private void pick(String item) {
        // Waits for a dialog that is both present and showing. pick resets ShadowDialog at its
        // end, so the next pick cannot take this old dialog for a new one.
        waitFor("picker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        WheelView wheel = find(d.getWindow().getDecorView(), WheelView.class, null);
        for (int i = 0; i < wheel.getCount(); i++) {
            // Every matching index is selected in turn, so with duplicate items the last one wins;
            // an item that is not in the wheel leaves its selection as it was.
            if (item.equals(String.valueOf(wheel.getItemAtPosition(i)))) {
                wheel.setSelectedIndex(i);
            }
        }
        // Finds the confirm button by its text. find does not search inside the wheel, so a wheel
        // item with the same text cannot be clicked instead.
        find(d.getWindow().getDecorView(), TextView.class, "确定").performClick();
        ShadowDialog.reset();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> cls, String text) {
        // Depth-first, and the first match wins. When text is given, cls must be TextView or a
        // subclass, because the view is cast to TextView for the comparison.
        if (cls.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return (T) v;
        }
        if (v instanceof ViewGroup && !(v instanceof WheelView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls, text);
                if (t != null) {
                    return t;
                }
            }
        }
        // Null when nothing in the tree matches; pick then fails with a NullPointerException on
        // the missing wheel or button.
        return null;
    }

    /** Register with an SMS code from the login screen; the new user is logged in everywhere. */
    @Test
    public void registerWithSmsCodeLogsInAndOpensIdentitySelector() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The register link asks for RegisterActivity; startNext consumes that start and builds
        // the screen from its intent.
        click(login, R.id.scr_login_register);
        RegisterActivity reg = startNext(RegisterActivity.class);
        smsCode(reg, "13900000027", "register", "验证码发送成功");
        type(reg, R.id.et_password, "secret27");
        type(reg, R.id.et_password_confirm, "secret27");
        click(reg, R.id.tv_register);
        // Registering logs the new account in, so the test waits on AppContext's login state
        // rather than on a toast.
        waitFor("login", () -> app.isLogin());

        JsonObject row = serverUser("13900000027");
        assertNotNull(row);
        // The app's state is compared against the server's own row, not against what the app was
        // sent.
        long id = row.get("id").getAsLong();
        assertEquals(id, app.getLoginId());
        assertTrue(serverKnowsToken(app.getToken()));
        assertEquals("13900000027", app.getLoginUser().getPhone());
        // The cache, the chat user and the push alias must all carry the same id; the chat and
        // alias names are u followed by it, e.g. u42 for id 42.
        assertEquals(id, ((UserV2) CacheManager.readObject(app, MyInfoFragment.CACHE_NAME)).getId());
        assertEquals("u" + id, EMClient.getInstance().getCurrentUser());
        assertTrue(PushAgent.getInstance(app).getAliases("CUSTOM_ID").contains("u" + id));
        // Registration ends by starting the identity selector and finishing the register screen.
        nextStarted(IdentitySelectorActivity.class);
        assertTrue(reg.isFinishing());
    }

    /** Registration rules: a malformed phone sends no SMS, an empty code is refused, a wrong code is refused. */
    @Test
    public void registerRefusesMalformedPhoneEmptyFieldAndWrongCode() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Seven digits: the phone check fails before any request, so et_phone gets the error and
        // the server holds no code for it.
        type(reg, R.id.et_phone, "1390000");
        click(reg, R.id.btn_verify_code);
        // Idles 300 ms so that a request, had one been sent, would have reached the server before
        // the assertNull.
        idle(300);
        assertEquals("请输入合法手机号", String.valueOf(error(reg, R.id.et_phone)));
        assertNull(server.smsCode("1390000", "register"));

        smsCode(reg, "13900000127", "register", "验证码发送成功");
        type(reg, R.id.et_verify, "");
        type(reg, R.id.et_password, "secret27");
        type(reg, R.id.et_password_confirm, "secret27");
        click(reg, R.id.tv_register);
        // Checked right after the tap with no wait, because an empty code is refused on the device
        // before any request.
        assertEquals("请输入验证码", String.valueOf(error(reg, R.id.et_verify)));

        // Chooses a code that cannot be the real one: 111111 when the server sent 000000,
        // otherwise 000000.
        type(reg, R.id.et_verify, "000000".equals(server.smsCode("13900000127", "register")) ? "111111" : "000000");
        click(reg, R.id.tv_register);
        waitForToast("验证码错误或已过期");
        // The refused code must leave no account on the server and no login in the app.
        assertNull(serverUser("13900000127"));
        assertFalse(app.isLogin());
    }

    /** Log in from the My tab, then log out from its settings screen. */
    @Test
    public void logInFromMyTabAndLogOutInSettings() {
        // The account is created through the API only, so the app starts logged out and the My tab
        // shows the guest name.
        registerUser("13900000028", "secret28");
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(MainActivity.TAB_MY).select();
        // A short idle lets the tab's fragment draw before its name is read.
        idle(50);
        TextView name = (TextView) main.findViewById(R.id.tv_name);
        assertEquals("游客", name.getText().toString());
        click(main, R.id.rl_info);
        // MainActivity is paused and stopped as the login screen covers it, so the later restart
        // and resume go through the same lifecycle as a return from login.
        mc.pause().stop();
        LoginActivity login = startNext(LoginActivity.class);
        type(login, R.id.scr_login_phone, "13900000028");
        type(login, R.id.scr_login_password, "secret28");
        click(login, R.id.scr_login_submit);
        waitFor("login", () -> app.isLogin());
        waitForToast("登录成功");
        String token = app.getToken();
        long id = serverUser("13900000028").get("id").getAsLong();
        assertEquals(id, app.getLoginUid());
        assertEquals("13900000028", app.getLoginUser().getPhone());
        assertTrue(serverKnowsToken(token));
        assertEquals("u" + id, EMClient.getInstance().getCurrentUser());
        assertTrue(login.isFinishing());
        // Bringing MainActivity back lets the My tab reload; the name it should show ends in the
        // phone's last four digits, 0028.
        mc.restart().resume();
        waitFor("name shown", () -> "用户0028".equals(name.getText().toString()));

        // The settings icon sits in the title bar of the My tab fragment, which is found by the
        // tag main_tab_ followed by TAB_MY.
        main.getSupportFragmentManager().findFragmentByTag("main_tab_" + MainActivity.TAB_MY).getView()
                .findViewById(R.id.title_bar_icon).performClick();
        mc.pause().stop();
        SettingsActivity settings = startNext(SettingsActivity.class);
        click(settings, R.id.scr_settings_logout);
        waitFor("logout", () -> !app.isLogin());
        // The server's end of the token is waited for separately from the app's logout, as the two
        // need not happen at once.
        waitFor("token ended", () -> !serverKnowsToken(token));
        // Logout must also disconnect the chat client and remove the u alias from the push
        // service.
        assertFalse(EMClient.getInstance().isConnected());
        assertFalse(PushAgent.getInstance(app).getAliases("CUSTOM_ID").contains("u" + id));
        assertNull(app.getLoginUser());
        mc.restart().resume();
        idle(50);
        // After logout the My tab falls back to the guest name.
        assertEquals("游客", name.getText().toString());
    }

    /** Login rule: a wrong password is refused with the server's message, and nobody is logged in. */
    @Test
    public void wrongPasswordIsRefused() {
        registerUser("13900000128", "secret28");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.scr_login_phone, "13900000128");
        type(login, R.id.scr_login_password, "wrong-pw");
        click(login, R.id.scr_login_submit);
        // The toast carries the server's refusal; the login screen stays open and no login is
        // kept.
        waitForToast("手机号或密码错误");
        assertFalse(app.isLogin());
        assertFalse(login.isFinishing());
    }

    /** WeChat sign-in with an unbound openid binds a phone (a wrong code first), then logs in. */
    @Test
    public void weixinLoginBindsPhoneThenLogsIn() {
        // Sets the openid that ThirdPartySignIn gives for PLATFORM_WEIXIN; no account is bound to
        // it yet, so the app must ask for a phone.
        ThirdPartySignIn.setOpenId(app, ThirdPartySignIn.PLATFORM_WEIXIN, "wx-openid-29");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.scr_login_weixin);
        // The sign-in answers asynchronously, so the test waits for a start request before
        // consuming it.
        waitFor("bind screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent bindIntent = nextStarted(BindPhoneActivity.class);
        assertEquals("wx-openid-29", bindIntent.getStringExtra("openid"));
        assertEquals("weixin", bindIntent.getStringExtra("source"));
        // The bind screen is built from the intent the login screen sent, which carries the openid
        // and its source.
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, bindIntent).setup().get();

        smsCode(bind, "13900000029", "bind", "验证码发送成功");
        String code = server.smsCode("13900000029", "bind");
        // Chooses a code that cannot be the real one, as in the register test; the bind screen
        // must stay open after the refusal.
        type(bind, R.id.et_verify, "000000".equals(code) ? "111111" : "000000");
        click(bind, R.id.tv_register);
        waitForToast("验证码错误");
        assertFalse(bind.isFinishing());

        type(bind, R.id.et_verify, code);
        click(bind, R.id.tv_register);
        waitForToast("绑定成功");
        assertTrue(bind.isFinishing());
        // Hands the bind screen's outcome back to the login screen as RESULT_CANCELED with no
        // data; the app must still end up logged in as the newly bound account.
        shadowOf(login).receiveResult(bindIntent, Activity.RESULT_CANCELED, null);
        waitFor("login", () -> app.isLogin());
        long id = serverUser("13900000029").get("id").getAsLong();
        assertEquals(id, app.getLoginId());
        synchronized (server.store()) {
            // The store keys openids by source and openid joined with a colon and holds the
            // account id as an Integer, hence the int cast.
            assertEquals(Integer.valueOf((int) id), server.store().openids.get("weixin:wx-openid-29"));
        }
        assertTrue(login.isFinishing());
    }

    /** QQ sign-in with an openid already bound logs in at once. */
    @Test
    public void qqLoginWithBoundOpenidLogsIn() {
        UserV2 user = registerUser("13900000129", "secret29");
        // Binds the qq openid to the account straight through the API, so the app's tap finds it
        // already bound.
        call("POST", "api/sms", "phone", "13900000129", "type", "bind");
        call("POST", "api/bind/phone", "openid", "qq-openid-29", "source", "qq", "phone", "13900000129",
                "sms_code", server.smsCode("13900000129", "bind"));
        ThirdPartySignIn.setOpenId(app, ThirdPartySignIn.PLATFORM_QQ, "qq-openid-29");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.scr_login_qq);
        waitFor("login", () -> app.isLogin());
        assertEquals(user.getId(), app.getLoginId());
        assertTrue(login.isFinishing());
        // A bound openid needs no bind screen, so nothing is left in the start queue.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Reset a forgotten password; the new one logs in, the old one no longer does. */
    @Test
    public void resetForgottenPassword() {
        loginAs("13900000030");
        // After the logout the forgot-password screen is expected to prefill the phone of the last
        // login.
        app.Logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.scr_login_forget);
        ForgetPassActivity forget = startNext(ForgetPassActivity.class);
        assertEquals("13900000030", ((EditText) forget.findViewById(R.id.et_phone)).getText().toString());
        // The SMS type for a password reset is findpwd.
        smsCode(forget, "13900000030", "findpwd", "验证码送成功");
        type(forget, R.id.et_password, "newpass30");
        type(forget, R.id.et_password_confirm, "newpass30");
        click(forget, R.id.tv_register);
        waitForToast("密码已重置，请用新密码登录");
        assertTrue(forget.isFinishing());
        // loginAs set the old password to 123456. After the reset the new password logs in with
        // code 0, and the old one fails with LOGIN_FAILED.
        assertEquals(0, call("POST", "api/login", "phone", "13900000030", "password", "newpass30")
                .get("code").getAsInt());
        assertEquals("LOGIN_FAILED", call("POST", "api/login", "phone", "13900000030", "password", "123456")
                .get("message").getAsString());
    }

    /** Change the password from the My tab; a wrong old password is refused first. */
    @Test
    public void changePasswordFromMyTab() {
        loginAs("13900000031");
        MainActivity main = myTab();
        click(main, R.id.rl_changepwd);
        SimpleBackActivity host = startNext(SimpleBackActivity.class);
        // A wrong old password is refused by the server, and the screen stays open so the form can
        // be corrected.
        type(host, R.id.et_old_password, "bad-old-pw");
        type(host, R.id.et_password, "newpass31");
        type(host, R.id.et_password_confirm, "newpass31");
        click(host, R.id.tv_confirm);
        waitForToast("原密码不正确");
        assertFalse(host.isFinishing());

        // Only the old password is retyped; the new and confirm fields keep the values typed
        // above.
        type(host, R.id.et_old_password, "123456");
        click(host, R.id.tv_confirm);
        waitForToast(app.getString(R.string.msg_psw_change_succ));
        assertTrue(host.isFinishing());
        assertTrue(app.isLogin());
        // Changing the password keeps the current session: the app stays logged in and the server
        // still knows its token.
        assertTrue(serverKnowsToken(app.getToken()));
        assertEquals(0, call("POST", "api/login", "phone", "13900000031", "password", "newpass31")
                .get("code").getAsInt());
    }

    /** The password screen is left before the change is answered; the answer still comes through. */
    @Test
    public void leavingBeforeThePasswordChangeIsAnswered() {
        loginAs("13900000032");
        click(myTab(), R.id.rl_changepwd);
        ActivityController<SimpleBackActivity> host =
                Robolectric.buildActivity(SimpleBackActivity.class, nextStarted(SimpleBackActivity.class)).setup();
        type(host.get(), R.id.et_old_password, "123456");
        type(host.get(), R.id.et_password, "newpass32");
        type(host.get(), R.id.et_password_confirm, "newpass32");
        // performClick with no idle, so the request is still unanswered when the screen is
        // destroyed on the next line.
        host.get().findViewById(R.id.tv_confirm).performClick();
        host.pause().stop().destroy();
        // The success toast must still appear after its screen is gone.
        waitForToast(app.getString(R.string.msg_psw_change_succ));
    }

    /**
     * A session ended elsewhere: the stale token gets code 104 on a Retrofit call (the notification tab),
     * which opens LoginActivity; TOKEN_ABSENT on change password logs the app out.
     */
    @Test
    public void endedSessionOpensLoginAndLogsOut() {
        loginAs("13900000104");
        MainActivity main = myTab();
        click(main, R.id.rl_changepwd);
        SimpleBackActivity host = startNext(SimpleBackActivity.class);
        // Ends the app's current token on the server through the logout API, passing it as the
        // phone parameter.
        call("GET", "api/logout", "phone", app.getToken());

        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(MainActivity.TAB_NOTICE).select();
        // The notice tab just selected sends a request with the stale token. The 104 answer starts
        // LoginActivity asynchronously, so the test waits for that start.
        waitFor("login screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        nextStarted(LoginActivity.class);

        // The change-password screen, opened before the session ended, now submits with the stale
        // token.
        type(host, R.id.et_old_password, "123456");
        type(host, R.id.et_password, "newpass04");
        type(host, R.id.et_password_confirm, "newpass04");
        click(host, R.id.tv_confirm);
        // The TOKEN_ABSENT answer must log the app out and show the expiry toast.
        waitFor("logout", () -> !app.isLogin());
        waitForToast("登录已失效，请重新登录");
    }

    /** After registration, the identity screen leads to the student check; the user becomes a student. */
    @Test
    public void verifyGraduateStudent() {
        loginAs("13900000035");
        IdentitySelectorActivity selector = Robolectric.buildActivity(IdentitySelectorActivity.class).setup().get();
        // Choosing the student identity starts StudentAuthActivity.
        click(selector, R.id.scr_identity_student);
        StudentAuthActivity auth = startNext(StudentAuthActivity.class);
        // Each row opens an option picker, where pick chooses the entry by its text and confirms
        // it; the department is picked after the college.
        click(auth, R.id.rl_art_college);
        pick("中国美术学院");
        click(auth, R.id.rl_art_department);
        pick("中国画与书法艺术学院");
        type(auth, R.id.et_number, "2016035");
        type(auth, R.id.et_name, "林三五");
        click(auth, R.id.tv_confirm);
        // The submit answers asynchronously; the authed screen is started only once the server has
        // accepted it.
        waitFor("authed screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        StudentAuthedActivity authed = startNext(StudentAuthedActivity.class);
        assertTrue(auth.isFinishing());

        JsonObject user = serverUser("13900000035");
        // The server marks the account with auth_type 1 and keeps a student row with the typed
        // number and the picked department's id.
        assertEquals(1, user.get("auth_type").getAsInt());
        synchronized (server.store()) {
            JsonObject s = server.store().studentOfUser(user.get("id").getAsInt());
            assertEquals("2016035", s.get("number").getAsString());
            assertEquals(4, s.get("department_id").getAsInt());
        }
        // The app's kept user catches up asynchronously, so its auth_type is waited for.
        waitFor("student kept", () -> app.getLoginUser().getAuth_type() == 1);
        // The authed screen shows the number and the school behind their label prefixes.
        assertEquals("学号：2016035", ((TextView) authed.findViewById(R.id.scr_authed_number)).getText().toString());
        assertEquals("学校：中国美术学院", ((TextView) authed.findViewById(R.id.scr_authed_school)).getText().toString());
    }
}
