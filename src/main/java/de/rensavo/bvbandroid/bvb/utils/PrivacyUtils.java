/*
 * Stores a privacy choice in user preferences and applies it to the matching service: crash
 * reporting, analytics collection, or an ad tracking opt-out request. Denying a permission that
 * belongs to PrivacyPermission.MINIMUM also opens MainActivity.
 */
package de.rensavo.bvbandroid.bvb.utils;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.rensavo.bvbandroid.bvb.activities.MainActivity;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.matchday.models.preferences.PrivacyPermission;
import de.rensavo.matchday.models.preferences.UserPreferences;

import java.io.IOException;
import java.util.EnumSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class PrivacyUtils {

    private final Context context;
    private final UserPreferences userPreferences;

    public PrivacyUtils(Context context) {
        this.userPreferences = new UserPreferences(context);
        this.context = context;
    }

    private void redirectIfMinimumDenied(PrivacyPermission permission, boolean isPermitted) {
        // Only denials trigger the redirect; granting a minimum permission does nothing here.
        if (!isPermitted && PrivacyPermission.MINIMUM.contains(permission)) {
            Intent redirection = new Intent(context, MainActivity.class);
            context.startActivity(redirection);
        }
    }

    private void setFirebaseAnalyticsEnabled(boolean isPermitted) {
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(isPermitted);
    }

    private static void setCrashlyticsEnabled(boolean isPermitted) {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(isPermitted);
    }

    private void setSmartAdEnabled(boolean isPermitted) {
        // Granting returns at once. Only a denial sends the opt-out request, and nothing here opts
        // back in.
        if (isPermitted) {
            return;
        }

        // Opt out of Smart AdServer tracking in the background
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            HttpClient httpclient = new DefaultHttpClient();
            try {
                // The opt-out tracking event is recorded before the request is sent.
                GoogleTracker.createTrackingMap(context, BVBTrackingMap.class).showSmartOptOut();
                HttpContext localContext = new BasicHttpContext();
                String url = "http://www.smartadserver.com/diffx/optout/IABOptout.aspx";
                HttpGet method = new HttpGet(url);
                httpclient.execute(method, localContext);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Connections are released whether or not the request succeeded.
                httpclient.getConnectionManager().shutdown();
            }
        });
        executor.shutdown();
    }

    public void setPermission(PrivacyPermission permission, boolean isPermitted) {
        // The preference is saved first, so it is kept even if applying it to a service then
        // throws.
        userPreferences.setPrivacyPermission(permission, isPermitted);

        // Permissions without a case here are only stored.
        switch (permission) {
            case FIREBASE_CRASHLYTICS:
                setCrashlyticsEnabled(isPermitted);
                break;
            case FIREBASE_ANALYTICS:
                setFirebaseAnalyticsEnabled(isPermitted);
                break;
            case SMART_AD:
                setSmartAdEnabled(isPermitted);
                break;
        }

        redirectIfMinimumDenied(permission, isPermitted);
    }

    public void setPermissions(EnumSet<PrivacyPermission> permissions, boolean isPermitted) {
        // Each permission goes through setPermission in turn. Denying several minimum permissions
        // therefore starts MainActivity once per such permission.
        for (PrivacyPermission permission : permissions) {
            setPermission(permission, isPermitted);
        }
    }
}
