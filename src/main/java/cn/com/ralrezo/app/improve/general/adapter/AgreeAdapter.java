/*
 * Lists items the user has liked, each with a cover, an author avatar, a name and a button that
 * toggles the like. A click calls ChunzhenApi with the item's tid and type and with a response
 * handler built for that row's position. The handler parses the JSON response and treats a "code"
 * of 0 as success. A successful like marks the item and redraws the list, while a successful
 * cancel removes the item from the list.
 */
package cn.com.ralrezo.app.improve.general.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.adapter.ViewHolder;
import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.improve.base.adapter.BaseListAdapter;
import cn.com.ralrezo.app.improve.bean.art.Agree;
import cn.com.ralrezo.app.improve.general.glideUtil.QiNiuImage;
import cn.com.ralrezo.app.util.StringUtils;
import cn.com.ralrezo.app.util.UIHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreeAdapter extends BaseListAdapter<Agree> {

    private boolean isUserBlog;
    private int actionPosition = 0;

    public AgreeAdapter(Callback callback) {
        super(callback);

    }

    public void setActionPosition(int actionPosition) {
        this.actionPosition = actionPosition;
    }

    public void setUserBlog(boolean isUserBlog) {
        this.isUserBlog = isUserBlog;
    }

    @Override
    protected void convert(final ViewHolder vh, final Agree itemAgree, final int position) {
        // Rows are reused, so both branches below set the image and the click listener; a recycled
        // view then never keeps the previous item's picture or handler.
        ImageView iv_product = vh.getView(R.id.iv_product);// 作品封面
        String cover = itemAgree.getCover();
        if (StringUtils.isNotNullOrEmpty(cover)) {
            // Relative cover paths get the API host prefixed, and values already starting with
            // "http" are used as they are.
            if (!cover.startsWith("http")) {
                cover = "https://api.app.example/" + cover;
            }
            // The placeholder and the error image are the same fallback, and
            // DiskCacheStrategy.RESULT caches the transformed bitmap rather than the source.
            getImgLoader().load(new QiNiuImage(cover)).asBitmap()
                    .placeholder(R.mipmap.yp_art_fail_load)
                    .error(R.mipmap.yp_art_fail_load)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(iv_product);

            iv_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only items of type "work" that are not deleted open the artwork detail; taps
                    // on other items do nothing.
                    if (itemAgree != null&& itemAgree.getType() != null && "work".equals(itemAgree.getType()) && !itemAgree.is_delete()) {
                        UIHelper.showArtworkDetail(mCallback.getContext(), itemAgree.getTid());
                    }
                }
            });
        } else {
            // Glide.clear cancels any load still pending for this recycled view before the
            // fallback is set, so a late result cannot overwrite it.
            Glide.clear(iv_product);
            iv_product.setImageResource(R.mipmap.yp_art_fail_load);
            iv_product.setOnClickListener(null);
        }

        ImageView iv_author = vh.getView(R.id.iv_author);// 作者头像
        String avatar = itemAgree.getAvatar();
        // A null avatar skips the prefix and is still handed to the loader.
        if (avatar != null && !avatar.startsWith("http"))
            avatar = "https://api.app.example/" + avatar;
        getImgLoader().load(new QiNiuImage(avatar)).asBitmap()
                .placeholder(R.mipmap.yp_art_fail_load)
                .error(R.mipmap.yp_art_fail_load)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(iv_author);

        final ImageView iv_support = vh.getView(R.id.iv_like);// 支持
        // 隐藏
        iv_support.setVisibility(View.GONE);

        iv_support.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isAgree() above 0 means the item is currently liked, so the tap cancels the
                // like; otherwise it adds one. The tid is narrowed to int for the API call.
                if (itemAgree.isAgree() > 0) {
                    ChunzhenApi.cancleAgree((int) itemAgree.getTid(), itemAgree.getType(), getCancleAgreeHandler(position));

                } else // 未点赞
                {
                    ChunzhenApi.agree((int) itemAgree.getTid(), itemAgree.getType(), getAgreeHandler(position));
                }
            }
        });

        TextView tv_productname = vh.getView(R.id.tv_productname);// 产品名称
        String name = itemAgree.getName();
        if (StringUtils.isNotNullOrEmpty(name)) {
            tv_productname.setText(name);
        } else {
            tv_productname.setText("");
        }

        TextView tv_author_name = vh.getView(R.id.tv_author_name);// 作者名称
        tv_author_name.setText(itemAgree.getRealname());


        TextView tv_support_num = vh.getView(R.id.tv_support_num);// 点赞按钮
        // The label follows the current state: 取消点赞 (cancel like) when isAgree() is above 0,
        // otherwise 点赞 (like).
        tv_support_num.setText(itemAgree.isAgree() > 0 ? "取消点赞" : "点赞");
        tv_support_num.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (itemAgree.isAgree() > 0) {
                    ChunzhenApi.cancleAgree((int) itemAgree.getTid(), itemAgree.getType(), getCancleAgreeHandler(position));

                } else // 未点赞
                {
                    ChunzhenApi.agree((int) itemAgree.getTid(), itemAgree.getType(), getAgreeHandler(position));
                }

            }
        });
    }

    // 点赞请求的回调
    private AsyncHttpResponseHandler getAgreeHandler(final int position) {
        // The item is captured when the click happens, so the handler updates that object even if
        // positions shift before the response arrives.
        final Agree item = getItem(position);

        return new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    Log.i("onSuccess===adapter", responseString);
                    JSONObject responseBody = new JSONObject(responseString);
                    int code = responseBody.getInt("code");
                    if (code == 0) {
                        Toast.makeText(mCallback.getContext(), "点赞成功", Toast.LENGTH_SHORT).show();
                        // The flag is set on the object returned by getTids_work(), and
                        // notifyDataSetChanged then rebinds every row.
                        item.getTids_work().setIs_agree(1);

                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(mCallback.getContext(), "点赞失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A body that is not JSON or lacks an integer "code" only prints a stack
                    // trace, and no toast is shown.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                // Network or HTTP failures show the failure toast and change no data.
                Toast.makeText(mCallback.getContext(), "点赞失败", Toast.LENGTH_SHORT).show();

            }
        };

    }

    private AsyncHttpResponseHandler getCancleAgreeHandler(final int position) {
        final Agree item = getItem(position);

        return new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject responseBody = new JSONObject(responseString);
                    int code = responseBody.getInt("code");
                    if (code == 0) {
                        Toast.makeText(mCallback.getContext(), "取消点赞成功", Toast.LENGTH_SHORT).show();
                        // The item is looked up again with indexOf rather than by the captured
                        // position, since earlier removals may have shifted rows; a cancelled like
                        // drops its row from this list.
                        removeItem(getDatas().indexOf(item));
                    } else {
                        Toast.makeText(mCallback.getContext(), "取消点赞失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                Toast.makeText(mCallback.getContext(), "取消点赞失败", Toast.LENGTH_SHORT).show();

            }
        };

    }

    @Override
    protected int getLayoutId(int position, Agree item) {
        // Every row uses the same card layout.
        return R.layout.art_list_cardview_item;
    }
}
