/*
 * Gson level holding the rows list of Row entries; null, not empty, when rows is absent.
 */
package com.obvonia.obvonia.models.hungamagames;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Body {

    @SerializedName("rows")
    @Expose
    private List<Row> rows = null;

    public List<Row> getRows() {
        return rows;
    }

}
