/*
 * Declares a request-level comment contract. Loading a comment page, uploading, sending and
 * replying are presenter calls, and each request kind has matching Ok and Error callbacks on the
 * view. Comment-page callbacks carry the page number, and requestCommentsOk also says whether the
 * result came from cache.
 */
package com.quaderel.news.news.contract;

import com.quaderel.news.entity.CommentEntity;
import com.quaderel.news.entity.CommentListEntity;
import com.quaderel.news.model.ExternalInfoModel;
import com.android.volley.VolleyError;

public interface CommentSendContract {
    interface View2 extends com.quaderel.news.mvp.base.core.MvpView {
        void requestError(VolleyError error);
        void requestOk(ExternalInfoModel obj);
        void requestSendCommentError(VolleyError error);
        void requestSendCommentOk(String result);
        void requestCommentUpError(VolleyError error);
        void requestCommentUpOk(String newsId, int index);
        void requestCommentsError(VolleyError error, int page);
        void requestCommentsOk(CommentListEntity result, String newsId, int page, boolean load_cache);

    }

    interface Presenter extends com.quaderel.news.mvp.base.core.Presenter<View2> {
        void loadComments(String newsId, int page);
        void uploadComment(String newsId, String newMessage);
        void sendComment(String newsId, String result, int sourceType, boolean replyJrtt);
        void replyComment(String mNewsId, String reUrl, String sourceType, CommentEntity comment);
    }
}
