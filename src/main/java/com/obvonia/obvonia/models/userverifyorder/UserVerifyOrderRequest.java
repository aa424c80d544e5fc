/*
 * Request body for verifying an order. It sends a payment id, an order id and an integer status
 * under the keys razorPayId, order_id and status.
 */
package com.obvonia.obvonia.models.userverifyorder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserVerifyOrderRequest {

    @SerializedName("razorPayId")
    @Expose
    private String razorPayId;

    /**
     * The order-complete and sport request models send order_code together with a signature; this
     * one uses order_id instead and has no signature field.
     */
    @SerializedName("order_id")
    @Expose
    private String orderId;

    @SerializedName("status")
    @Expose
    private Integer status;

    public UserVerifyOrderRequest() {
    }

    /**
     * Arguments follow field order, and none is validated, so any of them may be null.
     */
    public UserVerifyOrderRequest(String razorPayId, String orderId, Integer status) {
        this.razorPayId = razorPayId;
        this.orderId = orderId;
        this.status = status;
    }

    public String getRazorPayId() {
        return razorPayId;
    }

    public void setRazorPayId(String razorPayId) {
        this.razorPayId = razorPayId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
