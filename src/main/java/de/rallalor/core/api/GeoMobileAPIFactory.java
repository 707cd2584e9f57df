/*
 * Builds the GeoMobileAPI once and hands out that single proxy. The first getInstance call runs
 * initApi, which wires a plain Gson, an OkHttp client with logging and JSON headers, and the
 * RxJava call adapter into Retrofit.
 */
package de.rallalor.core.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates the GeoMobileAPI interface which can be used to access the GeoMobile endpoint
 */
public class GeoMobileAPIFactory {
  private static GeoMobileAPI instance = null;

  /**
   * @return singleton instance of the GeoMobileAPIFactory represented by the {@link GeoMobileAPI}
   *         interface
   */
  public static GeoMobileAPI getInstance() {
    // Lazy creation: every later call returns the same proxy and its client.
    if (instance == null) {
      initApi();
    }
    return instance;
  }

  /**
   * Initialize the RestAdapter and generate the API interface
   */
  private static void initApi() {
    final GsonBuilder gsonBuilder = new GsonBuilder();
    final Gson gson = gsonBuilder.create();

    final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // Interceptors run in the order they are added, so the logger sees the request before the two
    // headers below are attached.
    builder.addInterceptor(loggingInterceptor);
    builder.addInterceptor(chain -> {
      Request original = chain.request();

      Request.Builder requestBuilder = original.newBuilder();

      // addHeader appends instead of replacing, so a header already present on the request would
      // appear twice.
      requestBuilder.addHeader("Accept", "application/json");
      requestBuilder.addHeader("Content-Type", "application/json");

      Request request = requestBuilder.build();
      return chain.proceed(request);
    });

    final OkHttpClient client = builder.build();

    Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
    retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
    retrofitBuilder.client(client);
    retrofitBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
    // Retrofit requires a base URL ending in a slash, and the relative path markers is resolved
    // against it.
    retrofitBuilder.baseUrl("https://tracker-api.example/api/");

    Retrofit retrofit = retrofitBuilder.build();
    instance = retrofit.create(GeoMobileAPI.class);
  }
}
