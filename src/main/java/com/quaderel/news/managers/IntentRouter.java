package com.quaderel.news.managers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.allfootballapp.news.core.scheme.HomeScheme;
import com.allfootballapp.news.core.scheme.SchemeBuilder;
import com.allfootballapp.news.core.scheme.PlayerScheme;
import com.allfootballapp.news.core.scheme.TeamScheme;
import com.quaderel.news.MainActivity;
import com.quaderel.news.common.activity.AdDownloadActivity;
import com.quaderel.news.model.DownloadModel;
import com.quaderel.news.user.activity.LoginActivity;
import com.quaderel.news.user.activity.ProfileActivity;

import java.util.List;

/**
 * Turns a link into the Intent of the screen it names: web links open as web pages, and links in
 * the app's own scheme (quaderel:///screen/argument) open the app's screens. A link that names no
 * screen gives null.
 */
public class IntentRouter {
    public static final String SCHEME = "quaderel";

    public static Intent getIntent(Context context, String url, String title, boolean fromUser) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        url = url.trim();
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return new SchemeBuilder.Builder().setUrl(url).setTitle(title).build().buildIntent(context);
        }
        Uri uri = Uri.parse(url);
        if (!SCHEME.equals(uri.getScheme())) {
            return null;
        }
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty()) {
            return null;
        }
        String screen = segments.get(0);
        if ("apk".equals(screen)) {
            String apkUrl = url.substring(url.indexOf("/apk/") + "/apk/".length()).trim();
            DownloadModel model = new DownloadModel();
            model.setTitle(title);
            model.setUrl(apkUrl);
            Intent intent = new Intent(context, AdDownloadActivity.class);
            intent.putExtra("download_model", model);
            return intent;
        }
        if (segments.size() > 1 && "team".equals(screen)) {
            return new TeamScheme.Builder().setTeamId(segments.get(1)).build().toIntent(context);
        }
        if (segments.size() > 1 && ("player".equals(screen) || "coach".equals(screen))) {
            Intent intent = new PlayerScheme.PlayerSchemeBuilder().setId(segments.get(1)).build().toIntent(context);
            // quaderel:///coach/<id>: the same page as a coach's (PlayerInfoActivity's "type" 1)
            return "coach".equals(screen) ? intent.putExtra("type", 1) : intent;
        }
        if ("login".equals(screen)) {
            return new Intent(context, LoginActivity.class);
        }
        if ("profile".equals(screen)) {
            return new Intent(context, ProfileActivity.class);
        }
        if ("main".equals(screen)) {
            Intent intent = new HomeScheme().buildIntent(context);
            if (segments.size() > 1) {
                intent.putExtra(MainActivity.EXTRA_TAB, segments.get(1));
            }
            return intent;
        }
        return null;
    }
}
