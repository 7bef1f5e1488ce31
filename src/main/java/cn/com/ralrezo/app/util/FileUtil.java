package cn.com.ralrezo.app.util;

/**
 * File names.
 */
public class FileUtil {

    /** The extension of the file name, without the dot ("" if it has none). */
    public static String getFileFormat(String fileName) {
        if (fileName == null || fileName.length() == 0) {
            return "";
        }
        int slash = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        int dot = fileName.lastIndexOf('.');
        // A dot before the last separator or at the end gives none: "a.b/c" and "c." give "",
        // while "x/y.tar.gz" gives "gz".
        if (dot <= slash || dot == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dot + 1);
    }
}
