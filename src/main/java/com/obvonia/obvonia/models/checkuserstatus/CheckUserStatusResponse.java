/*
 * Gson binding for a user-status reply: a success flag plus three integer fields, mapped from
 * snake_case keys to camelCase getters and setters.
 */
package com.obvonia.obvonia.models.checkuserstatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckUserStatusResponse
{

    /**
     * Boxed types keep a missing key as null instead of false or 0; auto-unboxing such a null, for
     * example in if (getSuccess()) or an int assignment, throws NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * is_registered and is_new_user are read as integers, not JSON booleans, so a true or false
     * value under these keys makes Gson throw during the parse.
     */
    @SerializedName("is_registered")
    @Expose
    private Integer isRegistered;
    @SerializedName("user_type")
    @Expose
    private Integer userType;
    @SerializedName("is_new_user")
    @Expose
    private Integer isNewUser;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Integer getIsRegistered() {
        return isRegistered;
    }

    public void setIsRegistered(Integer isRegistered) {
        this.isRegistered = isRegistered;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public Integer getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(Integer isNewUser) {
        this.isNewUser = isNewUser;
    }

}
