/*
 * Author of a social post: a display name and an account handle.
 */
package de.rallalor.core.api.models.network.social;

public interface ISocialUser {

    String getScreenName();

    String getUserName();

}
