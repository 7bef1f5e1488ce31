package cn.com.ralrezo.app.improve.user.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.general.fragments.MyInfoViewFragment;

/**
 * Another user's home: their basic profile, fetched by user id (MyInfoViewFragment in its "uid"
 * mode, with its own title bar).
 */
public class OtherUserHomeActivity extends AppCompatActivity {
    public static final String EXTRA_UID = "uid";

    public static void show(Context context, long userId) {
        if (userId <= 0) {
            return;
        }
        Intent intent = new Intent(context, OtherUserHomeActivity.class);
        intent.putExtra(EXTRA_UID, userId);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long uid = getIntent().getLongExtra(EXTRA_UID, 0);
        if (uid <= 0) {
            finish();
            return;
        }
        setContentView(R.layout.screen_fragment_host);
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putLong("uid", uid);
            Fragment fragment = new MyInfoViewFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.scr_fragment_container, fragment)
                    .commitNow();
        }
    }
}
