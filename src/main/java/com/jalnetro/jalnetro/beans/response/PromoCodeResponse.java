/*
 * Wraps a JSON object whose only mapped key is promoCode; getPromoCode returns null when that key
 * is missing.
 */
package com.jalnetro.jalnetro.beans.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalnetro.jalnetro.models.PromoCode;

public class PromoCodeResponse {

    @Expose
    @SerializedName("promoCode")
    private PromoCode promoCode;

    public PromoCode getPromoCode() {
        return promoCode;
    }
}
