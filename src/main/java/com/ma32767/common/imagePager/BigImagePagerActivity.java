package com.ma32767.common.imagePager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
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
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ma32767.common.R;
import com.ma32767.common.commonutils.ToastUitl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a list, full screen, one per page, starting at the tapped one; a tap closes it.
 * Optionally the shown picture can be deleted from the list (the remaining list is returned as the
 * result, extra {@link #EXTRA_URLS}) or saved to the app's pictures folder.
 */
public class BigImagePagerActivity extends AppCompatActivity {
    public static final String EXTRA_URLS = "urls";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_CAN_DELETE = "can_delete";
    public static final String EXTRA_CAN_SAVE = "can_save";

    private final ArrayList<String> urls = new ArrayList<>();
    private ViewPager pager;
    private TextView indicator;
    private boolean canDelete;
    private boolean changed;

    /**
     * @param urls        addresses or local paths of the pictures
     * @param position    the picture shown first
     * @param canDelete   show a delete action; the screen is then started for a result
     * @param canSave     show a save action
     * @param requestCode the request code of the result (with canDelete)
     */
    public static void startImagePagerActivity(Activity activity, List<String> urls, int position,
                                               boolean canDelete, boolean canSave, int requestCode) {
        Intent intent = new Intent(activity, BigImagePagerActivity.class);
        intent.putStringArrayListExtra(EXTRA_URLS, urls == null ? new ArrayList<String>() : new ArrayList<>(urls));
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_CAN_DELETE, canDelete);
        intent.putExtra(EXTRA_CAN_SAVE, canSave);
        if (canDelete) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_big_image_pager);
        Intent intent = getIntent();
        List<String> given = intent.getStringArrayListExtra(EXTRA_URLS);
        if (given != null) {
            urls.addAll(given);
        }
        canDelete = intent.getBooleanExtra(EXTRA_CAN_DELETE, false);
        boolean canSave = intent.getBooleanExtra(EXTRA_CAN_SAVE, false);

        pager = (ViewPager) findViewById(R.id.big_image_pager);
        indicator = (TextView) findViewById(R.id.big_image_indicator);
        View delete = findViewById(R.id.big_image_delete);
        View save = findViewById(R.id.big_image_save);
        delete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        save.setVisibility(canSave ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrent();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCurrent();
            }
        });

        pager.setAdapter(new ImageAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
        int position = intent.getIntExtra(EXTRA_POSITION, 0);
        if (position >= 0 && position < urls.size()) {
            pager.setCurrentItem(position, false);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        indicator.setText(urls.isEmpty() ? "" : (pager.getCurrentItem() + 1) + "/" + urls.size());
        indicator.setVisibility(urls.size() > 1 ? View.VISIBLE : View.GONE);
    }

    private void deleteCurrent() {
        if (urls.isEmpty()) {
            return;
        }
        int current = pager.getCurrentItem();
        urls.remove(current);
        changed = true;
        if (urls.isEmpty()) {
            finish();
            return;
        }
        pager.setAdapter(new ImageAdapter());
        pager.setCurrentItem(Math.min(current, urls.size() - 1), false);
        updateIndicator();
    }

    private void saveCurrent() {
        if (urls.isEmpty()) {
            return;
        }
        final String url = urls.get(pager.getCurrentItem());
        Glide.with(this).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (dir == null) {
                    dir = new File(getFilesDir(), "pictures");
                }
                File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
                try {
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        resource.compress(Bitmap.CompressFormat.JPEG, 95, out);
                    } finally {
                        out.close();
                    }
                    ToastUitl.showShort("已保存到 " + file.getAbsolutePath());
                } catch (IOException e) {
                    ToastUitl.showShort("保存失败");
                }
            }

            @Override
            public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
                ToastUitl.showShort("保存失败");
            }
        });
    }

    @Override
    public void finish() {
        if (canDelete && changed) {
            Intent data = new Intent();
            data.putStringArrayListExtra(EXTRA_URLS, urls);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(BigImagePagerActivity.this).load(urls.get(position))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter()
                    .into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            Glide.clear(view);
            container.removeView(view);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
