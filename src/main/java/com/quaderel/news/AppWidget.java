/*
 * Home screen widget provider that shows a list filled through WidgetRemoteService and a refresh
 * button. onUpdate builds the RemoteViews for each widget id. The list gets its adapter from the
 * service and shows a progress view while empty, and item clicks fill in a shared template that
 * opens the news screen marked as launched from the widget. The refresh button sends a broadcast
 * back to this provider carrying the widget id. onReceive then restarts the service with the
 * widget update action and posts an ArticleListHolder with a null list on EventBus.
 */
package com.quaderel.news;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.quaderel.news.service.WidgetRemoteService;
import com.quaderel.news.util.AppLogger;
import com.allfootballapp.news.core.scheme.NewsSchemer;

import de.greenrobot.event.EventBus;

public class AppWidget extends AppWidgetProvider {
    public static String refreshAction = "com.quaderel.news.widget.refresh";

    static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        AppLogger.logError("AppWidget", "-==onupdate");
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget);
        Intent intent = new Intent(context, WidgetRemoteService.class);
        intent.putExtra("appWidgetId", appWidgetId);
        remoteViews.setRemoteAdapter(R.id.listview, intent);
        // While the adapter has no rows, the progress view is shown in place of the list.
        remoteViews.setEmptyView(R.id.listview, R.id.view_progress);
        // FLAG_UPDATE_CURRENT: a matching existing PendingIntent (request code 0)
        // keeps its identity and gets the new intent's extras.
        PendingIntent openIntent = PendingIntent.getActivity(context, 0, new NewsSchemer.Builder().setFromWidget(true).build().toIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setPendingIntentTemplate(R.id.listview, openIntent);
        Intent refreshIntent = new Intent(context, AppWidget.class);
        refreshIntent.setAction(refreshAction);
        refreshIntent.putExtra("appWidgetId", appWidgetId);
        // The widget id is the request code, so each widget keeps its own PendingIntent; with one
        // shared code, FLAG_UPDATE_CURRENT would give every widget's button the extras, and so the
        // id, of the last widget updated.
        remoteViews.setOnClickPendingIntent(R.id.widget_refresh, PendingIntent.getBroadcast(context, appWidgetId, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        // A broadcast without an action becomes an empty string, so the equals check cannot throw
        // on null.
        if (action == null) {
            action = "";
        }
        if (action.equals(refreshAction)) {
            // A missing extra reads as widget id 0.
            int appWidgetId = intent.getIntExtra("appWidgetId", 0);
            AppLogger.logError("AppWidget", "-==refresh widget id:" + appWidgetId);
            Intent serviceIntent = new Intent(context, WidgetRemoteService.class);
            serviceIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
            serviceIntent.putExtra("appWidgetId", appWidgetId);
            // From API 26 on, background service starts are restricted, so startForegroundService
            // is used there and startService below that.
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
            EventBus.getDefault().post(new WidgetRemoteService.ArticleListHolder(null));
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each widget id gets its own RemoteViews and refresh intent.
        for (int i = 0; i < appWidgetIds.length; i++) {
            updateWidget(context, appWidgetManager, appWidgetIds[i]);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }
}
