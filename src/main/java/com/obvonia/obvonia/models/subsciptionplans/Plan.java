/*
 * Gson target for one subscription plan: an Integer id, name, description, logo and two prices.
 * Both prices arrive as strings, so callers convert them and must handle null or non-numeric text
 * themselves.
 */
package com.obvonia.obvonia.models.subsciptionplans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The prices are whole-number rupee strings: SubscriptionPlansActivity parses them.
 */
public class Plan {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("logo")
    @Expose
    private String logo;
    /**
     * Two price keys side by side, price_normal and price_obvonia; nothing here compares or checks
     * them.
     */
    @SerializedName("price_normal")
    @Expose
    private String priceNormal;
    @SerializedName("price_obvonia")
    @Expose
    private String priceObvonia;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getLogo() {
        return logo;
    }

    public String getPriceNormal() {
        return priceNormal;
    }

    public String getPriceObvonia() {
        return priceObvonia;
    }

}
