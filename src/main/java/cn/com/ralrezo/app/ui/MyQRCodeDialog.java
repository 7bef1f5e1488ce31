package cn.com.ralrezo.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.bean.art.Student;
import cn.com.ralrezo.app.util.StringUtils;

import com.bumptech.glide.Glide;

/**
 * A student's card: avatar, name, school and department, the student number in large type and
 * the link of the student's home page. Without a user it shows the logged-in student.
 */
public class MyQRCodeDialog extends AppCompatDialog {
    /** The home page of a student, as shared from the student page. */
    public static final String STUDENT_HOME_URL = "http://h5.app.example/h5/art/student/home?uid=";

    private final UserV2 mUser;
    private final boolean mIsSelf;

    public MyQRCodeDialog(Context context) {
        this(context, null);
    }

    public MyQRCodeDialog(Context context, UserV2 user) {
        super(context);
        mIsSelf = user == null;
        mUser = user != null ? user : AppContext.getInstance().getLoginUser();
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_dialog_qrcode);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.scr_card_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bind();
    }

    private void bind() {
        TextView name = (TextView) findViewById(R.id.scr_card_name);
        TextView school = (TextView) findViewById(R.id.scr_card_school);
        TextView number = (TextView) findViewById(R.id.scr_card_number);
        TextView link = (TextView) findViewById(R.id.scr_card_link);
        ImageView avatar = (ImageView) findViewById(R.id.scr_card_avatar);
        if (mUser == null) {
            name.setText("未登录");
            return;
        }
        Student student = mUser.getStudent_ids();
        String displayName = StringUtils.isNotNullOrEmpty(mUser.getRealname()) ? mUser.getRealname() : mUser.getNickname();
        name.setText(displayName == null ? "" : displayName);

        StringBuilder place = new StringBuilder();
        String college = mUser.getSchool();
        if (StringUtils.isNullOrEmpty(college) && student != null) {
            college = student.getCollege();
        }
        if (StringUtils.isNotNullOrEmpty(college)) {
            place.append(college);
        }
        if (student != null && StringUtils.isNotNullOrEmpty(student.getDepartment())) {
            if (place.length() > 0) {
                place.append(' ');
            }
            place.append(student.getDepartment());
        }
        school.setText(place.toString());

        number.setText(getStudentNumber(student));
        link.setText(STUDENT_HOME_URL + mUser.getId());

        if (StringUtils.isNotNullOrEmpty(mUser.getAvatar())) {
            Glide.with(getContext()).load(mUser.getAvatar()).placeholder(R.mipmap.avatar).error(R.mipmap.avatar).into(avatar);
        } else {
            avatar.setImageResource(R.mipmap.avatar);
        }
    }

    private String getStudentNumber(Student student) {
        String number = null;
        if (mIsSelf) {
            number = AppContext.getInstance().getProperty("student.number");
        }
        if (StringUtils.isNullOrEmpty(number)) {
            number = mUser.getNumber();
        }
        if (StringUtils.isNullOrEmpty(number) && student != null) {
            number = student.getNumber();
        }
        return number == null ? "" : number;
    }
}
