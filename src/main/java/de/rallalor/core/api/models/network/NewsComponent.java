/*
 * Gson model of one part of a news article: a title, a subhead, a text, a text from the
 * text_original key, and a list of images.
 */
package de.rallalor.core.api.models.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewsComponent implements Serializable{

    @SerializedName("images")
    private List<NewsComponentImage> mImages;

    @SerializedName("subhead")
    private String mSubhead;

    /**
     * Has a getter but no setter, so it is only ever filled by Gson from the text key.
     */
    @SerializedName("text")
    private String mText;

    @SerializedName("text_original")
    private String mTextOriginal;

    @SerializedName("title")
    private String mTitle;

    public NewsComponent() {
    }

    public List<NewsComponentImage> getImages() {
        return mImages;
    }

    public String getSubhead() {
        return mSubhead;
    }

    public String getText() {
        return mText;
    }

    public String getTextOriginal() {
        return mTextOriginal;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setImages(List<NewsComponentImage> images) {
        this.mImages = images;
    }

    public void setSubhead(String subhead) {
        this.mSubhead = subhead;
    }

    /**
     * Sets mTextOriginal; mText is left as it is.
     */
    public void setTextOriginal(String text) {
        this.mTextOriginal = text;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }
}
