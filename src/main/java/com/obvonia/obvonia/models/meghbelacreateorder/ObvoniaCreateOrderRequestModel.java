/*
 * Request body for creating an order: Gson writes the two fields under the snake_case keys user_id
 * and plan_rate_id, and the constructor sets both in one call.
 */
package com.obvonia.obvonia.models.meghbelacreateorder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ObvoniaCreateOrderRequestModel {

    @SerializedName("user_id")
    @Expose
    private Integer userId;

    @SerializedName("plan_rate_id")
    @Expose
    private Integer planRateId;

    /**
     * Both ids are boxed Integers, so either may be null; nothing here checks them before they are
     * sent.
     */
    public ObvoniaCreateOrderRequestModel(Integer userId, Integer planRateId) {
        this.userId = userId;
        this.planRateId = planRateId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getPlanRateId() {
        return planRateId;
    }

    public void setPlanRateId(Integer planRateId) {
        this.planRateId = planRateId;
    }
}
