/*
 * Wraps one entry's data object as an ItemData; getData is null if data is absent.
 */
package com.obvonia.obvonia.models.hungamagames;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item {

    @SerializedName("data")
    @Expose
    private ItemData data;

    public ItemData getData() {
        return data;
    }

}
