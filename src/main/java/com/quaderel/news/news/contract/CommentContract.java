/*
 * Defines the comment screen's view and presenter. The presenter deletes, likes, sends and pages
 * comments for a news id, and reports back through view callbacks for the comment list, refresh
 * and load-more state, the pendant, share data, and per-request success or error. The view also
 * supplies resources, strings and list metrics such as header and adapter counts, so the presenter
 * can build messages and positions without holding a context.
 */
package com.quaderel.news.news.contract;

import android.content.res.Resources;

import com.quaderel.news.entity.CommentEntity;
import com.quaderel.news.entity.CommentReturnEntity;
import com.quaderel.news.entity.PendantEntity;
import com.quaderel.news.mvp.base.core.MvpView;
import com.android.volley.VolleyError;

import java.util.List;

public interface CommentContract {
    interface View2 extends MvpView {
        void stopRefresh();
        void stopLoadMore();


        void setPullLoadEnable(int loadmore_state);
        void setRefreEnable(boolean b);
        void setRefreshing(boolean refresh);
        void setPendTant(PendantEntity peda);
        void updateUrl(String url, String image, String title, String desc);
        Resources getResource();
        void doFinish();
        String getResourceString(int resId);
        void setFooterHint(int resId);
        int getHeaderViewsCount();
        int getAdapterCount();

        void onEmpty(int i);
        void setSelectionFromTop(int selection, int top);
        void showEmptyView(boolean p);
        void dismissProgressDialog();
        void setOnRefreshClickListener();
        void showNothingData(int left,int top,int right);

        void adapterSetList(List<CommentEntity> comments);

        void onRequestCommentOk();


        void onRequestCommentError();


        void onResponseUpOK(CommentReturnEntity entity, int position);

        void onResponseUpError(VolleyError error);
    }

    interface  Presenter extends com.quaderel.news.mvp.base.core.Presenter<View2> {
        void deleteComment(String id);

        void upComment(String id, int source);

        void sendComment(String newid, String content, int source, boolean replyJrtt, boolean anonymous, String to);

        List<CommentEntity> getCachedComments();

        List<CommentEntity> getComments();

        void loadMoreComments(String newid);
    }
}
