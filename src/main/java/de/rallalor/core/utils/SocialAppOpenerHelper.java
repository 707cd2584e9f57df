package de.rallalor.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import de.rallalor.core.logger.L;

/**
 * Opens a social post in the network's own app when it is installed, else in the web view that
 * {@link #createWebIntent} builds.
 */
public abstract class SocialAppOpenerHelper {

    public enum AppType {
        FACEBOOK("com.facebook.katana"), TWITTER("com.twitter.android"), INSTAGRAM("com.instagram.android");

        final String appPackage;

        AppType(String appPackage) {
            this.appPackage = appPackage;
        }
    }

    protected Context context;
    private final AppType appType;
    private final String socialIdOrName;
    private final Pair<String, String> data;

    /**
     * @param socialIdOrName the network's display name, used as the web view's title
     * @param data           Facebook and Instagram: (post link, post id); Twitter: (name, tweet id)
     */
    public SocialAppOpenerHelper(Context context, AppType appType, String socialIdOrName, Pair<String, String> data) {
        this.context = context;
        this.appType = appType;
        this.socialIdOrName = socialIdOrName;
        this.data = data;
    }

    protected abstract Intent createWebIntent(String fallbackUrl, String tab, boolean useFallback);

    /** The post's web address, or null without post data. */
    String getPostUrl() {
        if (data == null || data.first == null) {
            return null;
        }
        return appType == AppType.TWITTER ? "https://twitter.com/i/web/status/" + data.second : data.first;
    }

    public void open() {
        String url = getPostUrl();
        if (url == null) {
            L.warnWithCaller("No post to open for " + appType);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(appType.appPackage);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = createWebIntent(url, socialIdOrName, true);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
