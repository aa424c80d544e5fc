/*
 * Gson target holding only a logo string for an existing entry; other keys are dropped.
 */
package com.obvonia.obvonia.models.usersubscriptionplan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExistingOTT {

    @SerializedName("logo")
    @Expose
    private String logo;

    public String getLogo() {
        return logo;
    }

}
