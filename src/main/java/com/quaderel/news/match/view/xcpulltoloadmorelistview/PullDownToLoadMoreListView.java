/*
 * Lets the user drag a RecyclerView down from its top to trigger a refresh, with a header filling
 * the gap above it. Touches are intercepted once the finger moves down while the list cannot
 * scroll up; each move then offsets the list by a damped amount and marks whether letting go would
 * refresh. On release past the header height, the list eases back to the header height and the
 * listener is called; otherwise it eases back to 0. The owner calls onRefreshComplete, which
 * unblocks touches, snaps the list back and keeps the previously first item in view. init must run
 * once, after the RecyclerView is the first child.
 */
package com.quaderel.news.match.view.xcpulltoloadmorelistview;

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
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.quaderel.news.util.AppUtils;

/**
 * 功能:下拉刷新
 */

public class PullDownToLoadMoreListView extends FrameLayout {

    public static final String TAG = "PullDownToLoadMoreListView";
    public static final int REFRESH_STATUS_PULL_REFRESH = 0;
    public static final int REFRESH_STATUS_RELEASE_REFRESH = 1;
    public static final int REFRESH_STATUS_REFRESHING = 2;
    public static final int REFRESH_STATUS_REFRESH_FINISH = 3;
    private RecyclerView mListView;
    /**
     * Factor 5 makes getInterpolation(x) equal 1 - (1 - x)^10; it damps the pull distance and
     * shapes the return animation.
     */
    private DecelerateInterpolator mInterpolator;
    private float mLastTranslationY = 0;
    private RefreshHeader mRefreshHeader;
    /**
     * Y of the ACTION_DOWN seen in onInterceptTouchEvent; every MOVE delta in onTouchEvent is
     * measured from it.
     */
    private float mStartY;
    private float mCurY;
    /**
     * True from a release past the header height until onRefreshComplete; while it is set, every
     * gesture is intercepted and given to the default FrameLayout handling, so the list receives
     * none.
     */
    private boolean mIsRefreshing;
    private OnRefreshListener mOnRefreshListener;
    private int mHeaderHeight;
    /**
     * First positive measured height; it is the denominator of the pull fraction in onTouchEvent.
     */
    private int mHeight;
    /**
     * Item count taken right before onRefresh; completeBackToTop subtracts it from the new count.
     */
    private int mLastCount = 0;
    private int mRefreshStatus = REFRESH_STATUS_PULL_REFRESH;

    public PullDownToLoadMoreListView(@NonNull Context context) {
        this(context, null);
    }

    public PullDownToLoadMoreListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullDownToLoadMoreListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInterpolator = new DecelerateInterpolator(5);
    }

    public RecyclerView getListView() {
        return mListView;
    }

    /**
     * Call once, after the RecyclerView has been added as the first child; the 50 dp value is
     * replaced by the header's own height.
     */
    public void init(Context context) {
        mHeaderHeight = AppUtils.dpToPx(getContext(), 50f);
        addHeaderView(context);
        addListView(context);
    }


    private void addHeaderView(Context context) {
        mRefreshHeader = new RefreshHeader(context);
        mHeaderHeight = (int) mRefreshHeader.getHeaderHeight();
        // Index 0 keeps the header beneath the list in drawing order and moves the owner's child
        // to index 1.
        addView(mRefreshHeader, 0, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, mHeaderHeight));
    }

    private void addListView(Context context) {
        // Assumes the owner's first child is a RecyclerView.
        mListView = (RecyclerView) getChildAt(1);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeight <= 0) {
            mHeight = getMeasuredHeight();
            Log.d("dbg", "Height =" + mHeight);
        }

    }

    private boolean canChildScrollUp() {
        if (mListView == null) {
            return false;
        }
        return ViewCompat.canScrollVertically(mListView, -1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While a refresh is running, every gesture is taken from the children.
        if (mIsRefreshing) {
            return true;
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mStartY = event.getY();
                mCurY = mStartY;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mStartY;
                Log.d("dbg", "dy=" + dy);
                // A downward move while the list is at its top hands the rest of the gesture to
                // onTouchEvent; upward moves, or a list that can still scroll up, stay with the
                // children.
                if (dy > 0 && !canChildScrollUp()) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIsRefreshing) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mCurY = event.getY();
                float dy = mCurY - mStartY;
                Log.v("dbg", "dy=====" + dy);
                // An upward drag past the start point puts the list back at its start.
                if (dy < 0) {
                    dy = 0;
                }
                dy = Math.max(0, dy);
                if (mListView != null) {
                    Log.d("dbg", "dy/mHeight=" + dy / (float) mHeight);
                    // Damped offset: with mHeight 1000 and a 300 px pull, x = 0.3 and the
                    // interpolation is about 0.97, so the list moves about 97 px; dividing by 3
                    // makes the list trail the finger.
                    float offsetY = dy * mInterpolator.getInterpolation(dy / (float) mHeight) / 3;
                    mListView.setTranslationY(offsetY);
                    // The header height follows the list offset, rounded to the nearest pixel, so
                    // the header fills the gap.
                    mRefreshHeader.getLayoutParams().height = (int) (offsetY + 0.5f);
                    mRefreshHeader.requestLayout();
                    // On every move, crossing the header height switches the header between the
                    // release and pull states.
                    if (mListView.getTranslationY() >= mHeaderHeight) {
                        mRefreshStatus = REFRESH_STATUS_RELEASE_REFRESH;
                        mRefreshHeader.updateRefreshStatus(mRefreshStatus);
                    } else {
                        mRefreshStatus = REFRESH_STATUS_PULL_REFRESH;
                        mRefreshHeader.updateRefreshStatus(mRefreshStatus);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With no list, the gesture is consumed and there is nothing to animate.
                if (mListView == null) {
                    return true;
                }
                // The offset at release decides: at or past the header height the refresh starts
                // and touches are blocked; below it, the list eases back without refreshing.
                if (mListView.getTranslationY() >= mHeaderHeight) {
                    mRefreshStatus = REFRESH_STATUS_REFRESHING;
                    mRefreshHeader.updateRefreshStatus(mRefreshStatus);
                    mIsRefreshing = true;
                    upToMiddleAnim();
                } else {
                    upToTopAnim();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Eases the list from the release offset toward 0 and cancels itself once the offset reaches
     * the header height, leaving the list parked there. Animator.cancel also delivers
     * onAnimationEnd, so that cancel is what triggers onRefresh.
     */
    private void upToMiddleAnim() {
        float start = mListView.getTranslationY();
        ValueAnimator upToTopAnim = ValueAnimator.ofFloat(start, 0);
        upToTopAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();// offsetY的值
                // Near the start the factor is about 1, and it shrinks as the value nears 0; for
                // example, at a fifth of start it is about 0.89, so the offset falls a little
                // faster than the animated value.
                float offsetY = currentValue * mInterpolator.getInterpolation(currentValue / start);
                if (mListView != null) {
                    mListView.setTranslationY(offsetY);
                }
                mRefreshHeader.getLayoutParams().height = (int) (offsetY + 0.5f);
                mRefreshHeader.requestLayout();
                Log.d("dbg", "offsetY=" + mListView.getTranslationY());
                if (mListView.getTranslationY() <= mHeaderHeight) {
                    animation.cancel();
                }
            }
        });
        // Evaluates to 600 ms for any nonzero start.
        upToTopAnim.setDuration((long) (600 * start / start));
        upToTopAnim.start();
        upToTopAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (mOnRefreshListener != null) {
                    // Needs an adapter on the list; the count lets completeBackToTop work out how
                    // many items arrived.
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
    }

    /**
     * Eases the list back to 0 after a pull that stopped short of the header height, and returns
     * the header to the pull state when done.
     */
    private void upToTopAnim() {
        float start = mListView.getTranslationY();
        ValueAnimator upToTopAnim = ValueAnimator.ofFloat(start, 0);
        upToTopAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();// offsetY的值
                // The start == 0 check avoids dividing by zero when the finger was released
                // without moving the list.
                float offsetY = start == 0 ? 0 : currentValue * mInterpolator.getInterpolation(currentValue / start);
                if (mListView != null) {
                    mListView.setTranslationY(offsetY);
                }
                mRefreshHeader.getLayoutParams().height = (int) (offsetY + 0.5f);
                mRefreshHeader.requestLayout();
                Log.d("dbg", "offsetY=" + mListView.getTranslationY());
            }
        });
        upToTopAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The header is reset only after the list is back at 0.
                mRefreshStatus = REFRESH_STATUS_PULL_REFRESH;
                mRefreshHeader.updateRefreshStatus(mRefreshStatus);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        upToTopAnim.setDuration((long) (600 * start / start));
        upToTopAnim.start();
    }


    private void completeBackToTop() {
        mListView.setTranslationY(0);
        // Assumes new items were added at the front: for example, 20 items before and 25 after
        // scrolls to position 5, placed mLastTranslationY pixels below the top; the cast below
        // needs a LinearLayoutManager.
        int num = mListView.getAdapter().getItemCount() - mLastCount;
        Log.v("dbg", "num=" + num);
        if (num > 0) {
            ((LinearLayoutManager) getListView().getLayoutManager()).scrollToPositionWithOffset(num, (int) mLastTranslationY);
        }
    }

    public void onRefreshComplete() {
        // Captured before completeBackToTop zeroes it; after the return animation this is about
        // the header height.
        mLastTranslationY = mListView.getTranslationY();
        // Clearing this lets touches reach the list again.
        mIsRefreshing = false;
        mRefreshStatus = REFRESH_STATUS_REFRESH_FINISH;
        mRefreshHeader.updateRefreshStatus(mRefreshStatus);
        completeBackToTop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
