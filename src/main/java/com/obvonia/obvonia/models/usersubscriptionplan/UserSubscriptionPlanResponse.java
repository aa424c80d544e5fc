/*
 * Top-level response for a user's subscription. It carries a success flag, a list of ExistingOTT
 * entries under the capitalised key ExistingOTT, and one Addon object.
 */
package com.obvonia.obvonia.models.usersubscriptionplan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserSubscriptionPlanResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;

    /**
     * The explicit null only restates the default. When the JSON lacks this key the list stays
     * null rather than empty, so check for null before iterating.
     */
    @SerializedName("ExistingOTT")
    @Expose
    private List<ExistingOTT> existingOTT = null;

    @SerializedName("addon")
    @Expose
    private Addon addon;

    /**
     * Stores the given list reference as is, without copying it.
     */
    public UserSubscriptionPlanResponse(Boolean success, List<ExistingOTT> existingOTT, Addon addon) {
        this.success = success;
        this.existingOTT = existingOTT;
        this.addon = addon;
    }

    public UserSubscriptionPlanResponse() {
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public List<ExistingOTT> getExistingOTT() {
        return existingOTT;
    }

    public void setExistingOTT(List<ExistingOTT> existingOTT) {
        this.existingOTT = existingOTT;
    }

    public Addon getAddon() {
        return addon;
    }

    public void setAddon(Addon addon) {
        this.addon = addon;
    }
}
