/*
 * Gson target keeping only the message string of the sport payment verification reply.
 */
package com.obvonia.obvonia.models.verifypaymentsport;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyPaymentSportResponseModel {

    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }

}
