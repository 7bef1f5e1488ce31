/*
 * Callback that receives one image URL string to preview.
 */
package cn.com.ralrezo.app.interf;

public interface OnWebViewImageListener {
    void showImagePreview(String imageUrl);
}
