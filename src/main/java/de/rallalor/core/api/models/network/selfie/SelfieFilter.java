/*
 * Describes one selfie overlay: its type (empty, static image, location, or image plus location),
 * an optional size, a handle and URL for a remote image, and an optional drawable fallback. The
 * first two constructors build local filters with handle "*no_image*" and an empty URL. Only the
 * third takes a remote handle, URL and size, and only the second attaches a Match. The string
 * constants spell out the same names the two enums use for serialization.
 */
package de.rallalor.core.api.models.network.selfie;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import de.rallalor.core.api.models.network.Match;

import java.io.Serializable;

public class SelfieFilter implements Serializable {

    public enum SelfieFilterSize {
        @SerializedName("size-large")
        FILTER_SIZE_LARGE,

        @SerializedName("size-medium")
        FILTER_SIZE_MEDIUM,

        @SerializedName("size-small")
        FILTER_SIZE_SMALL
    }

    public enum SelfieFilterType {

        @SerializedName("selfie-filter-empty")
        EMPTY_FILTER,

        @SerializedName("selfie-filter-static")
        IMAGE_FILTER,

        @SerializedName("selfie-filter-location")
        LOCATION_FILTER,

        @SerializedName("selfie-filter-location-image")
        IMAGE_LOCATION_FILTER;

        /**
         * IMAGE_LOCATION_FILTER answers true here and in hasLocation, so callers can draw both
         * layers for it.
         */
        public boolean hasImage() {
            return (this == IMAGE_FILTER || this == IMAGE_LOCATION_FILTER);
        }

        public boolean hasLocation() {
            return (this == LOCATION_FILTER || this == IMAGE_LOCATION_FILTER);
        }
    }

    /**
     * Prefix shared by the TYPE_ constants; e.g. TYPE_LOCATION_IMAGE becomes
     * "selfie-filter-location-image", the same name IMAGE_LOCATION_FILTER has in JSON.
     */
    public static final String KEYWORDS_SELFIE_FILTER = "selfie-filter";

    public static final String TYPE_EMPTY = KEYWORDS_SELFIE_FILTER + "-empty";
    public static final String TYPE_STATIC = KEYWORDS_SELFIE_FILTER + "-static";
    public static final String TYPE_LOCATION = KEYWORDS_SELFIE_FILTER + "-location";
    public static final String TYPE_LOCATION_IMAGE = KEYWORDS_SELFIE_FILTER + "-location-image";

    public static final String SIZE_LARGE = "size-large";
    public static final String SIZE_MEDIUM = "size-medium";
    public static final String SIZE_SMALL = "size-small";

    /**
     * Set only by the second constructor; filters built by the other two keep null.
     */
    private Match match = null;

    public Match getTeaserMatch() {
        return match;
    }

    @NonNull
    private SelfieFilterType type;

    @Nullable
    private SelfieFilterSize filterSize;

    /**
     * Boxed so that null can mean no fallback drawable; hasFallbackImageRes checks exactly that.
     */
    @DrawableRes
    @Nullable
    private final Integer fallbackImageRes;

    /**
     * Local constructors store "*no_image*"; only the remote constructor takes a caller's value.
     */
    @NonNull
    private final String handle;

    public boolean hasFallbackImageRes() {
        return fallbackImageRes != null;
    }

    @NonNull
    private final String url;

    public SelfieFilter(@NonNull SelfieFilterType type) {
        this.type = type;
        this.handle = "*no_image*";
        this.url = "";
        this.fallbackImageRes = null;
    }

    public SelfieFilter(@NonNull SelfieFilterType type, @DrawableRes @Nullable Integer fallbackImageRes, Match match) {
        this.type = type;
        this.handle = "*no_image*";
        this.url = "";
        this.fallbackImageRes = fallbackImageRes;
        this.match = match;
    }

    /**
     * Leaves match null; filterSize may be null, and getFilterSize then returns null.
     */
    public SelfieFilter(@NonNull SelfieFilterType type, @Nullable SelfieFilterSize filterSize, @NonNull String handle, @NonNull String url, @DrawableRes @Nullable Integer fallbackImageRes) {
        this.handle = handle;
        this.type = type;
        this.url = url;
        this.filterSize = filterSize;
        this.fallbackImageRes = fallbackImageRes;
    }

    @Nullable
    public Integer getFallbackImageRes() {
        return fallbackImageRes;
    }

    @Nullable
    public SelfieFilterSize getFilterSize() {
        return filterSize;
    }

    @NonNull
    public SelfieFilterType getType() {
        return type;
    }

    @NonNull
    public String getUrl() {
        return url;
    }
}
