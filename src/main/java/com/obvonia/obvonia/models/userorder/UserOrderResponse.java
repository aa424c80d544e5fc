/*
 * Gson target for an order reply: a success Boolean plus order_id and order_code strings; nothing
 * ties the order fields to success, so each may be null independently.
 */
package com.obvonia.obvonia.models.userorder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserOrderResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("order_id")
    @Expose
    private String orderId;
    @SerializedName("order_code")
    @Expose
    private String orderCode;

    public Boolean getSuccess() {
        return success;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

}
