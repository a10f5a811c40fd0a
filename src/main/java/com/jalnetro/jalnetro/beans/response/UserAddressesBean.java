package com.jalnetro.jalnetro.beans.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A saved address of the user, with its geocode.
 */
public class UserAddressesBean implements Serializable {

    @Expose
    @SerializedName("geocode")
    private GeocodeBean geocodeBean;

    public GeocodeBean getGeocodeBean() {
        return geocodeBean;
    }
}
