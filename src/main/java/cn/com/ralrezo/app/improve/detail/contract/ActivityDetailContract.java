/*
 * Contract for an activity detail page: its operator favorites and signs up for an ActivityDetail,
 * and its view has a callback for each of these that takes the updated detail.
 */
package cn.com.ralrezo.app.improve.detail.contract;

import cn.com.ralrezo.app.bean.EventApplyData;
import cn.com.ralrezo.app.improve.bean.ActivityDetail;

public interface ActivityDetailContract {
    interface Operator extends DetailContract.Operator<ActivityDetail, ActivityDetailContract.View> {

        void toFav();

        void toSignUp(EventApplyData applyData);
    }

    interface View extends DetailContract.View {
        void toFavOk(ActivityDetail detail);

        void toSignUpOk(ActivityDetail detail);
    }
}
