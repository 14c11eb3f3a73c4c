/*
 * Shows a player's summary and manages whether the user follows that player. The following flag is
 * shared by every request: loadFollowState can set it from the server, and toggleFollow uses it to
 * pick the follow or unfollow endpoint and flips it after success. The flag starts false, so a
 * toggle made before the state has loaded sends a follow request. Every view call checks that the
 * view is still attached.
 */
package com.quaderel.news.stats.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quaderel.news.BaseApplication;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.net.Callbacks.ResponseCallback;
import com.quaderel.news.model.BaseModel;
import com.quaderel.news.model.FollowModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.stats.contract.PlayerFollowContract;
import com.quaderel.news.stats.entity.PlayerInfoModel;
import com.android.volley.VolleyError;

public class PlayerInfoPresenter extends BasePresenter<PlayerFollowContract.PlayerFollowView>
        implements PlayerFollowContract.PlayerFollowPresenter {

    private MvpModel requester;
    /**
     * Starts false and picks the endpoint in toggleFollow, flipping on each successful toggle.
     * loadFollowState can only set it to true.
     */
    private boolean following;

    public PlayerInfoPresenter(String tag) {
        super(tag);
        requester = new MvpModel(tag);
    }

    @Override
    public void loadPlayerData(String playerId) {
        String url = ApiHosts.SPORT_DATA_HOST + "/soccer/biz/af/v1/person/sample/" + playerId;
        requester.httpGet(url, PlayerInfoModel.class, new ResponseCallback<PlayerInfoModel>() {
            @Override
            public void onResponse(PlayerInfoModel data) {
                handleInfo(data);
            }

            public void handleInfo(PlayerInfoModel data) {
                // A null body and a network error give the same toast with an empty message.
                if (data == null) {
                    if (isViewAttached()) {
                        getView().showErrorToast("");
                    }
                } else {
                    if (isViewAttached()) {
                        getView().bindView(data);
                    }
                }
            }

            public void handleCache(PlayerInfoModel cache) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().showErrorToast("");
                }
            }

            @Override
            public void onNotModify() {
            }

            @Override
            public void onCache(PlayerInfoModel cache) {
                handleCache(cache);
            }

        });
    }

    @Override
    public void toggleFollow(String playerId) {
        // With following true and id "42", this becomes FEED_HOST + "/player/unfollow/42".
        String url = ApiHosts.FEED_HOST + "/player/" + (following ? "unfollow" : "follow") +
                "/" + playerId;
        requester.httpPost(url, BaseModel.class, new ResponseCallback<BaseModel>() {
            @Override
            public void onResponse(BaseModel data) {
                handleFollowResult(data);
            }

            public void handleFollowResult(BaseModel data) {
                // Failure needs both a non-zero code and a non-empty message. A null body, code 0,
                // or a non-zero code without a message all count as success.
                if (data != null && data.code != 0 && !TextUtils.isEmpty(data.message)) {
                    if (isViewAttached()) {
                        getView().showToast(data.message);
                    }
                    return;
                }
                // The local flag is flipped, not read back from the server, and that new value is
                // what the view shows.
                following = !following;
                if (isViewAttached()) {
                    getView().updateFollowStatus(following);
                }
                // Fires after every success, for both follow and unfollow.
                com.appsflyer.AppsFlyerLibCore.getInstance().trackEvent(BaseApplication.getInstance(), "favorite_team_player_successed", null);
            }

            public void handleCache(BaseModel cache) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isViewAttached()) {
                    return;
                }
                String errorMsg = "";
                // Tries to read a message from the error body as JSON. If the body is absent or
                // fails to parse, errorMsg stays empty, so the view always gets a non-null string.
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    try {
                        String strResult = new String(error.networkResponse.data);
                        ErrorEntity entity = JSON.parseObject(strResult, ErrorEntity.class);
                        if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
                            errorMsg = entity.getMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                getView().onFollowError(errorMsg);
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onCache(BaseModel cache) {
                handleCache(cache);
            }

        });
    }

    /**
     * Queries whether the player is followed and shows the result.
     */
    @Override
    public void loadFollowState(String playerId) {
        requester.httpGet(ApiHosts.FEED_HOST + "/player/followed/" + playerId, FollowModel.class, new ResponseCallback<FollowModel>() {
            @Override
            public void onResponse(FollowModel data) {
                handleFollowStatus(data);
            }

            public void handleFollowStatus(FollowModel data) {
                // A null body updates nothing.
                if (data != null) {
                    if (data.code != 0 && !TextUtils.isEmpty(data.message)) {
                        if (isViewAttached()) {
                            getView().showToast(data.message);
                        }
                        return;
                    }
                    // Only a true value is copied in. False or a missing data block leaves the
                    // flag as it was, including an earlier true.
                    if (data.data != null && data.data.followed) {
                        following = data.data.followed;
                    }
                    if (isViewAttached()) {
                        getView().updateFollowStatus(following);
                    }
                }
            }

            public void handleCache(FollowModel cache) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    // On failure the view is shown the current local flag again.
                    getView().updateFollowStatus(following);
                }
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onCache(FollowModel cache) {
                handleCache(cache);
            }

        });
    }
}
