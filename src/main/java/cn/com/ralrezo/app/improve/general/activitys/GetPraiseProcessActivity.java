package cn.com.ralrezo.app.improve.general.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.util.StringUtils;

/**
 * The honours of a profile. Opened from a profile view (readOnly true) it lists them; opened from
 * the profile editor (readOnly false) it edits them, and Save keeps the result in
 * AppContext.honor, which the editor sends with the profile.
 */
public class GetPraiseProcessActivity extends GetHonorsActivity {
    public static final String EXTRA_READ_ONLY = "readOnly";
    public static final String EXTRA_USER = "user";

    /**
     * @param user     whose honours they are (for the title); null for the logged-in user
     * @param readOnly true to only show them
     * @param honors   the honours joined by '|'
     */
    public static void lanuch(Context context, UserV2 user, boolean readOnly, String honors) {
        Intent intent = new Intent(context, GetPraiseProcessActivity.class);
        intent.putExtra(EXTRA_HONOR, honors);
        intent.putExtra(EXTRA_READ_ONLY, readOnly);
        if (user != null) {
            intent.putExtra(EXTRA_USER, user);
        }
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected CharSequence getScreenTitle() {
        UserV2 user = (UserV2) getIntent().getSerializableExtra(EXTRA_USER);
        // Falls back to the generic title when no user was passed or the user has no real name.
        if (user != null && StringUtils.isNotNullOrEmpty(user.getRealname())) {
            return user.getRealname() + "的荣誉称号";
        }
        return getString(R.string.screens_honors);
    }

    @Override
    protected boolean isEditable() {
        // A missing extra counts as read-only, so only an explicit readOnly=false makes the screen
        // editable.
        return !getIntent().getBooleanExtra(EXTRA_READ_ONLY, true);
    }

    @Override
    protected void onSave(String joined) {
        // Kept in AppContext before the base save runs. The profile editor reads the joined
        // honours from there when it sends the profile.
        AppContext.getInstance().honor = joined;
        super.onSave(joined);
    }
}
