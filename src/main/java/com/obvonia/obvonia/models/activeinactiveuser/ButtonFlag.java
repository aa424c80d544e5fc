/*
 * Gson binding for three upper-case JSON flags, IS_BROADBAND_USER, IS_CABLE_USER and
 * IS_NON_OBVONIA_USER, each held as raw text with its own getter and setter.
 */
package com.obvonia.obvonia.models.activeinactiveuser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ButtonFlag {

    /**
     * Kept as String rather than Boolean, so callers compare the text themselves; an absent key
     * leaves the field null, so call equals on the literal rather than on this value.
     */
    @SerializedName("IS_BROADBAND_USER")
    @Expose
    private String isBroadbandUser;
    @SerializedName("IS_CABLE_USER")
    @Expose
    private String isCableUser;
    @SerializedName("IS_NON_OBVONIA_USER")
    @Expose
    private String isNonObvoniaUser;

    public String getIsBroadbandUser() {
        return isBroadbandUser;
    }

    public void setIsBroadbandUser(String isBroadbandUser) {
        this.isBroadbandUser = isBroadbandUser;
    }

    public String getIsCableUser() {
        return isCableUser;
    }

    public void setIsCableUser(String isCableUser) {
        this.isCableUser = isCableUser;
    }

    public String getIsNonObvoniaUser() {
        return isNonObvoniaUser;
    }

    public void setIsNonObvoniaUser(String isNonObvoniaUser) {
        this.isNonObvoniaUser = isNonObvoniaUser;
    }

}
