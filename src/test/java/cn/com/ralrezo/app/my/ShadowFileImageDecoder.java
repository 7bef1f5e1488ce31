package cn.com.ralrezo.app.my;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Robolectric 4.18.1 does not implement ImageDecoder's native nCreate(FileDescriptor, long, ...) of
 * Android 14+, so ImageView.setImageURI(file) fails there as no phone does; this decodes the file
 * from a stream, which Robolectric implements.
 */
@Implements(ImageDecoder.class)
public class ShadowFileImageDecoder extends ShadowImageDecoder {
    /**
     * Replaces only the Android 14+ native entry point; the stream-based nCreate is left to
     * ShadowImageDecoder.
     */
    @Implementation(minSdk = 34)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
                                          ImageDecoder.Source src) throws IOException {
        // Decodes from a stream over the same descriptor with an 8 KiB read buffer; length is not
        // used here.
        return ShadowImageDecoder.nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, src);
    }
}
