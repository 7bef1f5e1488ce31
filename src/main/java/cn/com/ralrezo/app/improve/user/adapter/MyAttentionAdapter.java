/*
 * Lists User rows with the list_item_myattention layout, and ButterKnife binds the view fields of
 * each holder. The constructor gives the base class a fixed mode and keeps its own int argument in
 * mImageLoader. Binding currently only clears the author name on each row.
 */
package cn.com.ralrezo.app.improve.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.base.adapter.BaseRecyclerAdapter;
import cn.com.ralrezo.app.improve.bean.User;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyAttentionAdapter extends BaseRecyclerAdapter<User> {

    private int mImageLoader;
    public MyAttentionAdapter(Context context, int rm) {
        // The base class always gets mode 2 whatever the caller passes; rm is only stored.
        super(context, 2);
        mImageLoader = rm;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_myattention, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder vh, User item, int position) {
        ViewHolder holder = (ViewHolder) vh;
        // Emptied on each bind so a recycled holder shows no earlier name; the other views keep
        // their contents.
        holder.tv_authorname.setText("");

    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_author_art)
        ImageView iv_author_art;
        @Bind(R.id.tv_authorname)
        TextView tv_authorname;
        @Bind(R.id.tv_cancleattention)
        TextView tv_cancleattention;
        CircleImageView mViewPortrait;

        public ViewHolder(View view) {
            super(view);
            // Fills the @Bind fields from view; mViewPortrait has no @Bind, so it stays null.
            ButterKnife.bind(this, view);
        }
    }
}
