/*
 * Gson target whose only field is the button_flag object, parsed into ButtonFlag; null when the
 * key is absent.
 */
package com.obvonia.obvonia.models.activeinactiveuser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActiveInactiveUserResponseModel {

    @SerializedName("button_flag")
    @Expose
    private ButtonFlag buttonFlag;

    public ButtonFlag getButtonFlag() {
        return buttonFlag;
    }

}
