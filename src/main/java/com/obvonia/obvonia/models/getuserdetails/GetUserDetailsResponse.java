/*
 * Gson target for user details: is_new_user as an Integer and a popup list of Popup objects, each
 * null when its key is missing.
 */
package com.obvonia.obvonia.models.getuserdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetUserDetailsResponse {

    @SerializedName("is_new_user")
    @Expose
    private Integer isNewUser;
    @SerializedName("popup")
    @Expose
    private List<Popup> popup = null;

    public Integer getIsNewUser() {
        return isNewUser;
    }

    public List<Popup> getPopup() {
        return popup;
    }

}
