/*
 * Request body that reports the outcome of a payment for an order, holding a payment id, its
 * signature, an order code and an integer status. Each field is bound to a JSON key by
 * @SerializedName. The payment keys keep camelCase while order_code is snake_case, so orderCode is
 * the only field whose Java name differs from its JSON key.
 */
package com.obvonia.obvonia.models.meghbelaordercomplete;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ObvoniaOrderCompleteRequestModel {

    @SerializedName("razorPayId")
    @Expose
    private String razorPayId;

    @SerializedName("razorPaySignature")
    @Expose
    private String razorPaySignature;

    @SerializedName("order_code")
    @Expose
    private String orderCode;

    @SerializedName("status")
    @Expose
    private Integer status;

    /**
     * Arguments run payment id, signature, order code, then status. Three of them are Strings, so
     * swapping any of those three still compiles and silently sends values under the wrong keys.
     */
    public ObvoniaOrderCompleteRequestModel(String razorPayId, String razorPaySignature, String orderCode, Integer status) {
        this.razorPayId = razorPayId;
        this.razorPaySignature = razorPaySignature;
        this.orderCode = orderCode;
        this.status = status;
    }

    public String getRazorPayId() {
        return razorPayId;
    }

    public void setRazorPayId(String razorPayId) {
        this.razorPayId = razorPayId;
    }

    public String getRazorPaySignature() {
        return razorPaySignature;
    }

    public void setRazorPaySignature(String razorPaySignature) {
        this.razorPaySignature = razorPaySignature;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
