/*
 * Loads a player's statistics once and shows one of four sections chosen by a tab position. Before
 * the data is stored, mergeDetails rewrites each section in place, joining the first two entries
 * of a list into one "a/b" entry and opening the first detail group. After the data is stored,
 * later calls only rebind the chosen tab from memory and send no request.
 */
package com.quaderel.news.stats.presenter;

import android.text.TextUtils;

import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.net.Callbacks.ResponseCallback;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.stats.contract.PlayerDataContract;
import com.quaderel.news.stats.entity.PlayerDataDetailModel;
import com.quaderel.news.stats.entity.PlayerDataItemModel;
import com.quaderel.news.stats.entity.PlayerDataList;
import com.quaderel.news.stats.entity.PlayerDataModel;
import com.android.volley.VolleyError;

import java.util.Iterator;
import java.util.List;

public class PlayerStatsPresenter extends BasePresenter<PlayerDataContract.PlayerDataView>
        implements PlayerDataContract.PlayerDataPresenter {
    /**
     * Set only after a non-null response. From then on, loadPlayerDetail never fetches again on
     * this presenter, whatever playerId it is given.
     */
    private PlayerDataModel playerData;
    private static final String[] TABS = {"count", "league", "cup", "international"};

    private MvpModel requester;

    public PlayerStatsPresenter(String tag) {
        super(tag);
        requester = new MvpModel(tag);
    }

    @Override
    public void loadPlayerDetail(String playerId, int selectedPostion) {
        if (playerData != null && isViewAttached()) {
            bindTab(playerData, selectedPostion);
            return;
        }
        // The empty state stays on during the request and is cleared only when a non-null body
        // arrives.
        getView().showEmptyView(true);
        String url = ApiHosts.SPORT_DATA_HOST + "/soccer/biz/af/v1/person/statistic/" + playerId;
        requester.httpGet(url, null, PlayerDataModel.class, new ResponseCallback<PlayerDataModel>() {
            @Override
            public void onResponse(PlayerDataModel data) {
                handleStats(data);
            }

            public void handleStats(PlayerDataModel data) {
                if (!isViewAttached()) {
                    return;
                }
                if (data != null) {
                    getView().showEmptyView(false);
                    data.total = mergeDetails(data.total);
                    data.league = mergeDetails(data.league);
                    data.cup = mergeDetails(data.cup);
                    data.international = mergeDetails(data.international);
                    // The merged data is bound before it is stored, so the first display already
                    // shows joined entries.
                    bindTab(data, selectedPostion);
                    playerData = data;
                } else {
                    // A null body is reported through onFollowError(null), the same as a network
                    // failure.
                    getView().onFollowError(null);
                }
            }

            public void handleCache(PlayerDataModel cache) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().onFollowError(null);
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onCache(PlayerDataModel cache) {
                handleCache(cache);
            }

        });
    }

    /**
     * Positions 0 to 3 map to total, league, cup and international; any other value binds nothing.
     */
    private void bindTab(final PlayerDataModel data, int selectedPostion) {
        switch (selectedPostion) {
            case 0:
                getView().bindView(data.total);
                break;
            case 1:
                getView().bindView(data.league);
                break;
            case 2:
                getView().bindView(data.cup);
                break;
            case 3:
                getView().bindView(data.international);
                break;
            default:
                break;
        }
    }

    /**
     * Changes the given list in place and returns that same list; null returns null. A detail with
     * a non-empty list has that list merged. Otherwise its items are processed, and the first
     * detail is marked open.
     */
    private List<PlayerDataDetailModel> mergeDetails(List<PlayerDataDetailModel> details) {
        if (details == null) {
            return null;
        }
        int size = details.size();
        for (int i = 0; i < size; i++) {
            PlayerDataDetailModel detail = details.get(i);
            if (detail == null) {
                continue;
            }
            if (detail.list != null && detail.list.size() > 0) {
                // Titles "A","B" with values "1","2" become one entry "A/B" with value "1/2", and
                // the second entry is removed. If either entry is null, nothing is joined.
                if (detail.list.size() > 1) {
                    PlayerDataList data1 = detail.list.get(0);
                    PlayerDataList data2 = detail.list.get(1);
                    if (data1 != null && data2 != null) {
                        data1.title = data1.title + "/" + data2.title;
                        data1.value = data1.value + "/" + data2.value;
                        detail.list.remove(1);
                    }
                }
                int listIndex = 0;
                Iterator<PlayerDataList> it = detail.list.iterator();
                while (it.hasNext()) {
                    it.next();
                    if (listIndex >= 5) {
                        it.remove();
                        break;
                    }
                    listIndex++;
                }
            } else if (detail.items != null && detail.items.size() > 0) {
                // Only the detail at index 0 is opened, and only when it takes this items branch.
                if (i == 0) {
                    detail.open = true;
                }
                for (int l = 0; l < detail.items.size(); l++) {
                    PlayerDataItemModel item = detail.items.get(l);
                    // Items with a non-empty title are left unchanged. Untitled items get the same
                    // two-entry join as the list branch.
                    if (item != null && TextUtils.isEmpty(item.title)) {
                        if (item.data.size() > 1) {
                            PlayerDataList data1 = item.data.get(0);
                            PlayerDataList data2 = item.data.get(1);
                            if (data1 != null && data2 != null) {
                                data1.title = data1.title + "/" + data2.title;
                                data1.value = data1.value + "/" + data2.value;
                                item.data.remove(1);
                            }
                        }
                        int itemIndex = 0;
                        Iterator<PlayerDataList> it1 = item.data.iterator();
                        while (it1.hasNext()) {
                            it1.next();
                            if (itemIndex >= 5) {
                                it1.remove();
                                break;
                            }
                            itemIndex++;
                        }
                    }
                }
            }
        }
        return details;
    }
}
