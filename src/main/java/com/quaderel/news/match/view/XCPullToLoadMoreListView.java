/*
 * Wraps a RecyclerView in a FrameLayout with a refresh header beneath it, and starts a refresh
 * whenever the list comes to rest scrolled fully to the top. init must run once the RecyclerView
 * is already the first child, because it inserts the header at index 0 and then takes the list
 * from index 1. A refresh slides the list down by the header height, then records the item count
 * and calls the listener. The owner calls onRefreshComplete after loading, which snaps the list
 * back, keeps the previously first item in view and decides whether later refreshes may start.
 */
package com.quaderel.news.match.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quaderel.news.util.AppUtils;

/**
 * 功能:下拉刷新
 */

public class XCPullToLoadMoreListView extends FrameLayout {

    public static final String TAG = "XCPullToLoadMoreListView";
    /**
     * Status codes handed to the header's updateRefreshStatus; this class only moves between
     * PULL_REFRESH (the initial value), REFRESHING and REFRESH_FINISH.
     */
    public static final int REFRESH_STATUS_PULL_REFRESH = 0;
    public static final int REFRESH_STATUS_RELEASE_REFRESH = 1;
    public static final int REFRESH_STATUS_REFRESHING = 2;
    public static final int REFRESH_STATUS_REFRESH_FINISH = 3;
    private RecyclerView mListView;
    /**
     * List translation captured in onRefreshComplete before it is reset to 0, then used as the
     * pixel offset when the scroll position is restored.
     */
    private float mLastTranslationY = 0;
    private ChatRefreshHeader mRefreshHeader;
    private OnRefreshListener mOnRefreshListener;
    private int mHeaderHeight;
    /**
     * First positive measured height of this layout; later measures do not change it.
     */
    private int mHeight;
    /**
     * Item count taken just before onRefresh; completeBackToTop compares the count after the
     * refresh against it to find how many items were added. 0 while nothing was pulled.
     */
    private int mLastCount = 0;
    /**
     * Once true, the idle-at-top refresh stops; onRefreshComplete may set it, and only a call to
     * setNoMoreData(false) clears it.
     */
    private boolean mNoMoreData = false;
    /**
     * Any value other than REFRESHING lets the next idle-at-top event start a refresh, so
     * REFRESH_FINISH re-arms it.
     */
    private int mRefreshStatus = REFRESH_STATUS_PULL_REFRESH;

    public XCPullToLoadMoreListView(@NonNull Context context) {
        this(context, null);
    }

    public XCPullToLoadMoreListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCPullToLoadMoreListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RecyclerView getListView() {
        return mListView;
    }

    /**
     * Call once, after the RecyclerView has been added as the first child; the dp value set here
     * is replaced by the header's own height in addHeaderView.
     */
    public void init() {
        mHeaderHeight = AppUtils.dpToPx(getContext(), 50f);
        addHeaderView();
        addListView();
    }

    private void addHeaderView() {
        mRefreshHeader = new ChatRefreshHeader(getContext());
        mHeaderHeight = (int) mRefreshHeader.getHeaderHeight();
        // Index 0 puts the header below the list in drawing order and shifts the existing child to
        // index 1, which addListView relies on.
        addView(mRefreshHeader, 0, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, mHeaderHeight));
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addListView() {
        // Cast assumes the owner's first child is a RecyclerView.
        mListView = (RecyclerView) getChildAt(1);
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling settles at the very top, a refresh
                // starts without any pull gesture. It is skipped once noMoreData is set or while a
                // refresh is already running.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!mNoMoreData) {
                        if (!canChildScrollUp()) {  //到顶了
                            //刷新
                            if (mRefreshHeader != null && mRefreshStatus != REFRESH_STATUS_REFRESHING) {
                                mRefreshStatus = REFRESH_STATUS_REFRESHING;
                                mRefreshHeader.updateRefreshStatus(mRefreshStatus);
                                downToMiddleAnim();
                            }
                        }
                    }
                }
            }

        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeight <= 0) {
            mHeight = getMeasuredHeight();
        }

    }

    private boolean canChildScrollUp() {
        if (mListView == null) {
            // With no list the view is treated as being at the top.
            return false;
        }
        // Direction -1 asks whether the list can still scroll toward its start; false means it is
        // at the top.
        return ViewCompat.canScrollVertically(mListView, -1);
    }


    /**
     * Slides the list from 0 down to the header height over 300 ms and grows the header to match,
     * so the header fills the gap; the refresh callback fires only after the slide has ended.
     */
    public void downToMiddleAnim() {
        ValueAnimator downToMiddleAnim = ValueAnimator.ofFloat(0, mHeaderHeight);
        downToMiddleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float offsetY = (float) animation.getAnimatedValue();
                if (mListView != null) {
                    mListView.setTranslationY(offsetY);
                }
                // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 49.6
                // becomes 50.
                mRefreshHeader.getLayoutParams().height = (int) (offsetY + 0.5f);
                mRefreshHeader.requestLayout();
            }
        });
        downToMiddleAnim.setDuration(300);
        downToMiddleAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (mOnRefreshListener != null) {
                    // Count taken before onRefresh so completeBackToTop can tell how many items
                    // the load added; this needs an adapter on the list.
                    mLastCount = mListView.getAdapter().getItemCount();
                    mOnRefreshListener.onRefresh();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        downToMiddleAnim.start();
    }

    public void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
    }


    private void completeBackToTop() {
        // Snaps the list back without animation.
        mListView.setTranslationY(0);
        // New items are assumed to be prepended. Scrolling to position num keeps the item that was
        // first before the refresh in view. For example, 20 items before and 30 after scrolls to
        // position 10. Without a pull (the first load) the list stays where its owner put it.
        int num = mLastCount > 0 ? mListView.getAdapter().getItemCount() - mLastCount : 0;
        mLastCount = 0;
        // The cast needs a LinearLayoutManager; item num is placed mLastTranslationY pixels below
        // the top.
        if (num > 0) {
            ((LinearLayoutManager) getListView().getLayoutManager()).scrollToPositionWithOffset(num, (int) mLastTranslationY);
        }
    }

    public void onRefreshComplete() {
        // Read before completeBackToTop zeroes it; after the slide this equals the header height,
        // and without a slide it is 0.
        mLastTranslationY = mListView.getTranslationY();
        mRefreshStatus = REFRESH_STATUS_REFRESH_FINISH;
        mRefreshHeader.updateRefreshStatus(mRefreshStatus);
        completeBackToTop();
        // An empty list leaves nothing to fetch, so the idle-at-top refresh is switched off.
        if (mListView.getAdapter().getItemCount() == 0) {
            setNoMoreData(true);
        } else {
            // The first laid-out child's height stands in for every item's height; with no
            // laid-out child the refresh is also switched off.
            View firstView = mListView.getChildAt(0);
            if (firstView == null) {
                setNoMoreData(true);
            } else if (mListView.getHeight() > firstView.getHeight() * mListView.getAdapter().getItemCount()) {//列表高度大于 firstview 高度*itemcount（全部显示的情况），不能加载更多
                setNoMoreData(true);
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

}
