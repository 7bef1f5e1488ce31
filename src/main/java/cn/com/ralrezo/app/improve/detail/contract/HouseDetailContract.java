/*
 * Contract for a house detail page with comment, favorite, follow and share actions on a
 * HouseDetail; its members match the blog contract one for one, including the view callbacks for
 * the new Comment or the updated detail.
 */
package cn.com.ralrezo.app.improve.detail.contract;

import cn.com.ralrezo.app.improve.bean.HouseDetail;
import cn.com.ralrezo.app.improve.bean.simple.Comment;

public interface HouseDetailContract {
    interface Operator extends DetailContract.Operator<HouseDetail, HouseDetailContract.View> {

        void toSendComment(long id, long parentId, long toUid, String content);

        void toFavorite();

        void toFollow();

        void toShare();
    }

    interface View extends DetailContract.View {
        void toSendCommentOk(Comment addedComment);

        void toFavoriteOk(HouseDetail detail);

        void toFollowOk(HouseDetail result);
    }
}
