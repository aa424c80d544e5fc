/*
 * Request body with phone and user_type, set once by the constructor; it has no getters, so Gson
 * reads the fields directly when serializing.
 */
package com.obvonia.obvonia.models.checkuserstatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckUserStatusRequest {

    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("user_type")
    @Expose
    private Integer userType;

    public CheckUserStatusRequest(String phone, Integer userType) {
        this.phone = phone;
        this.userType = userType;
    }

}
