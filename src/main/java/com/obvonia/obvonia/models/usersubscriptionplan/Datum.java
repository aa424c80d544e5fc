/*
 * One subscribed plan: plan_id, the plan name and price, and the ott_collection list of
 * OttCollection.
 */
package com.obvonia.obvonia.models.usersubscriptionplan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Datum {

    @SerializedName("plan_id")
    @Expose
    private Integer planId;
    @SerializedName("plan")
    @Expose
    private String plan;
    /**
     * Unlike the plan-list models, price here is parsed straight into an Integer, so a fractional
     * value in the JSON makes Gson fail the parse.
     */
    @SerializedName("price")
    @Expose
    private Integer price;
    @SerializedName("ott_collection")
    @Expose
    private List<OttCollection> ottCollection = null;

    public Integer getPlanId() {
        return planId;
    }

    public String getPlan() {
        return plan;
    }

    public Integer getPrice() {
        return price;
    }

    public List<OttCollection> getOttCollection() {
        return ottCollection;
    }

}
