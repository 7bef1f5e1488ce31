package cn.com.ralrezo.app.improve.general.api;

import cn.com.ralrezo.app.improve.bean.AnswerCommitResult;
import cn.com.ralrezo.app.improve.bean.AnswerDetailResult;
import cn.com.ralrezo.app.improve.bean.AnswerItem;
import cn.com.ralrezo.app.improve.bean.ArtworkAlbumItem;
import cn.com.ralrezo.app.improve.bean.ArtworkCategoryItem;
import cn.com.ralrezo.app.improve.bean.ArtworkItem;
import cn.com.ralrezo.app.improve.bean.CommentDetailResult;
import cn.com.ralrezo.app.improve.bean.CommentItem;
import cn.com.ralrezo.app.improve.bean.CommonDataResult;
import cn.com.ralrezo.app.improve.bean.CommonListResult;
import cn.com.ralrezo.app.improve.bean.CommonResult;
import cn.com.ralrezo.app.improve.bean.DictItem;
import cn.com.ralrezo.app.improve.bean.MessageItem;
import cn.com.ralrezo.app.improve.bean.NewsItem;
import cn.com.ralrezo.app.improve.bean.PublishCommentResult;
import cn.com.ralrezo.app.improve.bean.QiNiuResult;
import cn.com.ralrezo.app.improve.bean.QuestionDetailResult;
import cn.com.ralrezo.app.improve.bean.QuestionItem;
import cn.com.ralrezo.app.improve.bean.VideosCourseItem;

import com.ma32767.common.basebean.BaseRespose;

import java.util.Map;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * The backend's Retrofit service ({@link Api#getDefault()}). Paths are relative to the backend
 * address; the token of the logged-in user is added to every call by Api's interceptor. The last
 * argument of a GET is its Cache-Control header ({@link Api#getCacheControl()}). A null Integer
 * query is left out (no filter / first page). List answers are CommonListResult
 * {"items", "min_id", "version"}; "min_id" asks for the items with a smaller id.
 */
public interface ApiService {

    /** Qiniu upload token (same endpoint as the loopj ChunzhenApi.getUploadToken). */
    @GET("api/qiniu/upload/token")
    Observable<BaseRespose<QiNiuResult>> getQiNiuToken(@Header("Cache-Control") String cacheControl);

    /** The entries of a dictionary group (question_type, news_type, course_type, album_type, work_type, ...). */
    @GET("api/dict")
    Observable<BaseRespose<CommonListResult<DictItem>>> getDict(@Query("type") String type,
                                                                @Header("Cache-Control") String cacheControl);

    /** The artwork categories, a two-level tree. */
    @GET("api/art/category")
    Observable<BaseRespose<CommonListResult<ArtworkCategoryItem>>> getCate(@Query("type") int type,
                                                                           @Query("level") int level,
                                                                           @Query("limit") int limit,
                                                                           @Header("Cache-Control") String cacheControl);

    /** Artworks with filters (state, limit, sid, min_id, sk, class1, class2, type, style_type, sale_price, is_reward, ...). */
    @GET("api/art/work")
    Observable<BaseRespose<CommonListResult<ArtworkItem>>> getArtwrok(@QueryMap Map<String, String> params,
                                                                      @Header("Cache-Control") String cacheControl);

    /** Articles (news); is_index=1 gives the headline articles. */
    @GET("api/article")
    Observable<BaseRespose<CommonListResult<NewsItem>>> getArticle(@Query("type") String type,
                                                                   @Query("sk") String sk,
                                                                   @Query("is_index") int isIndex,
                                                                   @Query("limit") int limit,
                                                                   @Query("min_id") Integer minId,
                                                                   @Header("Cache-Control") String cacheControl);

    /** Artwork albums. */
    @GET("api/art/album")
    Observable<BaseRespose<CommonListResult<ArtworkAlbumItem>>> getAlbum(@Query("type") String type,
                                                                         @Query("sk") String sk,
                                                                         @Query("is_index") int isIndex,
                                                                         @Query("limit") int limit,
                                                                         @Query("min_id") Integer minId,
                                                                         @Header("Cache-Control") String cacheControl);

    /** Video courses. */
    @GET("api/course")
    Observable<BaseRespose<CommonListResult<VideosCourseItem>>> getCourse(@Query("type") String type,
                                                                          @Query("sk") String sk,
                                                                          @Query("is_index") int isIndex,
                                                                          @Query("limit") int limit,
                                                                          @Query("min_id") Integer minId,
                                                                          @Header("Cache-Control") String cacheControl);

    /** One course: result {"data": course}. */
    @GET("api/course/{id}")
    Observable<BaseRespose<CommonDataResult<VideosCourseItem>>> getCourseDetail(@Path("id") int id,
                                                                                @Header("Cache-Control") String cacheControl);

    /** Questions, by type (dict code), search text, asker. */
    @GET("api/question")
    Observable<BaseRespose<CommonListResult<QuestionItem>>> getQuestionList(@Query("type") String type,
                                                                            @Query("sk") String sk,
                                                                            @Query("limit") int limit,
                                                                            @Query("uid") Integer uid,
                                                                            @Query("min_id") Integer minId,
                                                                            @Header("Cache-Control") String cacheControl);

    /** One question: result {"data": question}. */
    @GET("api/question/{id}")
    Observable<BaseRespose<QuestionDetailResult>> getQuestionDetail(@Path("id") int id,
                                                                    @Header("Cache-Control") String cacheControl);

    /** Asks a question: title, content, pics ("u1|u2"), type. */
    @FormUrlEncoded
    @POST("api/question")
    Observable<BaseRespose<CommonResult>> commitQuestion(@FieldMap Map<String, String> params);

    /**
     * Deletes a question by id, e.g. 42 sends DELETE <base>api/question/42 with the token appended
     * by Api. There is no Cache-Control argument. As a non-GET its answer is never stored by the
     * cache interceptor. Like every call here, nothing is sent until the Observable is subscribed.
     */
    @DELETE("api/question/{id}")
    Observable<BaseRespose<CommonResult>> deleteQuestion(@Path("id") int id);

    /** Answers of a question and/or of a user. */
    @GET("api/answer")
    Observable<BaseRespose<CommonListResult<AnswerItem>>> getAnswerList(@Query("question_id") Integer questionId,
                                                                        @Query("uid") Integer uid,
                                                                        @Query("limit") int limit,
                                                                        @Query("min_id") Integer minId,
                                                                        @Header("Cache-Control") String cacheControl);

    /** One answer: result {"data": answer}. */
    @GET("api/answer/{id}")
    Observable<BaseRespose<AnswerDetailResult>> getAnswerDetail(@Path("id") int id,
                                                                @Header("Cache-Control") String cacheControl);

    /** Answers a question: content, pics, question_id. */
    @FormUrlEncoded
    @POST("api/answer")
    Observable<BaseRespose<AnswerCommitResult>> commitAnswer(@FieldMap Map<String, String> params);

    /**
     * Deletes an answer by id, e.g. 7 sends DELETE <base>api/answer/7 with the token appended. As
     * a non-GET it bypasses the answer caching in Api. The result is the common CommonResult of
     * the other deletes. The request goes out only when the Observable is subscribed.
     */
    @DELETE("api/answer/{id}")
    Observable<BaseRespose<CommonResult>> deleteAnswer(@Path("id") int id);

    /** Top-level comments of a target (tid, type). */
    @GET("api/comment")
    Observable<BaseRespose<CommonListResult<CommentItem>>> getCommentList(@Query("tid") int tid,
                                                                          @Query("type") String type,
                                                                          @Query("uid") Integer uid,
                                                                          @Query("limit") int limit,
                                                                          @Query("min_id") Integer minId,
                                                                          @Header("Cache-Control") String cacheControl);

    /** Replies to a comment (comments with that pid). */
    @GET("api/comment")
    Observable<BaseRespose<CommonListResult<CommentItem>>> getReplyList(@Query("pid") int pid,
                                                                        @Query("limit") int limit,
                                                                        @Query("min_id") Integer minId,
                                                                        @Header("Cache-Control") String cacheControl);

    /** One comment: result {"data": comment}. */
    @GET("api/comment/{id}")
    Observable<BaseRespose<CommentDetailResult>> getCommentDetail(@Path("id") int id,
                                                                  @Header("Cache-Control") String cacheControl);

    /** Comments on a target (tid, type), or replies to comment pid (0: none). */
    @FormUrlEncoded
    @POST("api/comment")
    Observable<BaseRespose<PublishCommentResult>> publishComment(@Field("type") String type,
                                                                 @Field("content") String content,
                                                                 @Field("pid") int pid,
                                                                 @Field("tid") int tid);

    /** Agree / follow / favorite: action "agree" | "follow" | "favorite", type of the target. */
    @FormUrlEncoded
    @POST("api/{action}")
    Observable<BaseRespose<CommonResult>> favorite(@Path("action") String action,
                                                   @Field("type") String type,
                                                   @Field("tid") int tid);

    /** Undoes {@link #favorite}; the path id 0 is ignored. */
    @DELETE("api/{action}/0")
    Observable<BaseRespose<CommonResult>> favoriteCancel(@Path("action") String action,
                                                         @Query("type") String type,
                                                         @Query("tid") int tid);

    /** The messages of the logged-in user. */
    @GET("api/message")
    Observable<BaseRespose<CommonListResult<MessageItem>>> getMessageList(@Query("uid") int uid,
                                                                          @Query("limit") int limit,
                                                                          @Query("min_id") Integer minId,
                                                                          @Header("Cache-Control") String cacheControl);

    /**
     * Deletes one message by id, e.g. 5 sends DELETE <base>api/message/5 with the logged-in user's
     * token. There is no Cache-Control argument, and the answer is never cached. getMessageList
     * and getUnreadMessages answers cached earlier are not cleared by this call, so a cached list
     * can still show the message. Nothing is sent until the Observable is subscribed.
     */
    @DELETE("api/message/{id}")
    Observable<BaseRespose<CommonResult>> deleteMessage(@Path("id") int id);

    /** The logged-in user's unread messages ({count, items}); asked by NoticeUtils. */
    @GET("api/message/unread")
    Observable<BaseRespose<cn.com.ralrezo.app.service.NoticeUtils.Unread>> getUnreadMessages(
            @Header("Cache-Control") String cacheControl);
}
