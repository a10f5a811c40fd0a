/*
 * Describes the payment chosen for an order as Gson maps it to JSON: how it is paid, an optional
 * subtype and type id, and a PayPal nonce.
 */
package com.jalnetro.jalnetro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentMethod {

    /**
     * 0 - card, 1 - cash, 2 - MobilePay, 3 - PayPal.
     */
    @Expose
    @SerializedName("paidBy")
    private int paidBy;

    /**
     * The subtype is boxed, as is paymentTypeId, so an absent value stays null rather than 0.
     */
    @Expose
    @SerializedName("subtype")
    private Integer subtype;

    @Expose
    @SerializedName("paymentTypeId")
    private Integer paymentTypeId;

    @Expose
    @SerializedName("payPalNonce")
    private String payPalNonce;

    public int getPaidBy() {
        return paidBy;
    }

    public Integer getSubtype() {
        return subtype;
    }

    public Integer getPaymentTypeId() {
        return paymentTypeId;
    }

    public String getPayPalNonce() {
        return payPalNonce;
    }
}
