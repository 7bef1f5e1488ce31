/*
 * Contract that StudentDetailActivity implements: follow, share with an avatar bitmap, and toMsg;
 * the view's toFollowOk receives the Student after its follow flag changes.
 */
package cn.com.ralrezo.app.improve.detail.contract;

import android.graphics.Bitmap;

import cn.com.ralrezo.app.improve.bean.art.Student;

public interface StudentDetailContract {
    interface Operator extends DetailContract.Operator<Student, StudentDetailContract.View> {

        void toFollow();

        void setShare(Bitmap bm);

        void toMsg();
    }

    interface View extends DetailContract.View {
        void toFollowOk(Student student);
    }
}
