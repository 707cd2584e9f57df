package de.rallalor.core.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.rallalor.core.api.models.network.MatchFacts;
import de.rallalor.core.network.MatchDayCacheApi;
import de.rallalor.core.network.MatchDayOfflineApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

/**
 * Creates the MatchDayAPI interface which can be used to access the match day endpoint
 * <p>
 * Must be initialized and configured by calling {@link MatchDayAPIFactory#setEndpointConfiguration(EndpointConfiguration)} first
 */
public class MatchDayAPIFactory {
  /**
   * Only checked for null in this class; no value is read from it here.
   */
  private static EndpointConfiguration endpointConfiguration;
  private static MatchDayAPIFactory instance = null;
  private MatchDayAPI api;
  private MatchDayCacheApi cacheApi;
  private MatchDayOfflineApi offlineApi;

  /**
   * Creates a new MatchDayApiFactory by initializing the network, offline and cache APIs with
   * the supplied {@link Context}.
   *
   * @param context context to create the {@link MatchDayCacheApi} and
   *                {@link MatchDayOfflineApi} objects.
   */
  public MatchDayAPIFactory(final Context context) {
    // A fresh instance has all three fields null, so each init call below builds its API.
    this.initApi(context);
    this.initOfflineApi(context);
    this.initCacheApi(context);
  }

  /**
   * @param context context required for initializing the {@link MatchDayAPIFactory} and the cache
   * @return the cache-backed API
   */
  public static MatchDayAPI getCacheApi(final Context context) {
    // The cache and offline classes are held as MatchDayAPI, so callers can swap data source
    // without changing the interface they use.
    return MatchDayAPIFactory.getInstance(context).cacheApi;
  }

  /**
   * @param context context required for initializing the {@link MatchDayAPIFactory} and the cache
   * @return the network API
   */
  public static MatchDayAPI getApi(final Context context) {
    return MatchDayAPIFactory.getInstance(context).api;
  }

  /**
   * Creates a GsonBuilder with all type adapters of {@link GsonFactory} registered.
   *
   * @return GsonBuilder for the message converter
   */
  public static GsonBuilder createGsonBuilder() {
    final GsonBuilder gsonBuilder = new GsonBuilder();
    GsonFactory.registerTypeAdapters(gsonBuilder);
    return gsonBuilder;
  }

  /**
   * Returns the singleton factory, creating it on first use.
   *
   * @return MatchDayAPIFactory instance
   * @throws IllegalStateException if no {@link EndpointConfiguration} has been set
   */
  public static MatchDayAPIFactory getInstance(final Context context) {
    // Checked on every call, even when an instance already exists.
    if (endpointConfiguration == null) {
      throw new IllegalStateException("Set EndpointConfiguration first");
    }

    // The Context of the first call is the one handed to all three API constructors; later
    // contexts are ignored until reset().
    if (instance == null) {
      instance = new MatchDayAPIFactory(context);
    }

    return instance;
  }

  /**
   * @param context context required for initializing the {@link MatchDayAPIFactory} and the cache
   * @return the offline API
   */
  public static MatchDayAPI getOfflineApi(final Context context) {
    return MatchDayAPIFactory.getInstance(context).offlineApi;
  }

  public static MatchDayAPI getPollsApi(final Context context) {
    return getApi(context);
  }

  public Observable<MatchFacts> getMatchFacts(int tournamentID, int seasonID, int matchID) {
    return offlineApi.getMatchFacts(tournamentID, seasonID, matchID);
  }

  /**
   * Initialize the MatchDayCacheApi.
   */
  private void initCacheApi(final Context context) {

    if (this.cacheApi != null) {
      return;
    }

    this.cacheApi = new MatchDayCacheApi(context);
  }

  /**
   * Initialize the MatchDayOfflineApi.
   */
  private void initOfflineApi(final Context context) {

    if (this.offlineApi != null) {
      return;
    }

    this.offlineApi = new MatchDayOfflineApi(context);
  }

  /**
   * Initialize the Retrofit instance and generate the API interface
   */
  private void initApi(final Context context) {
    if (this.api != null) {
      return;
    }

    final Retrofit.Builder builder = new Retrofit.Builder();

    final GsonBuilder gsonBuilder = MatchDayAPIFactory.createGsonBuilder();
    final Gson gson = gsonBuilder.create();

    // Added before the configurator runs, so this converter is consulted ahead of any converter
    // the configurator adds.
    builder.addConverterFactory(GsonConverterFactory.create(gson));
    S5RestAdapterBuilderConfigurator.configure(builder, context);

    final Retrofit retrofit = builder.build();
    this.api = retrofit.create(MatchDayAPI.class);
  }

  /**
   * Resets the factory's instance to null. This methods should be used in cases where the
   * factory needs to be reconfigured from scratch.
   */
  public static void reset() {
    // Leaves the endpoint configuration set, and callers still holding old API objects keep using
    // them; the next getInstance builds everything anew.
    instance = null;
  }

  public static void setEndpointConfiguration(@NonNull final EndpointConfiguration endpointConfiguration) {
    MatchDayAPIFactory.endpointConfiguration = endpointConfiguration;
  }
}
