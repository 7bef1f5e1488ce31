/*
 * Shows a list of picture addresses as full-screen pages of a ViewPager, opened through
 * startImagePagerActivity, which packs the list and start index into the intent. onCreate copies
 * the list into urls, which then backs both the adapter and the page indicator; each page is an
 * ImageView loaded by Glide and cleared when the pager drops it.
 */
package com.ma32767.common.imagePager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ma32767.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a list, full screen, one per page, starting at the tapped one; a tap closes it.
 */
public class BigImagePagerActivity extends AppCompatActivity {
    public static final String EXTRA_URLS = "urls";
    public static final String EXTRA_POSITION = "position";

    private final ArrayList<String> urls = new ArrayList<>();
    private ViewPager pager;
    private TextView indicator;

    /**
     * @param urls        addresses or local paths of the pictures
     * @param position    the picture shown first
     * @param canDelete   unused: every caller passes false
     * @param canSave     unused: every caller passes false
     * @param requestCode unused
     */
    public static void startImagePagerActivity(Activity activity, List<String> urls, int position,
                                               boolean canDelete, boolean canSave, int requestCode) {
        Intent intent = new Intent(activity, BigImagePagerActivity.class);
        // Intent extras need an ArrayList, so the list is copied into one; a null list becomes an
        // empty pager.
        intent.putStringArrayListExtra(EXTRA_URLS, urls == null ? new ArrayList<String>() : new ArrayList<>(urls));
        intent.putExtra(EXTRA_POSITION, position);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the call fails.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_big_image_pager);
        Intent intent = getIntent();
        List<String> given = intent.getStringArrayListExtra(EXTRA_URLS);
        // Without the extra the pager simply has no pages.
        if (given != null) {
            urls.addAll(given);
        }
        pager = (ViewPager) findViewById(R.id.big_image_pager);
        indicator = (TextView) findViewById(R.id.big_image_indicator);
        pager.setAdapter(new ImageAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
        int position = intent.getIntExtra(EXTRA_POSITION, 0);
        // A start index out of range is ignored and the first page shows; false jumps there
        // without a scroll animation.
        if (position >= 0 && position < urls.size()) {
            pager.setCurrentItem(position, false);
        }
        // Called here too because no page-selected event comes for the first page shown, e.g. when
        // starting at 0.
        updateIndicator();
    }

    private void updateIndicator() {
        // Five pictures with the third on screen read "3/5".
        indicator.setText(urls.isEmpty() ? "" : (pager.getCurrentItem() + 1) + "/" + urls.size());
        // One picture or none hides the indicator.
        indicator.setVisibility(urls.size() > 1 ? View.VISIBLE : View.GONE);
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping any picture closes the whole pager.
                    finish();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Loading with the activity ties the request to its lifecycle; fitCenter shows the
            // whole picture.
            Glide.with(BigImagePagerActivity.this).load(urls.get(position))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter()
                    .into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Clearing first cancels any load still running into the view and releases its
            // resource before the view is removed.
            Glide.clear(view);
            container.removeView(view);
        }
    }
}
