/*
 * Gson binding for a JSON object whose keys are fixed digit strings, each mapped to one Integer
 * field with a getter and setter named after the key. The key set is fixed at compile time. A
 * payload with different keys leaves every field null, and Gson skips the unknown keys without
 * error.
 */
package com.obvonia.obvonia.models.hungamagames;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Sequence {

    @SerializedName("98979378")
    @Expose
    private Integer _98979378;
    /**
     * Each value is boxed, so a key missing from the JSON stays null; a value such as 1.5 or a
     * string of letters cannot be read as an Integer and makes the parse throw.
     */
    @SerializedName("98990727")
    @Expose
    private Integer _98990727;
    @SerializedName("99681426")
    @Expose
    private Integer _99681426;
    @SerializedName("98953479")
    @Expose
    private Integer _98953479;
    @SerializedName("99681241")
    @Expose
    private Integer _99681241;
    @SerializedName("99681999")
    @Expose
    private Integer _99681999;
    @SerializedName("99681941")
    @Expose
    private Integer _99681941;
    @SerializedName("98982378")
    @Expose
    private Integer _98982378;
    @SerializedName("99681849")
    @Expose
    private Integer _99681849;
    @SerializedName("99681675")
    @Expose
    private Integer _99681675;

    /**
     * Accessor names repeat the key digits, so adding or renaming a key means changing the
     * annotation, the field and both accessors together.
     */
    public Integer get98979378() {
        return _98979378;
    }

    public void set98979378(Integer _98979378) {
        this._98979378 = _98979378;
    }

    public Integer get98990727() {
        return _98990727;
    }

    public void set98990727(Integer _98990727) {
        this._98990727 = _98990727;
    }

    public Integer get99681426() {
        return _99681426;
    }

    public void set99681426(Integer _99681426) {
        this._99681426 = _99681426;
    }

    public Integer get98953479() {
        return _98953479;
    }

    public void set98953479(Integer _98953479) {
        this._98953479 = _98953479;
    }

    public Integer get99681241() {
        return _99681241;
    }

    public void set99681241(Integer _99681241) {
        this._99681241 = _99681241;
    }

    public Integer get99681999() {
        return _99681999;
    }

    public void set99681999(Integer _99681999) {
        this._99681999 = _99681999;
    }

    public Integer get99681941() {
        return _99681941;
    }

    public void set99681941(Integer _99681941) {
        this._99681941 = _99681941;
    }

    public Integer get98982378() {
        return _98982378;
    }

    public void set98982378(Integer _98982378) {
        this._98982378 = _98982378;
    }

    public Integer get99681849() {
        return _99681849;
    }

    public void set99681849(Integer _99681849) {
        this._99681849 = _99681849;
    }

    public Integer get99681675() {
        return _99681675;
    }

    public void set99681675(Integer _99681675) {
        this._99681675 = _99681675;
    }

}
