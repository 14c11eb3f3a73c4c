/*
 * Shows one column from the id and from_main_page flag in the intent. It builds a ColumnPresenter
 * tagged with this instance, attaches itself as the View2, and asks for the first page. The
 * presenter then calls back the View2 methods to fill the title, head, cover, list, empty view and
 * footer. The activity keeps only the last list, its size and a loading flag. Pull-to-refresh
 * reloads the column, the footer asks for the next page, and onDestroy detaches the view.
 */
package com.quaderel.news.news.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allfootballapp.news.core.scheme.NewsSchemer;
import com.quaderel.news.R;
import com.quaderel.news.entity.NewsEntity;
import com.quaderel.news.managers.IntentRouter;
import com.quaderel.news.news.contract.ColumnContract;
import com.quaderel.news.news.presenter.ColumnPresenter;

import java.util.List;

/**
 * The column page, which both a special row (SpecialSchemeBuilder) and a column cover row
 * (CcoverSchemeBuilder) open with the item's id: the column's head over its cover image, and its
 * articles, one page at a time (the footer loads the next). A row opens its item as a news-list
 * row does. Opened from the first news tab, the requests carry the headline Referer.
 */
public class CcoverActivity extends FragmentActivity implements ColumnContract.View2 {
    private ColumnPresenter mPresenter;
    private String mColumnId;
    private boolean mLoading;
    private int mCount;

    private TextView mTitleView;
    private TextView mHeadTitleView;
    private TextView mHeadDescView;
    private ImageView mCoverView;
    private TextView mEmptyView;
    private TextView mMoreView;
    private SwipeRefreshLayout mRefreshLayout;
    private ArrayAdapter<String> mAdapter;
    private List<NewsEntity> mNews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column);
        mTitleView = (TextView) findViewById(R.id.column_title);
        mHeadTitleView = (TextView) findViewById(R.id.column_head_title);
        mHeadDescView = (TextView) findViewById(R.id.column_head_desc);
        mCoverView = (ImageView) findViewById(R.id.column_cover);
        mEmptyView = (TextView) findViewById(R.id.column_empty);
        mMoreView = (TextView) findViewById(R.id.column_more);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.column_refresh);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.column_list)).setAdapter(mAdapter);
        ((ListView) findViewById(R.id.column_list)).setOnItemClickListener((parent, view, position, rowId) -> open(mNews.get(position)));
        findViewById(R.id.column_back).setOnClickListener(v -> finish());
        // mLoading turns taps into no-ops while a page loads; the presenter clears it through
        // setIsLoading.
        mMoreView.setOnClickListener(v -> {
            if (!mLoading) {
                mLoading = true;
                setLoadMoreState(0);
                mPresenter.loadNextPage(mColumnId);
            }
        });
        // A missing id gives 0, so the column id becomes "0".
        mColumnId = String.valueOf(getIntent().getLongExtra("id", 0));
        boolean fromMainPage = getIntent().getBooleanExtra("from_main_page", false);
        mRefreshLayout.setOnRefreshListener(() -> mPresenter.refresh(mColumnId, fromMainPage));

        // The tag is unique to this instance: the class name, "@", and the identity hash in hex.
        mPresenter = new ColumnPresenter(getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this)));
        mPresenter.attachView(this);
        // The spinner is shown before the first load, which only ends on setRefreshing(false) or
        // onEmpty.
        setRefreshing(true);
        mPresenter.refresh(mColumnId, fromMainPage);
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    /** An app link opens through IntentRouter; a web address, or none, opens the article. */
    private void open(NewsEntity news) {
        String url = news.getUrl();
        // An empty or web address skips IntentRouter; any other address is routed, and a null from
        // the router also falls back to the article page.
        Intent intent = TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://") ? null
                : IntentRouter.getIntent(this, url, news.getTitle(), true);
        if (intent == null) {
            intent = new NewsSchemer.Builder().setId(news.getId()).setUrl(url).setTitle(news.getTitle()).build().toIntent(this);
        }
        startActivity(intent);
    }

    @Override
    public void setColumnTitle(String title) {
        mTitleView.setText(title);
    }

    @Override
    public void setHeadViewData(NewsEntity news) {
        mHeadTitleView.setText(news.getTitle());
        mHeadDescView.setText(news.getDescription());
    }

    @Override
    public void setInfoBackground(Bitmap bm) {
        mCoverView.setImageBitmap(bm);
    }

    @Override
    public void setRefreshing(boolean b) {
        mRefreshLayout.setRefreshing(b);
    }

    @Override
    public void setLoadMoreEnable(boolean b) {
        mMoreView.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /** 0 loading, 2 a next page can be loaded, 3 the last page is shown. */
    @Override
    public void setLoadMoreState(int state) {
        // The state maps to text: 2 is "more", 3 is "end", and 0 or any other value is "loading";
        // the footer can be tapped only in state 2.
        mMoreView.setText(state == 2 ? R.string.feed_footer_more : state == 3 ? R.string.feed_footer_end : R.string.feed_footer_loading);
        mMoreView.setEnabled(state == 2);
    }

    @Override
    public void showEmptyView(boolean _show) {
        mEmptyView.setVisibility(_show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setIsLoading(boolean isLoading) {
        mLoading = isLoading;
    }

    @Override
    public int getAdapterCount() {
        // The size of the last list passed to setList, or 0 before any list arrives.
        return mCount;
    }

    @Override
    public void setList(List<NewsEntity> newsList) {
        // Each call replaces the whole adapter content with the given list.
        mCount = newsList.size();
        mNews = newsList;
        mAdapter.clear();
        for (NewsEntity news : newsList) {
            mAdapter.add(news.getTitle());
        }
    }

    @Override
    public void onEmpty() {
        // Stops the refresh spinner as well as showing the empty view.
        setRefreshing(false);
        showEmptyView(true);
    }
}
