/*
 * Computes a file's MD5 by streaming it through MessageDigest in 8 KB blocks and writing the
 * 16-byte digest as hex.
 */
package com.ma32767.common.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests.
 */
public class Md5Security {

    /** The MD5 of the file's content as 32 lower-case hex digits, or null if it cannot be read. */
    public static String getMD5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            // Getting the digest before opening the file means an unsupported algorithm leaves no
            // stream to close.
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
            return toHex(md.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // already read
                }
            }
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask undoes sign extension: byte 0xFF shifts to -1, and & 0xf makes it 15, "f";
            // forDigit gives lower case, and a high nibble of 0 still writes "0", keeping 32
            // digits.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
