/*
 * Gson binding for one popup entry: a numeric id, two URL strings, a where_to_show placement
 * string and two timestamps left untyped.
 */
package com.obvonia.obvonia.models.getuserdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Popup {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("popup_url")
    @Expose
    private String popupUrl;
    @SerializedName("where_to_show")
    @Expose
    private String whereToShow;
    /**
     * Declared as Object, so Gson fills it with whatever JSON type arrives: null stays null, a
     * string becomes a String, a number becomes a Double and an object becomes a Map.
     */
    @SerializedName("created_at")
    @Expose
    private Object createdAt;
    @SerializedName("updated_at")
    @Expose
    private Object updatedAt;
    /**
     * url and popup_url are separate keys; nothing here ties one to the other, so each must be
     * read through its own getter.
     */
    @SerializedName("url")
    @Expose
    private String url;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPopupUrl() {
        return popupUrl;
    }

    public void setPopupUrl(String popupUrl) {
        this.popupUrl = popupUrl;
    }

    public String getWhereToShow() {
        return whereToShow;
    }

    public void setWhereToShow(String whereToShow) {
        this.whereToShow = whereToShow;
    }

    public Object getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Object createdAt) {
        this.createdAt = createdAt;
    }

    public Object getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Object updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
