/*
 * Root of the account reply: enable_disable_plan as a raw string, not a boolean, and the data list
 * of Datum rows, null if absent.
 */
package com.obvonia.obvonia.models.myaccount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyAccountResponseModel {

    @SerializedName("enable_disable_plan")
    @Expose
    private String enableDisablePlan;
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public String getEnableDisablePlan() {
        return enableDisablePlan;
    }

    public List<Datum> getData() {
        return data;
    }

}
