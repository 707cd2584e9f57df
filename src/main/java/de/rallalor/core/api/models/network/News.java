/*
 * Gson model of a news article: category, creation time, a NewsTeaser, a URL and a list of
 * NewsComponent parts. Getters and setters pass references straight through, so the list given to
 * setComponents or returned by getComponents is the stored list itself, and edits to it change the
 * article.
 */
package de.rallalor.core.api.models.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class News implements Serializable{

    @SerializedName("category")
    private String mCategory;

    @SerializedName("components")
    private List<NewsComponent> mComponents;

    @SerializedName("created_at")
    private java.util.Calendar mCreatedAt;

    @SerializedName("teaser")
    private NewsTeaser mTeaser;

    @SerializedName("url")
    private String mUrl;

    public News() {
    }

    public String getCategory() {
        return mCategory;
    }

    public List<NewsComponent> getComponents() {
        return mComponents;
    }

    public java.util.Calendar getCreatedAt() {
        return mCreatedAt;
    }

    public NewsTeaser getTeaser() {
        return mTeaser;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setCategory(String category) {
        this.mCategory = category;
    }

    public void setComponents(List<NewsComponent> components) {
        this.mComponents = components;
    }

    public void setCreatedAt(java.util.Calendar createdAt) {
        this.mCreatedAt = createdAt;
    }

    public void setTeaser(NewsTeaser teaser) {
        this.mTeaser = teaser;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }
}
