/*
 * Gson model of a map marker with an icon, title, subtitle, coordinates and update time.
 */
package de.rallalor.core.api.models.network.matchday;

import com.google.gson.annotations.SerializedName;

public class GeoMobileMarker {

    @SerializedName("icon")
    public String icon;

    /**
     * The numeric fields are boxed types, so a missing JSON key leaves them null rather than 0.
     */
    @SerializedName("id")
    public Integer id;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("subtitle")
    public String mSubTitle;

    @SerializedName("latitude")
    public Double mLatitude;

    @SerializedName("longitude")
    public Double mLongitude;

    @SerializedName("updated_at")
    public Long updatedAt;

}
