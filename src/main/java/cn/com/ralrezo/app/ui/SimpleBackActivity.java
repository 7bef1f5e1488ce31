package cn.com.ralrezo.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.bean.SimpleBackPage;
import cn.com.ralrezo.app.util.StringUtils;

/**
 * One host for the simple pages (SimpleBackPage): a toolbar with a back arrow and the page's
 * fragment below it. Extras: "BUNDLE_KEY_PAGE" (the page value), "BUNDLE_KEY_ARGS" (the
 * fragment's arguments, may be absent) and "BUNDLE_KEY_TITLE" (a title replacing the page's).
 * Pages whose fragment has its own title bar hide the toolbar.
 */
public class SimpleBackActivity extends AppCompatActivity {
    public static final String BUNDLE_KEY_PAGE = "BUNDLE_KEY_PAGE";
    public static final String BUNDLE_KEY_ARGS = "BUNDLE_KEY_ARGS";
    public static final String BUNDLE_KEY_TITLE = "BUNDLE_KEY_TITLE";
    /** The implicit action that opens this host (ViewUtil.clickAvatar). */
    public static final String ACTION_DETAIL = "easeui.society.detail.action";
    private static final String TAG_FRAGMENT = "simple_back_fragment";

    private SimpleBackPage mPage;

    /**
     * page must not be null. A null args or title is left out, so the host uses no arguments and
     * the page's own title. A non-Activity context needs NEW_TASK to start it.
     */
    public static Intent createIntent(Context context, SimpleBackPage page, Bundle args, String title) {
        Intent intent = new Intent(context, SimpleBackActivity.class);
        intent.putExtra(BUNDLE_KEY_PAGE, page.getValue());
        if (args != null) {
            intent.putExtra(BUNDLE_KEY_ARGS, args);
        }
        if (title != null) {
            intent.putExtra(BUNDLE_KEY_TITLE, title);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra reads as 0. A value with no matching page closes the host before any
        // layout is set.
        mPage = SimpleBackPage.getPageByValue(intent.getIntExtra(BUNDLE_KEY_PAGE, 0));
        if (mPage == null) {
            finish();
            return;
        }
        setContentView(R.layout.screen_simple_back);

        Toolbar toolbar = (Toolbar) findViewById(R.id.scr_simple_back_toolbar);
        String title = intent.getStringExtra(BUNDLE_KEY_TITLE);
        // A blank title counts as none, since isNotNullOrEmpty trims.
        toolbar.setTitle(StringUtils.isNotNullOrEmpty(title) ? title : getString(mPage.getTitle()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setVisibility(mPage.hasOwnTitleBar() ? View.GONE : View.VISIBLE);

        // After a recreation the fragment manager restores the fragment itself, so adding one here
        // would stack two.
        if (savedInstanceState == null) {
            Bundle args = intent.getBundleExtra(BUNDLE_KEY_ARGS);
            Fragment fragment = Fragment.instantiate(this, mPage.getClz().getName(), args);
            // commitNow, not commit, so getPageFragment finds the fragment as soon as onCreate
            // returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.scr_simple_back_container, fragment, TAG_FRAGMENT)
                    .commitNow();
        }
    }

    /**
     * Null only while a host with an unknown page value is finishing.
     */
    public SimpleBackPage getPage() {
        return mPage;
    }

    /** The fragment of the page. */
    public Fragment getPageFragment() {
        return getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT);
    }
}
