/*
 * Holds one placed order's details as Gson reads them from the server's JSON: timing, delivery or
 * takeaway mode, cancellation, discounts, fees, totals and payment. All fields are private and
 * have getters only, so the class offers no way to change an order once it is read. The boxed
 * fields can tell a missing key (null) apart from zero, while the primitive ones read as zero or
 * false.
 */
package com.jalnetro.jalnetro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * An order as the server returns it, with its items grouped by category.
 */
public class Order {

    @Expose
    @SerializedName("orderId")
    private long orderId;

    /**
     * The date is kept as the server's text; nothing here parses it or the pickup time below.
     */
    @Expose
    @SerializedName("creationDate")
    private String creationDate;

    @Expose
    @SerializedName("pickupTime")
    private String pickupTime;

    @Expose
    @SerializedName("isDelivery")
    private boolean isDelivery;

    @Expose
    @SerializedName("isTakeaway")
    private boolean isTakeaway;

    @Expose
    @SerializedName("isCanceled")
    private boolean isCanceled;

    @Expose
    @SerializedName("delay")
    private int delay;

    /**
     * This is the order's free-text customization; isCustomizeOrder below is a separate flag and
     * is not derived from whether this text is present.
     */
    @Expose
    @SerializedName("customizeOrder")
    private String customizeOrder;

    @Expose
    @SerializedName("isCustomizeOrder")
    private boolean isCustomizeOrder;

    @Expose
    @SerializedName("restaurantId")
    private long restaurantId;

    /**
     * Money fields in this class are floats holding the amounts as the server sent them, with no
     * conversion to cents done here.
     */
    @Expose
    @SerializedName("deliveryAmount")
    private float deliveryAmount;

    @Expose
    @SerializedName("refund")
    private float refund;

    @Expose
    @SerializedName("promoCode")
    private String promoCode;

    @Expose
    @SerializedName("promoCodeDiscountPercent")
    private int promoCodeDiscountPercent;

    /**
     * This field is boxed, so an order without a special offer reads as null here, while the
     * percent and amount below read as zero.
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

    /**
     * Like specialOfferTypeId, this is boxed: a missing subtype gives null, whereas paymentType
     * below gives 0.
     */
    @Expose
    @SerializedName("paymentSubType")
    private Integer paymentSubType;

    @Expose
    @SerializedName("totalAmount")
    private float totalAmount;

    @Expose
    @SerializedName("paymentType")
    private int paymentType;

    /**
     * The list is null when the key is missing, and the getter hands out the list itself.
     */
    @Expose
    @SerializedName("categories")
    private ArrayList<Category> categories;

    public long getOrderId() {
        return orderId;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public boolean getIsDelivery() {
        return isDelivery;
    }

    public boolean getIsTakeaway() {
        return isTakeaway;
    }

    public boolean getIsCanceled() {
        return isCanceled;
    }

    public int getDelay() {
        return delay;
    }

    public String getCustomizeOrder() {
        return customizeOrder;
    }

    public boolean isCustomizeOrder() {
        return isCustomizeOrder;
    }

    public long getRestaurantId() {
        return restaurantId;
    }

    public float getDeliveryAmount() {
        return deliveryAmount;
    }

    public float getRefund() {
        return refund;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public int getPromoCodeDiscountPercent() {
        return promoCodeDiscountPercent;
    }

    public Long getSpecialOfferTypeId() {
        return specialOfferTypeId;
    }

    public int getSpecialOfferDiscountPercent() {
        return specialOfferDiscountPercent;
    }

    public float getSpecialOfferDiscountAmount() {
        return specialOfferDiscountAmount;
    }

    public float getPaymentFee() {
        return paymentFee;
    }

    public Integer getPaymentSubType() {
        return paymentSubType;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }
}
