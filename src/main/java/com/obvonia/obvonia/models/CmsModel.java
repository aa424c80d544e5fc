package com.obvonia.obvonia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One CMS page; get-cms answers a JSON array of these.
 */
public class CmsModel {

    @SerializedName("body")
    @Expose
    private String body;

    public String getBody() {
        return body;
    }

}
