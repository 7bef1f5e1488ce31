/*
 * Tests viewing and editing profiles through pages hosted in SimpleBackActivity. It covers a
 * student's own profile, honours list and card, and privacy masking as another user sees it and as
 * the owner sees it. It also covers saving general and student fields, checked both in the server
 * store and on reopened pages, and a save whose editor is destroyed before the response arrives.
 * openMyProfile and openEditor chain My tab, profile page and editor, each built from the activity
 * the previous tap started.
 */
package cn.com.ralrezo.app.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.bean.SimpleBackPage;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.bean.art.Student;
import cn.com.ralrezo.app.improve.detail.activities.StudentDetailActivity;
import cn.com.ralrezo.app.improve.general.activitys.GetPraiseProcessActivity;
import cn.com.ralrezo.app.improve.general.util.ViewUtil;
import cn.com.ralrezo.app.improve.general.widget.WheelView;
import cn.com.ralrezo.app.improve.general.widget.cascade.activity.SelectAddressActivity;
import cn.com.ralrezo.app.improve.main.MainActivity;
import cn.com.ralrezo.app.improve.user.fragments.MyInfoFragment;
import cn.com.ralrezo.app.ui.MyQRCodeDialog;
import cn.com.ralrezo.app.ui.SimpleBackActivity;
import cn.com.ralrezo.app.util.UIHelper;

/** View a profile (with privacy masking), edit my profile. */
public class ProfileTest extends MyTabJobTest {

    /** 我的 → rl_info: the profile page of the logged-in user. */
    private SimpleBackActivity openMyProfile(MyInfoFragment my) {
        click(my.getView().findViewById(R.id.rl_info));
        // startNext builds the activity that the profile-row tap started.
        return startNext(SimpleBackActivity.class);
    }

    /** The profile page's edit icon: the profile editor. */
    private SimpleBackActivity openEditor(SimpleBackActivity view) {
        click(view.findViewById(R.id.title_bar_icon));
        // The editor is a second SimpleBackActivity, started from the profile page's title icon.
        return startNext(SimpleBackActivity.class);
    }

    @Test
    public void aStudentViewsTheirProfileHonoursAndCard() {
        // The seeded user 2 is a student, so the My tab shows the upload row and the avatar leads
        // to the student page.
        loginSeeded("13800000002");
        MyInfoFragment my = openMyTab();
        // on the My tab a student's avatar opens their home page, and uploading is offered
        waitForText(my, R.id.tv_name, "林清远");
        assertEquals(View.VISIBLE, my.getView().findViewById(R.id.rl_upload).getVisibility());
        click(my.getView().findViewById(R.id.iv_avatar));
        // The student page is opened with id 2 as its extra.
        assertEquals(2, nextStarted(StudentDetailActivity.class).getLongExtra("id", 0));
        SimpleBackActivity view = openMyProfile(my);
        Fragment page = view.getPageFragment();
        assertEquals("林清远", text(page, R.id.tv_name));
        assertEquals("山水画", text(page, R.id.tv_speciality));
        // With two honours stored, the summary shows the first one followed by an ellipsis. The
        // full list has two rows.
        assertEquals("第五届研究生作品展 优秀奖...", text(page, R.id.tv_honor));
        assertEquals(View.VISIBLE, view.findViewById(R.id.title_bar_icon).getVisibility());

        click(view.findViewById(R.id.rl_honor));
        GetPraiseProcessActivity honours = startNext(GetPraiseProcessActivity.class);
        assertEquals(2, ((ListView) honours.findViewById(R.id.scr_honor_list)).getAdapter().getCount());
        // Viewing honours from a profile hides the row for adding new ones.
        assertEquals(View.GONE, honours.findViewById(R.id.scr_honor_input_row).getVisibility());

        click(view.findViewById(R.id.rl_bar_code));
        MyQRCodeDialog card = (MyQRCodeDialog) ShadowDialog.getLatestDialog();
        // The card dialog shows the student number and name.
        assertEquals("2016010203", ((android.widget.TextView) card.findViewById(R.id.scr_card_number)).getText().toString());
        assertEquals("林清远", ((android.widget.TextView) card.findViewById(R.id.scr_card_name)).getText().toString());
    }

    @Test
    public void fieldsAUserKeepsPrivateAreMaskedForOthers() {
        UserV2 owner = loginSeeded("13800000003");
        // Privacy is stored as field names joined by '|': here gender, home province, specialty
        // and phone.
        call("PUT", "api/user/3?token=" + owner.getToken(), "privacy", "gender|province_home|specialty|phone");
        // The student record is fetched while the owner is still logged in, for use from the
        // student page later.
        JsonObject student = call("GET", "api/art/student/0", "uid", "3").getAsJsonObject("result");

        // A second user logs in, and MainActivity is built only to start activities from.
        loginAs("13800003301");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // any user by uid: the avatar of an unverified author in the Q&A and comment screens
        ViewUtil.clickAvatar(false, main, 3);
        Intent byUid = shadowOf(app).getNextStartedActivity();
        assertEquals(SimpleBackActivity.class.getName(),
                app.getPackageManager().resolveActivity(byUid, 0).activityInfo.name);
        // Robolectric does not launch started activities, so the page is built from the recorded
        // Intent.
        Fragment page = Robolectric.buildActivity(SimpleBackActivity.class, byUid).setup().get().getPageFragment();
        // The page loads the user by uid before filling in fields. The nickname is not private, so
        // it is the signal that loading has finished.
        waitForText(page, R.id.tv_nick, "晓棠");
        assertMasked(page);
        // The advisor is not in the privacy list and still shows.
        assertEquals("陈砚秋", text(page, R.id.tv_advisor));

        // a student from the student page (its 关系 button hands the student over)
        Bundle args = new Bundle();
        // The student goes in as a Serializable built from the fetched JSON, which is the form
        // this page takes from the student page.
        args.putSerializable("student", AppContext.createGson().fromJson(student, Student.class));
        UIHelper.showSimpleBack(main, SimpleBackPage.MYINFO_VIEW, args);
        SimpleBackActivity view = startNext(SimpleBackActivity.class);
        page = view.getPageFragment();
        assertEquals("苏晓棠", text(page, R.id.tv_name));
        assertMasked(page);
        // On someone else's profile the edit icon is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.title_bar_icon).getVisibility());

        // the owner sees everything
        app.saveUserInfo(owner);
        ViewUtil.clickAvatar(false, main, 3);
        page = Robolectric.buildActivity(SimpleBackActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get().getPageFragment();
        waitForText(page, R.id.tv_nick, "晓棠");
        assertEquals("女", text(page, R.id.tv_gender));
        assertEquals("四川", text(page, R.id.tv_province_home));
        assertEquals("油画", text(page, R.id.tv_speciality));
    }

    private static void assertMasked(Fragment page) {
        assertEquals("保密", text(page, R.id.tv_gender));
        assertEquals("保密", text(page, R.id.tv_province_home));
        // The home city is not in the privacy list, yet it shows empty while the home province is
        // masked.
        assertEquals("", text(page, R.id.tv_city_home));
        assertEquals("保密", text(page, R.id.tv_speciality));
        assertEquals("保密", text(page, R.id.tv_phone));
    }

    @Test
    public void aUserEditsTheirProfileAndSeesItAfterReopening() {
        UserV2 me = loginAs("13800003401");
        MyInfoFragment my = openMyTab();
        SimpleBackActivity edit = openEditor(openMyProfile(my));
        Fragment form = edit.getPageFragment();
        ((EditText) edit.findViewById(R.id.et_nick)).setText("小林");
        ((EditText) edit.findViewById(R.id.et_job)).setText("插画师");
        ((EditText) edit.findViewById(R.id.tv_email)).setText("lin@example.com");
        click(edit.findViewById(R.id.tv_gender));
        // Wheel position 1 shows as the female option and is saved as gender 2.
        pick(1);
        assertEquals("女", text(form, R.id.tv_gender));

        click(edit.findViewById(R.id.tv_province_home));
        Intent address = startedForResult(edit);
        // The address picker is built by hand. Province item 4 and city item 5 give the two place
        // names checked below.
        SelectAddressActivity picker = Robolectric.buildActivity(SelectAddressActivity.class, address).setup().get();
        ((WheelView) picker.findViewById(R.id.scr_address_province)).setCurrentItem(4);
        ((WheelView) picker.findViewById(R.id.scr_address_city)).setCurrentItem(5);
        click(picker.findViewById(R.id.scr_address_ok));
        assertTrue(picker.isFinishing());
        // The picker's result code and Intent are forwarded to the editor by hand.
        shadowOf(edit).receiveResult(address, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("河北", text(form, R.id.tv_province_home));
        assertEquals("保定", text(form, R.id.tv_city_home));

        // Switching on the phone toggle makes phone the only private field, saved as "phone".
        click(edit.findViewById(R.id.tb_phone));
        click(edit.findViewById(R.id.tv_confirm));
        waitForToast("更改资料成功");
        // A successful save closes the editor.
        assertTrue(edit.isFinishing());
        JsonObject stored = storedUser(me.getId());
        assertEquals("小林", stored.get("nickname").getAsString());
        assertEquals(2, stored.get("gender").getAsInt());
        assertEquals("河北", stored.get("province_home").getAsString());
        assertEquals("保定", stored.get("city_home").getAsString());
        assertEquals("插画师", stored.get("job").getAsString());
        assertEquals("lin@example.com", stored.get("email").getAsString());
        assertEquals("phone", stored.get("privacy").getAsString());

        Fragment page = openMyProfile(my).getPageFragment();
        assertEquals("小林", text(page, R.id.tv_nick));
        assertEquals("女", text(page, R.id.tv_gender));
        assertEquals("河北", text(page, R.id.tv_province_home));
        assertEquals("插画师", text(page, R.id.tv_job));
        // the editor opens with the field made private switched off
        SimpleBackActivity again = openEditor((SimpleBackActivity) page.getActivity());
        assertFalse(((cn.com.ralrezo.app.improve.widget.togglebutton.ToggleButton)
                again.findViewById(R.id.tb_phone)).isToggleOn());
    }

    @Test
    public void theEditorLeftBeforeItsSaveIsAnswered() {
        loginSeeded("13800000003");
        click(openMyProfile(openMyTab()).findViewById(R.id.title_bar_icon));
        ActivityController<SimpleBackActivity> edit =
                Robolectric.buildActivity(SimpleBackActivity.class, nextStarted(SimpleBackActivity.class)).setup();
        edit.get().findViewById(R.id.tv_confirm).performClick();
        edit.pause().stop().destroy();
        waitForToast("更改资料成功");
    }

    @Test
    public void aStudentMustFillTheStudyFieldsAndCanEditHonours() {
        synchronized (server.store()) {
            // The store is edited under its lock before login, so the student already keeps
            // college and department private.
            server.store().users.get(2).addProperty("privacy", "college|department");
        }
        loginSeeded("13800000002");
        SimpleBackActivity edit = openEditor(openMyProfile(openMyTab()));
        ((EditText) edit.findViewById(R.id.tv_speciality)).setText("");
        click(edit.findViewById(R.id.tv_confirm));
        // An empty specialty blocks the save with a toast asking for one, and the editor stays
        // open.
        assertEquals("请填写专业方向", lastToast());
        assertFalse(edit.isFinishing());

        ((EditText) edit.findViewById(R.id.tv_speciality)).setText("水墨人物");
        click(edit.findViewById(R.id.tv_degree));
        // Degree position 1 is saved as the doctorate value checked below.
        pick(1);
        click(edit.findViewById(R.id.tv_enroll_time));
        // The enrollment wheel starts at 1978, so position 2017 - 1978 = 39 selects 2017.
        pick(2017 - 1978);
        click(edit.findViewById(R.id.rl_honor));
        GetPraiseProcessActivity honours = startNext(GetPraiseProcessActivity.class);
        ((EditText) honours.findViewById(R.id.scr_honor_input)).setText("全国美展 入选");
        // The new honour is added to the list and then saved, which closes the honours screen.
        click(honours.findViewById(R.id.scr_honor_add));
        click(honours.findViewById(R.id.scr_honor_save));
        assertTrue(honours.isFinishing());

        click(edit.findViewById(R.id.tv_confirm));
        waitForToast("更改资料成功");
        synchronized (server.store()) {
            JsonObject s = server.store().studentOfUser(2);
            assertEquals("水墨人物", s.get("specialty").getAsString());
            assertEquals("博士", s.get("degree").getAsString());
            assertEquals("2017", s.get("enroll_time").getAsString());
            // New honours are appended after the existing ones, joined by '|'.
            assertEquals("第五届研究生作品展 优秀奖|2016年度学院奖学金|全国美展 入选", s.get("intro_honor").getAsString());
        }
        // the college and department the student keeps private stay private
        assertEquals("college|department", storedUser(2).get("privacy").getAsString());
    }
}
