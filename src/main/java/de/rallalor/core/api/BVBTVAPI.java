/*
 * Retrofit interface with one form-encoded POST that sends a cmd and a token and maps the reply to
 * a subscription status response.
 */
package de.rallalor.core.api;

import de.rallalor.core.api.models.network.UserSubscriptionStatusResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface BVBTVAPI {
  @FormUrlEncoded @POST("webservice/user.php")
  Observable<UserSubscriptionStatusResponse> getUserSubscriptionStatus(@Field("cmd") String cmd, @Field("token") String token);
}
