/*
 * Gson target holding the attributes of a channel tile as parsed: identifiers, texts, image URLs,
 * the stream link, and the flags and URLs for DRM, web and deep links. Getters return fields
 * unchanged, so any key the server leaves out reads as null, including the Boolean and Integer
 * flags.
 */
package com.obvonia.obvonia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One channel tile (a card of a collection, a search result, a view-all or related entry).
 * The link is the encrypted stream link that LiveChannelActivity decrypts.
 */
public class LiveChannelModel {

    @SerializedName("channel_id")
    @Expose
    private Integer channelId;
    @SerializedName("collection_id")
    @Expose
    private Integer collectionId;
    @SerializedName("content_type")
    @Expose
    private Integer contentType;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("cover_image")
    @Expose
    private String coverImage;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    /**
     * Holds the link exactly as sent; nothing here decrypts or checks it.
     */
    @SerializedName("link")
    @Expose
    private String link;
    /**
     * Boolean, so three states: true, false, or null when is_live_channel is absent.
     */
    @SerializedName("is_live_channel")
    @Expose
    private Boolean liveChannel;
    @SerializedName("drm")
    @Expose
    private Integer drm;
    /**
     * Also a Boolean that reads null when distro is missing.
     */
    @SerializedName("distro")
    @Expose
    private Boolean distro;
    /**
     * The JSON key keeps the spelling is_widewine_drm; the field is an Integer, not a Boolean, so
     * it must be compared as a number.
     */
    @SerializedName("is_widewine_drm")
    @Expose
    private Integer isWidevineDrm;
    @SerializedName("drm_license_url")
    @Expose
    private String drmLicenseUrl;
    @SerializedName("web_url")
    @Expose
    private String webUrl;
    @SerializedName("deep_link_url")
    @Expose
    private String deepLinkUrl;

    public Integer getChannelId() {
        return channelId;
    }

    public Integer getCollectionId() {
        return collectionId;
    }

    public Integer getContentType() {
        return contentType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getLogo() {
        return logo;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getLink() {
        return link;
    }

    /**
     * Named like a boolean test but returns the boxed value, which may be null.
     */
    public Boolean isLiveChannel() {
        return liveChannel;
    }

    public Integer getDrm() {
        return drm;
    }

    public Boolean getDistro() {
        return distro;
    }

    public Integer getIsWidevineDrm() {
        return isWidevineDrm;
    }

    public String getDrmLicenseUrl() {
        return drmLicenseUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

}
