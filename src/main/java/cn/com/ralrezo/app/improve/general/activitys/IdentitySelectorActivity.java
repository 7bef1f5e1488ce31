/*
 * Offers two choices after registration: the student option starts the student check screen, and
 * either choice closes this screen so Back does not return to it.
 */
package cn.com.ralrezo.app.improve.general.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.com.ralrezo.app.R;

/**
 * Shown after registration: a graduate student goes on to the student check, anyone else skips.
 */
public class IdentitySelectorActivity extends AppCompatActivity implements View.OnClickListener {

    public static void launch(Context context) {
        Intent intent = new Intent(context, IdentitySelectorActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK because there is no current task to join.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_identity_selector);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.screens_identity);
        }
        findViewById(R.id.scr_identity_student).setOnClickListener(this);
        findViewById(R.id.scr_identity_skip).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.scr_identity_student) {
            StudentAuthActivity.show(this);
        }
        // Runs for both buttons, after any launch, so this screen leaves the back stack whichever
        // choice was made.
        finish();
    }
}
