/*
 * Gson target for an order verification reply: a success Boolean, null if missing, and a message
 * string.
 */
package com.obvonia.obvonia.models.userverifyorder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserVerifyOrderResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

}
