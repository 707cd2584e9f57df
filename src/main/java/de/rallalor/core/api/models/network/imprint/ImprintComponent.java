/*
 * Base Gson model for one imprint block. The type and raw html come from JSON and can be replaced
 * through setters, while position is read-only. Subclasses add gallery images or parsed text.
 */
package de.rallalor.core.api.models.network.imprint;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImprintComponent implements Serializable {
    @SerializedName("type")
    private Type mType;

    @SerializedName("html")
    protected String mHtml;

    /**
     * Position is only ever set by Gson; no setter exists for it.
     */
    @SerializedName("position")
    private int mPosition;

    public String getHtml() {
        return mHtml;
    }

    public int getPosition() {
        return mPosition;
    }

    public Type getType() {
        return mType;
    }

    public void setHtml(String html) {
        mHtml = html;
    }

    public void setType(Type type) {
        mType = type;
    }

    public enum Type implements Serializable {
        @SerializedName("heading")
        HEADING,
        @SerializedName("text")
        TEXT,
        @SerializedName("gallery")
        GALLERY;

        /**
         * Returns the same lowercase strings used as the JSON names. The default branch is reached
         * by none of the three constants and lets every path return.
         */
        @Override
        public String toString() {
            switch (this) {
                case HEADING:
                    return "heading";
                case TEXT:
                    return "text";
                case GALLERY:
                    return "gallery";
                default:
                    return null;
            }
        }
    }
}
