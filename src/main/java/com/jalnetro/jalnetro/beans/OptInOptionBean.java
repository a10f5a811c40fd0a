/*
 * Holds three marketing consent flags, which the constructor sets together and the getters return
 * unchanged; Gson maps them to the JSON keys sms, marketingPush and email.
 */
package com.jalnetro.jalnetro.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The ways the user agreed to be contacted for marketing.
 */
public class OptInOptionBean implements Serializable {

    @Expose
    @SerializedName("sms")
    private boolean sms;

    @Expose
    @SerializedName("marketingPush")
    private boolean marketingPush;

    @Expose
    @SerializedName("email")
    private boolean email;

    /**
     * The argument order is sms, marketingPush, email, which differs from the order of the
     * getters.
     */
    public OptInOptionBean(boolean sms, boolean marketingPush, boolean email) {
        this.sms = sms;
        this.marketingPush = marketingPush;
        this.email = email;
    }

    public boolean getSms() {
        return sms;
    }

    public boolean getEmail() {
        return email;
    }

    public boolean getMarketingPush() {
        return marketingPush;
    }
}
