/*
 * Wraps a single banner image in a RelativeLayout that inflates view_ad_banner and registers
 * itself as its own click listener. initData must be called before getTitle, because getTitle
 * reads the name from the stored banner.
 */
package cn.com.ralrezo.app.improve.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.bean.BannerAd;
import cn.com.ralrezo.app.improve.general.glideUtil.QiNiuImage;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ViewAdBanner extends RelativeLayout implements View.OnClickListener {

    private ImageView iv_banner;
    private BannerAd banner;

    public ViewAdBanner(Context context) {
        super(context, null);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_ad_banner, this, true);
        iv_banner = (ImageView) findViewById(R.id.iv_banner);
        setOnClickListener(this);
    }

    /**
     * Rewrites a pic path that has no http or https scheme on the passed BannerAd itself, so later
     * getPic reads see the full address. The image is then loaded through a QiNiuImage wrapper
     * with every Glide disk cache enabled.
     */
    public void initData(RequestManager glide, BannerAd banner) {
        this.banner = banner;
        if (!banner.getPic().startsWith("http://") && !banner.getPic().startsWith("https://")) {
            banner.setPic("https://api.banner-service.example/" + banner.getPic());
        }
        glide.load(new QiNiuImage(banner.getPic())).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_banner);
    }

    @Override
    public void onClick(View v) {
        if (banner != null) {
            int type = banner.getType();
            int id = banner.getId();
        }
    }

    public String getTitle() {
        return banner.getName();
    }
}
