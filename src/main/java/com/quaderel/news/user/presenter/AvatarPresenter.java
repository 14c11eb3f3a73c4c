/*
 * Loads the list of selectable avatars with a GET, parsing the response as a list of AvatartModel.
 * A non-empty list goes to the view; an empty one shows a failure toast. On errors the view shows
 * the server's message when AppUtils.parseError yields one, and the generic failure text
 * otherwise. Cached data is ignored.
 */
package com.quaderel.news.user.presenter;

import android.text.TextUtils;

import com.quaderel.news.R;
import com.quaderel.news.net.Callbacks;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.model.AvatartModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.user.contract.AvatarContract;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.ListTypeReferences;
import com.android.volley.VolleyError;

import java.util.List;

public class AvatarPresenter extends BasePresenter<AvatarContract.View> implements AvatarContract.Presenter{

	MvpModel httpModel;

	public AvatarPresenter(String tag) {
		super(tag);
		httpModel = new MvpModel(tag);
	}

	@Override
	public void loadAvatarList() {
		String url = ApiHosts.apiHost+"/v2/user/avatar_list";
		// ListTypeReferences.avatarListType() supplies the generic list type that httpGetWithArray
		// needs to parse a JSON array.
		httpModel.httpGetWithArray(url, ListTypeReferences.avatarListType(), new Callbacks.ResponseCallback<List<AvatartModel>>() {
			@Override
			public void onCache(List<AvatartModel> data) {
				handleCachedAvatars(data);
			}

			@Override
			public void onResponse(List<AvatartModel> data) {
				handleAvatars(data);
			}


			void handleAvatars(List<AvatartModel> avatarList) {
				// A null or empty list counts as a failure: the user sees request_message_fail
				// instead of an empty list.
				if (avatarList != null && avatarList.size() > 0) {
					if (isViewAttached())
						getView().notifyListView(avatarList);
				} else {
					if (isViewAttached())
						getView().showMessageToast(R.string.request_message_fail);
				}
			}

			void handleCachedAvatars(List<AvatartModel> avatarList) {

			}

			@Override
			public void onNotModify() {
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				ErrorEntity errorEntity = AppUtils.parseError(error);
				// Falls back to the generic text when parsing yields no entity or an empty
				// message.
				if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
					if (isViewAttached())
						getView().showMessageToast(errorEntity.getMessage());
				} else {
					if (isViewAttached())
						getView().showMessageToast(R.string.request_message_fail);
				}
			}
		});
	}
}
