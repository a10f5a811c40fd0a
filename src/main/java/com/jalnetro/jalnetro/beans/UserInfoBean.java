/*
 * Gives a read-only view of the user's profile. Gson fills the private fields from the JSON keys,
 * and the getters return them unchanged; there are no setters. optInOptions holds one consent per
 * channel, and optIn is a separate single flag, not derived from it.
 */
package com.jalnetro.jalnetro.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The user's profile as the server returns it after login or registration.
 */
public class UserInfoBean implements Serializable {

    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("floor")
    private String floor;

    @Expose
    @SerializedName("zipCode")
    private String zipCode;

    /**
     * No default, so this is null when the JSON has no optInOptions; check it before reading its
     * flags.
     */
    @Expose
    @SerializedName("optInOptions")
    private OptInOptionBean optInOptions;

    /**
     * A primitive boolean, so it reads false when the key is missing.
     */
    @Expose
    @SerializedName("optIn")
    private boolean optIn;

    public String getToken() {
        return token;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getFloor() {
        return floor;
    }

    public String getZipCode() {
        return zipCode;
    }

    public OptInOptionBean getOptInOptions() {
        return optInOptions;
    }

    public boolean getOptIn() {
        return optIn;
    }
}
