/*
 * One subscription row of the account reply: a title and an end_date, the date kept as an unparsed
 * string.
 */
package com.obvonia.obvonia.models.myaccount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("end_date")
    @Expose
    private String endDate;

    public String getTitle() {
        return title;
    }

    public String getEndDate() {
        return endDate;
    }

}
