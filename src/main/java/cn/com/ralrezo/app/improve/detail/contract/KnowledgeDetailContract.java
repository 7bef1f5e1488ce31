/*
 * Contract for a knowledge detail page: the operator comments on, reports, favorites and shares a
 * KnowledgeDetail, and the view receives the newly added CommentEX or the detail after a favorite
 * change.
 */
package cn.com.ralrezo.app.improve.detail.contract;

import cn.com.ralrezo.app.improve.bean.KnowledgeDetail;
import cn.com.ralrezo.app.improve.bean.simple.CommentEX;

public interface KnowledgeDetailContract  {
    interface Operator extends DetailContract.Operator<KnowledgeDetail, KnowledgeDetailContract.View> {

        void toSendComment(long id, long parentId, long toUid, String content);

        void toReport();

        void toFavorite();

        void toShare();
    }

    interface View extends DetailContract.View {
        void toSendCommentOk(CommentEX addedComment);
        void toFavoriteOk(KnowledgeDetail newDetail);
    }
}
