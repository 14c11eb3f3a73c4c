/*
 * Builds the video screen from its intent, adds a VideoPlayerFragment once an address is known,
 * and fills in details from NewsVideoPresenter answers. onCreate merges the extras with the
 * parcelled item, with extras taking precedence, then plays and, when there is a real id, asks for
 * the video's details. newsVideoOk can supply the address and start the player when the intent had
 * none. mPlayerAdded stops a second player from being added, mFavourite holds the saved state that
 * the favourite button flips, and mVideo, once loaded, is what share sends.
 */
package com.quaderel.news.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.quaderel.news.R;
import com.quaderel.news.common.fragment.VideoPlayerFragment;
import com.quaderel.news.entity.FavouriteEntity;
import com.quaderel.news.entity.NewsVideoEntity;
import com.quaderel.news.model.gson.NewsGsonModel;
import com.quaderel.news.news.contract.NewsVideoContract;
import com.quaderel.news.news.presenter.NewsVideoPresenter;

/**
 * The video screen (what VideoSchemer and VideoSchemeBuilder open): the video in a
 * VideoPlayerFragment over its title, source line and description; save (favourite), report and
 * share in the title bar. Opened with a news item it loads the video's details; opened with only
 * an address (extras "url", "type") it plays that.
 */
public class NewsVideoActivity extends FragmentActivity implements NewsVideoContract.View2 {
    private NewsVideoPresenter mPresenter;
    private String mId;
    private String mUrl;
    private String mType;
    private String mImageUrl;
    private String mVideoSize;
    private String mVideoTime;
    private String mTitle;
    /**
     * True once a player fragment is in place, whether added by play or restored after recreation.
     */
    private boolean mPlayerAdded;
    /**
     * The saved state last shown; a tap on the favourite button asks for its opposite.
     */
    private boolean mFavourite;
    /**
     * Null until details load; share then builds an entity that carries only the title.
     */
    private NewsVideoEntity mVideo;

    private TextView mTitleView;
    private TextView mInfoView;
    private TextView mDescView;
    private TextView mFavouriteView;
    private View mShareView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_video);
        mTitleView = (TextView) findViewById(R.id.news_video_title);
        mInfoView = (TextView) findViewById(R.id.news_video_info);
        mDescView = (TextView) findViewById(R.id.news_video_desc);
        mFavouriteView = (TextView) findViewById(R.id.news_video_favourite);
        mShareView = findViewById(R.id.news_video_share);

        Intent intent = getIntent();
        NewsGsonModel news = intent.getParcelableExtra("news");
        mUrl = intent.getStringExtra("url");
        mType = intent.getStringExtra("type");
        mTitle = intent.getStringExtra("title");
        mVideoSize = intent.getStringExtra("video_size");
        mVideoTime = intent.getStringExtra("video_time");
        if (news != null) {
            // An item id of 0 counts as no id, which leaves room for the "NEWS_ID_KEY" extra
            // below.
            mId = news.id != 0 ? String.valueOf(news.id) : null;
            if (TextUtils.isEmpty(mTitle)) {
                mTitle = news.title;
            }
            mImageUrl = news.thumb;
            mDescView.setText(news.description);
            if (news.real_video_info != null) {
                // Address, size and duration come from the item's real video info only when the
                // intent left them empty.
                if (TextUtils.isEmpty(mUrl)) {
                    mUrl = news.real_video_info.real_video_url;
                }
                if (TextUtils.isEmpty(mVideoSize)) {
                    mVideoSize = news.real_video_info.video_size;
                }
                if (TextUtils.isEmpty(mVideoTime)) {
                    mVideoTime = news.real_video_info.video_duration;
                }
            }
        }
        if (TextUtils.isEmpty(mId)) {
            mId = intent.getStringExtra("NEWS_ID_KEY");
        }
        mTitleView.setText(mTitle);

        findViewById(R.id.news_video_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // An empty id or "0" hides favourite and report and skips the details request.
        boolean hasId = !TextUtils.isEmpty(mId) && !"0".equals(mId);
        mFavouriteView.setVisibility(hasId ? View.VISIBLE : View.GONE);
        findViewById(R.id.news_video_report).setVisibility(hasId ? View.VISIBLE : View.GONE);
        mFavouriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the opposite of the state last shown; favouriteOk then sets the button
                // from the answer.
                mPresenter.loadFavourite(mId, !mFavourite);
            }
        });
        findViewById(R.id.news_video_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.reportVideo(NewsVideoPresenter.reportUrl(mId));
            }
        });
        mShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsVideoEntity video = mVideo;
                if (video == null) {
                    video = new NewsVideoEntity();
                    video.title = mTitle;
                }
                mPresenter.shareVideo(NewsVideoActivity.this, null, video, null, mUrl);
            }
        });

        mPresenter = new NewsVideoPresenter(getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this)));
        mPresenter.attachView(this);
        // Only the first creation adds a player; after recreation this checks for the restored
        // fragment, so play does not replace it.
        if (savedInstanceState == null) {
            play();
        } else {
            mPlayerAdded = getSupportFragmentManager().findFragmentById(R.id.news_video_player) != null;
        }
        if (hasId) {
            mPresenter.loadVideo(NewsVideoPresenter.videoUrl(mId));
        }
    }

    /** Puts the player on the screen once there is an address to play. */
    private void play() {
        // Without an address nothing is added; newsVideoOk calls play again if the details bring
        // one.
        if (mPlayerAdded || TextUtils.isEmpty(mUrl)) {
            return;
        }
        mPlayerAdded = true;
        // Status 1: this screen is the player, so the player never hands the video on to it again.
        VideoPlayerFragment fragment = VideoPlayerFragment.newInstance(mUrl, null, mType, mImageUrl, 0, false,
                false, true, "NewsVideoActivity", 1, 0, mVideoSize, mVideoTime, mTitle, true);
        // commitAllowingStateLoss lets this run from a network callback even after the state has
        // been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.news_video_player, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        // Releases the shared NiceVideoPlayer when the screen goes away.
        com.xiao.nicevideoplayer.NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        super.onDestroy();
    }

    @Override
    public void newsVideoOk(NewsVideoEntity newsVideoEntity) {
        if (newsVideoEntity == null) {
            return;
        }
        mVideo = newsVideoEntity;
        if (!TextUtils.isEmpty(newsVideoEntity.title)) {
            mTitle = newsVideoEntity.title;
            mTitleView.setText(mTitle);
        }
        if (!TextUtils.isEmpty(newsVideoEntity.description)) {
            mDescView.setText(newsVideoEntity.description);
        }
        StringBuilder info = new StringBuilder();
        if (!TextUtils.isEmpty(newsVideoEntity.source)) {
            info.append(newsVideoEntity.source);
        }
        if (!TextUtils.isEmpty(newsVideoEntity.time_show)) {
            info.append(info.length() > 0 ? "  " : "").append(newsVideoEntity.time_show);
        }
        mInfoView.setText(info);
        showFavourite(newsVideoEntity.is_favourite);
        // The details' address and thumbnail are used only when the intent gave none, and only
        // then does playback start here.
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = newsVideoEntity.video_url;
            if (TextUtils.isEmpty(mImageUrl)) {
                mImageUrl = newsVideoEntity.thumb;
            }
            play();
        }
    }

    @Override
    public void newsVideoError(VolleyError volleyError) {
        // The failure toast appears only when there is no player on screen.
        if (!mPlayerAdded) {
            showMessageToast(R.string.request_fail);
        }
    }

    private void showFavourite(boolean favourite) {
        // Keeps the flag, the label and the selected look in step.
        mFavourite = favourite;
        mFavouriteView.setText(favourite ? R.string.news_video_favourite_remove : R.string.news_video_favourite);
        mFavouriteView.setSelected(favourite);
    }

    @Override
    public void favouriteOk(FavouriteEntity favouriteEntity, String newsId) {
        if (favouriteEntity != null) {
            showFavourite(favouriteEntity.is_favourite);
        }
    }

    @Override
    public void favouriteError(VolleyError volleyError) {
        showMessageToast(R.string.request_fail);
    }

    @Override
    public void bodyCache(String result) {
        // A cached body is shown the same way as a fresh one.
        bodyOk(result);
    }

    @Override
    public void bodyOk(String result) {
        if (!TextUtils.isEmpty(result)) {
            // A non-empty body replaces the description with its HTML rendering.
            mDescView.setText(Html.fromHtml(result));
        }
    }

    @Override
    public void bodyNotModify() {
    }

    @Override
    public void bodyError(VolleyError volleyError) {
    }

    @Override
    public void showShareProgress(boolean b) {
        mShareView.setEnabled(!b);
    }
}
