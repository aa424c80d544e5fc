/*
 * Pairs a logo string with an integer content_type code, both read from JSON through Gson.
 */
package com.obvonia.obvonia.models.usersubscriptionplan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OttCollection {

    @SerializedName("logo")
    @Expose
    private String logo;

    @SerializedName("content_type")
    @Expose
    private Integer contentType;

    public OttCollection() {
    }

    /**
     * Takes contentType first and logo second, which is the reverse of the field declaration
     * order, so positional callers must follow this signature.
     */
    public OttCollection(Integer contentType,String logo) {
        super();
        this.contentType = contentType;
        this.logo = logo;
    }

    public Integer getContentType() {
        return contentType;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

}
