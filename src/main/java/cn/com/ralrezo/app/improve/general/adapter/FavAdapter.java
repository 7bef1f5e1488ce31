/*
 * Binds favorite records into card rows, each of which can add or remove the favorite on the
 * server. convert loads the cover and author images, fills the name and author text, and wires the
 * favorite toggle. The toggle uses isAgree() to choose between favorite and delFavorite. Both
 * requests go through ChunzhenApi with a text handler that parses a ResultBean<Favorite> with Gson
 * and shows a toast. On success, adding flags the nested work and refreshes the list, while
 * removing drops the row.
 */
package cn.com.ralrezo.app.improve.general.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.adapter.ViewHolder;
import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.improve.base.adapter.BaseListAdapter;
import cn.com.ralrezo.app.improve.bean.art.Favorite;
import cn.com.ralrezo.app.improve.bean.base.ResultBean;
import cn.com.ralrezo.app.improve.general.glideUtil.QiNiuImage;
import cn.com.ralrezo.app.util.StringUtils;
import cn.com.ralrezo.app.util.UIHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/********************
 * 收藏列表
 *******************/
public class FavAdapter extends BaseListAdapter<Favorite> {
    private int actionPosition = 0;
    private boolean isUserBlog;

    public FavAdapter(Callback callback) {
        super(callback);
    }

    public void setActionPosition(int actionPosition) {
        this.actionPosition = actionPosition;
    }

    public void setUserBlog(boolean userBlog) {
        isUserBlog = userBlog;
    }

    @Override
    protected void convert(ViewHolder vh, final Favorite itemFavorite, int position) {
        ImageView iv_product = vh.getView(R.id.iv_product);
        String cover = itemFavorite.getCover();
        if (StringUtils.isNotNullOrEmpty(cover)) {
            // Relative cover paths get a fixed base address in front; values already starting with
            // "http", which also covers "https", are used as they are.
            if (!cover.startsWith("http")) {
                cover = "https://api.gallery.example/" + cover;
            }
            // The same fallback image serves as placeholder and error image;
            // DiskCacheStrategy.RESULT caches the transformed bitmap, not the source.
            getImgLoader().load(new QiNiuImage(cover)).asBitmap().placeholder(R.mipmap.yp_art_fail_load).error(R.mipmap.yp_art_fail_load).diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv_product);
            // The click listener is only attached when a cover exists.
            iv_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Favorite fav = itemFavorite;
                    // Only records of type "work" that are not deleted open the artwork detail;
                    // any other tap does nothing.
                    if (fav != null && "work".equals(fav.getType())) {
                        if(!fav.is_delete())
                            UIHelper.showArtworkDetail(mCallback.getContext(), fav.getTid());
                    }
                }
            });
        } else {
            // Rows are recycled, so the pending load, the old bitmap and the old listener must be
            // cleared here. Otherwise a row without a cover would keep showing and opening a
            // previous item's work.
            Glide.clear(iv_product);
            iv_product.setImageResource(R.mipmap.yp_art_fail_load);
            iv_product.setOnClickListener(null);
        }

        ImageView iv_author = vh.getView(R.id.iv_author);
        String avatar = itemFavorite.getAvatar();
        getImgLoader().load(new QiNiuImage(avatar)).asBitmap().placeholder(R.mipmap.yp_art_fail_load).error(R.mipmap.yp_art_fail_load).diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv_author);

        ImageView iv_support = vh.getView(R.id.iv_like);
        iv_support.setVisibility(View.GONE);
        iv_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemFavorite.isAgree() > 0) {
                    delFavorite(itemFavorite, position);
                } else
                    favorite(itemFavorite, position);
            }
        });

        TextView tv_productname = vh.getView(R.id.tv_productname);
        if (StringUtils.isNotNullOrEmpty(itemFavorite.getName())) {
            // Null or empty names clear the text so a recycled row does not keep an earlier title.
            tv_productname.setText(itemFavorite.getName().trim() + "");
        } else {
            tv_productname.setText("");
        }

        TextView tv_author_name = vh.getView(R.id.tv_author_name);
        tv_author_name.setText(itemFavorite.getRealname());

        TextView tv_support_num = vh.getView(R.id.tv_support_num);
        // isAgree() > 0 counts as currently favorited; the click handler below uses the same test
        // to pick the request.
        tv_support_num.setText(itemFavorite.isAgree() > 0 ? "取消收藏" : "收藏");

        tv_support_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemFavorite.isAgree() > 0) {
                    delFavorite(itemFavorite, position);
                } else
                    favorite(itemFavorite, position);
            }
        });


    }

    /**
     * 收藏
     */
    private void favorite(final Favorite itemArt, final int position) {
        AsyncHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                hideWaitDialog();
                AppContext.showToastShort(R.string.add_favorite_faile);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // Parsing sits inside the try, so a malformed response is passed to onFailure
                    // and reported like a network error.
                    ResultBean<Favorite> resultBean = AppContext.createGson().fromJson(responseString, new TypeToken<ResultBean<Favorite>>() {
                    }.getType());
                    // On success the nested work is flagged with 1 and the list redrawn; otherwise
                    // the server message is shown through getTranslatedMsg.
                    if (resultBean != null && resultBean.isSuccess()) {
                        AppContext.showToastShort(R.string.add_favorite_success);
                        itemArt.getTids_work().setIs_favorite(1);
                        notifyDataSetChanged();
                    } else
                        AppContext.showToast(getTranslatedMsg(resultBean));
                    hideWaitDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(statusCode, headers, responseString, e);
                }
            }
        };
        ChunzhenApi.addFavoriteArt(itemArt.getTid(), handler);
    }

    //取消收藏
    private void delFavorite(final Favorite itemArt, final int position) {
        AsyncHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                hideWaitDialog();
                AppContext.showToastShort(R.string.del_favorite_faile);
                getItem(position).getTids_work().setIs_favorite(0);
                notifyDataSetChanged();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    ResultBean<Favorite> resultBean = AppContext.createGson().fromJson(responseString, new TypeToken<ResultBean<Favorite>>() {
                    }.getType());
                    // Code 0 counts as success. A null parse result throws inside the try and ends
                    // up in onFailure.
                    if (resultBean.getCode() == 0) {
                        AppContext.showToastShort(R.string.del_favorite_success);
                        // The row is looked up by identity with indexOf instead of the bound
                        // position, so earlier removals that shifted rows do not remove the wrong
                        // item.
                        removeItem(getDatas().indexOf(itemArt));
                    } else
                        AppContext.showToast(getTranslatedMsg(resultBean));

                    hideWaitDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(statusCode, headers, responseString, e);
                }
            }
        };
        ChunzhenApi.delFavoriteArt(itemArt.getTid(), handler);
    }

    @Override
    protected int getLayoutId(int position, Favorite item) {
        // Every favorite uses the same card layout.
        return R.layout.art_list_cardview_item;
    }
}
