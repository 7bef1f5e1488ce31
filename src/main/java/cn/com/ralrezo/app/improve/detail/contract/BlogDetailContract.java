/*
 * Contract whose data type is HouseDetail, with comment, favorite, follow and share actions; its
 * view callbacks take the added Comment or the updated HouseDetail.
 */
package cn.com.ralrezo.app.improve.detail.contract;

import cn.com.ralrezo.app.improve.bean.HouseDetail;
import cn.com.ralrezo.app.improve.bean.simple.Comment;

public interface BlogDetailContract{
    interface Operator extends DetailContract.Operator<HouseDetail, BlogDetailContract.View> {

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
