package cn.com.ralrezo.app.improve.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ma32767.common.compressorutils.Compressor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shrinks pictures for an upload: to at most maxWidth x maxHeight pixels and maxLength bytes.
 */
public final class PicturesCompressor {

    /**
     * Static helpers only; there are no instances.
     */
    private PicturesCompressor() {
    }

    /** Decoding options to reuse across pictures. */
    public static BitmapFactory.Options createOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Full 32-bit colour, 4 bytes per pixel, so the decoded size counts against memory.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return options;
    }

    /**
     * Writes a compressed copy of srcPath to savePath. A picture already within the bounds is copied
     * as it is (so a GIF keeps its frames); a larger one is scaled into maxWidth x maxHeight and
     * written as JPEG, lowering the quality from {@code quality} (then the size) until it fits in
     * maxLength bytes. Use {@link #verifyPictureExt(String)} afterwards to get the right extension.
     *
     * @param buffer      a scratch buffer for the decoder
     * @param options     options from {@link #createOptions()}
     * @param exactDecode scale to exactly fit the bounds (else the nearest power-of-two sample)
     * @return whether savePath holds the picture
     */
    public static boolean compressImage(String srcPath, String savePath, long maxLength, int quality,
                                        int maxWidth, int maxHeight, byte[] buffer,
                                        BitmapFactory.Options options, boolean exactDecode) {
        File src = new File(srcPath);
        // A missing path or a directory fails before any decoding.
        if (!src.isFile()) {
            return false;
        }
        // The options are shared between calls, so values left by the previous picture are cleared
        // first.
        resetOptions(options, buffer);
        // A bounds-only pass reads the size without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        // The sizes were zeroed by resetOptions, so a file the decoder cannot read stays at 0 and
        // fails here.
        if (width <= 0 || height <= 0) {
            return false;
        }
        File dest = new File(savePath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            // All three limits must hold for a byte-for-byte copy. Breaking any one of them means
            // the picture is re-encoded as JPEG.
            if (src.length() <= maxLength && width <= maxWidth && height <= maxHeight) {
                copy(src, dest, buffer);
                return true;
            }
            resetOptions(options, buffer);
            // Sampling at decode time keeps the full-size pixels out of memory. The result may
            // still exceed the bounds, which the scaling below handles.
            options.inSampleSize = Compressor.sampleSize(width, height, maxWidth, maxHeight);
            Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
            if (bitmap == null) {
                return false;
            }
            // The scale is capped at 1, so a picture is never enlarged. For example, a 1600x1200
            // bitmap with bounds 800x800 gives min(0.5, 0.667) = 0.5, so it becomes 800x600.
            float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(),
                    (float) maxHeight / bitmap.getHeight()));
            if (exactDecode && scale < 1f) {
                // Math.max keeps at least one pixel on a very thin picture.
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                // createScaledBitmap may hand back the same bitmap. Recycling it then would free
                // the picture about to be encoded.
                if (scaled != bitmap) {
                    bitmap.recycle();
                    bitmap = scaled;
                }
            }
            byte[] jpeg = Compressor.toJpeg(bitmap, quality, maxLength);
            // The pixels are freed as soon as the encoded bytes exist, before the file write.
            bitmap.recycle();
            OutputStream out = new FileOutputStream(dest);
            try {
                out.write(jpeg);
            } finally {
                out.close();
            }
            // An empty output file counts as a failure.
            return dest.length() > 0;
        } catch (IOException | OutOfMemoryError e) {
            // An out-of-memory error is caught too. Any partial output is removed so savePath
            // never holds a broken picture.
            dest.delete();
            return false;
        } finally {
            // The shared options are left reset for the next caller, even after a failure.
            resetOptions(options, buffer);
        }
    }

    /**
     * Gives the file the extension of its real picture type (jpg, png, gif, webp), renaming it if
     * needed, and returns its path.
     */
    public static String verifyPictureExt(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // The decoder's MIME type comes first. The file's first bytes are checked only when the
        // decoder reports none.
        String ext = extensionOf(options.outMimeType);
        if (ext == null) {
            ext = sniffExtension(filePath);
        }
        if (ext == null) {
            return filePath;
        }
        int dot = filePath.lastIndexOf('.');
        int slash = filePath.lastIndexOf('/');
        // A dot counts only after the last slash. In "a.b/c" the dot belongs to a directory, so
        // there is no extension.
        String base = dot > slash ? filePath.substring(0, dot) : filePath;
        String current = dot > slash ? filePath.substring(dot + 1).toLowerCase() : "";
        // "jpeg" already matches a jpg, so such a file is not renamed.
        if (current.equals(ext) || ("jpg".equals(ext) && "jpeg".equals(current))) {
            return filePath;
        }
        File renamed = new File(base + "." + ext);
        // If the rename fails, the old path is returned and the file keeps its name.
        if (new File(filePath).renameTo(renamed)) {
            return renamed.getAbsolutePath();
        }
        return filePath;
    }

    private static String extensionOf(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        switch (mimeType) {
            case "image/jpeg":
            case "image/jpg":
                return "jpg";
            case "image/png":
                return "png";
            case "image/gif":
                return "gif";
            case "image/webp":
                return "webp";
            default:
                return null;
        }
    }

    /** The type from the file's first bytes. */
    private static String sniffExtension(String filePath) {
        byte[] head = new byte[12];
        int n;
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            // One read may return fewer than 12 bytes, or -1 on an empty file. Each check below
            // demands enough bytes first.
            n = in.read(head);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // read already
                }
            }
        }
        if (n >= 3 && (head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xd8 && (head[2] & 0xff) == 0xff) {
            return "jpg";
        }
        if (n >= 4 && (head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return "png";
        }
        if (n >= 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') {
            return "gif";
        }
        if (n >= 12 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
            return "webp";
        }
        return null;
    }

    private static void resetOptions(BitmapFactory.Options options, byte[] buffer) {
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        options.inTempStorage = buffer;
        options.outWidth = 0;
        options.outHeight = 0;
        options.outMimeType = null;
    }

    private static void copy(File src, File dest, byte[] buffer) throws IOException {
        // Without a usable scratch buffer, a 16 KB one is made for this copy.
        byte[] buf = buffer != null && buffer.length > 0 ? buffer : new byte[16 * 1024];
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                // Both streams are closed even when a read or write throws; the output is closed
                // first.
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
