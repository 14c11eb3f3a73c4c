/*
 * A ViewPager whose inner PagerAdapter reads mItems, with a main-thread Handler that turns the
 * pages. setData copies the non-null items, returns to the first page and calls schedule, which
 * cancels any pending turn and posts a new one only while mShowing is true and there are at least
 * two items. Each turn moves one page forward, wrapping to the first, and schedules the next, so
 * at most one turn is pending. onHide and detaching remove the pending turn; onShow or setData
 * start it again. Page scroll-state changes go to the intercept listener.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.allfootballapp.news.core.scheme.NewsSchemer;
import com.quaderel.news.R;
import com.quaderel.news.managers.IntentRouter;
import com.quaderel.news.model.gson.NewsGsonModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended articles at the top of the headline tab: one page per article (its picture and
 * title) that turn by themselves every few seconds while the gallery is shown. A tap on a page
 * opens its article. While the user drags the pages, the listener is told to keep the list's
 * pull-to-refresh from taking the gesture.
 */
public class NewsHeadGalleryView extends FrameLayout {
    private static final long TURN_DELAY_MS = 4000;

    private final ViewPager mPager;
    private final List<NewsGsonModel> mItems = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ViewPagerInterceptTouchEventListener mInterceptListener;
    /**
     * Starts true, so pages turn after setData even if onShow is never called.
     */
    private boolean mShowing = true;
    private long mTabId;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (mItems.size() > 1) {
                // Example with three items: from page 2, (2 + 1) % 3 = 0 scrolls back to the first
                // page, animated.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mItems.size(), true);
            }
            // With fewer than two items schedule posts nothing, which ends the chain of turns.
            schedule();
        }
    };

    public NewsHeadGalleryView(Context context) {
        this(context, null);
    }

    public NewsHeadGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        mPager.setAdapter(new GalleryAdapter());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (mInterceptListener != null) {
                    // True while dragging or settling, false once idle; animated automatic turns
                    // also pass through settling, so the listener gets true during them too.
                    mInterceptListener.onIntercept(state != ViewPager.SCROLL_STATE_IDLE);
                }
            }
        });
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setData(List<NewsGsonModel> items) {
        mItems.clear();
        if (items != null) {
            for (NewsGsonModel item : items) {
                if (item != null) {
                    mItems.add(item);
                }
            }
        }
        // Since getItemPosition answers POSITION_NONE, this rebuilds every page from the new list.
        mPager.getAdapter().notifyDataSetChanged();
        // Jumps without animation, so a new list always begins at its first page.
        mPager.setCurrentItem(0, false);
        schedule();
    }

    public void setViewPagerInterceptTouchEventListener(ViewPagerInterceptTouchEventListener listener) {
        mInterceptListener = listener;
    }

    /** The news tab the gallery belongs to. */
    public void setTabId(long tabId) {
        mTabId = tabId;
    }

    /** The gallery is on screen: its pages turn. */
    public void onShow() {
        mShowing = true;
        schedule();
    }

    /** The gallery is off screen: its pages stop turning. */
    public void onHide() {
        mShowing = false;
        mHandler.removeCallbacks(mTurn);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The main-thread Handler would otherwise keep running turns for a detached view;
        // attaching again does not restart them, only onShow or setData do.
        mHandler.removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }

    private void schedule() {
        mHandler.removeCallbacks(mTurn);
        if (mShowing && mItems.size() > 1) {
            mHandler.postDelayed(mTurn, TURN_DELAY_MS);
        }
    }

    private void open(NewsGsonModel item) {
        Context context = getContext();
        Intent intent;
        // Web links open through a NewsSchemer intent built from the article's fields with the
        // current time as timestamp; anything else goes to IntentRouter with the scheme, or the
        // url when the scheme is empty. A null intent opens nothing.
        if (!TextUtils.isEmpty(item.url) && (item.url.startsWith("http://") || item.url.startsWith("https://"))) {
            intent = new NewsSchemer.Builder().setId(item.id).setUrl(item.url).setTitle(item.title)
                    .setSourceUrl(item.source_url).setDisplayUrl(item.display_url).setQuickView(item.quickview)
                    .setTimestamp(String.valueOf(System.currentTimeMillis())).build().toIntent(context);
        } else {
            intent = IntentRouter.getIntent(context, TextUtils.isEmpty(item.scheme) ? item.url : item.scheme, item.title, true);
        }
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    private class GalleryAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every existing page counts as gone on notifyDataSetChanged, so the pager destroys
            // and re-creates all of them.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The click handler captures this item, so a page opens the article it was built for
            // even if mItems changes later.
            final NewsGsonModel item = mItems.get(position);
            Context context = container.getContext();
            FrameLayout page = new FrameLayout(context);
            UnifyImageView image = new UnifyImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(getResources().getColor(R.color.news_gallery_placeholder));
            image.setImageURI(item.thumb);
            page.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            TextView title = new TextView(context);
            title.setText(item.title);
            title.setTextColor(Color.WHITE);
            title.setBackgroundColor(getResources().getColor(R.color.news_gallery_title_bg));
            title.setMaxLines(2);
            title.setEllipsize(TextUtils.TruncateAt.END);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            title.setPadding(padding, padding, padding, padding);
            // The title sits over the bottom of the picture with its own background colour, at
            // most two lines ending in an ellipsis.
            page.addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(item);
                }
            });
            // The pager needs the page added to the container here; the page is also the returned
            // key, which isViewFromObject compares by identity.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface ViewPagerInterceptTouchEventListener {
        void onIntercept(boolean intercept);
    }
}
