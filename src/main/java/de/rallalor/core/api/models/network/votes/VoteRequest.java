/*
 * Pairs a Vote with an hmac byte array, which Gson writes under the keys vote and hmac.
 */
package de.rallalor.core.api.models.network.votes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VoteRequest implements Serializable {

    @SerializedName("vote")
    public Vote vote;

    @SerializedName("hmac")
    public byte[] hmac;

}
