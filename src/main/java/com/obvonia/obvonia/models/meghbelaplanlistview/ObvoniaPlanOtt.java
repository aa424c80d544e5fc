/*
 * Gson target holding only a logo string; every other key of the object is dropped.
 */
package com.obvonia.obvonia.models.meghbelaplanlistview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ObvoniaPlanOtt {

    @SerializedName("logo")
    @Expose
    private String logo;

    public String getLogo() {
        return logo;
    }

}
