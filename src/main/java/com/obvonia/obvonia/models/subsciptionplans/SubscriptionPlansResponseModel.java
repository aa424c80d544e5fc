/*
 * Root of the plans reply: the plans array parsed into Plan objects, null when the key is missing.
 */
package com.obvonia.obvonia.models.subsciptionplans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubscriptionPlansResponseModel {

    @SerializedName("plans")
    @Expose
    private List<Plan> plans = null;

    public List<Plan> getPlans() {
        return plans;
    }

}
