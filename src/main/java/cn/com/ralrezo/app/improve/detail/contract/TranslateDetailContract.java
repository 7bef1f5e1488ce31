/*
 * Contract for a translation detail page with comment, favorite and share actions; the view gets
 * the added Comment or the TranslationDetail after a favorite change.
 */
package cn.com.ralrezo.app.improve.detail.contract;

import cn.com.ralrezo.app.improve.bean.TranslationDetail;
import cn.com.ralrezo.app.improve.bean.simple.Comment;

public interface TranslateDetailContract {
    interface Operator extends DetailContract.Operator<TranslationDetail, TranslateDetailContract.View> {

        void toSendComment(long id, long parentId, long toUid, String content);

        void toFavorite();

        void toShare();
    }

    interface View extends DetailContract.View {
        void toSendCommentOk(Comment addedComment);
        void toFavoriteOk(TranslationDetail newDetail);
    }
}
