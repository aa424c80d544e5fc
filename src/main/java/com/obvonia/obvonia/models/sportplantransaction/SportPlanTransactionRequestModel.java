/*
 * Request body naming a user, a plan and a user type, all boxed Integers set once by the
 * constructor and read by Gson when the body is serialized.
 */
package com.obvonia.obvonia.models.sportplantransaction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SportPlanTransactionRequestModel {

    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("plan_id")
    @Expose
    private Integer planId;
    @SerializedName("user_type")
    @Expose
    private Integer userType;

    public SportPlanTransactionRequestModel(Integer userId, Integer planId, Integer userType) {
        this.userId = userId;
        this.planId = planId;
        this.userType = userType;
    }

}
