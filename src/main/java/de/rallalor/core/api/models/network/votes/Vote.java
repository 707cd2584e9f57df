/*
 * One vote in JSON: an id string and the chosen option's id, with no accessors.
 */
package de.rallalor.core.api.models.network.votes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Vote implements Serializable {

    @SerializedName("uuid")
    public String uuid;

    @SerializedName("choice_id")
    public int choice_id;
}
