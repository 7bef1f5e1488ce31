/*
 * Binds each Artwork to a card in a list and wires the card's buttons to network actions. convert
 * fills the card from the item; on a self page it shows edit controls that hand delete and top
 * taps to the callback, and on an other page it shows agree and favorite controls. Agree,
 * cancel-agree and favorite taps first require login, then show the wait dialog and call
 * ChunzhenApi with a handler. On success the handler changes the item's flag and count in place,
 * redraws through notifyDataSetChanged and hides the dialog. The page flags are read on each bind.
 */
package cn.com.ralrezo.app.improve.general.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.adapter.ViewHolder;
import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.improve.base.adapter.BaseListAdapter;
import cn.com.ralrezo.app.improve.bean.art.Artwork;
import cn.com.ralrezo.app.improve.bean.art.Favorite;
import cn.com.ralrezo.app.improve.bean.base.ResultBean;
import cn.com.ralrezo.app.improve.detail.activities.ArtworkDetailActivity;
import cn.com.ralrezo.app.improve.general.glideUtil.QiNiuImage;
import cn.com.ralrezo.app.util.StringUtils;
import cn.com.ralrezo.app.util.UIHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ma32767.common.commonwidget.LoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class ArtworkAdapter extends BaseListAdapter<Artwork> {
    private int actionPosition = 0;
    private ProgressDialog mDialog;
    /**
     * Makes convert hide the intro block and show the edit block; set through setSelfPage.
     */
    private boolean isSelfPage;
    private boolean isUserBlog;

    public void setActionPosition(int actionPosition) {
        this.actionPosition = actionPosition;
    }

    public void setUserBlog(boolean userBlog) {
        isUserBlog = userBlog;
    }

    public ArtworkAdapter(Callback callback) {
        super(callback);
    }

    @Override
    public ProgressDialog showWaitDialog(int messageId) {
        LoadingDialog.showDialogForLoading((Activity) mCallback.getContext(), mCallback.getContext().getResources().getString(messageId), true, null, false);
        return mDialog;
    }

    @Override
    public void hideWaitDialog() {
        LoadingDialog.dismissDialogForLoading();
    }
    /**
     * Makes convert show the agree and favorite block; checked after the self-page flag, so both
     * blocks can be switched on for the same card.
     */
    private boolean isOtherPage;

    /**
     * Runs on every bind of a possibly recycled view; the listeners made here capture this item
     * and position, so a tap acts on whatever item was bound last.
     */
    @Override
    protected void convert(final ViewHolder vh, final Artwork item, final int position) {
        RelativeLayout editLayout = vh.getView(R.id.rl_edit);
        LinearLayout introBasicLayout = vh.getView(R.id.ll_intro_basic);
        LinearLayout likeFollowLayoutOther = vh.getView(R.id.ll_agree_fav_other);
        // The row view and parent are captured so the host callback gets the same arguments as a
        // row click, plus the id of the tapped control.
        final View convertView = vh.getConvertView();
        final ViewGroup parent = vh.getmParent();
        if (isSelfPage()) {
            introBasicLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);

            ImageView iv_top = vh.getView(R.id.top);
            ImageView iv_delete = vh.getView(R.id.delete);
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter does no deleting or pinning itself; the callback decides what
                    // the id means.
                    mCallback.onClick(convertView, parent, position, R.id.delete);
                }
            });
            iv_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onClick(convertView, parent, position, R.id.top);
                }
            });
        }

        if (isOtherPage()) {
            introBasicLayout.setVisibility(View.GONE);
            likeFollowLayoutOther.setVisibility(View.VISIBLE);
            ImageView iv_agree = vh.getView(R.id.iv_agree);
            ImageView iv_fav = vh.getView(R.id.iv_fav);
            TextView tv_agree_count = vh.getView(R.id.tv_agree_count);
            TextView tv_fav_count = vh.getView(R.id.tv_fav_count);

            // Any flag value above 0 counts as set, so 1 and 2 both show the agreed icon.
            iv_agree.setImageResource(item.getIs_agree() > 0 ? R.drawable.ic_agreed : R.drawable.ic_agree);
            iv_fav.setImageResource(item.getIs_favorite() > 0 ? R.drawable.ic_faved : R.mipmap.collection2);
            // The empty-string concatenation turns the count into text; an int passed to setText
            // would be read as a resource id.
            tv_agree_count.setText("" + item.getAgree_count());
            tv_fav_count.setText("" + item.getFavorite_count());

            iv_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without login the tap only opens the login screen; the user has to tap again
                    // afterwards.
                    if (!AppContext.getInstance().isLogin()) {
                        UIHelper.showLoginActivity(mCallback.getContext());
                    } else {
                        if (item.getIs_agree() > 0) {
                            showWaitDialog(R.string.progress_submit);
                            // The id is narrowed to int for the API, so it must fit in int range;
                            // "work" is the target kind sent for artworks.
                            ChunzhenApi.cancleAgree((int) item.getId(), "work", getCancleAgreeHandler(item));
                        } else {
                            showWaitDialog(R.string.progress_submit);
                            ChunzhenApi.agree((int) item.getId(), "work", getAgreeHandler(item));
                        }
                    }
                }
            });

            iv_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppContext.getInstance().isLogin()) {
                        UIHelper.showLoginActivity(mCallback.getContext());
                    } else {
                        if (item.getIs_favorite() > 0) {
                            showWaitDialog(R.string.progress_submit);
                            // Removal counts as done only when the code is 0; then the flag is
                            // cleared and the count drops, for example 4 to 3, before the list
                            // redraws.
                            ChunzhenApi.delFavoriteArt((int) item.getId(), new TextHttpResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    hideWaitDialog();
                                    AppContext.showToastShort(R.string.del_favorite_faile);
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                    try {
                                        Type type = getFavType();
                                        ResultBean<Favorite> resultBean = AppContext.createGson().fromJson(responseString, type);
                                        if (resultBean.getCode() == 0) {
                                            item.setIs_favorite(0);
                                            item.setFavorite_count(item.getFavorite_count() - 1);
                                            notifyDataSetChanged();
                                            AppContext.showToastShort(R.string.del_favorite_success);
                                        } else {
                                            // A non-zero code shows the message from
                                            // getTranslatedMsg instead of the local failure text.
                                            AppContext.showToast(getTranslatedMsg(resultBean));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // A parse error is sent through onFailure so the user sees
                                        // the same failure toast as a network error.
                                        onFailure(statusCode, headers, responseString, e);
                                    }
                                    hideWaitDialog();
                                }
                            });
                        } else {
                            showWaitDialog(R.string.progress_submit);
                            ChunzhenApi.addFavoriteArt((int) item.getId(), new TextHttpResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    hideWaitDialog();
                                    AppContext.showToastShort(R.string.add_favorite_faile);
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                    try {
                                        Type type = getFavType();
                                        ResultBean<Favorite> resultBean = AppContext.createGson().fromJson(responseString, type);
                                        // Adding needs a non-null result whose isSuccess holds;
                                        // the count then rises, for example 3 to 4.
                                        if (resultBean != null && resultBean.isSuccess()) {
                                            item.setIs_favorite(1);
                                            item.setFavorite_count(item.getFavorite_count() + 1);
                                            notifyDataSetChanged();
                                            AppContext.showToastShort(R.string.add_favorite_success);
                                        } else {
                                            AppContext.showToast(getTranslatedMsg(resultBean));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        onFailure(statusCode, headers, responseString, e);
                                    }
                                    hideWaitDialog();
                                }
                            });
                        }
                    }
                }
            });

        }
        // If the cover is empty, the placeholder is shown and the picture opens nothing.
        ImageView iv_product = vh.getView(R.id.iv_product);
        String product_cover = item.getCover();
        if (StringUtils.isNotNullOrEmpty(product_cover)) {
            // relative paths are resolved against the API host
            if (!product_cover.startsWith("http")) {
                product_cover = "https://api.gallery-app.example/" + product_cover;
            }
            // Glide 3's RESULT strategy caches the decoded result on disk; the same image is shown
            // while loading and when the load fails.
            getImgLoader()
                    .load(new QiNiuImage(product_cover))
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(R.mipmap.yp_art_fail_load)
                    .error(R.mipmap.yp_art_fail_load)
                    .into(iv_product);

            // An artwork whose uid equals the logged-in id opens ArtworkDetailActivity with the
            // true flag; any other artwork goes through UIHelper.showDetail as an artwork detail.
            iv_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item != null) {
                        int type = UIHelper.DETAIL_TYPE_ARTWORK;
                        long artworkId = item.getId();
                        if (item.getUid() == AppContext.getInstance().getLoginId()) {
                            ArtworkDetailActivity.show(mCallback.getContext(), artworkId, true);
                        } else {
                            UIHelper.showDetail(mCallback.getContext(), type, artworkId, null);
                        }
                    }
                }
            });
        } else {
            // Clearing cancels a load still bound to this recycled view, so an earlier cover
            // cannot replace the placeholder later; removing the listener stops the previous
            // item's open action.
            Glide.clear(iv_product);
            iv_product.setImageResource(R.mipmap.yp_art_fail_load);
            iv_product.setOnClickListener(null);
        }

        ImageView iv_author = vh.getView(R.id.iv_author);
        // The author tap uses the flat uid, so it works even when the nested user object is null.
        iv_author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showStudentDetail(mCallback.getContext(), item.getUid());
            }
        });

        // The avatar is loaded only when the nested user object is present, else the default one
        // is shown. A null avatar string is passed through unchanged.
        if(item.getUids() != null) {
            String author_avatar = item.getUids().getAvatar();
            // Same host prefix rule as the cover: only values not starting with "http" are
            // prefixed.
            if (author_avatar != null && !author_avatar.startsWith("http")) {
                author_avatar = "https://api.gallery-app.example/" + author_avatar;
            }
            // asBitmap makes Glide decode a still image into the avatar view.
            getImgLoader()
                    .load(new QiNiuImage(author_avatar))
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(R.mipmap.avatar)
                    .error(R.mipmap.avatar)
                    .into(iv_author);
        } else {
            // Cleared for the same reason as the cover, so a recycled row cannot get the previous
            // author's face.
            Glide.clear(iv_author);
            iv_author.setImageResource(R.mipmap.avatar);
        }
        ImageView iv_support = vh.getView(R.id.iv_like);

        // This like button is on every card and calls the same handlers as the other-page button,
        // so both show the same state after the redraw.
        iv_support.setImageResource(item.getIs_agree() > 0 ? R.drawable.ic_agreed : R.drawable.ic_agree);
        iv_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppContext.getInstance().isLogin()) {
                    UIHelper.showLoginActivity(mCallback.getContext());
                } else {
                    if (item.getIs_agree() > 0) {
                        showWaitDialog(R.string.progress_submit);
                        ChunzhenApi.cancleAgree((int) item.getId(), "work", getCancleAgreeHandler(item));
                    } else {
                        showWaitDialog(R.string.progress_submit);
                        ChunzhenApi.agree((int) item.getId(), "work", getAgreeHandler(item));
                    }
                }

            }
        });


        TextView tv_productname = vh.getView(R.id.tv_productname);
        String productname = item.getName();
        // Null or empty names clear the text so a recycled view does not keep the previous item's
        // name; present names are trimmed.
        if (StringUtils.isNotNullOrEmpty(productname)) {
            tv_productname.setText(productname.trim());
        } else {
            tv_productname.setText("");
        }
        TextView tv_author_name = vh.getView(R.id.tv_author_name);
        // The flat realname is preferred, then the nested realname, then the nested nickname. If
        // none is available, the text is cleared.
        if(StringUtils.isNotNullOrEmpty(item.getUid_realname())) {
            tv_author_name.setText(""+item.getUid_realname());
        }else if(item.getUids() != null){
            if(StringUtils.isNotNullOrEmpty(item.getUids().getRealname())){
                tv_author_name.setText(""+item.getUids().getRealname());
            }else{
                tv_author_name.setText(""+item.getUids().getNickname());
            }
        } else {
            tv_author_name.setText("");
        }


        TextView tv_support_num = vh.getView(R.id.tv_support_num);
        // The count is turned into text here too, so it is not read as a resource id.
        tv_support_num.setText(""+item.getAgree_count());


        TextView tv_measure = vh.getView(R.id.tv_measure);
        String measure = item.getMeasure();
        // A missing field clears its text.
        if (StringUtils.isNotNullOrEmpty(measure)) {
            tv_measure.setText(measure.trim());
        } else {
            tv_measure.setText("");
        }

        TextView tv_year = vh.getView(R.id.tv_year);
        // The creation time is shown as the server sent it, only trimmed, with no date parsing.
        if (StringUtils.isNotNullOrEmpty(item.getCreation_time())) {
            tv_year.setText(item.getCreation_time().trim());
        } else {
            tv_year.setText("");
        }

        TextView tv_art_matrial = vh.getView(R.id.tv_art_material);
        String material = item.getMaterial();
        if (StringUtils.isNotNullOrEmpty(material)) {
            tv_art_matrial.setText(material.trim());
        } else {
            tv_art_matrial.setText("");
        }
    }

    Type getFavType() {
        // The anonymous TypeToken subclass keeps the generic type ResultBean<Favorite> at runtime,
        // which Gson needs and a class literal would lose to erasure.
        return new TypeToken<ResultBean<Favorite>>() {
        }.getType();
    }

    /**
     * Parses the raw JSON and reads the int "code": 0 clears the flag and lowers the count, for
     * example 10 to 9; any other code shows the failure toast. Bad JSON or a missing "code" throws
     * JSONException, which is only logged with no toast, and the dialog is still hidden
     * afterwards.
     */
    private AsyncHttpResponseHandler getCancleAgreeHandler(final Artwork item) {
        return new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                // The dialog is hidden before the toast so the failure is not left behind a
                // spinner.
                hideWaitDialog();
                Toast.makeText(mCallback.getContext(), "取消点赞失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    Log.i("onSuccess===adapter", responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        item.setIs_agree(0);
                        item.setAgree_count(item.getAgree_count() - 1);
                        notifyDataSetChanged();
                        Toast.makeText(mCallback.getContext(), "取消点赞成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mCallback.getContext(), "取消点赞失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hideWaitDialog();
            }
        };
    }

    @Override
    protected int getLayoutId(int viewType, Artwork item) {
        // One layout serves every item; the self and other parts are switched by visibility in
        // convert.
        return R.layout.art_list_cardview_item;
    }

    /**
     * Mirror of the cancel handler: code 0 sets the flag to 1 and raises the count, for example 0
     * to 1; bad JSON is only logged, and the dialog is hidden in every path.
     */
    public AsyncHttpResponseHandler getAgreeHandler(final Artwork item) {
        return new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(mCallback.getContext(), "点赞失败", Toast.LENGTH_SHORT).show();
                hideWaitDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    Log.i("onSuccess===adapter", responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        item.setIs_agree(1);
                        item.setAgree_count(item.getAgree_count() + 1);
                        notifyDataSetChanged();
                        Toast.makeText(mCallback.getContext(), "点赞成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mCallback.getContext(), "点赞失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hideWaitDialog();
            }
        };
    }

    public boolean isSelfPage() {
        return isSelfPage;
    }

    /**
     * Read on each bind, so a change shows only once rows are bound again, for example after
     * notifyDataSetChanged.
     */
    public void setSelfPage(boolean selfPage) {
        isSelfPage = selfPage;
    }

    public boolean isOtherPage() {
        return isOtherPage;
    }

    public void setOtherPage(boolean otherPage) {
        isOtherPage = otherPage;
    }
}
