package de.rallalor.core.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.GsonBuilder;

import de.rallalor.core.network.RallaLorCacheOnlyApi;
import de.rallalor.core.network.RallaLorOfflineAPI;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Process-wide holder of the online, offline and cache-only APIs. setClubId must be called before
 * the first getter call.
 */
public class RallaLorAPIClient {

    private static RallaLorAPIClient instance;

    /**
     * -1 marks "not set yet".
     */
    private static int clubId = -1;
    protected RallaLorAPI api;
    private RallaLorOfflineAPI offlineApi;
    private RallaLorCacheOnlyApi cacheOnlyApi;

    /**
     * Builds a string containing the identifier for social networks.
     * Should have the format of: "facebook,twitter,graph_instagram".
     *
     * @param fb        Facebook.
     * @param twitter   Twitter.
     * @param instagram Instagram.
     * @return The built param string.
     */
    public static String buildSocialNetworkParam(boolean fb, boolean twitter, boolean instagram) {
        StringBuilder mStringBuilder = new StringBuilder();

        if (fb) {
            mStringBuilder.append("facebook");
            mStringBuilder.append(",");
        }

        if (twitter) {
            mStringBuilder.append("twitter");
            mStringBuilder.append(",");
        }

        if (instagram) {
            mStringBuilder.append("graph_instagram");
            mStringBuilder.append(",");
        }

        // Drops the trailing comma. fb and instagram give "facebook,graph_instagram". No flags
        // give "".
        if (mStringBuilder.length() > 0) {
            mStringBuilder.deleteCharAt(mStringBuilder.length() - 1);
        }

        return mStringBuilder.toString();
    }

    public static RallaLorAPI getCacheOnlyApi(final @NonNull Context context) {
        return client(context).cacheOnlyApi;
    }

    /**
     * Synchronized, so concurrent first calls build only one instance. The context only matters on
     * the call that builds it.
     */
    private static synchronized RallaLorAPIClient client(final @NonNull Context context) {
        if (instance == null) {
            instance = new RallaLorAPIClient(context);
        }
        return instance;
    }


    /**
     * An instance made this way has all API fields left null.
     */
    public RallaLorAPIClient() {
    }


    public static int getClubId() {
        if (clubId == -1) {
            throw new IllegalStateException("You have to set myClubId first before you use the API!");
        }
        return clubId;
    }

    public static RallaLorAPI getOfflineApi(final @NonNull Context context) {
        return client(context).offlineApi;
    }

    public static RallaLorAPI getApi(final @NonNull Context context) {
        return client(context).api;
    }

    /**
     * The offline API: network when reachable, else the cached responses.
     */
    public static RallaLorAPI getInstance(final @NonNull Context context) {
        return getOfflineApi(context);
    }

    /**
     * Imprint and privacy pages are served by the same host as the rest of the API.
     */
    public static RallaLorAPI getStaticContentApi(final @NonNull Context context) {
        return getApi(context);
    }


    /**
     * The next getter call builds a fresh client that reads the current club id and endpoint
     * settings. The shared disk cache is kept.
     */
    public static synchronized void resetInstance() {
        instance = null;
    }


    /**
     * Sets the club id that replaces the {clubID} path segment of API requests.
     *
     * @param _clubId The club's ID.
     */
    public static void setClubId(int _clubId) {
        // Only clients built afterwards see the new id. Call resetInstance to rebuild an existing
        // one.
        clubId = _clubId;
    }

    private RallaLorAPIClient(final @NonNull Context context) {
        if (api != null) {
            return;
        }

        // Type adapters must be registered before create() for the Gson converter to use them.
        GsonBuilder builder = new GsonBuilder();
        GsonFactory.registerTypeAdapters(builder);


        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(builder.create()));

        // If no club id is set, this throws and the constructor fails. instance stays null, so the
        // next getter call tries again.
        S5RestAdapterBuilderConfigurator.configure(retrofitBuilder, context);
        api = retrofitBuilder.build().create(RallaLorAPI.class);


        offlineApi = new RallaLorOfflineAPI(context);
        cacheOnlyApi = new RallaLorCacheOnlyApi(context);

    }

}
