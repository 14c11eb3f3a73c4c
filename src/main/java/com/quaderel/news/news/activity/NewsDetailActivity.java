/*
 * Builds the article screen from its intent and fills it in as NewsDetailPresenter answers.
 * onCreate works out the article id and address from several extras and shows whatever the caller
 * passed right away. It then attaches itself to the presenter and asks for the description, body,
 * related list and ad, and the callbacks here overwrite the views as answers come in. The related
 * holder is kept until finish, which posts a copy on the EventBus when a click position came in.
 * Reporting takes two steps: the reasons address goes to reportNews, the answer is listed in a
 * dialog, and the chosen reason is sent through sendReport.
 */
package com.quaderel.news.news.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allfootballapp.news.core.scheme.NewsSchemer;
import com.allfootballapp.news.core.scheme.SchemeBuilder;
import com.android.volley.VolleyError;
import com.quaderel.news.R;
import com.quaderel.news.managers.IntentRouter;
import com.quaderel.news.model.NewsDescModel;
import com.quaderel.news.model.gson.NewsGsonModel;
import com.quaderel.news.net.Callbacks;
import com.quaderel.news.news.contract.NewsDetailContract;
import com.quaderel.news.news.model.NewsColumnHolder;
import com.quaderel.news.news.presenter.NewsDetailPresenter;
import com.quaderel.news.news.view.AdsContainerView;
import com.quaderel.news.util.AnalyticsManager;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The article screen (what NewsSchemer and ArticleSchemeBuilder open): the article's title,
 * source line and description, its body, and the related articles under it; report and share in
 * the title bar. Opened from a news tab row (extra "click_position"), it hands the related
 * articles back to that tab when it closes, as a NewsColumnHolder whose description is the article
 * id and whose page is the row, so the tab inserts them after the row.
 */
public class NewsDetailActivity extends FragmentActivity implements NewsDetailContract.View2, NewsDetailPresenter.RelatedView {

    private NewsDetailPresenter mPresenter;
    /**
     * Article id, or 0 when no extra gave one; every request that needs an id is skipped on 0.
     */
    private long mId;
    private String mUrl;
    /**
     * Stays -1 when the screen was not opened from a tab row, and then finish posts nothing.
     */
    private int mClickPosition;
    /**
     * Set once any body text is on screen, so a later body error leaves that text in place.
     */
    private boolean mBodyShown;
    /**
     * The last related holder received; finish posts a copy of it and then clears it.
     */
    private NewsColumnHolder mRelated;

    private TextView mTitleView;
    private TextView mInfoView;
    private TextView mDescView;
    private TextView mBodyView;
    private TextView mRelatedTitleView;
    private LinearLayout mRelatedLayout;
    private View mShareView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        mTitleView = (TextView) findViewById(R.id.news_detail_title);
        mInfoView = (TextView) findViewById(R.id.news_detail_info);
        mDescView = (TextView) findViewById(R.id.news_detail_desc);
        mBodyView = (TextView) findViewById(R.id.news_detail_body);
        mRelatedTitleView = (TextView) findViewById(R.id.news_detail_related_title);
        mRelatedLayout = (LinearLayout) findViewById(R.id.news_detail_related);
        mShareView = findViewById(R.id.news_detail_share);

        Intent intent = getIntent();
        NewsGsonModel news = intent.getParcelableExtra("news");
        // The id comes from the first source with a non-zero value: the "id" extra, then the
        // parcelled item, then the "NEWS_ID_KEY" string. A missing or non-numeric string, such as
        // "abc", makes parseLong throw NumberFormatException, and the id stays 0.
        mId = intent.getLongExtra("id", 0);
        if (mId == 0 && news != null) {
            mId = news.id;
        }
        if (mId == 0) {
            try {
                mId = Long.parseLong(intent.getStringExtra("NEWS_ID_KEY"));
            } catch (NumberFormatException e) {
                mId = 0;
            }
        }
        // The address uses the same order: the "url" extra first, then the item's url.
        mUrl = intent.getStringExtra("url");
        if (TextUtils.isEmpty(mUrl) && news != null) {
            mUrl = news.url;
        }
        mClickPosition = intent.getIntExtra("click_position", -1);
        String title = intent.getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = intent.getStringExtra("NEWSDATA_TITLE_KEY");
        }
        mTitleView.setText(title);
        // The quick view text wins over the item's own description; the description answer may
        // replace either later.
        String quickView = intent.getStringExtra("quickview");
        if (!TextUtils.isEmpty(quickView)) {
            mDescView.setText(quickView);
        } else if (news != null && !TextUtils.isEmpty(news.description)) {
            mDescView.setText(news.description);
        }
        // The comment count is shown as passed, until showDesc rebuilds the whole info line.
        String comments = intent.getStringExtra("comment_total");
        if (!TextUtils.isEmpty(comments)) {
            mInfoView.setText(getString(R.string.news_detail_comments, comments));
        }

        findViewById(R.id.news_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.shareNews();
            }
        });
        findViewById(R.id.news_detail_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.reportNews(NewsDetailPresenter.reportListUrl());
            }
        });

        // The list marks the article read only when it did not hand that over to this screen.
        if (intent.getBooleanExtra("scheme_msg_read", false) && mId != 0) {
            AnalyticsManager.getInstance().markRead(this, mId);
        }

        // The presenter key is the class name plus this instance's identity hash in hex, so two
        // open article screens get different keys.
        mPresenter = new NewsDetailPresenter(getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this)));
        // The presenter is attached before any load below is started.
        mPresenter.attachView(this);
        mPresenter.setTitle(title);
        // A body passed in the intent shows at once; a cached or fresh body answer replaces it
        // through showBody.
        String body = intent.getStringExtra("body");
        if (!TextUtils.isEmpty(body)) {
            showBody(body);
        }
        if (mId != 0) {
            mPresenter.loadDesc(NewsDetailPresenter.descUrl(mId), mUrl);
        }
        if (!TextUtils.isEmpty(mUrl) || mId != 0) {
            // The body comes from the article's own address when known, otherwise from the address
            // built from the id. For example, id 42 with no url loads bodyUrl(42), and no request
            // is made when both are missing.
            mPresenter.loadBody(!TextUtils.isEmpty(mUrl) ? mUrl : NewsDetailPresenter.bodyUrl(mId));
        }
        if (mId != 0) {
            // Both the related list and the ad are asked for with the id as a string.
            mPresenter.loadRelated(String.valueOf(mId));
            mPresenter.loadAd(String.valueOf(mId), null, mUrl);
        }
    }

    @Override
    public void finish() {
        // Back in the news tab, the related articles go in after the row that opened this one.
        if (mRelated != null && mClickPosition >= 0) {
            // The tab gets a new list holding the same items, with the click position as the page,
            // so later changes to mRelated's list do not reach it.
            EventBus.getDefault().post(new NewsColumnHolder(new ArrayList<>(mRelated.newsList),
                    mRelated.title, mRelated.description, mClickPosition));
            // Clearing the holder means a second call to finish posts nothing more.
            mRelated = null;
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with attachView in onCreate.
        mPresenter.detachView();
        super.onDestroy();
    }

    /**
     * Only non-empty fields overwrite what is shown. The info line joins source, time and comment
     * count with two spaces, and the count is always added, even 0. For example, source "Daily"
     * with an empty time gives "Daily", two spaces, then the comments text for the count.
     */
    private void showDesc(NewsDescModel model) {
        if (model == null) {
            return;
        }
        if (!TextUtils.isEmpty(model.title)) {
            mTitleView.setText(model.title);
        }
        StringBuilder info = new StringBuilder();
        if (!TextUtils.isEmpty(model.source)) {
            info.append(model.source);
        }
        if (!TextUtils.isEmpty(model.time_show)) {
            info.append(info.length() > 0 ? "  " : "").append(model.time_show);
        }
        info.append(info.length() > 0 ? "  " : "").append(getString(R.string.news_detail_comments, String.valueOf(model.comments_total)));
        mInfoView.setText(info);
        if (!TextUtils.isEmpty(model.description)) {
            mDescView.setText(model.description);
        }
    }

    /** Shows the body's text: the part inside body when the answer is a whole page, without scripts or styles. */
    private void showBody(String html) {
        if (html == null) {
            return;
        }
        // Case-insensitive and across line breaks, this removes each script, style and title
        // element with its content. The \1 makes the closing tag match the opening one.
        String content = html.replaceAll("(?is)<(script|style|title)[^>]*>.*?</\\1>", "");
        // For "<html><body class=x><p>Hi</p></body></html>", start is 6 and open is the '>' at 19,
        // so the text kept is "<p>Hi</p>". Without a body tag, the whole cleaned string is used.
        int start = content.toLowerCase().indexOf("<body");
        if (start >= 0) {
            int open = content.indexOf('>', start);
            int end = content.toLowerCase().lastIndexOf("</body>");
            // When no closing body tag comes after the opening one, everything to the end of the
            // string is kept.
            content = content.substring(open + 1, end > open ? end : content.length());
        }
        mBodyView.setText(Html.fromHtml(content));
        mBodyShown = true;
    }

    @Override
    public void onCacheDesc(NewsDescModel newsDescModel) {
        // Cached and fresh descriptions are shown the same way, and whichever arrives last stays
        // on screen.
        showDesc(newsDescModel);
    }

    @Override
    public void onResponseDesc(NewsDescModel newsDescModel) {
        showDesc(newsDescModel);
    }

    @Override
    public void onErrorDesc(VolleyError volleyError) {
        // The title from the list stays; the body tells whether the article could be read.
    }

    @Override
    public void onNotModifyDesc() {
    }

    @Override
    public void onCacheBody(String result) {
        showBody(result);
    }

    @Override
    public void onResponseBody(String result) {
        showBody(result);
    }

    @Override
    public void onErrorBody(VolleyError error) {
        // The failure text replaces the body only when nothing was shown yet; the toast appears
        // either way.
        if (!mBodyShown) {
            mBodyView.setText(R.string.request_fail);
        }
        showMessageToast(R.string.request_fail);
    }

    @Override
    public void onNotModifyBody() {
    }

    @Override
    public void onResponseRepontListError(VolleyError error) {
        showMessageToast(R.string.request_fail);
    }

    /** Lists the reasons ({"data":[{"id":..,"text":..}]}) and reports the article for the one picked. */
    @Override
    public void onResponseRepontListOk(String result) {
        // No dialog is built for a screen that is already closing.
        if (isFinishing()) {
            return;
        }
        final List<String> ids = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        try {
            JSONObject object = JSON.parseObject(result);
            JSONArray reasons = object == null ? null : object.getJSONArray("data");
            if (reasons != null) {
                for (int i = 0; i < reasons.size(); i++) {
                    JSONObject reason = reasons.getJSONObject(i);
                    // Reasons with empty text are skipped in both lists, so ids and texts stay
                    // aligned by index. For example,
                    // [{"id":"3","text":"Spam"},{"id":"4","text":""}] gives the single choice
                    // "Spam", and picking it sends "3".
                    if (reason != null && !TextUtils.isEmpty(reason.getString("text"))) {
                        ids.add(reason.getString("id"));
                        texts.add(reason.getString("text"));
                    }
                }
            }
        } catch (RuntimeException e) {
            // Any parse failure empties ids, which the check below turns into a failure toast.
            ids.clear();
        }
        if (ids.isEmpty()) {
            showMessageToast(R.string.request_fail);
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.news_detail_report_title)
                .setItems(texts.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position of the tapped row, which, indexes ids because the dialog
                        // items come from texts in the same order.
                        mPresenter.sendReport(String.valueOf(mId), ids.get(which), new Callbacks.DownloadCallback() {
                            @Override
                            public void onResponse(String response) {
                                showMessageToast(R.string.news_detail_reported);
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                showMessageToast(R.string.request_fail);
                            }
                        });
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void showShareProgress(boolean b) {
        // The share button stays disabled while the presenter reports that sharing is in progress.
        mShareView.setEnabled(!b);
    }

    @Override
    public void onAdResponse(AdsModel adsModel, AdsRequestModel adsRequestModel) {
        ((AdsContainerView) findViewById(R.id.news_detail_ad)).setupView(adsModel, adsRequestModel);
    }

    /** Lists the related articles under the body; a tap opens one. */
    @Override
    public void onResponseRelated(NewsColumnHolder related) {
        // Kept for finish, which hands these articles back to the tab.
        mRelated = related;
        mRelatedTitleView.setText(TextUtils.isEmpty(related.title) ? getString(R.string.news_detail_related) : related.title);
        mRelatedTitleView.setVisibility(View.VISIBLE);
        // The old rows are cleared so that a repeated answer does not add the rows twice.
        mRelatedLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final NewsGsonModel item : related.newsList) {
            // Items that are null or have id 0 get no row.
            if (item == null || item.id == 0) {
                continue;
            }
            TextView row = (TextView) inflater.inflate(R.layout.item_news_detail_related, mRelatedLayout, false);
            row.setText(item.title);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRelated(item);
                }
            });
            mRelatedLayout.addView(row);
        }
    }

    private void openRelated(NewsGsonModel item) {
        Intent intent = null;
        // A redirect item opens through SchemeBuilder, and a url that is not http or https goes to
        // IntentRouter. The article screen is built when neither gives an intent.
        if (item.redirect) {
            intent = new SchemeBuilder.Builder().setUrl(item.url).setTitle(item.title).setId(String.valueOf(item.id)).build().toIntent(this);
        } else if (!TextUtils.isEmpty(item.url) && !item.url.startsWith("http://") && !item.url.startsWith("https://")) {
            intent = IntentRouter.getIntent(this, item.url, item.title, true);
        }
        if (intent == null) {
            intent = new NewsSchemer.Builder().setId(item.id).setUrl(item.url).setTitle(item.title).setSourceUrl(item.source_url)
                    .setDisplayUrl(item.display_url).setQuickView(item.quickview).setTimestamp(String.valueOf(System.currentTimeMillis())).build().toIntent(this);
            // With this flag set, the opened screen marks the article read itself in its onCreate.
            intent.putExtra("scheme_msg_read", true);
        }
        startActivity(intent);
    }
}
