/*
 * Innermost level of the games response: an image string and a mobileUrl string, mapped from keys
 * of those exact names.
 */
package com.obvonia.obvonia.models.hungamagames;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItemData {

    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("mobileUrl")
    @Expose
    private String mobileUrl;

    public String getImage() {
        return image;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

}
