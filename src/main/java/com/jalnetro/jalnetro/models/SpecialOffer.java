/*
 * Holds a special offer's type text and minimum order amount as Gson reads them from JSON.
 */
package com.jalnetro.jalnetro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpecialOffer {

    @Expose
    @SerializedName("offerType")
    private String offerType;

    /**
     * The minimum is boxed, so a missing value reads as null, not 0.
     */
    @Expose
    @SerializedName("minimumAmount")
    private Float minimumAmount;

    public String getOfferType() {
        return offerType;
    }

    public Float getMinimumAmount() {
        return minimumAmount;
    }
}
