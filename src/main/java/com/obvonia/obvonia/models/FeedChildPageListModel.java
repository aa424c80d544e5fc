/*
 * Gson binding for a response whose "cards" array becomes a list of FeedChildPageModel, read and
 * replaced through a plain getter and setter.
 */
package com.obvonia.obvonia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedChildPageListModel
{
    /**
     * Stays null when "cards" is missing or null in the JSON, so callers of the getter must handle
     * null as well as an empty list.
     */
    @SerializedName("cards")
    @Expose
    private List<FeedChildPageModel> feedChildPageModels = null;

    public List<FeedChildPageModel> getFeedChildPageModels() {
        return feedChildPageModels;
    }

    public void setFeedChildPageModels(List<FeedChildPageModel> feedChildPageModels) {
        this.feedChildPageModels = feedChildPageModels;
    }
}
