/*
 * Gson-mapped model of a privacy page: a title plus a list of components, read from the "title"
 * and "components" JSON keys.
 */
package de.rallalor.core.api.models.network.privacy;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DataPrivacy implements Serializable {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("components")
    private List<DataPrivacyComponent> mComponents;

    public List<DataPrivacyComponent> getComponents() {
        return mComponents;
    }

    public String getTitle() {
        return mTitle;
    }

}
