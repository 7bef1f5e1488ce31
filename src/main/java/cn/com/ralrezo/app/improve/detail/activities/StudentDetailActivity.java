/*
 * Shows a student's profile page. The static launchers put either a numeric id or a student number
 * into the intent; initBundle accepts the launch only if one of them is present, and requestData
 * picks the matching API call, using the handler from getRequestHandler and the JSON type from
 * getDataType. initData swaps the action bar for the custom title bar, wires its back and share
 * icons and shows a guide, then calls the superclass initData. Sharing and following both read the
 * loaded student (mData / getData) and the hosted StudentDetailFragment, and follow results go
 * back to the screen through mView.toFollowOk.
 */
package cn.com.ralrezo.app.improve.detail.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.improve.bean.art.Follow;
import cn.com.ralrezo.app.improve.bean.art.Student;
import cn.com.ralrezo.app.improve.bean.base.ResultBean;
import cn.com.ralrezo.app.improve.detail.contract.StudentDetailContract;
import cn.com.ralrezo.app.improve.detail.fragments.ArtworkDetailFragment;
import cn.com.ralrezo.app.improve.detail.fragments.DetailFragment;
import cn.com.ralrezo.app.improve.detail.fragments.StudentDetailFragment;
import cn.com.ralrezo.app.improve.general.util.CustomGuideViewUtil;
import cn.com.ralrezo.app.improve.general.util.GuideView;
import cn.com.ralrezo.app.improve.utils.AllShare;
import cn.com.ralrezo.app.improve.widget.TitleBar;
import cn.com.ralrezo.app.ui.ShareDialog;
import cn.com.ralrezo.app.util.StringUtils;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ma32767.common.commonutils.DisplayUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

/**
 * Fills the generic detail screen with Student data and acts as the Operator behind
 * StudentDetailContract.View for follow and share actions.
 */
public class StudentDetailActivity extends DetailActivity<Student, StudentDetailContract.View>
        implements StudentDetailContract.Operator {
    /**
     * Set by the generated binder's bind and reset to null by its unbind, so it is only usable
     * between the two.
     */
    @Bind(R.id.nav_title_bar)
    TitleBar nav_title_bar;

    /**
     * Released and cleared in onDestroy if it was ever set.
     */
    AllShare allShare;
    /**
     * Student number from the "number" extra, used for the lookup only when no positive id was
     * passed.
     */
    String mStudentNum;

    /**
     * The id is stored as a long because initBundle reads it back with getLong; an extra of
     * another type would be read as 0.
     */
    public static void show(Context context, long uid) {
        Intent intent = new Intent(context, StudentDetailActivity.class);
        intent.putExtra("id", uid);
        context.startActivity(intent);
    }

    /**
     * Started from the fragment with request code 1, so the result goes back to that fragment's
     * onActivityResult.
     */
    public static void showForResult(ArtworkDetailFragment fragment, long uid) {
        Intent intent = new Intent(fragment.getActivity(), StudentDetailActivity.class);
        intent.putExtra("id", uid);
        fragment.startActivityForResult(intent, 1);
    }

    /**
     * With no "id" extra, initBundle reads 0 for the id and the page falls back to this number.
     */
    public static void showByNumber(Context context, String studentNum) {
        Intent intent = new Intent(context, StudentDetailActivity.class);
        intent.putExtra("number", studentNum);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // A missing id defaults to 0, which requestData treats as absent.
        mDataId = bundle.getLong("id", 0);
        mStudentNum = bundle.getString("number");
        // The launch is valid when either key was given: id 0 with number "S12" gives true, while
        // id 0 with a null or empty number gives false.
        return mDataId != 0 | StringUtils.isNotNullOrEmpty(mStudentNum);
    }

    @Override
    protected void initData() {
        // Hidden so that the custom title bar is the only header.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        nav_title_bar.setVisibility(View.VISIBLE);
        nav_title_bar.setTitle(R.string.person_page);
        nav_title_bar.setIconBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StudentDetailActivity.this.finish();
            }
        });
        nav_title_bar.setIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast relies on the container holding the fragment type that
                // getDataViewFragment returns.
                StudentDetailFragment fragment = (StudentDetailFragment) getSupportFragmentManager().findFragmentById(R.id.lay_container);
                // The tap is ignored until the data and the fragment are both loaded, so the
                // avatar has been drawn before its bitmap is taken.
                if (mData != null && fragment.isLoad) {
                    // The drawing cache must be enabled, otherwise getDrawingCache gives no
                    // rendered bitmap of the avatar.
                    fragment.mIvAvatar.setDrawingCacheEnabled(true);
                    Bitmap bm = fragment.mIvAvatar.getDrawingCache();
                    setShare(bm);
                }
            }
        });
        showGuideView();
        super.initData();
    }

    /**
     * Points a circular guide with a text bubble at the title bar's share icon, with radius and
     * offset converted from dp to pixels; showOnce is set on the builder.
     */
    private void showGuideView() {
        GuideView.Builder.newInstance(this)
                .setTargetView(nav_title_bar.mIcon)
                .setCustomGuideView(CustomGuideViewUtil.get(this, "点击右上角\n分享个人主页"))
                .setDirction(GuideView.Direction.LEFT_BOTTOM)
                .setShape(GuideView.MyShape.CIRCULAR)
                .setOnClickExit(true)
                .setOnClickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {

                    }
                })
                .setRadius(DisplayUtil.dip2px(18))
                .setOffset(DisplayUtil.dip2px(24), DisplayUtil.dip2px(4))
                .showOnce()
                .build()
                .show();
    }

    /**
     * Same builder chain, but with a rectangular highlight on the fragment's v_dot view.
     */
    private void showGuideView0() {
        StudentDetailFragment fragment = (StudentDetailFragment) getSupportFragmentManager().findFragmentById(R.id.lay_container);
        GuideView.Builder.newInstance(this)
                .setTargetView(fragment.v_dot)
                .setCustomGuideView(CustomGuideViewUtil.get(this, "点击空白处，设置封面"))
                .setDirction(GuideView.Direction.LEFT_BOTTOM)
                .setShape(GuideView.MyShape.RECTANGULAR)
                .setOnClickExit(true)
                .setOnClickListener(null)
                .setRadius(1)
                .setHV(0, 0)
                .setOffset(DisplayUtil.dip2px(0), DisplayUtil.dip2px(4))
                .showOnce()
                .build()
                .show();
    }

    @Override
    int getOptionsMenuId() {
        // The R.id.top item in this menu takes the same share path as the title bar icon.
        return R.menu.actionbar_artwork_detail;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;
        switch (item.getItemId()) {
            // Same checks as the title bar share icon: no share until the data and the fragment
            // are loaded.
            case R.id.top:
                StudentDetailFragment fragment = (StudentDetailFragment) getSupportFragmentManager().findFragmentById(R.id.lay_container);
                if (mData != null && fragment.isLoad) {
                    fragment.mIvAvatar.setDrawingCacheEnabled(true);
                    Bitmap bm = fragment.mIvAvatar.getDrawingCache();
                    setShare(bm);
                }
                break;
            default:
                // Every other item goes to the superclass, and its return value is passed on.
                res = super.onOptionsItemSelected(item);
                break;
        }
        return res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers pages where no share helper was created; clearing the field
        // prevents a second release.
        if (allShare != null) {
            allShare.destroy();
            allShare = null;
        }
    }

    /**
     * 请求数据
     */
    @Override
    void requestData() {
        // A positive id takes priority over the student number; if neither is usable, no request
        // is sent.
        if (getDataId() > 0) {
            ChunzhenApi.getStudent(getDataId(), getRequestHandler());
        } else if (StringUtils.isNotNullOrEmpty(mStudentNum)) {
            ChunzhenApi.getStudentByNumber(mStudentNum, getRequestHandler());
        }
    }

    @Override
    Class<? extends DetailFragment> getDataViewFragment() {
        return StudentDetailFragment.class;
    }

    @Override
    Type getDataType() {
        // The anonymous TypeToken subclass keeps the full generic type ResultBean<Student>, so
        // Gson can parse the reply into a Student.
        return new TypeToken<ResultBean<Student>>() {
        }.getType();
    }

    /**
     * Toggles following: when is_follow is 0 an add request is sent, otherwise a delete; on
     * success the flag flips locally and the view is refreshed.
     */
    @Override
    public void toFollow() {
        int uid = AppContext.getInstance().getLoginUid();
        // A logged-out user (uid 0) gets no request and no wait dialog.
        if (uid == 0) {
            return;
        }
        // Every handler path below hides this dialog again, including the catch blocks, which pass
        // on to onFailure.
        showWaitDialog(R.string.progress_submit);
        final Student student = getData();
        if (student.getUids().getIs_follow() == 0) {
            ChunzhenApi.addFollowUser(student.getUid(), new TextHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    hideWaitDialog();
                    if (student != null) {
                        AppContext.showToastShort(R.string.add_follow_faile);
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        Type type = getFollowType();
                        ResultBean<Follow> resultBean = AppContext.createGson().fromJson(responseString, type);

                        // 数据验证
                        if (resultBean != null && resultBean.isSuccess()) {
                            // The local flag is set to 1, so the next toFollow call takes the
                            // delete branch without reloading.
                            student.getUids().setIs_follow(1);
                            mView.toFollowOk(student);
                            AppContext.showToastShort(R.string.add_follow_success);
                        } else {
                            // When the server rejects the request, its translated message is shown
                            // and the flag stays unchanged.
                            AppContext.showToast(getTranslatedMsg(resultBean));
                        }

                        hideWaitDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parsing or update error is handled like a network failure: the dialog
                        // closes and the failure toast appears.
                        onFailure(statusCode, headers, responseString, e);
                    }
                }
            });
        } else {
            ChunzhenApi.delFollowUser(student.getUid(), new TextHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    hideWaitDialog();
                    if (student != null) {
                        AppContext.showToastShort(R.string.del_follow_faile);
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        Type type = getFollowType();
                        ResultBean<Follow> resultBean = AppContext.createGson().fromJson(responseString, type);

                        // 数据验证
                        if (resultBean.getCode() == 0) {
                            // In this branch success means code 0; the flag goes back to 0, so the
                            // next call sends an add request again.
                            student.getUids().setIs_follow(0);
                            mView.toFollowOk(student);
                            AppContext.showToastShort(R.string.del_follow_success);
                        } else {
                            // On a nonzero code the server message is shown and the student stays
                            // followed locally.
                            AppContext.showToast(getTranslatedMsg(resultBean));
                        }

                        hideWaitDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Errors while handling the reply end the same way as a failed request.
                        onFailure(statusCode, headers, responseString, e);
                    }
                }
            });
        }
    }

    @Override
    public void setShare(Bitmap bm) {
        // Needs mData to be loaded; both callers check this before calling.
        ShareDialog dialog = new ShareDialog(this);
        // Title, a three-line description (college, department, then "研究生"), a page URL built from
        // the loaded student's uid, the avatar URL and the bitmap.
        dialog.setShareInfo(
                mData.getName() + "个人主页",
                mData.getCollege_ids().getName() + "\n" + mData.getDepartment() + "\n研究生",
                "http://h5.app.example/h5/art/student/home?uid=" + mData.getUid(),
                mData.getUids().getAvatar(), bm);
        dialog.show();
    }

    /**
     * 加关注类型
     */
    Type getFollowType() {
        // Type used to parse replies to both follow and unfollow as ResultBean<Follow>.
        return new TypeToken<ResultBean<Follow>>() {
        }.getType();
    }

    @Override
    public void toMsg() {
    }
}
