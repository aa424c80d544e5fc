/*
 * Gson binding for heading text keyed by short codes: a "default" entry plus seventeen codes such
 * as hi and en, each stored as one String with a getter and setter. Nothing in the class selects a
 * code, so choosing which text to show and falling back to the default are left to callers.
 */
package com.obvonia.obvonia.models.hungamagames;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Headings {

    @SerializedName("default")
    @Expose
    private String _default;
    /**
     * Any code absent from the JSON leaves its field null, and this class has no fallback, so a
     * caller wanting text for one code must check for null and fall back to getDefault itself.
     */
    @SerializedName("hi")
    @Expose
    private String hi;
    @SerializedName("mr")
    @Expose
    private String mr;
    @SerializedName("en")
    @Expose
    private String en;
    @SerializedName("kn")
    @Expose
    private String kn;
    @SerializedName("te")
    @Expose
    private String te;
    @SerializedName("pa")
    @Expose
    private String pa;
    @SerializedName("ta")
    @Expose
    private String ta;
    @SerializedName("gu")
    @Expose
    private String gu;
    /**
     * The key "or" is a legal Java identifier, so unlike "default" this field needs no prefix and
     * keeps the key's spelling.
     */
    @SerializedName("or")
    @Expose
    private String or;
    @SerializedName("ur")
    @Expose
    private String ur;
    @SerializedName("bn")
    @Expose
    private String bn;
    @SerializedName("ml")
    @Expose
    private String ml;
    @SerializedName("si")
    @Expose
    private String si;
    @SerializedName("ar")
    @Expose
    private String ar;
    @SerializedName("af")
    @Expose
    private String af;
    /**
     * Keys are matched exactly and case-sensitively, so "bur" and "khm" fill these fields only
     * when the payload spells them this way; any other key is ignored rather than rejected.
     */
    @SerializedName("bur")
    @Expose
    private String bur;
    @SerializedName("khm")
    @Expose
    private String khm;

    public String getDefault() {
        return _default;
    }

    public void setDefault(String _default) {
        this._default = _default;
    }

    public String getHi() {
        return hi;
    }

    public void setHi(String hi) {
        this.hi = hi;
    }

    public String getMr() {
        return mr;
    }

    public void setMr(String mr) {
        this.mr = mr;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getKn() {
        return kn;
    }

    public void setKn(String kn) {
        this.kn = kn;
    }

    public String getTe() {
        return te;
    }

    public void setTe(String te) {
        this.te = te;
    }

    public String getPa() {
        return pa;
    }

    public void setPa(String pa) {
        this.pa = pa;
    }

    public String getTa() {
        return ta;
    }

    public void setTa(String ta) {
        this.ta = ta;
    }

    public String getGu() {
        return gu;
    }

    public void setGu(String gu) {
        this.gu = gu;
    }

    public String getOr() {
        return or;
    }

    public void setOr(String or) {
        this.or = or;
    }

    public String getUr() {
        return ur;
    }

    public void setUr(String ur) {
        this.ur = ur;
    }

    public String getBn() {
        return bn;
    }

    public void setBn(String bn) {
        this.bn = bn;
    }

    public String getMl() {
        return ml;
    }

    public void setMl(String ml) {
        this.ml = ml;
    }

    public String getSi() {
        return si;
    }

    public void setSi(String si) {
        this.si = si;
    }

    public String getAr() {
        return ar;
    }

    public void setAr(String ar) {
        this.ar = ar;
    }

    public String getAf() {
        return af;
    }

    public void setAf(String af) {
        this.af = af;
    }

    public String getBur() {
        return bur;
    }

    public void setBur(String bur) {
        this.bur = bur;
    }

    public String getKhm() {
        return khm;
    }

    public void setKhm(String khm) {
        this.khm = khm;
    }
}
