/*
 * Gson model of a matchday page, identified by its handle and built from an ordered list of
 * components.
 */
package de.rallalor.core.api.models.network.matchday;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Page implements Serializable {

    /**
     * String constants for known handle values, which code can compare against handle.
     */
    public static final String MATCHDAY_AKTION_PAGE_HANDLE = "matchday_aktion";
    public static final String MATCHDAY_IMPORTANT_HANDLE = "wichtich";
    public static final String MATCHDAY_HIN_UND_WECH_PAGE_HANDLE = "hin_und_wech";

    @SerializedName("handle")
    public String handle;

    @SerializedName("components")
    public List<PageComponent> components;
}
