/*
 * Loads pictures with Glide into views or a callback, caching both the fetched data and the
 * transformed results on disk. display center-crops with a cross-fade, displayCircle passes the
 * picture through CircleTransform, and getBitmap hands the decoded bitmap to a CallbackForBitmap.
 */
package com.ma32767.common.glideUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Picture loading through Glide.
 */
public class ImageLoaderUtils {

    /** What getBitmap reports. */
    public interface CallbackForBitmap {
        void onReady(Bitmap bitmap);

        void onError();
    }

    /** Shows the picture at url in the view, center-cropped. */
    public static void display(Context context, ImageView imageView, String url) {
        // A null view ends the call with nothing loaded.
        if (imageView == null) {
            return;
        }
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .crossFade()
                .into(imageView);
    }

    /** Shows the picture at url in the view, cut to a circle (avatars). */
    public static void displayCircle(Context context, ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new CircleTransform(context))
                .into(imageView);
    }

    /** Loads the picture at url as a bitmap and reports it, on the main thread. */
    public static void getBitmap(Context context, String url, final CallbackForBitmap callback) {
        // asBitmap makes Glide decode to a Bitmap, which the SimpleTarget receives in place of a
        // view.
        Glide.with(context).load(url).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // A null callback lets the load run with its result dropped.
                        if (callback != null) {
                            callback.onReady(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // Load failures reach only onError; the exception is not passed on.
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });
    }

    /** Crops a bitmap to the circle inscribed in its centre square. */
    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // A 300x200 bitmap gives size 200, x 50 and y 0: the middle 200x200 square.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
            // The pool may hand back a bitmap to reuse; otherwise a new one is made.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader paints the squared pixels wherever drawn; drawing a circle of radius
            // size/2 at the centre, 100 at (100,100) in the example, keeps only the inscribed
            // disc.
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide folds this id into its cache keys for transformed results, so it must stay
            // unique to this transformation and unchanged for cached circles to be found.
            return "com.ma32767.common.glideUtil.ImageLoaderUtils.CircleTransform";
        }
    }
}
