/*
 * Declares loadAvatarList on the presenter and the View that receives its result as a list in
 * notifyListView, plus two toast overloads for messages.
 */
package com.quaderel.news.user.contract;

import com.quaderel.news.model.AvatartModel;
import com.quaderel.news.mvp.base.core.MvpView;

import java.util.List;

/**
 * The list of selectable avatars (AvatarPresenter).
 */
public interface AvatarContract {

    interface View extends MvpView {
        void notifyListView(List<AvatartModel> list);

        void showMessageToast(int resId);

        void showMessageToast(String message);
    }

    interface Presenter extends com.quaderel.news.mvp.base.core.Presenter<View> {
        void loadAvatarList();
    }
}
