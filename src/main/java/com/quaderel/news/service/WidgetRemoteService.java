/*
 * Feeds a home-screen widget's list with news articles fetched over HTTP. The service registers
 * itself on EventBus, so posting an ArticleListHolder shows the widget's progress view and starts
 * a new request(); the factory's onCreate starts the first one. request() takes its URL from the
 * first news tab, or a default path on ApiHosts.apiHost. A non-empty response replaces
 * mWidgetItems, tells the widget's list view its data changed, hides the progress view and scrolls
 * to the top. mWidgetItems and mAppWidgetId live on the outer service, so every WidgetFactory
 * reads and writes the same list and the same widget id.
 */
package com.quaderel.news.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.businessbase.R;
import com.quaderel.news.net.Callbacks;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.config.AppGlobals;
import com.quaderel.news.model.gson.NewsGsonModel;
import com.quaderel.news.model.gson.NewsListGsonModel;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.util.AppLogger;
import com.quaderel.news.util.AppUtils;
import com.android.volley.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class WidgetRemoteService extends RemoteViewsService {

    /**
     * Log tag used by request and fetchBigImage.
     */
    public static final String TAG = "WidgetRemoteService";
    /**
     * Articles behind the widget list: replaced whole by handleNews, cleared by the factory's
     * onDestroy, and read by getCount and getViewAt.
     */
    private List<NewsGsonModel> mWidgetItems = new ArrayList<>();
    /**
     * Widget id that every partial update and data-changed notification targets; it stays
     * INVALID_APPWIDGET_ID when the factory's intent lacks the extra.
     */
    private int mAppWidgetId;
    private int[] ids;

    /**
     * On Android O and later, creates a notification channel and moves the service to the
     * foreground with a minimal notification on that channel; on older versions only the
     * superclass setup runs.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String NOTIFICATION_CHANNEL_ID = "";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "default", NotificationManager.IMPORTANCE_DEFAULT);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);

            // The channel is created first because, from O on, a notification must name an
            // existing channel before startForeground can post it.
            Notification.Builder builder = new Notification.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                    .setContentTitle("").setContentText("");
            Notification notification = builder.build();
            // startForeground requires a non-zero notification id.
            startForeground(175, notification);
        }

    }

    /**
     * Registers for events on each start; EventBus throws if this object is already registered,
     * and that exception is swallowed, so registering here and in onGetViewFactory in either order
     * does not fail.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {

        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    /**
     * Registers for events, ignoring an already-registered error, then returns a new factory built
     * on the application context and the caller's intent.
     */
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {

        }
        WidgetFactory factory = new WidgetFactory(this.getApplicationContext(), intent);
        return factory;
    }

    /**
     * Unregistering stops ArticleListHolder events from reaching a destroyed service.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Adapter the widget host queries for rows; it keeps no article list of its own and reads the
     * outer mWidgetItems.
     */
    public class WidgetFactory implements RemoteViewsService.RemoteViewsFactory {

        private Context mContext;
        private Map<Integer, Boolean> flags = Collections.synchronizedMap(new HashMap<Integer, Boolean>());
        private Map<String, Object> map = Collections.<String, Object>synchronizedMap(new HashMap<String, Object>());
        private Handler handler = new Handler(Looper.getMainLooper());

        /**
         * Overwrites the outer mAppWidgetId with this intent's id, so the service's later updates
         * go to the widget of the factory created most recently.
         */
        public WidgetFactory(Context context, Intent intent) {
            mContext = context;
            mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            ids = new int[]{mAppWidgetId};
        }

        /**
         * Starts the first fetch; getCount returns 0 until handleNews fills mWidgetItems and
         * notifies the list.
         */
        @Override
        public void onCreate() {
            request();
        }

        @Override
        public void onDataSetChanged() {

        }

        /**
         * The list is shared, so clearing it here also empties it for any other factory of the
         * same service.
         */
        @Override
        public void onDestroy() {
            mWidgetItems.clear();
        }

        @Override
        public int getCount() {
            return mWidgetItems == null ? 0 : mWidgetItems.size();
        }

        /**
         * Builds one row. A position past the end, which can happen if the list was swapped after
         * getCount, gets an empty NewsGsonModel instead of throwing. The thumbnail download runs
         * inside this call and blocks until it finishes.
         */
        @Override
        public RemoteViews getViewAt(final int position) {
            NewsGsonModel data;
            if (mWidgetItems == null) {
                data = new NewsGsonModel();
            } else if (position < mWidgetItems.size()) {
                data = mWidgetItems.get(position);
            } else {
                data = new NewsGsonModel();
            }

            final RemoteViews item = new RemoteViews("com.allfootballapp.multilingual", R.layout.widget_item);
            // Without a context the bare layout is returned with nothing set on it.
            if (mContext == null) {
                return item;
            }
            item.setTextViewText(R.id.news_item_title, data.getTitle());
            // Appending "" turns the numeric count into its string form.
            item.setTextViewText(R.id.comment_item_count, data.getComments_total() + "");
            item.setViewVisibility(R.id.comment_item_count, View.VISIBLE);
            // A thumb that is not a well-formed URL, null included, throws MalformedURLException,
            // and the image view then keeps the layout's default.
            try {
                URL url = new URL(data.thumb);

                Bitmap bitmap = fetchBigImage(url);
                // fetchBigImage returns null when the download fails, and the placeholder drawable
                // is shown instead.
                if (bitmap != null) {
                    item.setImageViewBitmap(R.id.news_item_thumbnails, bitmap);
                } else {
                    item.setImageViewResource(R.id.news_item_thumbnails, R.drawable.shape_widget_empty_icon);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            // On a tap, the system merges these extras into the list's pending-intent template:
            // the article id as a string under NEWS_ID_KEY, and from_widget set to true.
            Intent fillInIntent = new Intent();
            Bundle extras = new Bundle();
            extras.putString("NEWS_ID_KEY", String.valueOf(data.getId()));
            extras.putBoolean("from_widget", true);
            fillInIntent.putExtras(extras);
            // Binding to layout_parent makes the whole row respond to taps.
            item.setOnClickFillInIntent(R.id.layout_parent, fillInIntent);
            return item;
        }

        /**
         * Shown by the host while getViewAt is still producing a row.
         */
        @Override
        public RemoteViews getLoadingView() {
            return new RemoteViews(mContext.getPackageName(), R.layout.view_list_empty);
        }

        /**
         * Every row uses the single widget_item layout.
         */
        @Override
        public int getViewTypeCount() {
            return 1;
        }

        /**
         * Ids are positions; because the list is replaced whole, an id names a slot rather than a
         * particular article.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }


    }

    /**
     * EventBus handler: shows the widget's progress view, then fetches again.
     * partiallyUpdateAppWidget changes only that view's visibility and leaves the widget's other
     * views as they are.
     */
    public void onEvent(ArticleListHolder articleListHolder) {
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.app_widget);

        views.setViewVisibility(R.id.view_progress, View.VISIBLE);
        AppWidgetManager.getInstance(BaseApplication.getInstance()).partiallyUpdateAppWidget(mAppWidgetId, views);

        request();
    }

    /**
     * Event type; posting it triggers onEvent's refresh.
     */
    public static class ArticleListHolder {
        List<NewsGsonModel> articles;

        public ArticleListHolder(List<NewsGsonModel> articles) {
            this.articles = articles;
        }
    }

    /**
     * Synchronized on the service, so calls from the factory's onCreate and from onEvent choose
     * the URL and issue the request one at a time.
     */
    private synchronized void request() {


        String url = "";

        // The default path is used when there are no tabs, the first tab is null, or its api is
        // null or empty; for example, an empty newsTabs list requests ApiHosts.apiHost followed by
        // the fixed tabs path.
        if (AppGlobals.newsTabs == null || AppGlobals.newsTabs.size() == 0 || AppGlobals.newsTabs.get(0) == null || TextUtils.isEmpty(AppGlobals.newsTabs.get(0).api)) {
            url = ApiHosts.apiHost + "/app/tabs/android/1.json?mark=gif";
            AppLogger.logDebug(TAG, "request default:" + url);
        } else {
            url = AppGlobals.newsTabs.get(0).api;
            AppLogger.logDebug(TAG, "request:" + url);
        }
        // The response is parsed as NewsListGsonModel, and its outcome arrives through the
        // callbacks below.
        new MvpModel("").httpGet(url, NewsListGsonModel.class, new Callbacks.ResponseCallback<NewsListGsonModel>() {

            @Override
            public void onResponse(NewsListGsonModel response) {
                handleNews(response);
            }

            @Override
            public void onNotModify() {

            }

            // On failure only the progress view is hidden; mWidgetItems keeps its contents, so the
            // list goes on showing the previous articles.
            @Override
            public void onErrorResponse(VolleyError error) {
                RemoteViews views = new RemoteViews(getPackageName(), R.layout.app_widget);
                views.setViewVisibility(R.id.view_progress, View.GONE);
                AppWidgetManager.getInstance(BaseApplication.getInstance()).partiallyUpdateAppWidget(mAppWidgetId, views);
            }

            @Override
            public void onCache(NewsListGsonModel cache) {
                handleCache(cache);
            }

            // A null response or an empty article list is ignored entirely. Otherwise the list
            // reference is swapped before notifyAppWidgetViewDataChanged, so the host's re-read of
            // getCount and getViewAt sees the new articles. Only then is the progress view hidden
            // and the list scrolled to row 0.
            public void handleNews(NewsListGsonModel response) {
                if (response != null && response.articles != null && response.articles.size() > 0) {
                    mWidgetItems = response.articles;
                    AppWidgetManager.getInstance(BaseApplication.getInstance()).notifyAppWidgetViewDataChanged(mAppWidgetId, R.id.listview);

                    RemoteViews views = new RemoteViews(getPackageName(), R.layout.app_widget);
                    views.setViewVisibility(R.id.view_progress, View.GONE);

                    views.setScrollPosition(R.id.listview, 0);
                    AppWidgetManager.getInstance(BaseApplication.getInstance()).partiallyUpdateAppWidget(mAppWidgetId, views);
                }
            }

            public void handleCache(NewsListGsonModel cache) {
            }
        });
    }

    /**
     * Downloads the image and returns a square bitmap 48 dp on each side, or null if
     * getBitmapFromURL returns null.
     */
    private Bitmap fetchBigImage(@NonNull URL uri) {
        AppLogger.logInfo(TAG, "Fetching notification image at URL: " + uri);
        WindowManager wm = (WindowManager) BaseApplication.getInstance()
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int largeIconWidth = AppUtils.dpToPx(BaseApplication.getInstance(), 48.0F);
        // Width and height are equal, so the result is square.
        final int largeIconHeight = largeIconWidth;

        Bitmap remote = getBitmapFromURL(uri);
        if (remote == null) return null;

        // Crop the centre square of the source and scale it into the icon
        Bitmap bitmap = Bitmap.createBitmap(largeIconWidth, largeIconHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int sourceWidth = remote.getWidth();
        int sourceHeight = remote.getHeight();
        Rect from;
        // Cuts the largest centred square from the source. For 400x300, left = 50 and from =
        // (50,0,350,300); for 300x400, top = 50 and from = (0,50,300,350). Equal sides take the
        // else branch with top = 0, which keeps the whole image.
        if (sourceWidth > sourceHeight) {
            int left = (sourceWidth - sourceHeight) / 2;
            from = new Rect(left, 0, (sourceWidth + sourceHeight) / 2, sourceHeight);
        } else {
            int top = (sourceHeight - sourceWidth) / 2;
            from = new Rect(0, top, sourceWidth, (sourceHeight + sourceWidth) / 2);
        }
        Rect to = new Rect(0, 0, largeIconWidth, largeIconHeight);
        // Scales the cropped square to fill the whole target rectangle.
        canvas.drawBitmap(remote, from, to, null);
        return bitmap;
    }

    /**
     * Opens a connection through the instrumentation wrapper and decodes the response body into a
     * bitmap. Returns null for a null URL and for any IOException while connecting or reading.
     */
    public Bitmap getBitmapFromURL(URL url) {
        Bitmap bitmap = null;
        if (url == null) {
            return bitmap;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = NBSBitmapFactoryInstrumentation.decodeStream(input);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
