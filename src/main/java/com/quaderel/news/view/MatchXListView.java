/*
 * A ListView with a pull header row and a load-more footer row, both plain TextViews whose shown
 * size comes from their layout params. Touch events drive the header: each move sets its height to
 * half the drag distance, and release either starts a refresh (header at or past the trigger
 * height) or collapses it. Reaching the last row or tapping the footer goes through startLoadMore,
 * which calls the owner once and then waits for stopLoadMore or setPullLoadEnable. Until the owner
 * calls stopRefresh, further pulls are ignored. updateFooter recomputes footer size and text from
 * mFooterReady, mLoadMode and mLoadingMore after every change.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaderel.news.R;

/**
 * A list the user pulls down to refresh (pull at least 60dp, then let go) and scrolls to its end to
 * load more; both reach the owner through {@link OnMatchXListViewListener}. The pull header is the
 * list's first row (so list positions are one ahead of the adapter's), the load-more footer its
 * last. Footer modes ({@link #setPullLoadEnable(int)}): 1 more can be loaded, 2 waiting (footer
 * hidden), 3 nothing more (the footer shows the message given to {@link #setMessage}).
 */
public class MatchXListView extends ListView implements AbsListView.OnScrollListener {
    private TextView mHeader;
    private TextView mFooter;
    private OnMatchXListViewListener mListener;
    private boolean mPullRefreshEnable = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mFooterReady;
    private int mLoadMode = 2;
    private String mMessage;
    /**
     * -1 means no start point is known; the first ACTION_MOVE then becomes the start, so a move
     * without a preceding down gives a drag of zero.
     */
    private float mDownY = -1;
    /**
     * 60dp in pixels: the header height at which release starts a refresh, half the header's
     * maximum height, and four times the footer padding.
     */
    private int mTrigger;

    public interface OnMatchXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public MatchXListView(Context context) {
        super(context);
        init(context);
    }

    public MatchXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // On a screen of density 3.0 this is 180px, so the header can grow to 360px and the shown
        // footer gets 45px padding.
        mTrigger = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        // Height 0 hides the header until a pull; setHeaderHeight casts these params to
        // AbsListView.LayoutParams, so they must stay of that type.
        mHeader.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // The header is not selectable and takes list position 0, so adapter item n sits at list
        // position n + 1.
        addHeaderView(mHeader, null, false);
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooter, null, false);
        // mFooterReady starts false, so the footer begins at zero height with no text.
        updateFooter();
        // The list listens to its own scrolling; a later setOnScrollListener call would replace
        // this listener and stop the scroll-triggered load-more.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(OnMatchXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        // While a refresh runs the header stays open; stopRefresh collapses it later.
        if (!enable && !mRefreshing) {
            setHeaderHeight(0);
        }
    }

    /** 1 more can be loaded, 2 waiting, 3 nothing more. */
    public void setPullLoadEnable(int mode) {
        mLoadMode = mode;
        // A mode change also clears the loading flag, so an owner that answers onLoadMore with
        // setPullLoadEnable does not also need stopLoadMore.
        mLoadingMore = false;
        updateFooter();
    }

    /** Whether the footer may show at all. */
    public void setFooterReady(boolean ready) {
        mFooterReady = ready;
        updateFooter();
    }

    /** The footer text shown when nothing more can be loaded. */
    public void setMessage(String message) {
        mMessage = message;
        updateFooter();
    }

    public void stopRefresh() {
        mRefreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mLoadingMore = false;
        updateFooter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownY < 0) {
                    mDownY = ev.getRawY();
                }
                // Raw screen coordinates keep dy steady while the list content itself moves under
                // the finger.
                float dy = ev.getRawY() - mDownY;
                // Only a downward drag with the header row as the first visible row opens the
                // header.
                if (mPullRefreshEnable && !mRefreshing && dy > 0 && getFirstVisiblePosition() == 0) {
                    // Example: a 300px drag gives a 150px header; with a 180px trigger the ready
                    // hint needs a 360px drag, and setHeaderHeight caps the header at 360px.
                    setHeaderHeight((int) (dy / 2));
                    mHeader.setText(dy / 2 >= mTrigger ? R.string.xlistview_header_hint_ready
                            : R.string.xlistview_header_hint_normal);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                if (!mRefreshing) {
                    // The header's current height, left by the last move, decides; a pull released
                    // below the trigger collapses to 0.
                    if (mPullRefreshEnable && mHeader.getLayoutParams().height >= mTrigger) {
                        mRefreshing = true;
                        // The header rests at exactly the trigger height while the refresh runs.
                        setHeaderHeight(mTrigger);
                        mHeader.setText(R.string.xlistview_header_hint_loading);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
            default:
                break;
        }
        // The header logic never consumes the event, so ListView scrolling and clicks still get
        // every event.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Counts only adapter rows; with an empty adapter totalItemCount is 2 (header and footer),
        // rows is 0, and no load-more starts.
        int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        // True once the last visible position reaches the footer row.
        if (rows > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }

    private void startLoadMore() {
        // onScroll fires repeatedly while the end is shown; mLoadingMore stops repeat calls, and
        // modes 2 and 3 or a missing listener never load.
        if (mLoadMode != 1 || mLoadingMore || mListener == null) {
            return;
        }
        mLoadingMore = true;
        updateFooter();
        mListener.onLoadMore();
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) mHeader.getLayoutParams();
        // Clamped to 0..2×trigger: with a 180px trigger, 500 becomes 360 and -20 becomes 0.
        params.height = Math.max(0, Math.min(height, mTrigger * 2));
        mHeader.setLayoutParams(params);
    }

    private void updateFooter() {
        // mFooter is set in init; this check keeps a call made before that from failing.
        if (mFooter == null) {
            return;
        }
        // Mode 2, or a footer not yet ready, gives zero height, no padding and empty text.
        boolean show = mFooterReady && mLoadMode != 2;
        // A quarter of the trigger: 45px when the trigger is 180px.
        int pad = show ? mTrigger / 4 : 0;
        mFooter.setPadding(pad, pad, pad, pad);
        mFooter.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                show ? LayoutParams.WRAP_CONTENT : 0));
        if (!show) {
            mFooter.setText("");
        } else if (mLoadMode == 3) {
            mFooter.setText(mMessage != null ? mMessage : getContext().getString(R.string.xlistview_footer_hint_notdata));
        } else if (mLoadingMore) {
            mFooter.setText(R.string.xlistview_header_hint_loading);
        } else {
            mFooter.setText(R.string.xlistview_footer_hint_normal);
        }
    }
}
