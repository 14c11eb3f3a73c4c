/*
 * Sends three account requests for the attached view: a profile update, a social-account bind and
 * a logout, all through one MvpModel built with the presenter's tag. Each request gets its own
 * anonymous callback. The callback passes a fresh result or a Volley error to a matching view
 * method, but only while a view is attached. Cached and not-modified callbacks do nothing, so the
 * view reacts only to real network outcomes. A successful bind gives the view both the server's
 * user and the login data that was passed in.
 */
package com.quaderel.news.user.presenter;

import android.text.TextUtils;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.net.Callbacks;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.entity.QQReturnEntity;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.user.contract.AccountContract;
import com.android.volley.VolleyError;

import java.util.HashMap;

public class AccountPresenter extends BasePresenter<AccountContract.View> implements AccountContract.Presenter{

	/**
	 * Built from the same tag passed to the presenter and shared by all three requests.
	 */
	private MvpModel httpModel;

	public AccountPresenter(String tag) {
		super(tag);
		httpModel = new MvpModel(tag);
	}

	@Override
	public void updateUserInfo(String gender, String regionId, String url) {
		String host = ApiHosts.apiHost+"/users/update";
		HashMap<String, String> params = new HashMap<>();
		// Only non-empty arguments become form fields, so null or "" leaves that field out; with
		// all three empty the post carries no fields at all.
		if(!TextUtils.isEmpty(gender)) {
			params.put("gender", gender);
		}
		if(!TextUtils.isEmpty(regionId)) {
			params.put("region_id", regionId);
		}
		if(!TextUtils.isEmpty(url)) {
			params.put("avatar", url);
		}

		httpModel.httpPost(host, UserEntity.class, params, new Callbacks.ResponseCallback<UserEntity>() {
			@Override
			public void onCache(UserEntity data) {
				// Cached copies are ignored; only a fresh response reaches the view.
				handleCachedUser(data);
			}

			@Override
			public void onResponse(UserEntity data) {
				handleUserUpdate(data);
			}

			void handleUserUpdate(UserEntity userEntity) {
				// Skipped when no view is attached, so a late response does not call into a
				// missing view.
				if (isViewAttached())
					getView().requestUpdateOk(userEntity);
			}

			void handleCachedUser(UserEntity userEntity) {

			}

			@Override
			public void onNotModify() {

			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (isViewAttached())
					getView().requestUpdateError(error);
			}
		});
	}

	@Override
	public void bindSocialAccount(final QQReturnEntity returnEntity) {
		String host = ApiHosts.apiHost+"/users/social_bind";
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", returnEntity.getAccess_token());
		params.put("platform", returnEntity.getPlatform());
		params.put("open_id", returnEntity.getOpenid());
		params.put("access_secret", returnEntity.getSecret());
		params.put("access_secret", returnEntity.getSecret());
		// app_id is read from a string resource through the application instance, so no Activity
		// is needed to build the request.
		params.put("app_id", BaseApplication.getInstance().getString(R.string.facebook_app_id));
		// Only qq and wechat binds also send the token expiry as expire_in.
		if(returnEntity.getPlatform().equals("qq") || returnEntity.getPlatform().equals("wechat")) {
			params.put("open_id", returnEntity.getOpenid());
			params.put("expire_in", returnEntity.getExpires_in());
		}

		httpModel.httpPost(host, UserEntity.class, params, new Callbacks.ResponseCallback<UserEntity>() {
			@Override
			public void onCache(UserEntity data) {
				handleCachedBind(data);
			}

			@Override
			public void onResponse(UserEntity data) {
				handleBindSuccess(data);
			}

			void handleBindSuccess(UserEntity userEntity) {
				// returnEntity is captured from the enclosing method, which is why it is final, so
				// the view gets it alongside the bound user.
				if (isViewAttached())
					getView().requestSocialBindOk(userEntity, returnEntity);
			}

			void handleCachedBind(UserEntity userEntity) {

			}

			@Override
			public void onNotModify() {

			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (isViewAttached())
					getView().requestSocialBindError(error);
			}
		});
	}

	@Override
	public void logout() {
		String logoutHost = ApiHosts.apiHost+"/v2/user/logout";
		// Uses the string download path rather than entity parsing, so the view receives the raw
		// response body.
		httpModel.httpGetStr(logoutHost, null, false, new Callbacks.DownloadCallback() {
			@Override
			public void onResponse(String data) {
				if (isViewAttached())
					getView().requestLogoutOk(data);
			}

			@Override
			public void onCache(String data) {

			}

			@Override
			public void onNotModify() {

			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (isViewAttached())
					getView().requestLogoutError(error);
			}
		});

	}
}
