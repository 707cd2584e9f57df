/*
 * Serializable push tag carrying only an id, written under the JSON key "id".
 */
package de.rallalor.core.api.models.network.push;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Tag implements Serializable {

    @SerializedName("id")
    String mId;

    public Tag(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
