/*
 * Gson-mapped block of a privacy page: its kind, heading or text, a position and raw HTML. Only
 * the type has a setter, so callers can change the kind after parsing; position and HTML stay as
 * read.
 */
package de.rallalor.core.api.models.network.privacy;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DataPrivacyComponent implements Serializable {

    @SerializedName("type")
    private Type mType;

    @SerializedName("position")
    private int mPosition;

    @SerializedName("html")
    protected String mHtml;

    public String getHtml() {
        return mHtml;
    }

    public int getPosition() {
        return mPosition;
    }

    public Type getType() {
        return mType;
    }

    public void setType(Type type) {
        mType = type;
    }

    public enum Type implements Serializable {
        @SerializedName("heading")
        HEADING,
        @SerializedName("text")
        TEXT;

        /**
         * Returns the same lowercase strings used as the JSON names, so a HEADING prints as
         * "heading" and a TEXT as "text".
         */
        @Override
        public String toString() {
            switch (this) {
                case HEADING:
                    return "heading";
                case TEXT:
                    return "text";
                default:
                    return null;
            }
        }

    }


}
