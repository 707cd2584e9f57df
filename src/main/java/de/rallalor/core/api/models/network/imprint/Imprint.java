/*
 * Gson model of an imprint page: a title plus an ordered list of components.
 */
package de.rallalor.core.api.models.network.imprint;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Imprint implements Serializable {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("components")
    private List<ImprintComponent> mComponents;

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public List<ImprintComponent> getComponents() {
        return mComponents;
    }

    public String getTitle() {
        return mTitle;
    }
}
