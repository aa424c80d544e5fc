/*
 * Gson target for a coupon: three string fields filled from title, coupon_code and remark, each
 * null when its key is missing from the JSON.
 */
package com.obvonia.obvonia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One coupon, from the "data" array of get-all-coupon-code.
 */
public class CouponModel {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("coupon_code")
    @Expose
    private String couponCode;
    @SerializedName("remark")
    @Expose
    private String remark;

    public String getTitle() {
        return title;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getRemark() {
        return remark;
    }

}
