/*
 * Prepares a Retrofit builder with a static 15 MiB disk cache, an OkHttpClient with 15-second
 * timeouts, and the RxJava call adapter. Every request passes an interceptor that appends
 * auth_token and a locale and fills the {clubID} path segment. RallaLorAPIClient.setClubId must
 * therefore run before configure, otherwise getClubId throws IllegalStateException.
 */
package de.rallalor.core.api;

import android.content.Context;

import androidx.annotation.NonNull;

import de.rallalor.core.logger.L;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Prepares a Retrofit builder for the RallaLor API: base URL, an HTTP client that rewrites every
 * request, and the RxJava call adapter.
 */
public class S5RestAdapterBuilderConfigurator {
    private static Cache cache = null;
    /**
     * Locale.GERMANY gives "de-DE". A local variable in createHttpClient shadows this field, so
     * the interceptor refers to it by the class name.
     */
    private static final String locale = Locale.GERMANY.getLanguage() + "-" + Locale.GERMANY.getCountry();


    public static void configure(final @NonNull Retrofit.Builder retrofitBuilder, final @NonNull Context context) {
        // The cache is created once per process. If construction throws, the field stays null, the
        // client runs without a disk cache, and the next configure call tries again. 15 * 1024 *
        // 1024 = 15,728,640 bytes.
        if (cache == null) {
            File mCacheDirectory = new File(context.getCacheDir(), "okhttp");
            try {
                cache = new Cache(mCacheDirectory, 15 * 1024 * 1024);
            } catch (Exception e) {
                // continue without a response cache
            }
        }


        retrofitBuilder.baseUrl(EndpointConfiguration.clientId);
        retrofitBuilder.client(createHttpClient());
        retrofitBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
    }


    private static OkHttpClient createHttpClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor((message) -> {
            L.debug("OkHttp", "message " + message);
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        final String authToken = EndpointConfiguration.clientSecret;
        final String locale = EndpointConfiguration.locale.getLanguage() + "-" +  EndpointConfiguration.locale.getCountry();
        // The token, locale and club id are read once and captured by the interceptor, so later
        // changes take effect only after a new client is built.
        final String clubId = String.valueOf(RallaLorAPIClient.getClubId());

        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Application interceptors run in the order they are added. This one therefore logs each
        // request before the rewriting interceptor adds its parameters, headers and club id.
        builder.addInterceptor(loggingInterceptor);
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);

        builder.retryOnConnectionFailure(true);
        builder.cache(cache);

        builder.addInterceptor(chain -> {
            final Request originalRequest = chain.request();

            final HttpUrl.Builder httpUrlBuilder = originalRequest.url().newBuilder();
            httpUrlBuilder.addQueryParameter("auth_token", authToken);

            // getClubCalendars has the calendars.json segment and getSelfieFilters has files with
            // keywords[]=selfie-filter, so both get de-DE. getSplashImageData has files but no
            // keyword, so it gets the configured locale.
            if (originalRequest.url().pathSegments().contains("calendars")
                    || originalRequest.url().pathSegments().contains("calendars.json") ||
                    (originalRequest.url().pathSegments().contains("files") && "selfie-filter".equals(originalRequest.url().queryParameter("keywords[]")))) {
                // calendars and selfie filters are always requested with the German locale
                httpUrlBuilder.addQueryParameter("locale", S5RestAdapterBuilderConfigurator.locale);

            } else {
                httpUrlBuilder.addQueryParameter("locale", locale);
            }

            // replace the {clubID} placeholder segment of the path with the configured club id
            final List<String> segments = originalRequest.url().pathSegments();
            // Matching by value finds the placeholder whatever its index after the base URL's
            // segments.
            for (int i = 0; i < segments.size(); i++) {
                if (segments.get(i).equals("{clubID}")) {
                    httpUrlBuilder.setPathSegment(i, clubId);
                }
            }

            final Request.Builder requestBuilder = originalRequest.newBuilder();
            requestBuilder.addHeader("Accept", "application/json");
            requestBuilder.addHeader("Content-Type", "application/json");
            requestBuilder.addHeader("Push-Backend", "FCM");

            requestBuilder.url(httpUrlBuilder.build());

            return chain.proceed(requestBuilder.build());
        });
        return builder.build();
    }
}
