/*
 * Contract for a news detail page with comment, favorite and share actions; the view receives the
 * added Comment or the NewsDetail passed back after a favorite change.
 */
package cn.com.ralrezo.app.improve.detail.contract;

import cn.com.ralrezo.app.improve.bean.NewsDetail;
import cn.com.ralrezo.app.improve.bean.simple.Comment;

public interface NewsDetailContract {
    interface Operator extends DetailContract.Operator<NewsDetail, NewsDetailContract.View> {

        void toSendComment(long id, long parentId, long toUid, String content);

        void toFavorite();

        void toShare();
    }

    interface View extends DetailContract.View {
        void toSendCommentOk(Comment addedComment);
        void toFavoriteOk(NewsDetail newDetail);
    }
}
