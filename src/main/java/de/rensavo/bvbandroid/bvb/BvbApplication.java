/*
 * Sets up process-wide state when the process starts and holds the Play Billing client. onCreate
 * records the instance and context, settles endpoints and locale, and passes the derived URLs to
 * the authenticator and the HTTP helper. It then starts the libraries and the receiver and builds
 * the billing client last. Store purchase updates become EventBus posts, and product lookups
 * connect on demand.
 */
package de.rensavo.bvbandroid.bvb;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.FirebaseApp;
import com.quasatia.sdk.QuasatiaSDKFactory;
import com.quasatia.sdk.utils.HttpUtils;

import de.rallalor.core.api.EndpointConfiguration;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rensavo.bvbandroid.bvb.events.SubscriptionUpdateEvent;
import de.rensavo.bvbandroid.bvb.utils.LanguageUtils;
import de.rensavo.bvbandroid.bvb.utils.NotificationUtil;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rensavo.matchday.utils.WifiBroadcastReceiver;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The application: wires the club API, notification channels, the messaging SDK and the libraries at start,
 * and holds the Play Billing client for the TV subscription.
 */
public class BvbApplication extends Application {

    /**
     * The only product id asked for; querySubscriptions looks up this subscription alone.
     */
    private static final String TV_SUBSCRIPTION_SKU = "bvb_tv_monthly_subscription";
    private static final int CLUB_ID = 2;

    /**
     * Static so code without a context can reach the application; null until onCreate or
     * setAppContext runs.
     */
    private static Context appContext;
    private static BvbApplication instance;

    private BillingClient billingClient;

    /**
     * Gets at most one callback per querySubscriptions call: the product details, or an error for
     * a failed setup, a non-OK response or a null list.
     */
    public interface SubscriptionsFetchListener {
        void onSubscriptionsFetched(List<SkuDetails> skuDetails);

        void onSubscriptionsError();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        setAppContext(this);

        // Loaded first because the lines below read EndpointConfiguration.clientId and override
        // its locale.
        EndpointConfiguration.fromSettings(this);
        // the language chosen in the settings holds over the setting's locale
        Locale language = new UserPreferences(this).getApplicationLanguage();
        if (LanguageUtils.isSupportedLocale(language)) {
            EndpointConfiguration.locale = language;
        }
        RallaLorAPIClient.setClubId(CLUB_ID);
        // These static URLs must be set before the first BVBAuthenticator.getInstance, whose
        // constructor reads them to build its clients.
        BVBAuthenticator.authBaseUrl = EndpointConfiguration.clientId;
        BVBAuthenticator.tvBaseUrl = getString(R.string.tv_base_url);
        Uri api = Uri.parse(EndpointConfiguration.clientId);
        HttpUtils.server = api.getScheme() + "://" + api.getEncodedAuthority();

        FirebaseApp.initializeApp(this);
        Fresco.initialize(this);
        NotificationUtil.createNotificationChannels(this);
        QuasatiaSDKFactory.getInstance().initialize(this);
        // connectivity broadcasts reach only receivers registered at run time (API 24+)
        registerReceiver(new WifiBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Only OK updates become events, so a cancelled or failed purchase flow posts nothing.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener((result, purchases) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                EventBus.getDefault().post(new SubscriptionUpdateEvent(purchases));
            }
        }).build();
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    @Nullable
    public static Context getAppContext() {
        return appContext;
    }

    public static Context getInstance() {
        return instance;
    }

    /** The subscriptions the store knows of; without a store connection the list is empty (unpaid). */
    public Purchase.PurchasesResult queryPurchases() {
        // Unlike querySubscriptions, this starts no connection, so it depends on one made earlier.
        return billingClient.queryPurchases(BillingClient.SkuType.SUBS);
    }

    public void launchPurchaseFlow(Activity activity, SkuDetails skuDetails) {
        // The outcome arrives through the purchases listener set in onCreate, not as a return
        // value.
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
    }

    public void querySubscriptions(@NonNull SubscriptionsFetchListener listener) {
        // Wrapped in a Runnable so the same request can run at once or after the connection is set
        // up.
        Runnable query = () -> billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder()
                .setType(BillingClient.SkuType.SUBS).setSkusList(Collections.singletonList(TV_SUBSCRIPTION_SKU)).build(),
                (result, skuDetails) -> {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetails != null) {
                        listener.onSubscriptionsFetched(skuDetails);
                    } else {
                        listener.onSubscriptionsError();
                    }
                });
        if (billingClient.isReady()) {
            query.run();
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    query.run();
                } else {
                    // A failed setup still ends the request with a callback, so the caller is not
                    // left waiting.
                    listener.onSubscriptionsError();
                }
            }

            // A later disconnect is not handled here; the next call sees isReady false and
            // connects again.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }
}
