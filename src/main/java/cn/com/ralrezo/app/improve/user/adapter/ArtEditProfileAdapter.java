/*
 * Shows each User row with a visibility label and icon that follow a stored boolean preference.
 * onCreateDefaultViewHolder inflates item_art_edit_profile, and onBindDefaultViewHolder reads the
 * "isOpen" flag from the "setting" SharedPreferences and picks the row's text and drawable from
 * it. The label and icon views live in adapter-wide fields that both the holder constructor and
 * the bind step assign, so at any moment they point at the row most recently created or bound. The
 * Callback supplies the Context used for the preferences and the resources.
 */
package cn.com.ralrezo.app.improve.user.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.base.adapter.BaseGeneralRecyclerAdapter;
import cn.com.ralrezo.app.improve.bean.User;

public class ArtEditProfileAdapter extends BaseGeneralRecyclerAdapter<User> {


    TextView tv_onoroff;
    boolean isOpen;
    SharedPreferences sharedPreferences;


    /**
     * Kept alongside the copy passed to the base class so the bind step can reach getContext().
     */
    BaseGeneralRecyclerAdapter.Callback callback;

    public ImageView onOrOff;



    public ArtEditProfileAdapter(Callback callback, int mode) {
        super(callback, mode);
        this.callback=callback;
    }


    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(mInflater.inflate(R.layout.item_art_edit_profile, parent, false));
    }

    private class MessageViewHolder extends RecyclerView.ViewHolder {
        public MessageViewHolder(View itemView) {
            super(itemView);
            // Each new holder overwrites the adapter-wide fields; onBindDefaultViewHolder points
            // them at the row being bound again.
            onOrOff= (ImageView) itemView.findViewById(R.id.img_onoroff);
            tv_onoroff = (TextView) itemView.findViewById(R.id.tv_onoroff);

        }
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder vh, User item, int position) {
        // The preference is read again on every bind, so a changed setting shows once rows are
        // rebound; a missing key counts as true.
        sharedPreferences = callback.getContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        isOpen = sharedPreferences.getBoolean("isOpen", true);
        MessageViewHolder holder = (MessageViewHolder) vh;
        onOrOff = (ImageView) holder.itemView.findViewById(R.id.img_onoroff);
        tv_onoroff = (TextView) holder.itemView.findViewById(R.id.tv_onoroff);
        // The icon is hidden on every bind, and the branches below still set its background.
        onOrOff.setVisibility(View.GONE);

        // True gives the text "公开" with set_list_on, false gives "保密" with set_list_off.
        if(isOpen){
            tv_onoroff.setText("公开");
            onOrOff.setBackgroundDrawable(callback.getContext().getResources().getDrawable(R.mipmap.set_list_on));
        }else{
            tv_onoroff.setText("保密");
            onOrOff.setBackgroundDrawable(callback.getContext().getResources().getDrawable(R.mipmap.set_list_off));
        }

    }

}
