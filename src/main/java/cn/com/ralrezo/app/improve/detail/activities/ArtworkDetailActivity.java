/*
 * Opens and operates the detail screen of one artwork. The base DetailActivity drives loading
 * through the hooks initBundle, requestData, getDataViewFragment and getDataType, and the loaded
 * work is read here as mData and shown through mView. Each user action (like, favourite, follow,
 * comment, pin, representative work) checks the login and the loaded work, shows a wait dialog,
 * calls a ChunzhenApi endpoint, and on a success code updates that same Artwork object in place
 * before telling mView. The owner-only buttons are switched through a fragment lifecycle callback,
 * and sharing uses one AllShare made on first use and released in onDestroy.
 */
package cn.com.ralrezo.app.improve.detail.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.improve.bean.art.Artwork;
import cn.com.ralrezo.app.improve.bean.art.Favorite;
import cn.com.ralrezo.app.improve.bean.art.Follow;
import cn.com.ralrezo.app.improve.bean.base.ResultBean;
import cn.com.ralrezo.app.improve.bean.simple.Comment;
import cn.com.ralrezo.app.improve.detail.contract.ArtworkDetailContract;
import cn.com.ralrezo.app.improve.detail.fragments.ArtworkDetailFragment;
import cn.com.ralrezo.app.improve.detail.fragments.DetailFragment;
import cn.com.ralrezo.app.improve.utils.AllShare;
import cn.com.ralrezo.app.improve.widget.TitleBar;
import cn.com.ralrezo.app.util.StringUtils;
import cn.com.ralrezo.app.util.UIHelper;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen of one artwork, shown in ArtworkDetailFragment. It is the fragment's operator:
 * like, favourite, follow the author, comment, share, and for the owner pin the work and make it
 * the representative work.
 */
public class ArtworkDetailActivity extends DetailActivity<Artwork, ArtworkDetailContract.View>
        implements ArtworkDetailContract.Operator {
    /**
     * Intent extra keys written by show and read back in initBundle.
     */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_IS_MINE = "isMine";
    /** The link of a shared work. */
    public static final String ARTWORK_SHARE_URL = "http://h5.app.example/h5/art/work?id=";
    /** The comment type of artworks. */
    public static final String COMMENT_TYPE_WORK = "work";

    /**
     * The caller's hint from the intent; getIsMyArtwork also compares the loaded work's uid with
     * the login id.
     */
    private boolean mIsMine;
    private AllShare mAllShare;

    /**
     * @param isMine true when the caller knows the work is the logged-in user's; otherwise it is
     *               worked out from the loaded work.
     */
    public static void show(Context context, long artworkId, boolean isMine) {
        Intent intent = new Intent(context, ArtworkDetailActivity.class);
        intent.putExtra(EXTRA_ID, artworkId);
        intent.putExtra(EXTRA_IS_MINE, isMine);
        // A context that is not an Activity, such as the application, needs a new task to start an
        // activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mDataId = bundle.getLong(EXTRA_ID, 0);
        mIsMine = bundle.getBoolean(EXTRA_IS_MINE, false);
        // A missing or non-positive id makes the bundle unusable; the id itself is kept in mDataId
        // for requestData and comments.
        return mDataId > 0;
    }

    @Override
    protected void initData() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The action bar is hidden in favour of the TitleBar, whose back icon closes the
            // screen and whose other icon shares.
            actionBar.hide();
        }
        TitleBar titleBar = (TitleBar) findViewById(R.id.nav_title_bar);
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setTitle(R.string.screens_artwork_detail);
            titleBar.setIconBackOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            titleBar.setIconOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toShare();
                }
            });
        }
        // The owner's buttons (pin, representative work) are in the fragment's layout; they are
        // shown once its view exists.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            // Fires for every fragment of this manager; only the artwork fragment's view gets the
            // owner buttons, and the false argument leaves child fragments out.
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                if (f instanceof ArtworkDetailFragment) {
                    showOwnerViews(v);
                }
            }
        }, false);
        // Registered before the base initialisation runs, so a fragment view created during that
        // call is still seen.
        super.initData();
    }

    /** The owner sees line_my_work (pin, representative work); the others see line_hot. */
    private void showOwnerViews(View root) {
        // Evaluated once when the fragment view is created; if mData is not set yet, only the
        // login check and the mIsMine hint decide.
        boolean mine = getIsMyArtwork();
        View myWork = root.findViewById(R.id.line_my_work);
        // Null checks let the layout leave out either line without a crash.
        if (myWork != null) {
            myWork.setVisibility(mine ? View.VISIBLE : View.GONE);
        }
        View hot = root.findViewById(R.id.line_hot);
        if (hot != null) {
            hot.setVisibility(mine ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    int getOptionsMenuId() {
        return R.menu.actionbar_artwork_detail;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu item with the id top shares the work.
        if (item.getItemId() == R.id.top) {
            toShare();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    void requestData() {
        // Fetches the work with the base's request handler, which parses it with getDataType.
        ChunzhenApi.getArt(getDataId(), getRequestHandler());
    }

    @Override
    Class<? extends DetailFragment> getDataViewFragment() {
        return ArtworkDetailFragment.class;
    }

    @Override
    Type getDataType() {
        return new TypeToken<ResultBean<Artwork>>() {
        }.getType();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the share helper and drops the reference so it is not reused.
        if (mAllShare != null) {
            mAllShare.destroy();
            mAllShare = null;
        }
    }

    /** True when logged in; otherwise opens the login screen. */
    private boolean checkLogin() {
        if (!AppContext.getInstance().isLogin()) {
            // Opens the login screen as a side effect, so callers just return on false.
            UIHelper.showLoginActivity(this);
            return false;
        }
        return true;
    }

    @Override
    public boolean getIsMyArtwork() {
        long loginId = AppContext.getInstance().getLoginId();
        // Not logged in always means not the owner, even when the intent said so; for example a
        // login id of 0 with mIsMine true gives false.
        if (loginId <= 0) {
            return false;
        }
        return mIsMine || (mData != null && mData.getUid() == loginId);
    }

    @Override
    public void toSendComment(long id, long parentId, long toUid, String content) {
        // Nothing is sent until the work has loaded; checkLogin has already opened the login
        // screen when needed.
        if (!checkLogin() || mData == null) {
            return;
        }
        if (StringUtils.isNullOrEmpty(content)) {
            AppContext.showToastShort("请输入评论内容");
            return;
        }
        // Kept final so the callback can build a local comment from the sent text.
        final String text = content;
        showWaitDialog(R.string.progress_submit);
        // id, parentId and toUid go to the server unchanged; the type is always the artwork
        // comment type.
        ChunzhenApi.publishComment(id, parentId, toUid, COMMENT_TYPE_WORK, text, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                hideWaitDialog();
                AppContext.showToastShort("评论失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                hideWaitDialog();
                ResultBean<Comment> resultBean;
                // Gson parse errors are RuntimeExceptions, so a malformed body ends in the same
                // failure toast as a network error.
                try {
                    resultBean = AppContext.createGson().fromJson(responseString,
                            new TypeToken<ResultBean<Comment>>() {
                            }.getType());
                } catch (RuntimeException e) {
                    AppContext.showToastShort("评论失败");
                    return;
                }
                if (resultBean != null && resultBean.isSuccess()) {
                    Comment comment = resultBean.getResult();
                    // A success without a result still gives the view a comment to show: a local
                    // one with tid set to this work's id and the sent text, its other fields left
                    // at defaults.
                    if (comment == null) {
                        comment = new Comment();
                        comment.setTid(mDataId);
                        comment.setContent(text);
                    }
                    if (mView != null) {
                        mView.toSendCommentOk(comment);
                    }
                } else {
                    // A parsed error envelope shows getTranslatedMsg's text; a null envelope, as
                    // Gson returns for an empty body, shows the generic failure toast.
                    AppContext.showToast(resultBean == null ? "评论失败" : getTranslatedMsg(resultBean));
                }
            }
        });
    }

    @Override
    public void toFavorite() {
        if (!checkLogin() || mData == null) {
            return;
        }
        final Artwork artwork = mData;
        // The current state picks the direction: a positive is_favorite means this tap removes the
        // favourite, otherwise it adds one.
        final boolean remove = artwork.getIs_favorite() > 0;
        showWaitDialog(R.string.progress_submit);
        // One handler serves both calls; the remove flag fixed at tap time picks the toasts and
        // the local update.
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                hideWaitDialog();
                AppContext.showToastShort(remove ? R.string.del_favorite_faile : R.string.add_favorite_faile);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                hideWaitDialog();
                ResultBean<Favorite> resultBean;
                try {
                    resultBean = AppContext.createGson().fromJson(responseString,
                            new TypeToken<ResultBean<Favorite>>() {
                            }.getType());
                } catch (RuntimeException e) {
                    // A parse failure is routed to onFailure so it shows the same toast as a
                    // network failure.
                    onFailure(statusCode, headers, responseString, e);
                    return;
                }
                if (resultBean != null && resultBean.isSuccess()) {
                    if (remove) {
                        artwork.setIs_favorite(0);
                        // The count is floored at 0, so a count of 0 stays 0 instead of turning to
                        // -1.
                        artwork.setFavorite_count(Math.max(0, artwork.getFavorite_count() - 1));
                        AppContext.showToastShort(R.string.del_favorite_success);
                    } else {
                        artwork.setIs_favorite(1);
                        artwork.setFavorite_count(artwork.getFavorite_count() + 1);
                        AppContext.showToastShort(R.string.add_favorite_success);
                    }
                    if (mView != null) {
                        mView.toFavoriteOk(artwork);
                    }
                } else {
                    // Without a parsed envelope an empty toast text is shown; otherwise the
                    // server's message through getTranslatedMsg.
                    AppContext.showToast(resultBean == null ? "" : getTranslatedMsg(resultBean));
                }
            }
        };
        if (remove) {
            ChunzhenApi.delFavoriteArt(artwork.getId(), handler);
        } else {
            ChunzhenApi.addFavoriteArt(artwork.getId(), handler);
        }
    }

    @Override
    public void toAgree() {
        if (!checkLogin() || mData == null) {
            return;
        }
        final Artwork artwork = mData;
        final boolean remove = artwork.getIs_agree() > 0;
        showWaitDialog(R.string.progress_submit);
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                hideWaitDialog();
                AppContext.showToastShort(remove ? "取消点赞失败" : "点赞失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                hideWaitDialog();
                // Only the envelope code is checked, through codeOf; a body that is not JSON gives
                // -1 and counts as a failure.
                if (codeOf(responseString) == 0) {
                    if (remove) {
                        artwork.setIs_agree(0);
                        artwork.setAgree_count(Math.max(0, artwork.getAgree_count() - 1));
                    } else {
                        artwork.setIs_agree(1);
                        artwork.setAgree_count(artwork.getAgree_count() + 1);
                    }
                    if (mView != null) {
                        mView.toAgreeOk(artwork);
                    }
                } else {
                    AppContext.showToastShort(remove ? "取消点赞失败" : "点赞失败");
                }
            }
        };
        if (remove) {
            ChunzhenApi.cancleAgree((int) artwork.getId(), COMMENT_TYPE_WORK, handler);
        } else {
            ChunzhenApi.agree((int) artwork.getId(), COMMENT_TYPE_WORK, handler);
        }
    }

    @Override
    public void toFollow() {
        // The follow state lives on the author object, so without it the tap does nothing.
        if (!checkLogin() || mData == null || mData.getUids() == null) {
            return;
        }
        final Artwork artwork = mData;
        // A positive is_follow on the author means this tap unfollows.
        final boolean remove = artwork.getUids().getIs_follow() > 0;
        showWaitDialog(R.string.progress_submit);
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                hideWaitDialog();
                AppContext.showToastShort(remove ? R.string.del_follow_faile : R.string.add_follow_faile);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                hideWaitDialog();
                ResultBean<Follow> resultBean;
                try {
                    resultBean = AppContext.createGson().fromJson(responseString,
                            new TypeToken<ResultBean<Follow>>() {
                            }.getType());
                } catch (RuntimeException e) {
                    onFailure(statusCode, headers, responseString, e);
                    return;
                }
                if (resultBean != null && resultBean.isSuccess()) {
                    int follow = remove ? 0 : 1;
                    // Both the author object and the artwork get the new state, so later reads of
                    // either field agree.
                    artwork.getUids().setIs_follow(follow);
                    artwork.setIs_follow(follow);
                    AppContext.showToastShort(remove ? R.string.del_follow_success : R.string.add_follow_success);
                    if (mView != null) {
                        mView.toFollowOk(artwork);
                    }
                } else {
                    AppContext.showToast(resultBean == null ? "" : getTranslatedMsg(resultBean));
                }
            }
        };
        if (remove) {
            // The follow call targets the artwork's uid, the author.
            ChunzhenApi.delFollowUser(artwork.getUid(), handler);
        } else {
            ChunzhenApi.addFollowUser(artwork.getUid(), handler);
        }
    }

    /** Pins the owner's work to the top of their page (self_top = 1). */
    @Override
    public void toTop() {
        // Only the owner can pin; for anyone else the tap returns without a message.
        if (!checkLogin() || mData == null || !getIsMyArtwork()) {
            return;
        }
        final Artwork artwork = mData;
        if (artwork.getUids() == null) {
            AppContext.showToastShort("置顶失败");
            return;
        }
        showWaitDialog(R.string.progress_submit);
        // On success only self_top is set locally and a toast shown; the view is not told.
        ChunzhenApi.topArt(1, artwork, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                hideWaitDialog();
                AppContext.showToastShort("置顶失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                hideWaitDialog();
                if (codeOf(responseString) == 0) {
                    artwork.setSelf_top(1);
                    AppContext.showToastShort("已置顶");
                } else {
                    AppContext.showToastShort("置顶失败");
                }
            }
        });
    }

    /** Makes the owner's work their representative work (shown first on their page). */
    @Override
    public void setMasterWork() {
        if (!checkLogin() || mData == null || !getIsMyArtwork()) {
            return;
        }
        final Artwork artwork = mData;
        showWaitDialog(R.string.progress_submit);
        // On success is_classic is set to 1 on the loaded work and the view is told through
        // MasterWork.
        ChunzhenApi.setMasterWork(artwork.getId(), 1, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                hideWaitDialog();
                AppContext.showToastShort("设置代表作失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                hideWaitDialog();
                if (codeOf(responseString) == 0) {
                    artwork.setIs_classic(1);
                    AppContext.showToastShort("已设为代表作");
                    if (mView != null) {
                        mView.MasterWork(artwork);
                    }
                } else {
                    AppContext.showToastShort("设置代表作失败");
                }
            }
        });
    }

    @Override
    public void toShare() {
        if (mData == null) {
            return;
        }
        Bitmap cover = null;
        // The cover bitmap comes from the fragment in lay_container when it is the artwork
        // fragment; otherwise null goes to setShare.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.lay_container);
        if (fragment instanceof ArtworkDetailFragment) {
            cover = ((ArtworkDetailFragment) fragment).cover;
        }
        setShare(cover);
    }

    @Override
    public void setShare(Bitmap bm) {
        if (mData == null) {
            return;
        }
        // Created on the first share and reused for later ones until onDestroy.
        if (mAllShare == null) {
            mAllShare = new AllShare(this);
        }
        // The author's real name comes from the author object when present, else from the work's
        // uid_realname.
        String author = mData.getUids() != null ? mData.getUids().getRealname() : mData.getUid_realname();
        // The summary is the author line, then the material on a new line; when one part is empty
        // only the other appears, with no stray line break.
        StringBuilder summary = new StringBuilder();
        if (StringUtils.isNotNullOrEmpty(author)) {
            summary.append("作者：").append(author);
        }
        if (StringUtils.isNotNullOrEmpty(mData.getMaterial())) {
            if (summary.length() > 0) {
                summary.append('\n');
            }
            summary.append(mData.getMaterial());
        }
        // Shares the work's name, the summary, the share link with this work's id appended, the
        // cover URL and the bitmap.
        mAllShare.share(mData.getName(), summary.toString(), ARTWORK_SHARE_URL + mData.getId(), mData.getCover(), bm);
    }

    /** The "code" of a JSON envelope, or -1 when it is not one. */
    static int codeOf(String json) {
        // A body like {"code":0} gives 0; a body that is not JSON, or JSON without a code, fails
        // to parse or look up and gives -1.
        try {
            return new JSONObject(json).getInt("code");
        } catch (JSONException | RuntimeException e) {
            return -1;
        }
    }
}
