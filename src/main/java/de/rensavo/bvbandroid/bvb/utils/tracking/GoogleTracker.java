package de.rensavo.bvbandroid.bvb.utils.tracking;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.rensavo.bvbandroid.bvb.utils.LanguageUtils;
import de.rallalor.core.logger.L;

import java.lang.reflect.Proxy;
import java.util.Locale;

/**
 * Example usage:
 * <p/>
 * You can get an implementation of the trackingMap with:
 * BVBTrackingMap trackingMap = createTrackingMap(context,BVBTrackingMap.class)
 * <p/>
 * If you want to track a path (for example if an activity is created) call the
 * trackingMap with the simple path:
 * trackingMap.MyActivity();
 * <p/>
 * For a dynamic path, annotate the method parameters with {@link TrackingParameter}
 * so that they match the placeholders of the {@link TrackingPath}.
 */
public class GoogleTracker {

    @Nullable
    private Context context;

    private static GoogleTracker instance;

    /**
     * Each call builds a new proxy. All proxies share the one GoogleTracker, so the latest
     * non-null context applies to all of them.
     */
    public static synchronized <T> T createTrackingMap(@Nullable Context context, Class<T> trackerClass) {
        return GoogleTracker.getInstance(context).createProxy(trackerClass);
    }

    /**
     * A null context keeps whatever context was stored before. Only the application context is
     * stored, so the static instance holds no Activity.
     */
    private static synchronized GoogleTracker getInstance(@Nullable Context context) {
        if (instance == null) {
            instance = new GoogleTracker();
        }

        if (context != null) {
            instance.context = context.getApplicationContext();
        }

        return instance;
    }

    public <T> T createProxy(Class<T> handler) {
        return (T) Proxy.newProxyInstance(handler.getClassLoader(),
                new Class[]{handler}, new TrackingMapInvocationHelper(this));
    }

    public void trackPath(String path) {
        L.debugWithCaller("-> "+ path);

        // Until some caller passes a non-null context, paths are only logged and never sent.
        if (context == null) {
            return;
        }

        String language = LanguageUtils.toLocaleTag(context, Locale.getDefault());
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("path",path);
        bundle.putString("lsnguage", language);

        // Path events and click events share the select_content event name and differ only by
        // their bundle keys.
        mFirebaseAnalytics.logEvent("select_content", bundle);
    }

    /**
     * Package-private: reached through the proxy for methods annotated with TrackingClick.
     */
    void trackClick(@NonNull String category, @NonNull String action, @NonNull String label) {
        L.debugWithCaller("track click: " + String.format(Locale.ENGLISH, "-> Category: %s - Action: %s - Label: %s", category, action, label));
        if (context == null) {
            return;
        }
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("Label", label);
        bundle.putString("item_category", category);
        bundle.putString("action", action);

        mFirebaseAnalytics.logEvent("select_content", bundle);
    }

}
