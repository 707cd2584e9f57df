/*
 * Retrofit interface for the OAuth token endpoint. Both calls post form-encoded fields to the same
 * path and differ in the grant_type and the fields they send.
 */
package de.rallalor.core.api;

import de.rallalor.core.api.models.network.LoginResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface BVBAPI {
  @FormUrlEncoded @POST("oauth/v2/token")
  Observable<LoginResponse> loginWithPassword(@Field("grant_type") String grantType, @Field("response_type") String responseType, @Field("scope") String scope, @Field("client_id") String clientId, @Field("client_secret") String clientSecret, @Field("redirect_uri") String redirectUri, @Field("username") String username, @Field("password") String password);

  @FormUrlEncoded @POST("oauth/v2/token")
  Observable<LoginResponse> refreshAccessToken(@Field("grant_type") String grantType, @Field("refresh_token") String refreshToken);
}
