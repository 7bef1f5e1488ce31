/*
 * Shows a fixed rules layout with an up arrow that closes the screen; it keeps no state and reads
 * no extras.
 */
package cn.com.ralrezo.app.improve.general.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import cn.com.ralrezo.app.R;

/**
 * The rules for uploading works, which the upload form asks the user to accept.
 */
public class ArtworkRuleActivity extends AppCompatActivity {

    /**
     * A non-Activity context gets FLAG_ACTIVITY_NEW_TASK, which starting an activity from such a
     * context requires.
     */
    public static void lanuch(Context context) {
        Intent intent = new Intent(context, ArtworkRuleActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_artwork_rule);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.screens_artwork_rule);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes rather than navigating to a parent, so the user goes back to whichever
        // screen opened the rules.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
