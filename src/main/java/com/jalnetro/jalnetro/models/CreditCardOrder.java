/*
 * Carries a card payment's details as Gson reads them from JSON: the CVV, a payment method nonce
 * or stored token, device data and a 3-D Secure flag. The class has getters only, so its values
 * come from deserialization.
 */
package com.jalnetro.jalnetro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreditCardOrder {

    @Expose
    @SerializedName("cvv")
    private String cvv;

    @Expose
    @SerializedName("paymentMethodNonce")
    private String paymentMethodNonce;

    @Expose
    @SerializedName("paymentMethodToken")
    private String paymentMethodToken;

    @Expose
    @SerializedName("deviceData")
    private String deviceData;

    /**
     * This field is a primitive, so a body without this key leaves it false.
     */
    @Expose
    @SerializedName("threeDs")
    private boolean threeDs;

    public String getCvv() {
        return cvv;
    }

    public String getPaymentMethodNonce() {
        return paymentMethodNonce;
    }

    public String getPaymentMethodToken() {
        return paymentMethodToken;
    }

    public String getDeviceData() {
        return deviceData;
    }

    public boolean isThreeDs() {
        return threeDs;
    }
}
