/*
 * Gson level between the response root and its body; body is null if absent.
 */
package com.obvonia.obvonia.models.hungamagames;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("body")
    @Expose
    private Body body;

    public Body getBody() {
        return body;
    }

}
