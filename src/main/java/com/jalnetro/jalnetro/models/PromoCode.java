/*
 * Holds a promo code's id and discount percent as read from JSON; a missing percent reads as 0 and
 * a missing id as null.
 */
package com.jalnetro.jalnetro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromoCode {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("discountPercent")
    private int discountPercent;

    public Integer getId() {
        return id;
    }

    public int getDiscountPercent() {
        return discountPercent;
    }
}
