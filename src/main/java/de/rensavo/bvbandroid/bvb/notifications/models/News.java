/*
 * Holds a news push's identifier, which Gson reads from the news_id key.
 */
package de.rensavo.bvbandroid.bvb.notifications.models;

import com.google.gson.annotations.SerializedName;

public class News {
    @SerializedName("news_id")
    int newsId;

    public int getNewsId() {
        return newsId;
    }
}
