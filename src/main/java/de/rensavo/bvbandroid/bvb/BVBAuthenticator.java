package de.rensavo.bvbandroid.bvb;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.GsonBuilder;

import de.rallalor.core.api.BVBAPI;
import de.rallalor.core.api.BVBTVAPI;
import de.rallalor.core.api.GsonFactory;
import de.rallalor.core.api.models.network.LoginResponse;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Keeps the club-account login (user name and access token, per account) and builds the clients of
 * the sign-in service (BVBAPI) and of the TV subscription service (BVBTVAPI).
 */
public class BVBAuthenticator {

    /** Base URLs of the sign-in and TV services; read when an instance is made for an application. */
    public static String authBaseUrl = "https://login.club.example/";
    public static String tvBaseUrl = "https://tv.club.example/";

    private static final String PREFERENCES = "bvb_authenticator";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_ACCESS_TOKEN = "access_token_";

    private static BVBAuthenticator instance;

    private final Context context;
    private final SharedPreferences preferences;
    private final BVBAPI authApi;
    private final BVBTVAPI tvApi;

    private BVBAuthenticator(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        authApi = client(authBaseUrl).create(BVBAPI.class);
        tvApi = client(tvBaseUrl).create(BVBTVAPI.class);
    }

    public static synchronized BVBAuthenticator getInstance(@NonNull Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new BVBAuthenticator(appContext);
        }
        return instance;
    }

    private static Retrofit client(String baseUrl) {
        GsonBuilder gson = new GsonBuilder();
        GsonFactory.registerTypeAdapters(gson);
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson.create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public BVBAPI getAuthApi() {
        return authApi;
    }

    public BVBTVAPI getTvApi() {
        return tvApi;
    }

    /** The user name of the last login, or null when nobody is logged in. */
    @Nullable
    public String getUsername() {
        return preferences.getString(KEY_USERNAME, null);
    }

    public boolean hasAccount(@NonNull String username) {
        return getAccessToken(username) != null;
    }

    @Nullable
    public String getAccessToken(@NonNull String username) {
        return preferences.getString(KEY_ACCESS_TOKEN + username, null);
    }

    /** Stores the tokens of a successful login and makes the user the current one. */
    public void storeLogin(@NonNull String email, @NonNull LoginResponse response) {
        preferences.edit()
                .putString(KEY_USERNAME, email)
                .putString(KEY_ACCESS_TOKEN + email, response.getAccess_token())
                .apply();
    }

    /** Logs out: drops the user name and every stored token. */
    public void clearPreferences() {
        preferences.edit().clear().apply();
    }
}
