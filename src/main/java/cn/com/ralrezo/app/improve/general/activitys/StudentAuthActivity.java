/*
 * A bare host screen that shows the fragment container layout and puts StudentAuthFragment into it
 * once.
 */
package cn.com.ralrezo.app.improve.general.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.general.fragments.StudentAuthFragment;

/**
 * Hosts the graduate-student check (StudentAuthFragment): school, department, student number and
 * name. On success the fragment opens UIHelper.showStudentAuthedActivity, which closes this screen.
 */
public class StudentAuthActivity extends AppCompatActivity {

    public static void show(Context context) {
        Intent intent = new Intent(context, StudentAuthActivity.class);
        // Without an Activity context there is no task to join, so the new-task flag is required.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_fragment_host);
        // Only on first creation: after a configuration change the fragment manager restores the
        // existing fragment, and adding another here would stack a second copy. commitNow attaches
        // it before onCreate returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.scr_fragment_container, new StudentAuthFragment())
                    .commitNow();
        }
    }
}
