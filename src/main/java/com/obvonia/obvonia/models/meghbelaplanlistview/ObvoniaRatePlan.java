package com.obvonia.obvonia.models.meghbelaplanlistview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * days and price are whole-number strings: the adapter and AddonsActivity parse them.
 */
public class ObvoniaRatePlan {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("days")
    @Expose
    private String days;
    @SerializedName("price")
    @Expose
    private String price;

    public Integer getId() {
        return id;
    }

    public String getDays() {
        return days;
    }

    public String getPrice() {
        return price;
    }

}
