package com.obvonia.obvonia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One row of a page, from the "data" array of home and sub-menu.
 */
public class CollectionModel {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("icon_type")
    @Expose
    private Integer iconType;
    @SerializedName("cards")
    @Expose
    private List<LiveChannelModel> cards = null;

    public String getTitle() {
        return title;
    }

    public Integer getIconType() {
        return iconType;
    }

    public List<LiveChannelModel> getCards() {
        return cards;
    }

}
