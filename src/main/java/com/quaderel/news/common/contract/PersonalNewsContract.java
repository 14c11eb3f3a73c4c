package com.quaderel.news.common.contract;

import com.android.volley.VolleyError;
import com.quaderel.news.entity.PersonalTimeLineEntity;
import com.quaderel.news.mvp.base.core.MvpView;

/**
 * A user's timeline: pages of posts or replies. loadType 0 is a refresh (the page replaces the
 * list), 1 a following page (appended).
 */
public interface PersonalNewsContract {
    interface View extends MvpView {
        void requestPersonalTimeLineOk(PersonalTimeLineEntity entity, int loadType);

        void requestPersonalTimeLineError(VolleyError error, int loadType);
    }

    interface Presenter extends com.quaderel.news.mvp.base.core.Presenter<View> {
        void loadTimeLine(String url, int loadType);
    }
}
