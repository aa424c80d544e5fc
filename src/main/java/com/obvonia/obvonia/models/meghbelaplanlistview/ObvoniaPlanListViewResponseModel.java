/*
 * Root of the plan-list response: its data array parsed into Datum groups, or null when data is
 * absent.
 */
package com.obvonia.obvonia.models.meghbelaplanlistview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ObvoniaPlanListViewResponseModel {

    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public List<Datum> getData() {
        return data;
    }

}
