/*
 * Gson target for a sport-plan transaction reply: order_id and order_code as strings, the same two
 * keys as the create-order reply.
 */
package com.obvonia.obvonia.models.sportplantransaction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SportPlanTransactionResponseModel {

    @SerializedName("order_id")
    @Expose
    private String orderId;
    @SerializedName("order_code")
    @Expose
    private String orderCode;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

}
