/*
 * Binds followed users into rows with an avatar, a name and a follow toggle, and sends follow or
 * unfollow requests to the server. convert reads everything from item.getUids(). The button label
 * and its click handler both branch on isFollow(), so they agree after a refresh. follow flags the
 * user as followed and refreshes, while delFollow shows a wait dialog and removes the row on
 * success. Both responses are parsed with Gson using the type from getFollowType.
 */
package cn.com.ralrezo.app.improve.general.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.adapter.ViewHolder;
import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.improve.base.adapter.BaseListAdapter;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.bean.art.Follow;
import cn.com.ralrezo.app.improve.bean.base.ResultBean;
import cn.com.ralrezo.app.improve.general.glideUtil.QiNiuImage;
import cn.com.ralrezo.app.util.UIHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;

/********************
 * 关注用户列表
 *******************/
public class FollowAdapter extends BaseListAdapter<UserV2> {

    private String systemTime;

    public FollowAdapter(Callback callback) {
        super(callback);
    }

    @Override
    protected void convert(ViewHolder vh, final UserV2 item, final int position) {
        // A null getUids() throws NullPointerException, which is caught, so the row is left partly
        // bound instead of breaking the list.
        try {
            CircleImageView mIvAvatar = vh.getView(R.id.iv_avatar);
            // The default avatar covers both the loading and the failed state.
            getImgLoader().load(new QiNiuImage(item.getUids().getAvatar())).asBitmap().placeholder(R.mipmap.avatar).error(R.mipmap.avatar)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT).into(mIvAvatar);
            mIvAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.showStudentDetail(mCallback.getContext(), item.getUids().getId());
                }
            });
            TextView name = vh.getView(R.id.tv_name);
            name.setText(item.getUids().getRealname());
            Button relation = vh.getView(R.id.btn_relation);
            if (!item.getUids().isFollow())
                relation.setText("关注");
            else
                relation.setText("取消关注");
            relation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isFollow() is read at tap time, so the request matches the flag last set by
                    // follow.
                    if (!item.getUids().isFollow())
                        follow(item, position);
                    else
                        delFollow(item, position);
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void follow(UserV2 item, final int position) {
        AsyncHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                hideWaitDialog();
                AppContext.showToastShort(R.string.add_follow_faile);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // Parse errors fall into the catch and are reported through onFailure like a
                    // network failure.
                    java.lang.reflect.Type type = getFollowType();
                    ResultBean<Follow> resultBean = AppContext.createGson().fromJson(responseString, type);
                    if (resultBean != null && resultBean.isSuccess()) {
                        AppContext.showToastShort(R.string.add_follow_success);
                        // The item is fetched again by the captured position and marked as
                        // followed; the refresh switches the button to the unfollow label.
                        getItem(position).getUids().setFollow(true);
                        notifyDataSetChanged();
                    } else {
                        AppContext.showToast(getTranslatedMsg(resultBean));
                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(statusCode, headers, responseString, e);
                }
            }
        };
        ChunzhenApi.addFollowUser(item.getUids().getId(), handler);
    }

    @Override
    protected int getLayoutId(int position, UserV2 item) {
        return R.layout.item_list_user;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    /**
     * Builds the generic Gson type through an anonymous TypeToken subclass, which keeps
     * ResultBean's type argument available at runtime despite erasure.
     */
    java.lang.reflect.Type getFollowType() {
        return new TypeToken<ResultBean<Follow>>() {
        }.getType();

    }

    //取消关注
    public void delFollow(UserV2 item, final int position) {
        // The dialog opened here is closed by both onFailure and the success path.
        showWaitDialog(R.string.progress_submit);
        AsyncHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                hideWaitDialog();
                AppContext.showToastShort(R.string.del_follow_faile);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    java.lang.reflect.Type type = getFollowType();
                    ResultBean<Follow> resultBean = AppContext.createGson().fromJson(responseString, type);
                    // Only code 0 removes the row. A null parse result throws inside the try and
                    // is handled by onFailure.
                    if (resultBean.getCode() == 0) {
                        AppContext.showToastShort(R.string.del_follow_success);
                        // Uses the position captured when the row was bound.
                        removeItem(position);
                    } else
                        AppContext.showToast(getTranslatedMsg(resultBean));

                    hideWaitDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(statusCode, headers, responseString, e);
                }
            }
        };
        // The request is keyed by the nested user's id.
        ChunzhenApi.delFollowUser(item.getUids().getId(), handler);
    }

}
