/*
 * Gson model for a map place with id, location, text fields, marker icon, URL and a category
 * string, plus int category flags. Latitude and longitude arrive as strings and are parsed to
 * doubles only when a LatLng is requested, so getLatLng returns null when the location or either
 * coordinate is missing. getCategoryAsCategoryType maps the known category strings onto single bit
 * flags, and the IntDef marks those flags as combinable. toString prints the parsed LatLng when
 * one can be built and the raw location object otherwise.
 */
package de.rallalor.core.api.models.network.places;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressWarnings("WeakerAccess")
public class Place implements Serializable {

    /**
     * Each category after CATEGORY_UNKNOWN is a distinct power of two, so categories can be OR-ed
     * into a mask and tested with AND. ALL_CATEGORIES is 255, the OR of all eight flags
     * (1+2+4+8+16+32+64+128).
     */
    public static final int CATEGORY_UNKNOWN = 0;
    public static final int BVB_FAN_SHOP = 1;
    public static final int PARK_AND_RIDE = 2;
    public static final int PARKING = 4;
    public static final int SUBWAY = 8;
    public static final int PUBLIC_SPACE = 16;
    public static final int STADIUM = 32;
    public static final int BVB_FAN_CLUB = 64;
    public static final int BVB_EVENT = 128;
    public static final int ALL_CATEGORIES = 255;
    @SerializedName("id")
    @Nullable
    private String id;
    @SerializedName("location")
    @Nullable
    private PlaceLocation location;
    @SerializedName("description")
    @Nullable
    private String description;
    @SerializedName("locale")
    @Nullable
    private String locale;
    @SerializedName("name")
    @Nullable
    private String name;
    @SerializedName("marker_icon")
    @Nullable
    private PlaceImage markerIcon;
    @SerializedName("url")
    @Nullable
    private String url;
    @SerializedName("category")
    @Nullable
    private String categoryText;
    /**
     * Holds the int flag that getCategory returns. It is separate from categoryText, which
     * getCategoryAsCategoryType converts instead.
     */
    private int categoryType;

    public Place() {
    }

    /**
     * Returns categoryType, with 0 reported as CATEGORY_UNKNOWN.
     */
    public int getCategory() {
        if (categoryType == 0) {
            return CATEGORY_UNKNOWN;
        }
        return categoryType;
    }

    /**
     * Compares categoryText by exact, case-sensitive equality in a fixed order and returns the
     * first matching flag. A null or unrecognised text gives CATEGORY_UNKNOWN. For example, "P&R"
     * gives PARK_AND_RIDE (2), while "p&r" gives 0. Calling equals on the literal keeps a null
     * categoryText from throwing.
     */
    public int getCategoryAsCategoryType() {
        if ("BVB Fanshop".equals(categoryText)) {
            return BVB_FAN_SHOP;
        }
        if ("P&R".equals(categoryText)) {
            return PARK_AND_RIDE;
        }
        if ("Parkplatz".equals(categoryText)) {
            return PARKING;
        }
        if ("U Bahn".equals(categoryText)) {
            return SUBWAY;
        }
        if ("\u00d6ffentlicher Ort".equals(categoryText)) {
            return PUBLIC_SPACE;
        }
        if ("Stadium".equals(categoryText)) {
            return STADIUM;
        }
        if ("BVB Fanclub".equals(categoryText)) {
            return BVB_FAN_CLUB;
        }
        if ("BVB Event".equals(categoryText)) {
            return BVB_EVENT;
        }
        return CATEGORY_UNKNOWN;
    }

    /**
     * @return The name and display-name of a category.
     */
    @Nullable
    public String getCategoryText() {
        return categoryText;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public String getId() {
        return id;
    }

    /**
     * Delegates to the location, which parses its string coordinates again on each call, and
     * returns null if the location or either coordinate is absent.
     */
    @Nullable
    public LatLng getLatLng() {
        return location != null ? location.getPlaceLocationLatLng() : null;
    }

    @Nullable
    public String getLocale() {
        return locale;
    }

    @Nullable
    public PlaceLocation getLocation() {
        return location;
    }

    @Nullable
    public PlaceImage getMarkerIcon() {
        return markerIcon;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // Uses the parsed LatLng when both coordinates are present; otherwise it prints the
        // location object itself, which may be null.
        if (location != null && location.getPlaceLocationLatLng() != null) {
            return "Place{" +
                    "id='" + id + '\'' +
                    ", location=" + location.getPlaceLocationLatLng() +
                    ", description='" + description + '\'' +
                    ", locale='" + locale + '\'' +
                    ", name='" + name + '\'' +
                    ", markerIcon=" + markerIcon +
                    ", url='" + url + '\'' +
                    ", category='" + categoryText + '\'' +
                    '}';
        } else {
            return "Place{" +
                    "id='" + id + '\'' +
                    ", location=" + location +
                    ", description='" + description + '\'' +
                    ", locale='" + locale + '\'' +
                    ", name='" + name + '\'' +
                    ", markerIcon=" + markerIcon +
                    ", url='" + url + '\'' +
                    ", category='" + categoryText + '\'' +
                    '}';
        }
    }

    /**
     * Holds the raw coordinates as JSON strings; the getters below convert them to numbers on
     * demand.
     */
    public static class PlaceLocation implements Serializable {
        @SerializedName("latitude")
        @Nullable
        private String latitude;
        @SerializedName("longitude")
        @Nullable
        private String longitude;

        /**
         * Returns null unless both coordinates are present, and parses each one twice, once for
         * the check and once for the constructor. For example, latitude "51.5" and longitude "7.4"
         * give LatLng(51.5, 7.4).
         */
        @Nullable
        private LatLng getPlaceLocationLatLng() {
            final LatLng latLng;
            if (getLatitudeDouble() != null && getLongitudeDouble() != null) {
                latLng = new LatLng(getLatitudeDouble(), getLongitudeDouble());
            } else {
                latLng = null;
            }

            return latLng;
        }

        @Nullable
        Double getLatitudeDouble() {
            // Double.parseDouble throws NumberFormatException for a non-numeric or empty string,
            // and that exception propagates out of getLatLng and toString.
            return latitude == null ? null : Double.parseDouble(latitude);
        }

        @Nullable
        Double getLongitudeDouble() {
            return longitude == null ? null : Double.parseDouble(longitude);
        }
    }

    /**
     * flag = true lets lint accept OR-combinations of these constants wherever the annotation is
     * applied; SOURCE retention keeps the annotation at compile time only.
     */
    @IntDef(flag = true,
            value = {
                    CATEGORY_UNKNOWN,
                    BVB_FAN_SHOP,
                    PARK_AND_RIDE,
                    PARKING,
                    SUBWAY,
                    PUBLIC_SPACE,
                    STADIUM,
                    BVB_FAN_CLUB,
                    BVB_EVENT,
                    ALL_CATEGORIES
            })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Category {
    }
}
