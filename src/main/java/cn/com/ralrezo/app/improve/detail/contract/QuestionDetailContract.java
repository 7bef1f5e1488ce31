/*
 * Contract for a question detail page: the operator comments on, reports, favorites and shares a
 * QuestionDetail, and the view gets the added CommentEX or the updated detail.
 */
package cn.com.ralrezo.app.improve.detail.contract;

import cn.com.ralrezo.app.improve.bean.QuestionDetail;
import cn.com.ralrezo.app.improve.bean.simple.CommentEX;

public interface QuestionDetailContract {
    interface Operator extends DetailContract.Operator<QuestionDetail, QuestionDetailContract.View> {

        void toSendComment(long id, long parentId, long toUid, String content);

        void toReport();

        void toFavorite();

        void toShare();
    }

    interface View extends DetailContract.View {
        void toSendCommentOk(CommentEX addedComment);
        void toFavoriteOk(QuestionDetail newDetail);
    }
}
