/*
 * Wraps one optional minimum delivery fee. The field is a boxed Float, so it reads null when the
 * JSON leaves it out.
 */
package com.jalnetro.jalnetro.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RestaurantDeliveryInfoBean implements Serializable {

    @Expose
    @SerializedName("minDeliveryFee")
    private Float minDeliveryFee;

    public Float getMinDeliveryFee() {
        return minDeliveryFee;
    }
}
