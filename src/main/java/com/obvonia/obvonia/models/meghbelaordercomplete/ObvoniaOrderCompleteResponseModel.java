/*
 * Gson target keeping only the message string of the order-complete reply; Gson ignores the other
 * keys.
 */
package com.obvonia.obvonia.models.meghbelaordercomplete;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ObvoniaOrderCompleteResponseModel {

    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }

}
