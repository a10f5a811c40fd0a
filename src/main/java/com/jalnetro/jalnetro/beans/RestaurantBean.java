/*
 * Models a restaurant from the server and answers questions about times today. Opening and
 * delivery windows are taken from the day entries at the current or previous index given by
 * RestaurantUtils and turned into milliseconds by Util.parseTime. The last-order minutes are then
 * taken off the closing time. openDayIndex walks forward through the opening table,
 * isDeliveryTimeValid tests a time against today's delivery window, and checkOpenCloseRestaurant
 * tests a time against the temporary closings. The day-based methods need openTime and
 * deliveryTimeTable to hold an entry for each index RestaurantUtils returns. distanceToUser is the
 * only field with a setter.
 */
package com.jalnetro.jalnetro.beans;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.models.SpecialOffer;
import com.jalnetro.jalnetro.other.RestaurantUtils;
import com.jalnetro.jalnetro.other.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A restaurant as the server returns it. Times of day are milliseconds since local midnight, and
 * day indexes run from 0 (Monday) to 6 (Sunday).
 */
public class RestaurantBean {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("currency")
    private String currency;

    @Expose
    @SerializedName("countryId")
    private int countryId;

    /**
     * A nested object that, as shown, carries only a country code, next to the separate numeric
     * countryId.
     */
    @Expose
    @SerializedName("country")
    private Country country;

    @Expose
    @SerializedName("latitude")
    private double latitude;

    @Expose
    @SerializedName("longitude")
    private double longitude;

    /**
     * Not annotated for JSON: kilometres to the user, set by RestaurantUtils.
     */
    private double distanceToUser;

    @Expose
    @SerializedName("canDelivery")
    private boolean canDelivery;

    @Expose
    @SerializedName("canTakeaway")
    private boolean canTakeaway;

    @Expose
    @SerializedName("deliveryPriceModeId")
    private int deliveryPriceModeId;

    @Expose
    @SerializedName("deliveryFee")
    private float deliveryFee;

    @Expose
    @SerializedName("freeDeliveryAmount")
    private float freeDeliveryAmount;

    /**
     * Minutes.
     */
    @Expose
    @SerializedName("deliveryTime")
    private int deliveryTime;

    /**
     * Like deliveryTime, it is only returned by its getter; none of the time checks in this class
     * read it.
     */
    @Expose
    @SerializedName("takeAwayTime")
    private int takeAwayTime;

    /**
     * Minutes before closing at which orders stop. Null or negative means none.
     */
    @Expose
    @SerializedName("lastDeliveryTime")
    private Integer lastDeliveryTime;

    /**
     * Follows the same rule as lastDeliveryTime; lastOrderMillis turns both into milliseconds.
     */
    @Expose
    @SerializedName("lastTakeAwayTime")
    private Integer lastTakeAwayTime;

    @Expose
    @SerializedName("specialOffers")
    private ArrayList<SpecialOffer> specialOffers;

    @Expose
    @SerializedName("restaurantDeliveryInfo")
    private RestaurantDeliveryInfoBean restaurantDeliveryInfoBean;

    /**
     * Seven entries, Monday first.
     */
    @Expose
    @SerializedName("openTime")
    private OpenTime[] openTime;

    /**
     * Seven entries, Monday first.
     */
    @Expose
    @SerializedName("deliveryTimeTable")
    private ArrayList<DeliveryTimeTableBean> deliveryTimeTable = new ArrayList<>();

    /**
     * No default, so it is null when the JSON has none; checkOpenCloseRestaurant then returns
     * null.
     */
    @Expose
    @SerializedName("temporaryClosing")
    private TemporaryClosing[] temporaryClosing;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCurrency() {
        return currency;
    }

    public int getCountryId() {
        return countryId;
    }

    public Country getCountry() {
        return country;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Reads 0 until setDistanceToUser is called.
     */
    public double getDistanceToUser() {
        return distanceToUser;
    }

    public void setDistanceToUser(double distanceToUser) {
        this.distanceToUser = distanceToUser;
    }

    public boolean isCanDelivery() {
        return canDelivery;
    }

    public boolean isCanTakeaway() {
        return canTakeaway;
    }

    public int getDeliveryPriceModeId() {
        return deliveryPriceModeId;
    }

    public float getDeliveryFee() {
        return deliveryFee;
    }

    public float getFreeDeliveryAmount() {
        return freeDeliveryAmount;
    }

    public int getDeliveryTime() {
        return deliveryTime;
    }

    public int getTakeAwayTime() {
        return takeAwayTime;
    }

    public Integer getLastDeliveryTime() {
        return lastDeliveryTime;
    }

    public Integer getLastTakeAwayTime() {
        return lastTakeAwayTime;
    }

    public List<SpecialOffer> getSpecialOffers() {
        return specialOffers;
    }

    public RestaurantDeliveryInfoBean getRestaurantDeliveryInfoBean() {
        return restaurantDeliveryInfoBean;
    }

    public OpenTime[] getOpenTime() {
        return openTime;
    }

    public List<DeliveryTimeTableBean> getDeliveryTimeTable() {
        return deliveryTimeTable;
    }

    public TemporaryClosing[] getTemporaryClosing() {
        return temporaryClosing;
    }

    /**
     * Both openTime and deliveryTimeTable are indexed with this value, so both must hold an entry
     * for each index it can return.
     */
    public int indexCurrentDay() {
        return RestaurantUtils.indexCurrentDay();
    }

    /**
     * Passes this restaurant to RestaurantUtils, which makes the decision.
     */
    public boolean isNeedCheckPrevDay() {
        return RestaurantUtils.isNeedToCheckPrevDay(this);
    }

    /**
     * The string is parsed again on each call, and no result is cached.
     */
    public int todayOpenHoursFromInMills() {
        return openTime[indexCurrentDay()].getOpenHourFrom();
    }

    public int todayOpenHourToInMills() {
        return openTime[indexCurrentDay()].getOpenHourTo();
    }

    /**
     * Not folded into one day: a closing at 26:00 gives 93,600,000.
     */
    public int yesterdayOpenHourToMillis() {
        // The amount past 86,400,000 is the part of today that the previous day's window still
        // covers: 93,600,000 − 86,400,000 = 7,200,000, which is 02:00.
        return openTime[RestaurantUtils.indexPrevDay()].getOpenHourTo();
    }

    /**
     * 0 on a closed delivery day, as is getDeliveryTimeToInt.
     */
    public int getDeliveryTimeFromInt() {
        // The isClosed check in deliveryMillis runs first, so the time strings of a closed day are
        // never parsed.
        DeliveryTimeTableBean today = deliveryTimeTable.get(indexCurrentDay());
        return deliveryMillis(today, today.getDeliveryHourFrom());
    }

    public int getDeliveryTimeToInt() {
        DeliveryTimeTableBean today = deliveryTimeTable.get(indexCurrentDay());
        return deliveryMillis(today, today.getDeliveryHourTo());
    }

    /**
     * The same value as getDeliveryTimeToInt under another name.
     */
    public int todayDeliveryHoursToInMills() {
        return getDeliveryTimeToInt();
    }

    public int yesterdayDeliveryTimeToMillis() {
        // Uses the previous day's entry, so a closed yesterday gives 0 in the same way.
        DeliveryTimeTableBean yesterday = deliveryTimeTable.get(RestaurantUtils.indexPrevDay());
        return deliveryMillis(yesterday, yesterday.getDeliveryHourTo());
    }

    /**
     * Shared by the three delivery getters so that each one maps a closed day to 0.
     */
    private static int deliveryMillis(DeliveryTimeTableBean day, String time) {
        return day.isClosed() ? 0 : Util.parseTime(time);
    }

    /**
     * Today's closing, less the last-order minutes where they are set.
     */
    public int todayPossibleTakeawayTime() {
        // Example: for a close at "22:00" and lastTakeAwayTime 30, the result is the parsed 22:00
        // less 30 × MIN_IN_MILS; if the field is null or -1, the result is the parsed 22:00.
        return todayOpenHourToInMills() - lastOrderMillis(lastTakeAwayTime);
    }

    public int todayPossibleDeliveryTime() {
        // On a closed delivery day this is 0 minus the last-order part, never above 0, so
        // isDeliveryTimeValid tests isClosed on its own instead of relying on this bound.
        return getDeliveryTimeToInt() - lastOrderMillis(lastDeliveryTime);
    }

    private static int lastOrderMillis(Integer minutes) {
        // Null or a negative value gives 0, and 0 minutes also gives 0, so there is no cutoff in
        // any of these cases.
        return minutes == null || minutes < 0 ? 0 : minutes * RestaurantUtils.MIN_IN_MILS;
    }

    /**
     * The first day, starting today, with an opening window. Today counts only until its last
     * takeaway ordering time; after that, the same weekday next week counts. -1 when no day opens.
     */
    public int openDayIndex() {
        int today = indexCurrentDay();
        // Eight passes, not seven: the pass with i = 7 returns to today's weekday, and it counts
        // without the time limit.
        for (int i = 0; i <= 7; i++) {
            int day = (today + i) % 7;
            // A day whose parsed from equals its to, such as "00:00" for both, is treated as
            // closed and skipped.
            if (openTime[day].getOpenHourFrom() == openTime[day].getOpenHourTo()) {
                continue;
            }
            // The time limit applies only to today (i == 0), and it uses the takeaway cutoff, not
            // the delivery one. Example: it is Wednesday (2), Wednesday is open, now is past the
            // cutoff, and Thursday (3) is open; the result is 3.
            if (i > 0 || RestaurantUtils.getTimeNowMils() <= todayPossibleTakeawayTime()) {
                return day;
            }
        }
        // Reached only when all seven entries have from equal to to, because an open today always
        // returns by the pass with i = 7.
        return -1;
    }

    /**
     * Returns the header of the temporary closing that the given time of day today falls in, or
     * null when it falls in none.
     */
    public String checkOpenCloseRestaurant(Context context, int timeMs) {
        // A missing array gives the same result as a time that falls in no closing.
        if (temporaryClosing == null) {
            return null;
        }
        // Today's local midnight is built by zeroing the time fields of now. timeMs is added to
        // it, so a value above 86,400,000 lands on tomorrow's date.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        Date time = new Date(midnight.getTimeInMillis() + timeMs);
        for (TemporaryClosing closing : temporaryClosing) {
            // Both bounds are exclusive, so a time exactly at closedFromDate or closedToDate does
            // not count. Both dates must be non-null for after and before.
            if (time.after(closing.getClosedFromDate()) && time.before(closing.getClosedToDate())) {
                // The first matching entry in array order wins when closings overlap.
                return closing.getMessageHeader();
            }
        }
        return null;
    }

    /**
     * null when delivery is open today at the given time, else the text saying it is closed.
     */
    public String isDeliveryTimeValid(int timeMs, Context context) {
        // Both ends are inclusive. With a window of "11:00"–"22:00" and lastDeliveryTime null,
        // 11:00 and 22:00 themselves are accepted.
        if (!deliveryTimeTable.get(indexCurrentDay()).isClosed()
                && getDeliveryTimeFromInt() <= timeMs && timeMs <= todayPossibleDeliveryTime()) {
            return null;
        }
        // The same message is returned for a closed day, a time before the window and a time after
        // the cutoff.
        return context.getString(R.string.new_order_dialog_delivery_close);
    }

    public static class Country {

        @Expose
        @SerializedName("code")
        private String code;

        public String getCode() {
            return code;
        }
    }

    /**
     * One day's opening window as "HH:mm". A closing past midnight is written past 24:00, e.g.
     * "26:00". A day whose from equals its to is closed.
     */
    public static class OpenTime {

        /**
         * The raw strings are kept; getOpenHourFrom and getOpenHourTo parse them on each call.
         */
        @Expose
        @SerializedName("openHourFrom")
        private String openHourFrom;

        @Expose
        @SerializedName("openHourTo")
        private String openHourTo;

        public String getOpenHourFromString() {
            return openHourFrom;
        }

        public String getOpenHourToString() {
            return openHourTo;
        }

        public int getOpenHourFrom() {
            return Util.parseTime(openHourFrom);
        }

        public int getOpenHourTo() {
            return Util.parseTime(openHourTo);
        }
    }

    /**
     * One day's delivery window as "HH:mm".
     */
    public static class DeliveryTimeTableBean {

        @Expose
        @SerializedName("deliveryHourFrom")
        private String deliveryHourFrom;

        @Expose
        @SerializedName("deliveryHourTo")
        private String deliveryHourTo;

        /**
         * The JSON key is isClosed, and the getter keeps the same name.
         */
        @Expose
        @SerializedName("isClosed")
        private boolean isClosed;

        public String getDeliveryHourFrom() {
            return deliveryHourFrom;
        }

        public String getDeliveryHourTo() {
            return deliveryHourTo;
        }

        public boolean isClosed() {
            return isClosed;
        }
    }

    public static class TemporaryClosing {

        @Expose
        @SerializedName("closedFromDate")
        private Date closedFromDate;

        @Expose
        @SerializedName("closedToDate")
        private Date closedToDate;

        @Expose
        @SerializedName("messageHeader")
        private String messageHeader;

        @Expose
        @SerializedName("message")
        private String message;

        public Date getClosedFromDate() {
            return closedFromDate;
        }

        public Date getClosedToDate() {
            return closedToDate;
        }

        /**
         * The end of the closing in milliseconds, or null when it has none.
         */
        public Long getClosedToLong() {
            // Boxed Long, so a missing end gives null instead of 0.
            return closedToDate == null ? null : closedToDate.getTime();
        }

        public String getMessageHeader() {
            return messageHeader;
        }

        public String getMessage() {
            return message;
        }
    }
}
