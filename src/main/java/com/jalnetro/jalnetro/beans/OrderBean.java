/*
 * Holds a past order as private Gson fields mapped to their JSON keys, written only through
 * setters. No getters are shown, so the values leave the object through Gson, which reads fields
 * directly, or through Java serialization, since the class is Serializable. Its ordered items are
 * grouped in MenuCategoryBean objects instead of a flat list. Primitive fields read 0 or false
 * when the JSON lacks them, and the boxed ones read null.
 */
package com.jalnetro.jalnetro.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A past order with its items as menu beans, made by OrderUtils.getOldOrderModel for a reorder.
 */
public class OrderBean implements Serializable {

    @Expose
    @SerializedName("orderId")
    private long orderId;

    @Expose
    @SerializedName("creationDate")
    private String creationDate;

    @Expose
    @SerializedName("pickupTime")
    private String pickupTime;

    /**
     * The JSON key and the setter both keep the "is" prefix: isDelivery and setIsDelivery.
     */
    @Expose
    @SerializedName("isDelivery")
    private boolean isDelivery;

    @Expose
    @SerializedName("isTakeAway")
    private boolean isTakeAway;

    @Expose
    @SerializedName("cancel")
    private boolean cancel;

    @Expose
    @SerializedName("orderDelay")
    private int orderDelay;

    /**
     * The key is spelled customizeMassage as it stands; changing the spelling changes which JSON
     * key is read and written.
     */
    @Expose
    @SerializedName("customizeMassage")
    private String customizeMassage;

    /**
     * A boolean here, while the order request bean sends a String under the same key,
     * customizeOrder.
     */
    @Expose
    @SerializedName("customizeOrder")
    private boolean customizeOrder;

    @Expose
    @SerializedName("restaurantId")
    private long restaurantId;

    @Expose
    @SerializedName("deliveryAmount")
    private float deliveryAmount;

    @Expose
    @SerializedName("refund")
    private float refund;

    @Expose
    @SerializedName("promoCode")
    private String promoCode;

    /**
     * A whole-number percent held as an int, unlike the float amounts around it.
     */
    @Expose
    @SerializedName("promoCodeDiscountPercent")
    private int promoCodeDiscountPercent;

    /**
     * Boxed Long, so it is null when the order has no special offer type, while the percent and
     * amount below read 0.
     */
    @Expose
    @SerializedName("specialOfferTypeId")
    private Long specialOfferTypeId;

    @Expose
    @SerializedName("specialOfferDiscountPercent")
    private int specialOfferDiscountPercent;

    @Expose
    @SerializedName("specialOfferDiscountAmount")
    private float specialOfferDiscountAmount;

    @Expose
    @SerializedName("paymentFee")
    private float paymentFee;

    @Expose
    @SerializedName("paymentSubType")
    private Integer paymentSubType;

    @Expose
    @SerializedName("orderTotal")
    private float orderTotal;

    @Expose
    @SerializedName("paymentType")
    private int paymentType;

    /**
     * No default list, so this is null until setCategories runs or the JSON supplies categories.
     */
    @Expose
    @SerializedName("categories")
    private ArrayList<MenuCategoryBean> categories;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public void setIsDelivery(boolean isDelivery) {
        this.isDelivery = isDelivery;
    }

    public void setIsTakeAway(boolean isTakeAway) {
        this.isTakeAway = isTakeAway;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public void setOrderDelay(int orderDelay) {
        this.orderDelay = orderDelay;
    }

    public void setCustomizeMassage(String customizeMassage) {
        this.customizeMassage = customizeMassage;
    }

    public void setCustomizeOrder(boolean customizeOrder) {
        this.customizeOrder = customizeOrder;
    }

    public void setRestaurantId(long restaurantId) {
        this.restaurantId = restaurantId;
    }

    public void setDeliveryAmount(float deliveryAmount) {
        this.deliveryAmount = deliveryAmount;
    }

    public void setRefund(float refund) {
        this.refund = refund;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setPromoCodeDiscountPercent(int promoCodeDiscountPercent) {
        this.promoCodeDiscountPercent = promoCodeDiscountPercent;
    }

    public void setSpecialOfferTypeId(Long specialOfferTypeId) {
        this.specialOfferTypeId = specialOfferTypeId;
    }

    /**
     * The setter name spells "offer" with a lowercase o; callers must use that exact name.
     */
    public void setSpecialofferDiscountPercent(int specialOfferDiscountPercent) {
        this.specialOfferDiscountPercent = specialOfferDiscountPercent;
    }

    public void setSpecialOfferDiscountAmount(float specialOfferDiscountAmount) {
        this.specialOfferDiscountAmount = specialOfferDiscountAmount;
    }

    public void setPaymentFee(float paymentFee) {
        this.paymentFee = paymentFee;
    }

    public void setPaymentSubType(Integer paymentSubType) {
        this.paymentSubType = paymentSubType;
    }

    public void setOrderTotal(float orderTotal) {
        this.orderTotal = orderTotal;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    /**
     * Stores the given list itself, so later changes to the caller's list show here.
     */
    public void setCategories(ArrayList<MenuCategoryBean> categories) {
        this.categories = categories;
    }
}
