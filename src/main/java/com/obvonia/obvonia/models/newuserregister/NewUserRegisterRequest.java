/*
 * Registration body filled in one step by the constructor, in the order name, email, phone,
 * address, pin; with no setters or getters, only Gson reads the fields.
 */
package com.obvonia.obvonia.models.newuserregister;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewUserRegisterRequest {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("pin")
    @Expose
    private String pin;

    /**
     * All five arguments are Strings, so a swapped pair still compiles.
     */
    public NewUserRegisterRequest(String name, String email, String phone, String address, String pin) {
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.address = address;
        this.pin = pin;
    }

}
