/*
 * Builds a two-column grid of one album's works. onCreate reads the album id and name from the
 * intent and sets up the toolbar, then setIrv builds the shared request params, the adapter and a
 * CommonForMinidListener that serves both pull-to-refresh and load-more. Before each page request,
 * the listener writes the adapter's current min_id into the same params map, so paging follows the
 * adapter's page bean. The RxManager handed to the listener is cleared in onDestroy.
 */
package cn.com.ralrezo.app.improve.general.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.bean.ArtworkItem;
import cn.com.ralrezo.app.improve.detail.activities.ArtworkDetailActivity;
import cn.com.ralrezo.app.improve.general.api.Api;
import cn.com.ralrezo.app.improve.general.util.LayoutManagerUtil;
import cn.com.ralrezo.app.improve.general.viewListener.CommonForMinidListener;
import cn.com.ralrezo.app.util.DeviceUtil;
import cn.com.ralrezo.app.util.StringUtils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.aspsine.irecyclerview.universaladapter.recyclerview.OnItemClickListener;
import com.ma32767.common.baserx.RxManager;
import com.ma32767.common.commonutils.ParamsUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * The works of one album (collection), two per row, loaded through the Retrofit artwork list
 * (api/art/work with album_id) page by page. A work opens its detail screen.
 */
public class ArtworkAlbumDetailActivity extends AppCompatActivity {
    /**
     * Carried as an int: launch puts an int and onCreate reads it with getIntExtra, so a long
     * stored under "id" would read back as the default 0.
     */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";

    private final RxManager mRxManager = new RxManager();
    private IRecyclerView irv;
    private CommonRecycleViewAdapter<ArtworkItem> adapter;
    private CommonForMinidListener<ArtworkItem> listener;
    private Map<String, String> params;
    private int mAlbumId;

    /**
     * A non-Activity context gets FLAG_ACTIVITY_NEW_TASK, which the platform requires when an
     * activity is started from outside an activity.
     */
    public static void launch(Context activity, int id, String name) {
        Intent intent = new Intent(activity, ArtworkAlbumDetailActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_NAME, name);
        if (!(activity instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_album_detail);
        // A missing id reads as 0 and is still sent as album_id.
        mAlbumId = getIntent().getIntExtra(EXTRA_ID, 0);
        String name = getIntent().getStringExtra(EXTRA_NAME);

        Toolbar toolbar = (Toolbar) findViewById(R.id.scr_album_toolbar);
        // A null or empty name falls back to the generic album title.
        toolbar.setTitle(StringUtils.isNotNullOrEmpty(name) ? name : getString(R.string.screens_album));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        irv = (IRecyclerView) findViewById(R.id.scr_album_irv);
        setIrv();
    }

    /**
     * Must run after mAlbumId is set, because album_id is copied into params here.
     */
    private void setIrv() {
        params = new HashMap<>();
        ParamsUtils.put(params, "state", 1);
        ParamsUtils.put(params, "limit", 10);
        ParamsUtils.put(params, "album_id", mAlbumId);
        // Requests covers at half the device width in both dimensions to fit the two-column grid;
        // integer division means a width of 1080 gives "/1/w/540/h/540".
        ParamsUtils.put(params, "cover_imageView2", "/1/w/" + DeviceUtil.getWidth() / 2 + "/h/" + DeviceUtil.getWidth() / 2);
        adapter = new CommonRecycleViewAdapter<ArtworkItem>(this, R.layout.adapter_artwork) {
            @Override
            public void convert(ViewHolderHelper helper, ArtworkItem item) {
                // The agree icon turns on for any is_agree above 0, and the agree count is turned
                // into text by concatenation.
                helper.setImageCircleUrl(R.id.iv_avatar, item.getUid_avatar())
                        .setImageUrl(R.id.iv_cover, item.getCover())
                        .setImageResource(R.id.iv_agree, item.getIs_agree() > 0 ? R.mipmap.yp_agree_focus : R.mipmap.yp_agree)
                        .setText(R.id.tv_title, item.getName())
                        .setText(R.id.tv_name, item.getUid_realname())
                        .setText(R.id.tv_count, "" + item.getAgree_count());
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener<ArtworkItem>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, ArtworkItem item, int position) {
                // A login id of 0 or below never counts as the owner, even for a work whose uid is
                // also 0.
                long loginId = AppContext.getInstance().getLoginId();
                ArtworkDetailActivity.show(ArtworkAlbumDetailActivity.this, item.getId(),
                        loginId > 0 && item.getUid() == loginId);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, ArtworkItem item, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        irv.setLayoutManager(LayoutManagerUtil.getVertialGrid(this, 2));
        irv.setAdapter(adapter);
        listener = new CommonForMinidListener<ArtworkItem>(adapter, irv, mRxManager, this, true, false) {
            @Override
            protected Observable getObservable() {
                // Overwrites min_id in the shared map on every request, so refresh and load-more
                // both send whatever min_id the page bean holds at that moment.
                ParamsUtils.put(params, "min_id", adapter.getPageBean().getMin_id());
                return Api.getDefault().getArtwrok(params, Api.getCacheControl());
            }
        };
        irv.setOnLoadMoreListener(listener);
        irv.setOnRefreshListener(listener);
        // Starts the first page as soon as the grid is set up.
        listener.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The RxManager shared with the listener is cleared only here, after the framework's
        // teardown.
        mRxManager.clear();
    }
}
