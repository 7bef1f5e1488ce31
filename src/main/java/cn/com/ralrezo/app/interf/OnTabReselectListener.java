/*
 * No-argument callback meant for a tab being selected again.
 */
package cn.com.ralrezo.app.interf;

public interface OnTabReselectListener {
    void onTabReselect();
}
