/*
 * Contract for an artwork detail page. The operator handles comments, favorite, top, share, agree,
 * follow and master-work actions on an Artwork, shares with a bitmap and reports whether the
 * artwork is the user's own, and the view has one callback for each outcome that takes the new
 * Comment or the updated Artwork.
 */
package cn.com.ralrezo.app.improve.detail.contract;

import android.graphics.Bitmap;

import cn.com.ralrezo.app.improve.bean.art.Artwork;
import cn.com.ralrezo.app.improve.bean.simple.Comment;

public interface ArtworkDetailContract {

    interface Operator extends DetailContract.Operator<Artwork, ArtworkDetailContract.View> {

        void toSendComment(long id, long parentId, long toUid, String content);

        void toFavorite();

        void toTop();

        void toShare();

        void toAgree();

        void toFollow();

        void setShare(Bitmap bm);

        boolean getIsMyArtwork();

        void setMasterWork();
    }

    interface View extends DetailContract.View {
        void toSendCommentOk(Comment comment);

        void toFavoriteOk(Artwork detail);

        void toFollowOk(Artwork result);

        void MasterWork(Artwork result);

        void toAgreeOk(Artwork result);
    }
}
