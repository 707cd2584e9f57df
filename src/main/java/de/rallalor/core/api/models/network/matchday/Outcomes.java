/*
 * Gson model wrapping the outcome under the "all" key.
 */
package de.rallalor.core.api.models.network.matchday;

import com.google.gson.annotations.SerializedName;

public class Outcomes {
    @SerializedName("all")
    public Outcome all;
}
