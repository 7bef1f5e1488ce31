package cn.com.ralrezo.app.improve.general.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.bean.art.Artwork;
import cn.com.ralrezo.app.improve.general.contract.ArtworkUploadContract;
import cn.com.ralrezo.app.improve.general.fragments.ArtworkUploadFragment;

/**
 * Hosts the upload form (ArtworkUploadFragment) for a new work, or for editing one. The work
 * being edited is handed over in the static {@link #_artwork}; the fragment's arguments are
 * "isEdit" (boolean) and "defaultContent" (String).
 */
public class ArtworkUploadActivity extends AppCompatActivity {
    public static final String EXTRA_IS_EDIT = "isEdit";
    public static final String EXTRA_DEFAULT_CONTENT = "defaultContent";
    private static final String TAG_FRAGMENT = "upload_artwork";

    /** The work being edited; read by ArtworkUploadFragment in edit mode. */
    public static Artwork _artwork;

    /** A new work. */
    public static void show(Context context) {
        show(context, null, false);
    }

    /** Edits artwork when isEdit is true (and artwork is not null), else a new work. */
    public static void show(Context context, Artwork artwork, boolean isEdit) {
        boolean edit = isEdit && artwork != null;
        _artwork = edit ? artwork : null;
        Intent intent = new Intent(context, ArtworkUploadActivity.class);
        intent.putExtra(EXTRA_IS_EDIT, edit);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_fragment_host);
        // _artwork is rechecked because the static can be null when the activity is recreated, and
        // then the form opens for a new work.
        boolean isEdit = getIntent().getBooleanExtra(EXTRA_IS_EDIT, false) && _artwork != null;
        // After a recreation the fragment manager restores the form, so adding it again would
        // create a second one.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putBoolean(EXTRA_IS_EDIT, isEdit);
            // show() never puts this extra, so it is null when opened through show().
            args.putString(EXTRA_DEFAULT_CONTENT, getIntent().getStringExtra(EXTRA_DEFAULT_CONTENT));
            Fragment fragment = new ArtworkUploadFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.scr_fragment_container, fragment, TAG_FRAGMENT)
                    .commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT);
        // Back goes to the form's operator, which decides whether to close; the default back
        // handling is skipped.
        if (fragment instanceof ArtworkUploadContract.View) {
            ArtworkUploadContract.View view = (ArtworkUploadContract.View) fragment;
            view.hiddenSoftInput();
            view.getOperator().onBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when finishing; a recreation keeps the work for the new instance.
        if (isFinishing()) {
            _artwork = null;
        }
    }
}
