package com.obvonia.obvonia.models.hungamagames;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item {

    @SerializedName("data")
    @Expose
    private Data__1 data;

    public Data__1 getData() {
        return data;
    }

}
