// Stand-in for DropDownMenu (com.yyydjk.library), which no registry serves.
package com.yyydjk.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of tabs above a content view. Tapping a tab drops its popup view over the content (with
 * a dim mask behind it); tapping the same tab again, the mask, or calling {@link #closeMenu()}
 * hides it. {@link #setTabText(String)} renames the tab whose popup is open.
 * Needs no custom XML attributes; usable from XML as a LinearLayout.
 */
public class DropDownMenu extends LinearLayout {

    /**
     * These colours are fixed here, while the library's DropDownMenu reads the tab text colours,
     * mask colour, divider colours and text size from its XML attributes.
     */
    private static final int TEXT_SELECTED = 0xFF890C85;
    private static final int TEXT_UNSELECTED = 0xFF111111;
    private static final int MASK_COLOR = 0x88888888;

    private final LinearLayout tabMenuView;
    private final FrameLayout containerView;
    private FrameLayout popupMenuViews;
    private View maskView;
    private int currentTabPosition = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(Color.WHITE);
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));

        View underLine = new View(context);
        underLine.setBackgroundColor(0xFFCCCCCC);
        addView(underLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /**
     * Builds one tab per text with the popup view at the same index, and puts contentView under
     * them. The two lists must have the same size.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("tabTexts.size() should be equal popupViews.size()");
        }
        tabMenuView.removeAllViews();
        containerView.removeAllViews();
        currentTabPosition = -1;

        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts.get(i), i);
        }

        detach(contentView);
        containerView.addView(contentView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        maskView = new View(getContext());
        maskView.setBackgroundColor(MASK_COLOR);
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        containerView.addView(maskView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setVisibility(GONE);
        for (View popup : popupViews) {
            detach(popup);
            popup.setVisibility(GONE);
            popupMenuViews.addView(popup, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        FrameLayout.LayoutParams plp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        plp.gravity = Gravity.TOP;
        containerView.addView(popupMenuViews, plp);
    }

    private void addTab(String text, final int index) {
        final TextView tab = new TextView(getContext());
        tab.setSingleLine();
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(TEXT_UNSELECTED);
        // Tabs here are plain text, while the library's tabs also show an arrow icon that changes
        // when their popup opens or closes.
        tab.setText(text);
        tab.setPadding(dp(5), dp(12), dp(5), dp(12));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(index);
            }
        });
        tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        if (index > 0) {
            View divider = new View(getContext());
            divider.setBackgroundColor(0xFFDDDDDD);
            LayoutParams dlp = new LayoutParams(1, LayoutParams.MATCH_PARENT);
            dlp.topMargin = dlp.bottomMargin = dp(10);
            tabMenuView.addView(divider, tabMenuView.getChildCount() - 1, dlp);
        }
    }

    /** Opens the popup of tab index, or closes it if it is the one open. */
    private void switchMenu(int index) {
        if (popupMenuViews == null) {
            return;
        }
        if (currentTabPosition == index) {
            closeMenu();
            return;
        }
        for (int i = 0; i < popupMenuViews.getChildCount(); i++) {
            popupMenuViews.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
        for (int i = 0; i < getTabCount(); i++) {
            getTab(i).setTextColor(i == index ? TEXT_SELECTED : TEXT_UNSELECTED);
        }
        currentTabPosition = index;
        // The popup and mask appear at once here, while the library animates the popup dropping in
        // and the mask fading in, and plays these back on closeMenu.
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
    }

    /** Renames the tab whose popup is open (nothing happens when none is open). */
    public void setTabText(String text) {
        if (currentTabPosition != -1) {
            getTab(currentTabPosition).setText(text);
        }
    }

    /** Hides the open popup, if any. */
    public void closeMenu() {
        if (currentTabPosition != -1) {
            getTab(currentTabPosition).setTextColor(TEXT_UNSELECTED);
            if (popupMenuViews != null) {
                popupMenuViews.setVisibility(GONE);
                for (int i = 0; i < popupMenuViews.getChildCount(); i++) {
                    popupMenuViews.getChildAt(i).setVisibility(GONE);
                }
            }
            if (maskView != null) {
                maskView.setVisibility(GONE);
            }
            currentTabPosition = -1;
        }
    }

    /** True while a popup is open. */
    public boolean isShowing() {
        return currentTabPosition != -1;
    }

    private int getTabCount() {
        int n = 0;
        for (int i = 0; i < tabMenuView.getChildCount(); i++) {
            if (tabMenuView.getChildAt(i) instanceof TextView) {
                n++;
            }
        }
        return n;
    }

    private TextView getTab(int index) {
        int n = 0;
        for (int i = 0; i < tabMenuView.getChildCount(); i++) {
            View child = tabMenuView.getChildAt(i);
            if (child instanceof TextView) {
                if (n == index) {
                    return (TextView) child;
                }
                n++;
            }
        }
        throw new IndexOutOfBoundsException("no tab " + index);
    }

    private static void detach(View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }
}
