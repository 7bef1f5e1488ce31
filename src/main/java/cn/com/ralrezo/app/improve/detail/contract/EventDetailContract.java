/*
 * Contract for an event detail page, with the same members as the activity contract: favoriting
 * and signing up for an ActivityDetail, each with a view callback that takes the updated detail.
 */
package cn.com.ralrezo.app.improve.detail.contract;

import cn.com.ralrezo.app.bean.EventApplyData;
import cn.com.ralrezo.app.improve.bean.ActivityDetail;

public interface EventDetailContract {
    interface Operator extends DetailContract.Operator<ActivityDetail, EventDetailContract.View> {

        void toFav();

        void toSignUp(EventApplyData applyData);
    }

    interface View extends DetailContract.View {
        void toFavOk(ActivityDetail detail);

        void toSignUpOk(ActivityDetail detail);
    }
}
