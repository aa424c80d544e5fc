/*
 * Request body for verifying a payment, built in one constructor call and serialized by Gson under
 * the keys order_code, status, razorPayId and razorPaySignature. The getters and setters only read
 * and replace fields, so an instance can still be changed after construction and before it is
 * sent.
 */
package com.obvonia.obvonia.models.verifypaymentsport;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Carries the same four keys as ObvoniaOrderCompleteRequestModel, but its constructor takes the
 * order code first and status second.
 */
public class VerifyPaymentSportRequestModel {

    @SerializedName("order_code")
    @Expose
    private String orderCode;

    /**
     * A boxed Integer, so a null status passes through the constructor unchecked.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("razorPayId")
    @Expose
    private String razorPayId;

    @SerializedName("razorPaySignature")
    @Expose
    private String razorPaySignature;

    /**
     * Status sits second as an Integer, so arguments copied in ObvoniaOrderCompleteRequestModel's
     * order fail to compile instead of landing in the wrong fields. The two trailing Strings,
     * however, can still be swapped without any error.
     */
    public VerifyPaymentSportRequestModel(String orderCode, Integer status, String razorPayId, String razorPaySignature) {
        this.orderCode = orderCode;
        this.status = status;
        this.razorPayId = razorPayId;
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
}
