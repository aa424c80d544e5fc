/*
 * One entry of a user's order history, read from JSON through Gson @SerializedName keys. It holds
 * an order code, payment status and mode of payment as integers, a price, a name, a creation time
 * as a string and a pdfLink. There is both an empty constructor and a full one, so Gson can build
 * an instance through the empty one and code can create a complete entry directly.
 */
package com.obvonia.obvonia.models.userorderhistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("order_code")
    @Expose
    private String orderCode;
    @SerializedName("payment_status")
    @Expose
    private Integer paymentStatus;
    @SerializedName("mode_of_payment")
    @Expose
    private Integer modeOfPayment;
    /**
     * Price is a whole-number Integer. A JSON value with a fractional part fails to parse into
     * this field rather than being rounded.
     */
    @SerializedName("price")
    @Expose
    private Integer price;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    /**
     * The key is camelCase pdfLink, unlike the snake_case keys around it, so it must stay spelled
     * exactly this way to match the JSON.
     */
    @SerializedName("pdfLink")
    @Expose
    private String pdfLink;

    public Datum() {
    }

    /**
     * Takes the seven values in field declaration order; super() only runs Object's constructor.
     */
    public Datum(String orderCode, Integer paymentStatus, Integer modeOfPayment, Integer price, String name, String createdAt, String pdfLink) {
        super();
        this.orderCode = orderCode;
        this.paymentStatus = paymentStatus;
        this.modeOfPayment = modeOfPayment;
        this.price = price;
        this.name = name;
        this.createdAt = createdAt;
        this.pdfLink = pdfLink;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public Integer getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(Integer paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public Integer getModeOfPayment() {
        return modeOfPayment;
    }

    public void setModeOfPayment(Integer modeOfPayment) {
        this.modeOfPayment = modeOfPayment;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getPdfLink() {
        return pdfLink;
    }

    public void setPdfLink(String pdfLink) {
        this.pdfLink = pdfLink;
    }

}
