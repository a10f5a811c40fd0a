/*
 * Holds the fields of one order request as private Gson fields, each mapped to its JSON key by
 * @SerializedName. The item list arrives through the constructor and everything else through
 * setters. There are no getters, so Gson reads the fields directly when it writes the request.
 * Primitive fields (float, long, boolean, int) always go out, with 0 or false if never set. Boxed
 * Integer and String fields stay null until set, and by default Gson leaves null fields out of the
 * JSON.
 */
package com.jalnetro.jalnetro.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalnetro.jalnetro.models.Item;

import java.util.ArrayList;

/**
 * The order request sent to the server, built by OrderUtils.createNewOrderBean.
 */
public class NewOrderBean {

    /**
     * Holds the caller's own list, not a copy, so changes made to that list after construction
     * still show in the JSON that is written later.
     */
    @Expose
    @SerializedName("items")
    private ArrayList<Item> items;

    @Expose
    @SerializedName("deliveryPhone")
    private String deliveryPhone;

    /**
     * A float amount, whereas the order total in amount is a String; the two are not kept in step
     * by this class.
     */
    @Expose
    @SerializedName("deliveryAmount")
    private float deliveryAmount;

    @Expose
    @SerializedName("deliveryAddress1")
    private String deliveryAddress1;

    @Expose
    @SerializedName("deliveryAddress2")
    private String deliveryAddress2;

    /**
     * Boxed, so it stays null and is left out of the JSON until setPromoCodeId is called;
     * promoCodeDiscountAmount, a float, is still sent as 0.
     */
    @Expose
    @SerializedName("promoCodeId")
    private Integer promoCodeId;

    @Expose
    @SerializedName("promoCodeDiscountAmount")
    private float promoCodeDiscountAmount;

    /**
     * A String, so it is sent exactly as the caller formatted it and as a JSON string rather than
     * a number.
     */
    @Expose
    @SerializedName("amount")
    private String amount;

    @Expose
    @SerializedName("table")
    private String table;

    @Expose
    @SerializedName("restaurantId")
    private long restaurantId;

    /**
     * The class never checks delivery against takeaway; each flag is sent exactly as the caller
     * set it, and both are false if neither setter runs.
     */
    @Expose
    @SerializedName("delivery")
    private boolean delivery;

    @Expose
    @SerializedName("takeaway")
    private boolean takeaway;

    @Expose
    @SerializedName("asap")
    private boolean asap;

    /**
     * Sent as the given string; this class does not check it against asap.
     */
    @Expose
    @SerializedName("pickupTime")
    private String pickupTime;

    @Expose
    @SerializedName("customizeOrder")
    private String customizeOrder;

    /**
     * A primitive int, so it is sent as 0 when never set, unlike paymentSubType and paymentTypeId,
     * which are left out while null.
     */
    @Expose
    @SerializedName("paidBy")
    private int paidBy;

    @Expose
    @SerializedName("paymentSubType")
    private Integer paymentSubType;

    @Expose
    @SerializedName("paymentTypeId")
    private Integer paymentTypeId;

    @Expose
    @SerializedName("mobilePaySignature")
    private String mobilePaySignature;

    @Expose
    @SerializedName("mobilePayOrderId")
    private String mobilePayOrderId;

    @Expose
    @SerializedName("mobilePayTransactionId")
    private String mobilePayTransactionId;

    @Expose
    @SerializedName("paymentMethodNonce")
    private String paymentMethodNonce;

    @Expose
    @SerializedName("cvv")
    private String cvv;

    @Expose
    @SerializedName("paymentMethodToken")
    private String paymentMethodToken;

    @Expose
    @SerializedName("deviceData")
    private String deviceData;

    /**
     * Primitive boolean, so it is always sent, false by default.
     */
    @Expose
    @SerializedName("threeDs")
    private boolean threeDs;

    /**
     * Boxed like promoCodeId; null means the key is left out.
     */
    @Expose
    @SerializedName("specialOfferId")
    private Integer specialOfferId;

    /**
     * The only constructor, so every request needs its item list up front; the reference is stored
     * without a null check.
     */
    public NewOrderBean(ArrayList<Item> items) {
        this.items = items;
    }

    public void setDeliveryPhone(String deliveryPhone) {
        this.deliveryPhone = deliveryPhone;
    }

    public void setDeliveryAmount(float deliveryAmount) {
        this.deliveryAmount = deliveryAmount;
    }

    public void setDeliveryAddress1(String deliveryAddress1) {
        this.deliveryAddress1 = deliveryAddress1;
    }

    public void setDeliveryAddress2(String deliveryAddress2) {
        this.deliveryAddress2 = deliveryAddress2;
    }

    public void setPromoCodeId(Integer promoCodeId) {
        this.promoCodeId = promoCodeId;
    }

    public void setPromoCodeDiscountAmount(float promoCodeDiscountAmount) {
        this.promoCodeDiscountAmount = promoCodeDiscountAmount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public void setRestaurantId(long restaurantId) {
        this.restaurantId = restaurantId;
    }

    public void setDelivery(boolean delivery) {
        this.delivery = delivery;
    }

    public void setTakeaway(boolean takeaway) {
        this.takeaway = takeaway;
    }

    public void setAsap(boolean asap) {
        this.asap = asap;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public void setCustomizeOrder(String customizeOrder) {
        this.customizeOrder = customizeOrder;
    }

    public void setPaidBy(int paidBy) {
        this.paidBy = paidBy;
    }

    public void setPaymentSubType(Integer paymentSubType) {
        this.paymentSubType = paymentSubType;
    }

    public void setPaymentTypeId(Integer paymentTypeId) {
        this.paymentTypeId = paymentTypeId;
    }

    public void setMobilePaySignature(String mobilePaySignature) {
        this.mobilePaySignature = mobilePaySignature;
    }

    public void setMobilePayOrderId(String mobilePayOrderId) {
        this.mobilePayOrderId = mobilePayOrderId;
    }

    public void setMobilePayTransactionId(String mobilePayTransactionId) {
        this.mobilePayTransactionId = mobilePayTransactionId;
    }

    public void setPaymentMethodNonce(String paymentMethodNonce) {
        this.paymentMethodNonce = paymentMethodNonce;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setPaymentMethodToken(String paymentMethodToken) {
        this.paymentMethodToken = paymentMethodToken;
    }

    public void setDeviceData(String deviceData) {
        this.deviceData = deviceData;
    }

    public void setThreeDs(boolean threeDs) {
        this.threeDs = threeDs;
    }

    public void setSpecialOfferId(Integer specialOfferId) {
        this.specialOfferId = specialOfferId;
    }
}
