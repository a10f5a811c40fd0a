/*
 * Holds the address components of one geocode result; each component has a long name and a list of
 * type strings. Both lists start empty, so a missing key leaves an empty list. An explicit JSON
 * null, however, makes Gson set the field to null.
 */
package com.jalnetro.jalnetro.beans.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A geocoded address, split into typed components ("route", "street_number", "postal_code"...).
 */
public class GeocodeBean implements Serializable {

    @Expose
    @SerializedName("address_components")
    private ArrayList<AddressComponent> addressComponents = new ArrayList<>();

    public ArrayList<AddressComponent> getAddressComponents() {
        return addressComponents;
    }

    public static class AddressComponent implements Serializable {

        @Expose
        @SerializedName("long_name")
        private String longName;

        @Expose
        @SerializedName("types")
        private ArrayList<String> types = new ArrayList<>();

        public String getLongName() {
            return longName;
        }

        public ArrayList<String> getTypes() {
            return types;
        }
    }
}
