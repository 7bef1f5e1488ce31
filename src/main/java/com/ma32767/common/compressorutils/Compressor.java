package com.ma32767.common.compressorutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Compresses pictures before an upload: each local picture becomes a JPEG of at most
 * {@link #maxFileSize} bytes and {@link #maxWidth} x {@link #maxHeight} pixels in the cache
 * directory (cacheDir/compressor). Addresses that are already uploaded ("http...") and GIFs (whose
 * frames a JPEG would lose) are passed on unchanged, as is a picture that is small enough already.
 */
public class Compressor {
    /**
     * One compressor per application context, guarded by the class lock in getCompressor.
     */
    private static Compressor instance;

    private final Context appContext;
    private final File destinationDir;
    private int maxWidth = 1920;
    private int maxHeight = 1920;
    /**
     * 1 MiB, 1048576 bytes.
     */
    private long maxFileSize = 1024 * 1024;
    private int quality = 80;

    private Compressor(Context context) {
        appContext = context.getApplicationContext();
        destinationDir = new File(appContext.getCacheDir(), "compressor");
    }

    /** The compressor of the application of that context. */
    public static Compressor getCompressor(Context context) {
        synchronized (Compressor.class) {
            // Compared by identity: a different application context gets a new instance with its
            // own cache directory.
            if (instance == null || instance.appContext != context.getApplicationContext()) {
                instance = new Compressor(context);
            }
            return instance;
        }
    }

    /**
     * Emits, once, the paths to upload in the order of the input: the compressed files, or the
     * input where nothing was to be done. Runs on the subscriber's thread (callers put it on io).
     */
    public Observable<List<String>> compressToFileListAsObservable(final List<String> paths) {
        // Nothing runs until subscription. An IOException on any path ends the stream with
        // onError, so no partial list is emitted.
        return Observable.fromCallable(new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                List<String> result = new ArrayList<>();
                if (paths == null) {
                    return result;
                }
                for (int i = 0; i < paths.size(); i++) {
                    // The index keeps file names apart within one call, where the millisecond
                    // stamp can repeat.
                    result.add(compressToFile(paths.get(i), i));
                }
                return result;
            }
        });
    }

    private String compressToFile(String path, int index) throws IOException {
        // Judged on the text only: "https" addresses also start with "http", and ".gif" matches in
        // any case. Neither is opened.
        if (path == null || path.startsWith("http") || path.toLowerCase().endsWith(".gif")) {
            return path;
        }
        File source = new File(path);
        if (!source.isFile()) {
            throw new IOException("no such picture: " + path);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Reads the header for size and type only; no pixels are allocated.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // Width or height stays at or below zero when the decoder cannot read the file as a
        // picture.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not a picture: " + path);
        }
        // Also catches a GIF saved under another extension, by its type.
        if ("image/gif".equals(bounds.outMimeType)
                || (source.length() <= maxFileSize && bounds.outWidth <= maxWidth && bounds.outHeight <= maxHeight)) {
            return path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Sampling in the decoder saves memory first: 4000x3000 with 1920 limits decodes at sample
        // 2 as 2000x1500, then scaleToFit gives 1920x1440.
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, maxWidth, maxHeight);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode: " + path);
        }
        try {
            // scaleToFit may recycle the decoded bitmap and return another, so the reassignment
            // keeps the finally on the live one.
            bitmap = scaleToFit(bitmap, maxWidth, maxHeight);
            byte[] jpeg = toJpeg(bitmap, quality, maxFileSize);
            if (!destinationDir.exists() && !destinationDir.mkdirs()) {
                throw new IOException("cannot create " + destinationDir);
            }
            // Nothing here deletes these files; they stay in the cache directory.
            File out = new File(destinationDir, "IMG_" + System.currentTimeMillis() + "_" + index + ".jpg");
            FileOutputStream fos = new FileOutputStream(out);
            try {
                fos.write(jpeg);
            } finally {
                fos.close();
            }
            return out.getAbsolutePath();
        } finally {
            // Frees the pixels whether the write succeeded or failed.
            bitmap.recycle();
        }
    }

    /** JPEG bytes within maxLength: the quality goes down first, then the size. */
    public static byte[] toJpeg(Bitmap bitmap, int quality, long maxLength) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Bitmap current = bitmap;
        while (true) {
            // Quality is clamped to 10..100 and tried in steps of 10: 80 tries 80, 70, down to 10.
            // If none fits, both sides shrink to 80% and the steps start over.
            for (int q = Math.max(10, Math.min(100, quality)); q >= 10; q -= 10) {
                bos.reset();
                current.compress(Bitmap.CompressFormat.JPEG, q, bos);
                if (bos.size() <= maxLength) {
                    return finish(bitmap, current, bos);
                }
            }
            int w = (int) (current.getWidth() * 0.8f);
            int h = (int) (current.getHeight() * 0.8f);
            // Below 16 px the last encoding, at quality 10, is returned even if it is over
            // maxLength, so the loop always ends.
            if (w < 16 || h < 16) {
                return finish(bitmap, current, bos);
            }
            Bitmap smaller = Bitmap.createScaledBitmap(current, w, h, true);
            // Only copies made by scaling are recycled, never the caller's bitmap.
            if (current != bitmap) {
                current.recycle();
            }
            current = smaller;
        }
    }

    private static byte[] finish(Bitmap original, Bitmap current, ByteArrayOutputStream bos) {
        if (current != original) {
            current.recycle();
        }
        return bos.toByteArray();
    }

    /** The power-of-two sample size that brings width x height within maxWidth x maxHeight. */
    public static int sampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sample = 1;
        // Doubles while halving again still leaves a side at or above the limit, so a side can
        // stay over it (2000 against 1920). scaleToFit finishes the job.
        while (width / (sample * 2) >= maxWidth || height / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap scaleToFit(Bitmap bitmap, int maxWidth, int maxHeight) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w <= maxWidth && h <= maxHeight) {
            return bitmap;
        }
        // One factor for both sides keeps the aspect ratio, and the tighter limit wins. max(1, ..)
        // keeps very thin pictures at least 1 px wide.
        float scale = Math.min((float) maxWidth / w, (float) maxHeight / h);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
                Math.max(1, Math.round(h * scale)), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
