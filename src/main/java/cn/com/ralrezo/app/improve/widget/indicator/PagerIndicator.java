/*
 * Page indicator that is itself a ViewPager page-change listener, bound to a pager, optionally
 * starting at a given page.
 */
package cn.com.ralrezo.app.improve.widget.indicator;

import android.support.v4.view.ViewPager;

public interface PagerIndicator extends ViewPager.OnPageChangeListener {
    void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener);
    void notifyDataSetChanged();
    void bindViewPager(ViewPager viewPager);
    void bindViewPager(ViewPager viewPager, int initialPosition);
    void setCurrentItem(int item);
}
