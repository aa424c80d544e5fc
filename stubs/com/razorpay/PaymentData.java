/*
 * Stand-in for Razorpay's PaymentData (com.razorpay:checkout). Razorpay is a billing service that
 * can't be had here (see Checkout). The result of a checkout, as the JSON object the checkout
 * returns: its payment id, order id and signature under Razorpay's result keys, null where the
 * data has none (as after an unpaid checkout, whose data is empty).
 */
package com.razorpay;

import org.json.JSONObject;

public class PaymentData {

    private final JSONObject data;

    public PaymentData(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

    public String getPaymentId() {
        return data.optString("razorpay_payment_id", null);
    }

    public String getOrderId() {
        return data.optString("razorpay_order_id", null);
    }

    public String getSignature() {
        return data.optString("razorpay_signature", null);
    }
}
