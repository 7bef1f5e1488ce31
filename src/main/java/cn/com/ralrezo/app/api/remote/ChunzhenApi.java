/*
 * Builds one HTTP request for each server endpoint the app uses and passes it, with the caller's
 * response handler, to the static get, post, put or delete helpers of ApiHttpClient_CZ (getComment
 * uses ApiHttpClient instead). Every method returns void, so results reach the caller only through
 * the handler. Login state is read from the AppContext singleton (token, login id, stored
 * properties). The school filter comes from SPUtils, and image size hints are worked out from the
 * device width and dp conversions. Many actions come in layers: a short wrapper fixes the type
 * string, a middle overload reads the token and shows a toast when it is missing, and a
 * token-taking overload appends the token to the URL. Several methods return early on bad input
 * without sending anything, and in that case the handler is never called.
 */
package cn.com.ralrezo.app.api.remote;

import android.text.TextUtils;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.api.ApiHttpClient;
import cn.com.ralrezo.app.api.ApiHttpClient_CZ;
import cn.com.ralrezo.app.improve.bean.OpenInfo;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.bean.art.Artwork;
import cn.com.ralrezo.app.improve.bean.art.Student;
import cn.com.ralrezo.app.util.DeviceUtil;
import cn.com.ralrezo.app.util.RegexValidator;
import cn.com.ralrezo.app.util.SPUtils;
import cn.com.ralrezo.app.util.StringUtils;
import cn.com.ralrezo.app.util.TDevice;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;

/**
 * 春枝AppAPI接口实现类
 */
public class ChunzhenApi {

    //////////////////// 账号相关 ////////////////////

    public static void getAdList(String code, AsyncHttpResponseHandler handler) {
        // The code filter is optional; with a null or empty code the GET carries no parameters at
        // all.
        RequestParams params = new RequestParams();
        if (StringUtils.isNotNullOrEmpty(code)) {
            params.put("code", code);
        }
        ApiHttpClient_CZ.get("api/ad", params, handler);
    }

    /**
     * Plain GET with no parameters and no token, so it works before login.
     */
    public static void getConfig(AsyncHttpResponseHandler handler) {
        ApiHttpClient_CZ.get("api/config", handler);
    }

    /**
     * No local validation happens here, unlike sms(), so phone format and empty fields must be
     * checked by the caller before this is used.
     */
    public static void register(String phone, String password, String sms_code, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("password", password);
        params.put("sms_code", sms_code);
        ApiHttpClient_CZ.post("api/register", params, handler);
    }

    /**
     * Same three fields as register, posted to the password recovery endpoint instead.
     */
    public static void resetPassword(String phone, String password, String sms_code, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("password", password);
        params.put("sms_code", sms_code);
        ApiHttpClient_CZ.post("api/findpwd", params, handler);
    }

    public static void changePassword(String old_password, String password, AsyncHttpResponseHandler handler) {
        // Returns before building anything when there is no token or no positive login id, so the
        // handler gets no callback in that case and UI waiting on one must not depend on it.
        String token = AppContext.getInstance().getToken();
        long uid = AppContext.getInstance().getLoginId();
        if (StringUtils.isNullOrEmpty(token) || uid <= 0) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("old_password", old_password);
        params.put("password", password);
        // The token travels in the query string while the passwords go in the POST body; the check
        // below always passes once the guard above has let the call through.
        String url = "api/chgpwd";
        if (StringUtils.isNotNullOrEmpty(token)) {
            url += "?token="+token;
        }
        ApiHttpClient_CZ.post(url, params, handler);
    }

    public static void smsFindPsw(String phone, AsyncHttpResponseHandler handler) {
        // Thin wrapper that fixes the sms type string to "findpwd" so callers cannot send a
        // mistyped type.
        sms(phone, "findpwd", handler);
    }

    public static void smsRegister(String phone, AsyncHttpResponseHandler handler) {
        // Wrapper for the registration code, type "register".
        sms(phone, "register", handler);
    }

    public static void smsOpenIdBind(String phone, AsyncHttpResponseHandler handler) {
        // Wrapper for the code used when binding an open id to a phone, type "bind".
        sms(phone, "bind", handler);
    }

    /**
     * 发送短信验证码，手机号格式不对时不发送
     */
    public static void sms(String phone, String type, AsyncHttpResponseHandler handler) {
        // The params object is created first, but both checks below can return before it is filled
        // or sent, and then the handler is never invoked.
        RequestParams params = new RequestParams();
        if (StringUtils.isNullOrEmpty(phone) || StringUtils.isNullOrEmpty(type)) {
            return;
        }
        // By this point the phone is already non-empty, so in practice only the
        // RegexValidator.isMobile test decides; a phone that fails it is silently dropped.
        if (StringUtils.isNotNullOrEmpty(phone) && !RegexValidator.isMobile(phone)) {
            return;
        }
        params.put("phone", phone);
        params.put("type", type);
        ApiHttpClient_CZ.post("api/sms", params, handler);
    }

    /**
     *  { openid, phone, sms_code, source }
     */
    public static void smsBind(final String openid, final String mPhone, final String mVerifyCode, final String source, AsyncHttpResponseHandler handler) {
        // Posts to the same bind endpoint as bindOpenIdwithPhone but with no local checks and with
        // the key "openid" rather than "open_id".
        RequestParams params = new RequestParams();
        params.put("openid",openid);
        params.put("phone", mPhone);
        params.put("sms_code", mVerifyCode);
        params.put("source", source);
        ApiHttpClient_CZ.post("api/bind/phone", params, handler);
    }

    public static void bindOpenIdwithPhone(String phone, String open_id, String sms_code, String source, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // All four values are required; if any one is null or empty the call ends here without a
        // request or a callback.
        if (StringUtils.isNullOrEmpty(phone) || StringUtils.isNullOrEmpty(open_id)
                || StringUtils.isNullOrEmpty(sms_code) || StringUtils.isNullOrEmpty(source)) {
            return;
        }
        // Phone format is validated after the emptiness check, the same way sms() does it.
        if (StringUtils.isNotNullOrEmpty(phone) && !RegexValidator.isMobile(phone)) {
            return;
        }
        params.put("phone", phone);
        params.put("open_id", open_id);
        params.put("sms_code", sms_code);
        params.put("source", source);
        ApiHttpClient_CZ.post("api/bind/phone", params, handler);
    }

    /**
     * account {username:password}
     * */
    public static void login(String username, String password, AsyncHttpResponseHandler handler) {
        // The account name is sent under the key "phone", so the server receives it as a phone
        // number.
        RequestParams params = new RequestParams();
        params.put("phone", username);
        params.put("password", password);
        ApiHttpClient_CZ.post("api/login", params, handler);
    }

    public static void logout(AsyncHttpResponseHandler handler) {
        // Uses the token of the current session; see the overload for what happens when it is
        // empty.
        String token = AppContext.getInstance().getToken();
        logout(token, handler);
    }

    public static void logout(String token, AsyncHttpResponseHandler handler) {
        // Only sends when the token is non-empty, and the token itself is passed under the key
        // "phone" in a GET; an empty token means no request and no callback.
        RequestParams params = new RequestParams();
        if (StringUtils.isNotNullOrEmpty(token)) {
            params.put("phone",token);
            ApiHttpClient_CZ.get("api/logout", params, handler);
        }
    }

    public static void loginByWexin(String openid, AsyncHttpResponseHandler handler) {
        // Fixes the open login type to "weixin" and hands the raw open id text on.
        open_login("weixin", openid, handler);
    }

    public static void loginByQQ(String openid, AsyncHttpResponseHandler handler) {
        // Same as the WeChat variant with type "qq".
        open_login("qq", openid, handler);
    }

    public static void open_login(String type, String openIdInfo, AsyncHttpResponseHandler handler) {
        // openIdInfo must be JSON text that Gson can map onto OpenInfo; a null or empty string
        // makes fromJson return null, and the getOpenid call below then throws a
        // NullPointerException.
        Type rtype = new TypeToken<OpenInfo>() {
        }.getType();
        OpenInfo openInfo = AppContext.createGson().fromJson(openIdInfo, rtype);
        RequestParams params = new RequestParams();
        params.put("openid", openInfo.getOpenid());
        params.put("type", type);
        // Shares the api/login endpoint with password login; the "type" field is what marks this
        // as an open login.
        ApiHttpClient_CZ.post("api/login", params, handler);
    }

    /**
     * 更新信息
     * @param user
     * @param handler
     */
    public static void updateUser(UserV2 user, Student student, AsyncHttpResponseHandler handler) {
        // Same login guard as changePassword: nothing is sent and no callback arrives without a
        // token and a positive login id.
        String token = AppContext.getInstance().getToken();
        long uid = AppContext.getInstance().getLoginId();
        if (StringUtils.isNullOrEmpty(token) || uid <= 0) {
            return;
        }
        // Only non-empty values are put into the request, so a field cannot be sent as empty
        // through this method; either argument may be null and is then skipped as a whole.
        RequestParams params = new RequestParams();
        if (user != null) {
            if (StringUtils.isNotNullOrEmpty(user.getAvatar())) {
                params.put("avatar",user.getAvatar());
            }
            if (StringUtils.isNotNullOrEmpty(user.getNickname())) {
                params.put("nickname",user.getNickname());
            }
            if (StringUtils.isNotNullOrEmpty(user.getRealname())) {
                params.put("realname",user.getRealname());
            }
            // Gender goes out only when positive, which means 0 is treated as not chosen;
            // updateInformation maps unknown text to that same 0.
            if (user.getGender() > 0) {
                params.put("gender", user.getGender());
            }
            if (StringUtils.isNotNullOrEmpty(user.getEmail())) {
                params.put("email", user.getEmail());
            }
            if (StringUtils.isNotNullOrEmpty(user.getProvince_home())) {
                params.put("province_home", user.getProvince_home());
            }
            if (StringUtils.isNotNullOrEmpty(user.getCity_home())) {
                params.put("city_home", user.getCity_home());
            }
        }
        // Student fields are merged into the same PUT as the user fields, so one call updates both
        // groups on api/user.
        if (student != null) {
            if (StringUtils.isNotNullOrEmpty(student.getAdviser())) {
                params.put("adviser", student.getAdviser());
            }
            if (StringUtils.isNotNullOrEmpty(student.getSpecialty())) {
                params.put("specialty", student.getSpecialty());
            }
            if (StringUtils.isNotNullOrEmpty(student.getDegree())) {
                params.put("degree", student.getDegree());
            }
            if (StringUtils.isNotNullOrEmpty(student.getEnroll_time())) {
                params.put("enroll_time", student.getEnroll_time());
            }
        }
        // The uid goes in the path and the token in the query, e.g. uid 42 and token "abc" give
        // "api/user/42?token=abc".
        ApiHttpClient_CZ.put("api/user/"+uid+"?token="+token, params, handler);
    }

    public static void updateUserPrivacy(String privacy, AsyncHttpResponseHandler handler) {
        // Same guard as updateUser; a null or empty privacy still sends a PUT, only without any
        // parameters.
        String token = AppContext.getInstance().getToken();
        long uid = AppContext.getInstance().getLoginId();
        if (StringUtils.isNullOrEmpty(token) || uid <= 0) {
            return;
        }
        RequestParams params = new RequestParams();
        if (StringUtils.isNotNullOrEmpty(privacy)) {
            params.put("privacy", privacy);
        }
        ApiHttpClient_CZ.put("api/user/"+uid+"?token="+token, params, handler);
    }

    public static void getUserInfo(long uid, String token, AsyncHttpResponseHandler handler) {
        // The token is optional here, so this can fetch a profile while logged out.
        RequestParams params = new RequestParams();
        if (StringUtils.isNotNullOrEmpty(token)) {
            params.put("token", token);
        }
        // Cover width hint is half the screen width, e.g. 1080 px wide gives "/1/w/540"; integer
        // division drops any odd pixel.
        params.put("cover_imageView2", "/1/w/"+DeviceUtil.getWidth()/2);
        ApiHttpClient_CZ.get("api/user/"+uid, params, handler);
    }

    public static void findUser(String min_id, String user_name, int isAuth, AsyncHttpResponseHandler handler) {
        // Page size is fixed at 10 and auth_type is always sent, even when 0.
        RequestParams params = new RequestParams();
        params.put("limit", 10);
        params.put("auth_type",isAuth);
        if (StringUtils.isNotNullOrEmpty(min_id)) {
            params.put("min_id", min_id);
        }
        String token = AppContext.getInstance().getToken();
        if (StringUtils.isNotNullOrEmpty(token)) {
            // user_name is joined into the query string by plain concatenation, while limit,
            // auth_type and min_id go through RequestParams.
            ApiHttpClient_CZ.get("api/user/search?token="+token+"&phone="+user_name, params, handler);
        } else {
            ApiHttpClient_CZ.get("api/user/search?phone="+user_name, params, handler);
        }
    }

    public static void getStudentByNumber(String number, AsyncHttpResponseHandler handler) {
        // Looks a student up by number using the fixed path id 0; getStudent(long) uses that same
        // path with a uid parameter instead.
        RequestParams params = new RequestParams();
        params.put("number", number);
        String token = AppContext.getInstance().getToken();
        if (StringUtils.isNotNullOrEmpty(token)) {
            params.put("token", token);
        }
        ApiHttpClient_CZ.get("api/art/student/0", params, handler);
    }

    public static void updateCover(long uid, String cover, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // The token is read and concatenated without a check, so the caller must be logged in; a
        // null token ends up in the URL as the text "null".
        params.put("cover",cover);
        ApiHttpClient_CZ.put("api/art/student/"+uid+"?token="+ AppContext.getInstance().getToken(), params, handler);
    }

    //////////////////// 作品相关 /////////////////////

    public static void getArt(long id, AsyncHttpResponseHandler handler) {
        // Ids of 0 or below are rejected before any request, with no callback.
        if (id <= 0) {
            return;
        }
        String token = AppContext.getInstance().getToken();
        RequestParams params = new RequestParams();
        if (StringUtils.isNotNullOrEmpty(token)) {
            params.put("token", token);
        }
        // Avatar hint is a 36 dp square in pixels; the float from dp2px is cast to int, so e.g.
        // 108.75 becomes 108 and the value reads "/1/w/108/h/108".
        params.put("avatar_imageView2","/1/w/"+ ((int) TDevice.dp2px(36)) +"/h/"+((int) TDevice.dp2px(36)));
        // Pictures are requested at twice the screen width and the cover at a quarter, e.g. 1080
        // px gives "/2/w/2160" and "/2/w/270".
        params.put("pics_imageView2","/2/w/"+ DeviceUtil.getWidth() *2);
        params.put("cover_imageView2","/2/w/"+(DeviceUtil.getWidth()/4));
        ApiHttpClient_CZ.get("api/art/work/"+id, params, handler);
    }

    public static void deleteArt(long id, AsyncHttpResponseHandler handler) {
        // This overload only checks the id and sends the token as a parameter; it does not compare
        // the work's owner with the logged-in user.
        if (id <= 0) {
            return;
        }
        String token = AppContext.getInstance().getToken();
        RequestParams params = new RequestParams();
        if (StringUtils.isNotNullOrEmpty(token)) {
            params.put("token", token);
        }
        ApiHttpClient_CZ.delete("api/art/work/"+id, params, handler);
    }

    public static void deleteArt(Artwork artwork, AsyncHttpResponseHandler handler) {
        // The artwork overload adds two more guards: a positive id and ownership by the logged-in
        // user.
        if (artwork == null) {
            return;
        }
        if (artwork != null && artwork.getId() <= 0) {
            return;
        }
        // Only the owner may delete: if the owner id from getUids() differs from the login id, the
        // call ends silently with no callback.
        if (artwork.getUids().getId() != AppContext.getInstance().getLoginId()) {
            return;
        }
        String token = AppContext.getInstance().getToken();
        RequestParams params = new RequestParams();
        // The token is sent twice here, once in the parameters and once in the URL query below.
        if (StringUtils.isNotNullOrEmpty(token)) {
            params.put("token", token);
        }
        String url = "api/art/work/"+artwork.getId();
        if (StringUtils.isNotNullOrEmpty(token)) {
            url += "?token="+token;
        }
        ApiHttpClient_CZ.delete(url, params, handler);
    }

    public static void topArt(int top, Artwork artwork, AsyncHttpResponseHandler handler) {
        // Same three guards as deleteArt(Artwork), so only the owner's own works with a positive
        // id can be pinned.
        if (artwork == null) {
            return;
        }
        if (artwork != null && artwork.getId() <= 0) {
            return;
        }
        if (artwork.getUids().getId() != AppContext.getInstance().getLoginId()) {
            return;
        }
        String token = AppContext.getInstance().getToken();
        RequestParams params = new RequestParams();
        // The top value is passed through unchanged; this method does not limit its range.
        params.put("self_top", top);
        String url = "api/art/work/"+artwork.getId();
        if (StringUtils.isNotNullOrEmpty(token)) {
            url += "?token="+token;
        }
        ApiHttpClient_CZ.put(url, params, handler);
    }

    public static void createArtwork(Artwork artwork, AsyncHttpResponseHandler handler) {
        // Without a token a toast asks the user to log in and no request is made, so the handler
        // is not called.
        String token = AppContext.getInstance().getToken();
        if (StringUtils.isNotNullOrEmpty(token)) {
            createArtwork(token,artwork, handler);
        } else {
            AppContext.showToast("请登陆后操作");
        }
    }

    public static void createArtwork(String token, Artwork artwork, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // The uid is added only for a positive login id, so a logged-out state leaves it out
        // instead of sending 0.
        long uid = AppContext.getInstance().getLoginId();
        if (uid > 0) {
            params.put("uid", uid);
        }
        // student_id is read from the stored "student.id" property and put in every time, whereas
        // updateArtwork skips it when empty.
        params.put("student_id", AppContext.getInstance().getProperty("student.id"));
        if (StringUtils.isNotNullOrEmpty(artwork.getName())) {
            params.put("name", artwork.getName());
        }
        if (StringUtils.isNotNullOrEmpty(artwork.getCreation_time())) {
            params.put("creation_time", artwork.getCreation_time());
        }
        // Both class fields are always sent, even when empty, unlike the text fields around them.
        params.put("class1", artwork.getClass1());
        params.put("class2", artwork.getClass2());
        // New works are always created with type "1"; callers cannot choose it through the Artwork
        // object.
        params.put("type", "1");
        if (StringUtils.isNotNullOrEmpty(artwork.getMaterial())) {
            params.put("material", artwork.getMaterial());
        }
        if (StringUtils.isNotNullOrEmpty(artwork.getCover())) {
            params.put("cover", artwork.getCover());
        }
        if (StringUtils.isNotNullOrEmpty(artwork.getIntroduction())) {
            params.put("introduction", artwork.getIntroduction());
        }
        if (StringUtils.isNotNullOrEmpty(artwork.getPics())) {
            params.put("pics", artwork.getPics());
        }
        if (StringUtils.isNotNullOrEmpty(artwork.getMeasure())) {
            params.put("measure", artwork.getMeasure());
        }
        if (StringUtils.isNotNullOrEmpty(artwork.getVideo_url())) {
            params.put("video_url", artwork.getVideo_url());
        }

        // Reward flag and video url are sent only on create; updateArtwork sends neither.
        if (StringUtils.isNotNullOrEmpty(artwork.getIs_reward())) {
            params.put("is_reward", artwork.getIs_reward());
        }
        // intro_honor is sent without an emptiness check, so it is included even when blank.
        params.put("intro_honor", artwork.getIntro_honor());

        String url = "api/art/work";
        if (StringUtils.isNotNullOrEmpty(token)) {
            url += "?token="+token;
        }
        ApiHttpClient_CZ.post(url, params, handler);
    }

    public static void uploadImg(long id,String pics, AsyncHttpResponseHandler handler) {
        // Replaces the work's pictures and sets state 1 in one PUT; neither the id nor the token
        // is checked here.
        RequestParams params = new RequestParams();
        params.put("pics", pics);
        params.put("state", 1);
        String token = AppContext.getInstance().getToken();
        ApiHttpClient_CZ.put("api/art/work/"+id+"?token="+token, params, handler);
    }

    public static void updateInformationForHonor(long uid, String intro_honor, AsyncHttpResponseHandler handler) {
        // Updates only the honors text on the user record, on the same PUT endpoint that
        // updateUser and updateInformation use.
        RequestParams params = new RequestParams();
        params.put("intro_honor", intro_honor);
        ApiHttpClient_CZ.put("api/user/"+uid+"?token="+ AppContext.getInstance().getToken(), params, handler);
    }

    public static void updateInformation(long uid, String nick_name, String gender, String city_home, String province_home, String email, String specialty,
                                         String enroll_time, String degree, String adviser, String privacy, String job, String intro_honor,
                                         AsyncHttpResponseHandler handler) {
        // Unlike updateUser, every field is sent whether or not it is empty, so this acts as a
        // full form submit on the user record.
        RequestParams params = new RequestParams();
        params.put("nickname", nick_name);
        // Gender text is mapped to a code: "男" becomes 1, "女" becomes 2, and anything else such as
        // an empty string becomes 0; a null gender throws a NullPointerException on equals.
        params.put("gender", gender.equals("男") ? 1 : (gender.equals("女") ? 2 : 0));
        params.put("city_home", city_home);
        params.put("province_home", province_home);
        params.put("email", email);
        params.put("specialty", specialty);
        params.put("enroll_time", enroll_time);
        params.put("degree", degree);
        params.put("adviser", adviser);
        params.put("privacy", privacy);
        params.put("job", job);
        params.put("intro_honor", intro_honor);
        ApiHttpClient_CZ.put("api/user/"+uid+"?token="+ AppContext.getInstance().getToken(), params, handler);
    }

    public static void updateArtwork(Artwork artwork, AsyncHttpResponseHandler handler) {
        // Builds almost the same body as createArtwork, but student_id is skipped when empty, and
        // type, video_url and is_reward are not sent.
        RequestParams params = new RequestParams();
        long uid = AppContext.getInstance().getLoginId();
        if (uid > 0) {
            params.put("uid", uid);
        }
        String student_id = AppContext.getInstance().getProperty("student.id");
        if (StringUtils.isNotNullOrEmpty(student_id)) {
            params.put("student_id", student_id);
        }
        if (StringUtils.isNotNullOrEmpty(artwork.getName())) {
            params.put("name", artwork.getName());
        }
        if (StringUtils.isNotNullOrEmpty(artwork.getCreation_time())) {
            params.put("creation_time", artwork.getCreation_time());
        }
        params.put("class1", artwork.getClass1());
        params.put("class2", artwork.getClass2());
        if (StringUtils.isNotNullOrEmpty(artwork.getMaterial())) {
            params.put("material", artwork.getMaterial());
        }
        if (StringUtils.isNotNullOrEmpty(artwork.getCover())) {
            params.put("cover", artwork.getCover());
        }
        if (StringUtils.isNotNullOrEmpty(artwork.getIntroduction())) {
            params.put("introduction", artwork.getIntroduction());
        }
        if (StringUtils.isNotNullOrEmpty(artwork.getMeasure())) {
            params.put("measure", artwork.getMeasure());
        }
        if (StringUtils.isNotNullOrEmpty(artwork.getPics())) {
            params.put("pics", artwork.getPics());
        }
        // Every update sets state to 1, whatever state the work had before.
        params.put("state", 1);
        params.put("intro_honor", artwork.getIntro_honor());
        // The id is not checked, so an artwork with id 0 produces "api/art/work/0".
        String url = "api/art/work/"+artwork.getId();
        String token = AppContext.getInstance().getToken();
        if (StringUtils.isNotNullOrEmpty(token)) {
            url += "?token="+token;
        }
        ApiHttpClient_CZ.put(url, params, handler);
    }


    public static void setMasterWork(long tid, int number, AsyncHttpResponseHandler handler) {
        // Posts the work id and its position number to the cover endpoint; the token is
        // concatenated without a check.
        RequestParams params = new RequestParams();
        params.put("work_id", tid);
        params.put("number", number);
        String token = AppContext.getInstance().getToken();
        ApiHttpClient_CZ.post("api/art/work/cover?token="+token, params, handler);
    }

    /**
     * 取作品列表，可筛选
     */
    public static void getArtListByToken(String min_id, String enrollTime, String type, String degree, AsyncHttpResponseHandler handler) {
        // Reads the current token and delegates; an empty token is allowed and just leaves the
        // token parameter out.
        final String token = AppContext.getInstance().getToken();
        getArtList(min_id,enrollTime,type,degree,token, handler);
    }

    public static void getArtList(String min_id, String enrollTime, String type, String degree,String token, AsyncHttpResponseHandler handler) {
        // Page size is fixed at 10; min_id is only added when non-empty, so null or "" asks
        // without it.
        RequestParams params = new RequestParams();
        params.put("limit", 10);
        // The school filter comes from the shared preference "schoolId"; a stored 0 leaves sid out
        // of the request.
        int sid = SPUtils.getSharedIntData(AppContext.getInstance(), "schoolId");
        if (sid != 0) {
            params.put("sid", sid);
        }
        if (StringUtils.isNotNullOrEmpty(min_id)) {
            params.put("min_id", min_id);
        }
        if (StringUtils.isNotNullOrEmpty(enrollTime)) {
            params.put("enroll_time",enrollTime);
        }
        // The type argument is sent under the key "painting_species", not "type".
        if (StringUtils.isNotNullOrEmpty(type)) {
            params.put("painting_species",type);
        }
        if (StringUtils.isNotNullOrEmpty(degree)) {
            params.put("degree",degree);
        }
        if (StringUtils.isNotNullOrEmpty(token)) {
            params.put("token", token);
        }
        // Covers are requested as squares of half the screen width and avatars as 16 dp squares,
        // e.g. 1080 px gives "/1/w/540/h/540".
        params.put("cover_imageView2","/1/w/"+(DeviceUtil.getWidth()/2)+"/h/"+DeviceUtil.getWidth()/2);
        params.put("avatar_imageView2","/1/w/"+ ((int) TDevice.dp2px(16)) +"/h/"+((int) TDevice.dp2px(16)));
        // state=1 is fixed in the URL itself, while every other filter goes through the params.
        ApiHttpClient_CZ.get("api/art/work?state=1", params, handler);
    }

    /**
     * 取某用户的作品列表
     * @param uid 用户id, 大于0时才传
     * @param student_id 未使用
     * @param orderby 为 is_reward-desc 时只取 is_reward 的作品
     * @param page 页码
     * @param handler
     */
    public static void getArtList(long uid, long student_id, AsyncHttpResponseHandler handler, String orderby,int page) {
        RequestParams params = new RequestParams();
        // orderby is added only when not null; a null value skips it together with the is_reward
        // filter below.
        if (orderby != null) {
            params.put("orderby", orderby);
        }
        params.put("page", page);
        // Only the exact value "is_reward-desc" adds is_reward=1; any other ordering sends no
        // reward filter.
        if ("is_reward-desc".equals(orderby)) {
            params.put("is_reward", 1);
        }
        String token = AppContext.getInstance().getToken();
        if (StringUtils.isNotNullOrEmpty(token)) {
            params.put("token", token);
        }

        // A uid of 0 or below sends no uid parameter at all.
        if (uid > 0) {
            params.put("uid", uid);
        }
        // state=1 is added whenever uid differs from the login id, e.g. uid 0 while logged in as 5
        // adds state=1 and no uid; only the user's own list leaves it out.
        if (uid != AppContext.getInstance().getLoginId()) {
            params.put("state", 1);
        }
        params.put("cover_imageView2","/1/w/"+(DeviceUtil.getWidth()/2)+"/h/"+DeviceUtil.getWidth()/2);
        ApiHttpClient_CZ.get("api/art/work", params, handler);
    }

    public static void getArtListIndex(AsyncHttpResponseHandler handler) {
        // Index list: at most 6 works flagged is_index, with the same school and token rules as
        // getArtList.
        RequestParams params = new RequestParams();
        params.put("is_index", 1);
        params.put("limit", 6);
        int sid = SPUtils.getSharedIntData(AppContext.getInstance(), "schoolId");
        if (sid != 0) {
            params.put("sid", sid);
        }
        String token = AppContext.getInstance().getToken();
        if (StringUtils.isNotNullOrEmpty(token)) {
            params.put("token", token);
        }
        params.put("cover_imageView2","/1/w/"+(DeviceUtil.getWidth()/2)+"/h/"+DeviceUtil.getWidth()/2);
        params.put("avatar_imageView2","/1/w/"+ ((int) TDevice.dp2px(16)) +"/h/"+((int) TDevice.dp2px(16)));
        ApiHttpClient_CZ.get("api/art/work?state=1", params, handler);
    }

    /**============学院学科相关==============*/

    /**
     * 获取学科
     * @param pid
     * @param handler
     */
    public static void getDepartment(String pid, AsyncHttpResponseHandler handler) {
        // pid goes into the URL by concatenation and the limit of 100 goes in the params; a null
        // pid becomes the text "null" in the query.
        RequestParams params = new RequestParams();
        params.put("limit", 100);
        ApiHttpClient_CZ.get("api/art/department?pid="+pid, params, handler);
    }

    /**
     * 获取大学
     * @param handler
     */
    public static void getCollege(AsyncHttpResponseHandler handler) {
        // Fetches top-level colleges by fixing pid to 0 in the URL.
        ApiHttpClient_CZ.get("api/art/college?pid=0", handler);
    }

    public static void getSchoolList(AsyncHttpResponseHandler handler) {
        // Asks for up to 100 schools, filtered to those with is_open set to 1.
        RequestParams params = new RequestParams();
        params.put("is_open", 1);
        params.put("limit", 100);
        ApiHttpClient_CZ.get("api/art/university", params, handler);
    }
    /**
     * 画家身份认证
     * @param department_id 学科id
     * @param number 学号
     * @param name 姓名
     * @param handler
     */
    public static void studentAuth(String department_id, String number, String name,AsyncHttpResponseHandler handler) {
        // Without a token a toast is shown and nothing is sent, so the handler receives no
        // callback.
        String token = AppContext.getInstance().getToken();
        if (StringUtils.isNotNullOrEmpty(token)) {
            RequestParams params = new RequestParams();
            params.put("department_id", department_id);
            params.put("number", number);
            params.put("name", name);
            // The token check inside the branch always passes once the outer check has passed.
            String url = "api/art/student/auth";
            if (StringUtils.isNotNullOrEmpty(token)) {
                url += "?token="+token;
            }
            ApiHttpClient_CZ.post(url, params, handler);
        } else {
            AppContext.showToast("请登陆后收藏");
        }
    }

    public static void getStudent(AsyncHttpResponseHandler handler) {
        // Uses the int login uid rather than the long login id used elsewhere and returns quietly
        // when it is 0 or less.
        int uid = AppContext.getInstance().getLoginUid();
        if (uid <= 0) {
            return;
        }
        getStudent(uid, handler);
    }

    public static void getStudent(long id, AsyncHttpResponseHandler handler) {
        // Shares the api/art/student/0 path with getStudentByNumber; here the uid parameter
        // selects the student and the cover hint is half the screen width.
        RequestParams params = new RequestParams();
        params.put("uid", id);
        params.put("cover_imageView2", "/1/w/"+(DeviceUtil.getWidth()/2));
        String token = AppContext.getInstance().getToken();
        if (StringUtils.isNotNullOrEmpty(token)) {
            params.put("token", token);
        }
        ApiHttpClient_CZ.get("api/art/student/0", params, handler);
    }

    /**============收藏相关==============*/
    /**
     * 作品收藏
     * @param tid
     * @param handler
     */
    public static void addFavoriteArt(long tid, AsyncHttpResponseHandler handler) {
        // Fixes the favourite type to "work" and goes through the token-reading overload.
        addFavorite(tid, "work", handler);
    }

    public static void addFavorite(long tid, String type, AsyncHttpResponseHandler handler) {
        // Reads the token once; when it is missing a toast is shown and no request goes out.
        final String token = AppContext.getInstance().getToken();
        if (StringUtils.isNotNullOrEmpty(token)) {
            addFavorite(token,tid, type, handler);
        } else {
            AppContext.showToast("请登陆后收藏");
        }
    }

    public static void addFavorite(String token, long tid, String type, AsyncHttpResponseHandler handler) {
        // tid is the favourited item's id and type says what kind of item it is; the token goes in
        // the query string.
        RequestParams params = new RequestParams();
        params.put("tid", tid);
        params.put("type", type);
        String url = "api/favorite";
        if (StringUtils.isNotNullOrEmpty(token)) {
            url += "?token="+token;
        }
        ApiHttpClient_CZ.post(url, params, handler);
    }

    /**
     * 作品取消收藏
     * @param tid
     * @param handler
     */
    public static void delFavoriteArt(long tid, AsyncHttpResponseHandler handler) {
        // Removes a favourite of type "work" through the token-reading overload.
        delFavorite(tid, "work", handler);
    }

    public static void delFavorite(long tid, String type, AsyncHttpResponseHandler handler) {
        // Missing token gives a toast asking the user to log in again, and no callback.
        final String token = AppContext.getInstance().getToken();
        if (StringUtils.isNotNullOrEmpty(token)) {
            delFavorite(token,tid, type, handler);
        } else {
            AppContext.showToast("请重新登陆后取消收藏");
        }
    }

    public static void delFavorite(String token, long tid, String type, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("tid", tid);
        params.put("type", type);
        // The path id is fixed at 0, so the favourite to remove is identified only by the tid and
        // type parameters sent with the DELETE.
        String url = "api/favorite/0";
        if (StringUtils.isNotNullOrEmpty(token)) {
            url += "?token="+token;
        }
        ApiHttpClient_CZ.delete(url, params, handler);
    }


     /**============点赞相关==============*/

     public static void addAgreeArt(long tid, AsyncHttpResponseHandler handler) {
        // Like, with type "work", through the token-reading overload.
        addAgree(tid, "work", handler);
     }

    public static void addAgree(long tid, String type, AsyncHttpResponseHandler handler) {
        // Same token pattern as favourites: toast and no request when the token is missing.
        final String token = AppContext.getInstance().getToken();
        if (StringUtils.isNotNullOrEmpty(token)) {
            addAgree(token,tid, type, handler);
        } else {
            AppContext.showToast("请登陆后收藏");
        }
    }

    /**
     * POSTs tid and type to api/agree; agree(int, ...) further down hits the same endpoint with an
     * int tid and no token check.
     */
    public static void addAgree(String token, long tid, String type, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("tid", tid);
        params.put("type", type);
        String url = "api/agree";
        if (StringUtils.isNotNullOrEmpty(token)) {
            url += "?token="+token;
        }
        ApiHttpClient_CZ.post(url, params, handler);
    }

    /**
     * Removes a like of type "work".
     */
    public static void delAgreeArt(long tid, AsyncHttpResponseHandler handler) {
        delAgree(tid, "work", handler);
    }

    /**
     * Missing token gives a toast and no callback.
     */
    public static void delAgree(long tid, String type, AsyncHttpResponseHandler handler) {
        final String token = AppContext.getInstance().getToken();
        if (StringUtils.isNotNullOrEmpty(token)) {
            delAgree(token,tid, type, handler);
        } else {
            AppContext.showToast("请重新登陆后取消收藏");
        }
    }

    public static void delAgree(String token, long tid, String type, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("tid", tid);
        params.put("type", type);
        // As with favourites, the path uses the fixed id 0 and the like is identified by tid and
        // type.
        String url = "api/agree/0";
        if (StringUtils.isNotNullOrEmpty(token)) {
            url += "?token="+token;
        }
        ApiHttpClient_CZ.delete(url, params, handler);
    }

    public static void getFavListByToken(String min_id, AsyncHttpResponseHandler handler) {
        // Reads the current token and passes it on; an empty token still sends the request, just
        // without it.
        final String token = AppContext.getInstance().getToken();
        getFavList(min_id, token, handler);
    }

    public static void getFavList(String min_id, String token, AsyncHttpResponseHandler handler) {
        // Page of 10 favourites; min_id is only added when non-empty, and image hints follow the
        // same half-width square and 16 dp avatar sizes as the art lists.
        RequestParams params = new RequestParams();
        params.put("limit", 10);
        if (StringUtils.isNotNullOrEmpty(min_id)) {
            params.put("min_id", min_id);
        }
        if (StringUtils.isNotNullOrEmpty(token)) {
            params.put("token", token);
        }
        params.put("cover_imageView2","/1/w/"+(DeviceUtil.getWidth()/2)+"/h/"+DeviceUtil.getWidth()/2);
        params.put("avatar_imageView2","/1/w/"+ ((int) TDevice.dp2px(16)) +"/h/"+((int) TDevice.dp2px(16)));
        ApiHttpClient_CZ.get("api/favorite", params, handler);
    }

    public static void getAgreeListByToken(String min_id, AsyncHttpResponseHandler handler) {
        final String token = AppContext.getInstance().getToken();
        getAgreeList(min_id, token, handler);
    }

    /**
     * Same paging and image hints as getFavList, against the likes endpoint.
     */
    public static void getAgreeList(String min_id, String token, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("limit", 10);
        if (StringUtils.isNotNullOrEmpty(min_id)) {
            params.put("min_id", min_id);
        }
        if (StringUtils.isNotNullOrEmpty(token)) {
            params.put("token", token);
        }
        params.put("cover_imageView2","/1/w/"+(DeviceUtil.getWidth()/2)+"/h/"+DeviceUtil.getWidth()/2);
        params.put("avatar_imageView2","/1/w/"+ ((int) TDevice.dp2px(16)) +"/h/"+((int) TDevice.dp2px(16)));
        ApiHttpClient_CZ.get("api/agree", params, handler);
    }
    public static void getUploadToken(AsyncHttpResponseHandler handler) {
        // Without a token a toast is shown and no upload token is requested.
        final String token = AppContext.getInstance().getToken();
        if (StringUtils.isNotNullOrEmpty(token)) {
            getUploadToken(token,handler);
        } else {
            AppContext.showToast("请登陆后操作");
        }
    }

    public static void getUploadToken(String token, AsyncHttpResponseHandler handler) {
        // GETs an upload token for the qiniu service from this app's own server, passing the user
        // token as a parameter when present.
        RequestParams params = new RequestParams();
        if (StringUtils.isNotNullOrEmpty(token)) {
            params.put("token", token);
        }
        ApiHttpClient_CZ.get("api/qiniu/upload/token", params, handler);
    }

    /**============关注相关==============*/

    public static void getFollowUserListByToken(String min_id, AsyncHttpResponseHandler handler) {
        // Follow list limited to type "user", using the current token.
        final String token = AppContext.getInstance().getToken();
        getFollowList(min_id, "user", token, handler);
    }

    public static void getFollowList(String min_id, String type, String token, AsyncHttpResponseHandler handler) {
        // Page of 10; type is optional, and avatars are requested as 60 dp squares, larger than in
        // the art lists.
        RequestParams params = new RequestParams();
        params.put("limit", 10);
        if (StringUtils.isNotNullOrEmpty(min_id)) {
            params.put("min_id", min_id);
        }
        if (StringUtils.isNotNullOrEmpty(token)) {
            params.put("token", token);
        }
        if (StringUtils.isNotNullOrEmpty(type)) {
            params.put("type", type);
        }
        params.put("avatar_imageView2","/1/w/"+ ((int) TDevice.dp2px(60)) +"/h/"+((int) TDevice.dp2px(60)));
        ApiHttpClient_CZ.get("api/follow", params, handler);
    }

    /**
     * Follows a user, fixing type to "user".
     */
    public static void addFollowUser(long tid, AsyncHttpResponseHandler handler) {
        addFollow(tid, "user", handler);
    }

    public static void addFollow(long tid, String type, AsyncHttpResponseHandler handler) {
        // Missing token gives a toast and no request.
        final String token = AppContext.getInstance().getToken();
        if (StringUtils.isNotNullOrEmpty(token)) {
            addFollow(token,tid, type, handler);
        } else {
            AppContext.showToast("请重新登陆后操作");
        }
    }

    public static void addFollow(String token, long tid, String type, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("tid", tid);
        params.put("type", type);
        // POSTs tid and type with the token in the query string, mirroring addFavorite and
        // addAgree.
        String url = "api/follow";
        if (StringUtils.isNotNullOrEmpty(token)) {
            url += "?token="+token;
        }
        ApiHttpClient_CZ.post(url, params, handler);
    }

    /**
     * Unfollows a user, type "user".
     */
    public static void delFollowUser(long tid, AsyncHttpResponseHandler handler) {
        delFollow(tid, "user", handler);
    }

    public static void delFollow(long tid, String type, AsyncHttpResponseHandler handler) {
        // Missing token gives a toast and no request.
        final String token = AppContext.getInstance().getToken();
        if (StringUtils.isNotNullOrEmpty(token)) {
            delFollow(token,tid, type, handler);
        } else {
            AppContext.showToast("请重新登陆后操作");
        }
    }

    public static void delFollow(String token, long tid, String type, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("tid", tid);
        params.put("type", type);
        // The DELETE path id is fixed at 0; the follow to remove is picked by tid and type.
        String url = "api/follow/0";
        if (StringUtils.isNotNullOrEmpty(token)) {
            url += "?token="+token;
        }
        ApiHttpClient_CZ.delete(url, params, handler);
    }

    //////////////////// 搜索相关 //////////////////////

    public static void getSearchList(String min_id, String sk, AsyncHttpResponseHandler handler) {
        // Search results come newest first through the fixed "id-desc" order, 10 per page, with
        // the same school filter as the art lists.
        RequestParams params = new RequestParams();
        params.put("limit", 10);
        params.put("orderby", "id-desc");
        int sid = SPUtils.getSharedIntData(AppContext.getInstance(), "schoolId");
        if (sid != 0) {
            params.put("sid", sid);
        }
        if (StringUtils.isNotNullOrEmpty(min_id)) {
            params.put("min_id", min_id);
        }
        // sk is the search text; when it is empty the request is sent with no sk at all.
        if (StringUtils.isNotNullOrEmpty(sk)) {
            params.put("sk", sk);
        }
        ApiHttpClient_CZ.get("api/art/search", params, handler);
    }


    //////////////////// 头条相关 //////////////////////

    public static void getArticleList(String min_id, AsyncHttpResponseHandler handler) {
        // Page of 10 articles; min_id is added only when non-empty.
        RequestParams params = new RequestParams();
        params.put("limit", 10);
        if (StringUtils.isNotNullOrEmpty(min_id)) {
            params.put("min_id", min_id);
        }
        ApiHttpClient_CZ.get("api/article", params, handler);
    }

    public static void getArticleDetail(long id, AsyncHttpResponseHandler handler) {
        // Detail fetch by id, with no parameters and no id check.
        ApiHttpClient_CZ.get("api/article/"+id, handler);
    }

    public static void getArticleListIndex(AsyncHttpResponseHandler handler) {
        // Index articles are fetched with is_index=1 and no limit parameter.
        RequestParams params = new RequestParams();
        params.put("is_index", 1);
        ApiHttpClient_CZ.get("api/article", params, handler);
    }


    //////////////////// 资讯相关 //////////////////////

    public static void getNewsList(String min_id, AsyncHttpResponseHandler handler) {
        // News list, 10 per page, same min_id rule.
        RequestParams params = new RequestParams();
        params.put("limit", 10);
        if (StringUtils.isNotNullOrEmpty(min_id)) {
            params.put("min_id", min_id);
        }
        ApiHttpClient_CZ.get("api/news", params, handler);
    }

    public static void getNewsDetail(long id, AsyncHttpResponseHandler handler) {
        ApiHttpClient_CZ.get("api/news/"+id, handler);
    }

    public static void newsDetailUpdate(long id, AsyncHttpResponseHandler handler) {
        ApiHttpClient_CZ.get("api/news/"+id, handler);
    }

    //////////////////// 活动相关 //////////////////////

    public static void getActivityList(String min_id, AsyncHttpResponseHandler handler) {
        // Activity list, 10 per page, same min_id rule.
        RequestParams params = new RequestParams();
        params.put("limit", 10);
        if (StringUtils.isNotNullOrEmpty(min_id)) {
            params.put("min_id", min_id);
        }
        ApiHttpClient_CZ.get("api/activity", params, handler);
    }

    public static void getActivityDetail(long id, AsyncHttpResponseHandler handler) {
        ApiHttpClient_CZ.get("api/activity/"+id, handler);
    }


    //////////////////// 知识相关 //////////////////////

    public static void getKnowledgeList(String min_id, AsyncHttpResponseHandler handler) {
        // Knowledge list, 10 per page, same min_id rule.
        RequestParams params = new RequestParams();
        params.put("limit", 10);
        if (StringUtils.isNotNullOrEmpty(min_id)) {
            params.put("min_id", min_id);
        }
        ApiHttpClient_CZ.get("api/knowledge", params, handler);
    }

    public static void getKnowledgeDetail(long id, AsyncHttpResponseHandler handler) {
        ApiHttpClient_CZ.get("api/knowledge/"+id, handler);
    }

    //////////////////// 房屋相关 //////////////////////

    public static void getHouseList(String min_id, AsyncHttpResponseHandler handler) {
        // House list, 10 per page, same min_id rule.
        RequestParams params = new RequestParams();
        params.put("limit", 10);
        if (StringUtils.isNotNullOrEmpty(min_id)) {
            params.put("min_id", min_id);
        }
        ApiHttpClient_CZ.get("api/house", params, handler);
    }

    public static void getHouseDetail(long id, AsyncHttpResponseHandler handler) {
        ApiHttpClient_CZ.get("api/house/"+id, handler);
    }

    public static void houseDelete(long id, AsyncHttpResponseHandler handler) {
        ApiHttpClient_CZ.get("api/house/"+id, handler);
    }

    public static void houseHide(long id, AsyncHttpResponseHandler handler) {
        ApiHttpClient_CZ.get("api/house/"+id, handler);
    }

    public static void houseLike(long id, AsyncHttpResponseHandler handler) {
        ApiHttpClient_CZ.get("api/house/"+id, handler);
    }



    //////////////////// 闲聊相关 //////////////////////

    public static final int COMMENT_HOUSE = 1;
    public static final int COMMENT_KNOWLEDGE = 2;
    public static final int COMMENT_ACTIVITY = 3;
    public static final int COMMENT_NEWS = 4;

    public static void getTweetList(String min_id, AsyncHttpResponseHandler handler) {
        // Chat list, 10 per page, with the same min_id rule as the other lists.
        RequestParams params = new RequestParams();
        params.put("limit", 10);
        if (StringUtils.isNotNullOrEmpty(min_id)) {
            params.put("min_id", min_id);
        }
        ApiHttpClient_CZ.get("api/chat", params, handler);
    }

    public static void getTweetListByUser(long uid, String min_id, TextHttpResponseHandler handler) {
        // The per-user list sends the cursor under the key "pageToken" instead of "min_id", and
        // uses TextUtils.isEmpty for the check.
        RequestParams params = new RequestParams();
        params.put("limit", 10);
        params.put("uid", uid);
        if (!TextUtils.isEmpty(min_id))
            params.put("pageToken", min_id);
        ApiHttpClient_CZ.get("api/chat", params, handler);
    }

    public static void getTweetDetail(long id, AsyncHttpResponseHandler handler) {
        ApiHttpClient_CZ.get("api/chat/"+id, handler);
    }

    public static void pubTweet(final long uid, String content, String imagesToken, String audioToken, TextHttpResponseHandler handler) {
        // An empty or null content throws a NullPointerException before any request is built.
        if (TextUtils.isEmpty(content)) {
            throw new NullPointerException("content is not null.");
        }
        RequestParams params = new RequestParams();
        params.put("content", content);
        // Image and audio tokens are optional and are sent only when non-empty.
        if (!TextUtils.isEmpty(imagesToken)) {
            params.put("images", imagesToken);
        }
        if (!TextUtils.isEmpty(audioToken)) {
            params.put("audio", audioToken);
        }
        ApiHttpClient_CZ.post("api/chat", params, handler);
    }

    public static void pubTweet(String content,String imagesToken, String audioToken, AsyncHttpResponseHandler handler) {
        // The login check comes first, so a logged-out call returns quietly even with empty
        // content; only a logged-in call can hit the exception below.
        long uid = AppContext.getInstance().getLoginId();
        if (uid <= 0) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            throw new NullPointerException("content is not null.");
        }
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("content", content);
        if (!TextUtils.isEmpty(imagesToken)) {
            params.put("images", imagesToken);
        }
        if (!TextUtils.isEmpty(audioToken)) {
            params.put("audio", audioToken);
        }
        ApiHttpClient_CZ.post("api/chat", params, handler);
    }

    public static void getComment(long id, long aid, int type, AsyncHttpResponseHandler handler) {
        // Ids of 0 or below end the call. This is the only method in the class that sends through
        // ApiHttpClient rather than ApiHttpClient_CZ.
        if (id <= 0) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("authorId", aid);
        params.put("type", type);
        ApiHttpClient.get("api/comment/"+id, params, handler);
    }

    public static void getComments(long tid, String type, String min_id, AsyncHttpResponseHandler handler) {
        // tid picks the item and type its kind; 10 comments per page with the usual min_id rule.
        RequestParams params = new RequestParams();
        params.put("tid", tid);
        params.put("type", type);
        params.put("limit", 10);
        if (StringUtils.isNotNullOrEmpty(min_id)) {
            params.put("min_id", min_id);
        }
        ApiHttpClient_CZ.get("api/comment", params, handler);
    }

    public static void publishComment_News(long tid, long pid, long uid_at, String content, AsyncHttpResponseHandler handler) {
        // Each publishComment_ wrapper passes the string from the matching simple.Type constant,
        // here NEWS.
        publishComment(tid,pid,uid_at, cn.com.ralrezo.app.improve.bean.simple.Type.NEWS.getType(),content,handler);
    }


    public static void publishComment_House(long tid, long pid, long uid_at, String content, AsyncHttpResponseHandler handler) {
        publishComment(tid,pid,uid_at, cn.com.ralrezo.app.improve.bean.simple.Type.HOUSE.getType(),content,handler);
    }

    public static void publishComment_Know(long tid, long pid, long uid_at, String content, AsyncHttpResponseHandler handler) {
        publishComment(tid,pid,uid_at, cn.com.ralrezo.app.improve.bean.simple.Type.KNOWLEDGE.getType(),content,handler);
    }

    public static void publishComment_Activity(long tid, long pid, long uid_at, String content, AsyncHttpResponseHandler handler) {
        publishComment(tid,pid,uid_at, cn.com.ralrezo.app.improve.bean.simple.Type.ACTIVITY.getType(),content,handler);
    }

    public static void publishComment_Tweet(long tid, long pid, long uid_at, String content, AsyncHttpResponseHandler handler) {
        publishComment(tid,pid,uid_at, cn.com.ralrezo.app.improve.bean.simple.Type.TWEET.getType(),content,handler);
    }

    /**
     * Shared body for all comment wrappers; pid and uid_at are passed through as given.
     */
    public static void publishComment(long tid, long pid, long uid_at, String type, String content, AsyncHttpResponseHandler handler) {
        long uid = AppContext.getInstance().getLoginId();
        // Only negative ids are rejected, so 0 passes, e.g. pid 0 with tid 7 is sent; empty type
        // or content also ends the call with no callback.
        if (tid < 0 || pid < 0 || uid < 0 || TextUtils.isEmpty(type) || TextUtils.isEmpty(content)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("tid", tid);
        params.put("pid", pid);
        params.put("uid_at", uid_at);
        params.put("type", type);
        params.put("content", content);
        ApiHttpClient_CZ.post("api/comment", params, handler);
    }

    public static void uploadLog(String content, AsyncHttpResponseHandler handler) {
        // Posts the given text as a log entry whose type is always "error".
        RequestParams params = new RequestParams();
        params.put("content", content);
        params.put("type", "error");
        ApiHttpClient_CZ.post("api/log", params, handler);
    }

    public static void agree(int tid, String type, AsyncHttpResponseHandler handler) {
        // Unlike addAgree, the token is not checked, and a null token is joined into the URL as
        // "null".
        RequestParams params = new RequestParams();
        params.put("tid", tid);
        params.put("type", type);
        String token = AppContext.getInstance().getToken();
        ApiHttpClient_CZ.post("api/agree?token="+token, params, handler);
    }

    public static void cancleAgree(int tid, String type, AsyncHttpResponseHandler handler) {
        // Cancels a like through the api/agree/0 path, choosing it by tid and type; the token is
        // not checked.
        RequestParams params = new RequestParams();
        params.put("tid", tid);
        params.put("type", type);
        String token = AppContext.getInstance().getToken();
        ApiHttpClient_CZ.delete("api/agree/0?token="+token, params, handler);
    }

    public static void getUserInfoOther(long uid, AsyncHttpResponseHandler handler) {
        // Fetches another user's profile with the current token, which may be empty.
        final String token = AppContext.getInstance().getToken();
        getUserInfo(uid,token ,handler);
    }

    public static void getUserInfoSelf(AsyncHttpResponseHandler handler) {
        // The token is read before the uid check, but nothing is sent when the int login uid is 0
        // or less.
        int uid = AppContext.getInstance().getLoginUid();
        String token = AppContext.getInstance().getToken();
        if (uid <= 0) {
            return;
        }
        getUserInfo(uid,token, handler);
    }

    public static void updateUserAvatar(File file,AsyncHttpResponseHandler handler) {
        // A null file sends nothing. If the file cannot be opened, the exception is printed and
        // the POST still goes out without the portrait part.
        if (file != null) {
            RequestParams params = new RequestParams();
            try {
                params.put("portrait", file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // This path uses the "action/apiv2" prefix instead of the "api/" prefix used by the
            // other endpoints.
            ApiHttpClient_CZ.post("action/apiv2/user_edit_portrait", params, handler);
        }
    }

    public static void getContacts(String uids, AsyncHttpResponseHandler handler) {
        // Sends the ids string as one "ids" field in a POST to the batch user endpoint, with the
        // token joined into the URL unchecked.
        RequestParams params = new RequestParams();
        params.put("ids", uids);
        ApiHttpClient_CZ.post("api/user/batch?token="+ AppContext.getInstance().getToken(), params, handler);
    }
}
