/*
 * Opens another user's profile screen. show() puts the user id under the "uid" extra, and onCreate
 * passes all of the intent's extras on as the arguments of a MyInfoViewFragment placed in the
 * shared fragment host layout. The fragment reads the id from those arguments.
 */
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

    public static void show(Context context, long userId) {
        context.startActivity(new Intent(context, OtherUserHomeActivity.class).putExtra("uid", userId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_fragment_host);
        // Only on a fresh start: after recreation the fragment manager restores the fragment it
        // already holds, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = new MyInfoViewFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.scr_fragment_container, fragment)
                    .commit();
        }
    }
}
