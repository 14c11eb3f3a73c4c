/*
 * Maps a link string to an Intent for one of the app's screens, or to null when nothing matches.
 * Web links are handed straight to SchemeBuilder. Links in the app's own scheme are parsed with
 * Uri, and their first path segment picks the screen. The second segment is used as a string id
 * for team, player and coach, and as a positive numeric id for news, video, match, special and
 * column. The apk, login, profile, lineup and main screens are checked on their own terms.
 */
package com.quaderel.news.managers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.allfootballapp.news.core.scheme.CcoverSchemeBuilder;
import com.allfootballapp.news.core.scheme.HomeScheme;
import com.allfootballapp.news.core.scheme.MatchScheme;
import com.allfootballapp.news.core.scheme.NewsSchemer;
import com.allfootballapp.news.core.scheme.SchemeBuilder;
import com.allfootballapp.news.core.scheme.PlayerScheme;
import com.allfootballapp.news.core.scheme.SpecialSchemeBuilder;
import com.allfootballapp.news.core.scheme.TeamScheme;
import com.allfootballapp.news.core.scheme.VideoSchemer;
import com.quaderel.news.MainActivity;
import com.quaderel.news.common.activity.AdDownloadActivity;
import com.quaderel.news.game.activity.LineupActivity;
import com.quaderel.news.model.DownloadModel;
import com.quaderel.news.user.activity.LoginActivity;
import com.quaderel.news.user.activity.ProfileActivity;

import java.util.List;

/**
 * Turns a link into the Intent of the screen it names: web links open as web pages, and links in
 * the app's own scheme (quaderel:///screen/argument) open the app's screens: main[/tab], team/<id>,
 * player/<id>, coach/<id>, news/<id> (article), video/<id>, match/<id>[?tab=n], special/<id>,
 * column/<id> and apk/<url>. A link that names no screen gives null.
 */
public class IntentRouter {
    public static final String SCHEME = "quaderel";

    public static Intent getIntent(Context context, String url, String title, boolean fromUser) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        url = url.trim();
        // Web links are caught before any parsing, so a web URL is never tested against the app
        // scheme.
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
        // Team, player and coach take the second segment as it is, so their ids need not be
        // digits.
        if (segments.size() > 1 && "team".equals(screen)) {
            return new TeamScheme.Builder().setTeamId(segments.get(1)).build().toIntent(context);
        }
        if (segments.size() > 1 && ("player".equals(screen) || "coach".equals(screen))) {
            Intent intent = new PlayerScheme.PlayerSchemeBuilder().setId(segments.get(1)).build().toIntent(context);
            // quaderel:///coach/<id>: the same page as a coach's (PlayerInfoActivity's "type" 1)
            return "coach".equals(screen) ? intent.putExtra("type", 1) : intent;
        }
        // A missing or non-digit second segment gives 0, which skips every id-based screen below;
        // "news/12a" falls through to null. A digit string beyond the long range makes
        // Long.parseLong throw.
        long id = segments.size() > 1 && TextUtils.isDigitsOnly(segments.get(1)) ? Long.parseLong(segments.get(1)) : 0;
        if (id > 0 && "news".equals(screen)) {
            return new NewsSchemer.Builder().setId(id).setTitle(title).build().toIntent(context);
        }
        if (id > 0 && "video".equals(screen)) {
            // The video page takes the id as a string extra, not through its builder.
            return new VideoSchemer.Builder().build().toIntent(context).putExtra("NEWS_ID_KEY", String.valueOf(id));
        }
        if (id > 0 && "match".equals(screen)) {
            String tab = uri.getQueryParameter("tab");
            // isDigitsOnly is true for an empty string, hence the isEmpty check; "?tab=2" gives 2,
            // while "?tab=", "?tab=x" or no tab gives -1.
            return new MatchScheme.Builder().setMatchId(id).setTab(tab != null && TextUtils.isDigitsOnly(tab) && !tab.isEmpty() ? Integer.parseInt(tab) : -1).build().toIntent(context);
        }
        if (id > 0 && "special".equals(screen)) {
            return new SpecialSchemeBuilder.Builder().setId(id).build().toIntent(context);
        }
        if (id > 0 && "column".equals(screen)) {
            return new CcoverSchemeBuilder.Builder().setId(id).build().toIntent(context);
        }
        if ("login".equals(screen)) {
            return new Intent(context, LoginActivity.class);
        }
        if ("profile".equals(screen)) {
            return new Intent(context, ProfileActivity.class);
        }
        if ("lineup".equals(screen)) {
            return new Intent(context, LineupActivity.class);
        }
        if ("main".equals(screen)) {
            Intent intent = new HomeScheme().buildIntent(context);
            if (segments.size() > 1) {
                // The tab segment is passed through as a string and not checked here.
                intent.putExtra(MainActivity.EXTRA_TAB, segments.get(1));
            }
            return intent;
        }
        return null;
    }
}
