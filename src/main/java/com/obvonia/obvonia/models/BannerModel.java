/*
 * Gson target for a banner entry: each field maps one JSON key through @SerializedName, and the
 * getters return the values as parsed, with no defaults or conversion.
 */
package com.obvonia.obvonia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One banner, from the "cards" array of home-banner. Type 1 plays link, other types open
 * web_link.
 */
public class BannerModel {

    /**
     * Boxed, as are type and drm, so a key missing from the JSON leaves null, and unboxing it to
     * int without a check throws NullPointerException.
     */
    @SerializedName("channel_id")
    @Expose
    private Integer channelId;
    @SerializedName("type")
    @Expose
    private Integer type;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("cover_image")
    @Expose
    private String coverImage;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("web_link")
    @Expose
    private String webLink;
    @SerializedName("is_live_channel")
    @Expose
    private Boolean liveChannel;
    @SerializedName("drm")
    @Expose
    private Integer drm;

    public Integer getChannelId() {
        return channelId;
    }

    public Integer getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getLink() {
        return link;
    }

    public String getWebLink() {
        return webLink;
    }

    /**
     * Returns the Boolean as parsed, null when is_live_channel is absent, so test it with
     * Boolean.TRUE.equals rather than unboxing.
     */
    public Boolean isLiveChannel() {
        return liveChannel;
    }

    public Integer getDrm() {
        return drm;
    }

}
