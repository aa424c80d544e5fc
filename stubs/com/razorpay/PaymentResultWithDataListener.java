/*
 * Stand-in for Razorpay's PaymentResultWithDataListener (com.razorpay:checkout). Razorpay is a
 * billing service that can't be had here (see Checkout). The activity that opens the checkout
 * implements this to get the payment's result.
 */
package com.razorpay;

public interface PaymentResultWithDataListener {

    void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData);

    void onPaymentError(int code, String response, PaymentData paymentData);
}
