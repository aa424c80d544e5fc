/*
 * Stand-in for Razorpay's Checkout (com.razorpay:checkout). Razorpay is a billing service, which
 * can't be had here, so no payment can be made: open() answers unpaid. Like the real checkout, it
 * returns to the opening activity later, on the main thread, through its onPaymentError, with a
 * PaymentData that carries no payment. Only test code may answer paid.
 */
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {

    /** The error code this stand-in answers with: the payment service could not be reached. */
    private static final int NETWORK_ERROR = 2;

    /** Nothing to preload: there is no checkout form here. */
    public static void preload(Context context) {
    }

    /** The key would identify the merchant to Razorpay; no payment is made here, so it isn't kept. */
    public void setKeyID(String keyId) {
    }

    /** The logo would show on the checkout form, which isn't shown here. */
    public void setImage(int image) {
    }

    public void open(final Activity activity, JSONObject options) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ((PaymentResultWithDataListener) activity).onPaymentError(NETWORK_ERROR,
                        "Payment service not available", new PaymentData(new JSONObject()));
            }
        });
    }
}
