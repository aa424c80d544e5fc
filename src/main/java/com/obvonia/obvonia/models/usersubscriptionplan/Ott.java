/*
 * Holds one ott entry's name and logo string, mapped from the JSON keys ottName and logo. The
 * empty constructor serves Gson, and the two-argument one takes the name before the logo.
 */
package com.obvonia.obvonia.models.usersubscriptionplan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ott {

    @SerializedName("ottName")
    @Expose
    private String ottName;
    @SerializedName("logo")
    @Expose
    private String logo;

    public Ott() {
    }

    public Ott(String ottName, String logo) {
        super();
        this.ottName = ottName;
        this.logo = logo;
    }

    public String getOttName() {
        return ottName;
    }

    public void setOttName(String ottName) {
        this.ottName = ottName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

}
