/*
 * One entry of the plan list's data array: a name, a list of ObvoniaContent from obvonia_contents
 * and a list of ObvoniaRatePlan from obvonia_rate_plans. Either list is null, not empty, when its
 * key is missing.
 */
package com.obvonia.obvonia.models.meghbelaplanlistview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Datum {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("obvonia_contents")
    @Expose
    private List<ObvoniaContent> obvoniaContents = null;
    @SerializedName("obvonia_rate_plans")
    @Expose
    private List<ObvoniaRatePlan> obvoniaRatePlans = null;

    public String getName() {
        return name;
    }

    public List<ObvoniaContent> getObvoniaContents() {
        return obvoniaContents;
    }

    public List<ObvoniaRatePlan> getObvoniaRatePlans() {
        return obvoniaRatePlans;
    }

}
