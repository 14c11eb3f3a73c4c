/*
 * Drives a player page with three requests: it loads the player's sample record for the view to
 * bind, queries whether the person is followed, and posts a follow or unfollow. The follow calls
 * share the following flag. loadFollowState can raise it, and toggleFollow reads it to pick the
 * endpoint and flips it on success. Loading the state before any toggle lets the first post pick
 * the right endpoint, since the flag otherwise starts false.
 */
package com.quaderel.news.stats.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quaderel.news.BaseApplication;
import com.quaderel.news.net.Callbacks;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.model.BaseModel;
import com.quaderel.news.model.FollowModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.service.AppService;
import com.quaderel.news.stats.contract.PlayerInfoContract;
import com.quaderel.news.stats.entity.PlayerInfoModel;
import com.quaderel.news.util.AppUtils;
import com.android.volley.VolleyError;

public class PlayerPresenter extends BasePresenter<PlayerInfoContract.PlayerInfoView> implements PlayerInfoContract.PlayerInfoPresenter {

    private MvpModel dataSource;
    /**
     * Starts false. The followed query in loadFollowState sets it to true, and each accepted follow
     * or unfollow post flips it.
     */
    private boolean following;

    public PlayerPresenter(String mTag) {
        super(mTag);

        dataSource = new MvpModel(mTag);
    }



    @Override
    public void loadPlayerInfo(String playerId) {
        // Only non-null successful replies reach the view. Errors, cache hits and not-modified
        // replies are ignored, so the view keeps whatever it shows.
        dataSource.httpGet(ApiHosts.sportDataHost + "/soccer/biz/af/v1/person/sample/" + playerId, PlayerInfoModel.class, new Callbacks.ResponseCallback<PlayerInfoModel>() {
            @Override
            public void onCache(PlayerInfoModel playerInfoModel) {
            }

            @Override
            public void onResponse(PlayerInfoModel playerInfoModel) {
                if(!isViewAttached()){
                    return;
                }
                if(playerInfoModel == null){
                    return;
                }
                getView().bindView(playerInfoModel);
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    public void toggleFollow(String playerId) {
        // The flag picks the endpoint, so false posts to follow and true posts to unfollow.
        dataSource.httpPost(ApiHosts.feedHost + "/coach/" + (following ? "unfollow" : "follow") + "/" + playerId, BaseModel.class, new Callbacks.ResponseCallback<BaseModel>() {
            @Override
            public void onCache(BaseModel baseModel) {

            }

            @Override
            public void onResponse(BaseModel baseModel) {
                // A nonzero code with a message counts as a rejection, so the toast is shown and
                // the flag stays as it is. A null reply, or a nonzero code with an empty message,
                // falls through as success.
                if (baseModel != null && baseModel.code != 0 && !TextUtils.isEmpty(baseModel.message)) {
                    AppUtils.showToast(baseModel.message);
                    return;
                }
                // This runs before the flip, so the saved value is 1 after an unfollow post and 0
                // after a follow post. The check-user-follow service is sent only when saving
                // returns true.
                if(AppUtils.saveFollowState(BaseApplication.getInstance(), following ? 1 : 0))  {
                    AppService.sendCheckUserFollow(BaseApplication.getInstance());
                }

                following = !following;

                getView().updateFollowStatus(following);
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if(!isViewAttached()){
                    return;
                }
                String errorString = "";
                // take the server's error message from the response body, if there is one
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    try {
                        // The body bytes are decoded with the default charset and parsed as JSON.
                        // A missing body, a parse failure or an empty message leaves the view with
                        // an empty string.
                        ErrorEntity errorEntity = JSON.parseObject(new String(error.networkResponse.data), ErrorEntity.class);
                        if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                            errorString = errorEntity.getMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                getView().onFollowError(errorString);
            }
        });
    }

    // queries whether the person is already followed and refreshes the follow status
    @Override
    public void loadFollowState(String playerId) {
        dataSource.httpGet(ApiHosts.feedHost + "/coach/followed/" + playerId, FollowModel.class, new Callbacks.ResponseCallback<FollowModel>() {
            @Override
            public void onCache(FollowModel followModel) {
            }

            @Override
            public void onResponse(FollowModel followModel) {
                if (followModel == null) {
                    return;
                }

                // A nonzero code with a message becomes a toast, and the flag and follow status
                // stay untouched.
                if (followModel.code != 0 && !TextUtils.isEmpty(followModel.message)) {
                    if(isViewAttached()){
                        getView().showToast(followModel.message);
                    }
                    return;
                }

                // Only a true value is copied, so a false or missing one keeps the flag as it was,
                // for example true after a follow earlier in the session.
                if (followModel.data != null && followModel.data.followed) {
                    following = followModel.data.followed;
                }
                if(isViewAttached()){
                    getView().updateFollowStatus(following);
                }
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isViewAttached()) {
                    return;
                }
                // On failure the view still gets the current flag, which is the last known state.
                getView().updateFollowStatus(following);
            }
        });
    }

}
