/*
 * Contract for a software detail page with only favorite and share actions, plus one view callback
 * that takes the updated SoftwareDetail.
 */
package cn.com.ralrezo.app.improve.detail.contract;

import cn.com.ralrezo.app.improve.bean.SoftwareDetail;

public interface SoftDetailContract {
    interface Operator extends DetailContract.Operator<SoftwareDetail, SoftDetailContract.View> {

        void toFavorite();

        void toShare();

    }

    interface View extends DetailContract.View {
        void toFavoriteOk(SoftwareDetail newDetail);
    }
}
