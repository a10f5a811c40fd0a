/*
 * Tests RestaurantUtils's opening status, pre-order, vacation, last-order, delivery fee, country
 * and distance helpers on RestaurantBeans parsed from JSON. setUp fixes today's weekday index and
 * now, the milliseconds since midnight with seconds dropped. The at, hours, delivery and week
 * helpers then lay out opening tables relative to these two values, so the expected strings can be
 * computed the same way. Tests check both the short status from getOpeningStatus and the longer
 * getInfoBannerStatus, and pass times after now to the helpers that take an explicit time.
 */
package com.jalnetro.jalnetro.other;

import static com.jalnetro.jalnetro.other.RestaurantUtils.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.google.gson.Gson;
import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.beans.RestaurantBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.IntFunction;

/**
 * RestaurantUtils reads the real clock, so every restaurant's hours are built around the current
 * time of day; a closing past midnight is written past 24:00, as the server does.
 */
@RunWith(RobolectricTestRunner.class)
public class RestaurantUtilsTest {

    private static final Gson GSON = new Gson();
    /**
     * Milliseconds in a minute; now is a whole number of these, since getTimeNowMils drops the
     * seconds.
     */
    private static final int MINUTE = 60000;

    private IWaiterApplication app;
    private int today;
    private int now;

    /** Waits out the last seconds of a minute, so that the clock does not turn during a test. */
    @Before
    public void setUp() throws InterruptedException {
        while (LocalTime.now().getSecond() >= 50) {
            Thread.sleep(500);
        }
        app = IWaiterApplication.getInstance();
        // today and now are read after the wait, so every expected string in a test refers to the
        // same minute as the code under test.
        today = indexCurrentDay();
        now = getTimeNowMils();
    }

    /** "HH:mm" of now plus the given minutes, past 24:00 where it runs over midnight. */
    private String at(int minutes) {
        // Example: at 23:30 now is 1410 minutes, so at(60) gives 1470 minutes, formatted as
        // "24:30".
        int time = now / MINUTE + minutes;
        return String.format(Locale.US, "%02d:%02d", time / 60, time % 60);
    }

    private static String hours(String from, String to) {
        // Opening hours for one day; "00:00" to "00:00" is used as a closed day.
        return "{'openHourFrom':'" + from + "','openHourTo':'" + to + "'}";
    }

    private static String delivery(String from, String to, boolean closed) {
        // Delivery hours for one day; closed marks delivery off for that day whatever the hours
        // say.
        return "{'deliveryHourFrom':'" + from + "','deliveryHourTo':'" + to + "','isClosed':" + closed + "}";
    }

    /** Seven entries, Monday first; day.apply(n) gives the one n days from today. */
    private String week(IntFunction<String> day) {
        String[] days = new String[7];
        for (int n = 0; n < 7; n++) {
            // Slot (today + n) % 7 holds day n. With today Friday (index 4), n = 0 fills slot 4
            // and n = 3 fills slot 0, Monday.
            days[(today + n) % 7] = day.apply(n);
        }
        return "[" + String.join(",", days) + "]";
    }

    private static RestaurantBean restaurant(String json) {
        // Callers pass bare field lists; an empty string gives {}, a bean with default values.
        return GSON.fromJson("{" + json + "}", RestaurantBean.class);
    }

    private RestaurantBean openEveryDay(String from, String to, String more) {
        // more is appended after openTime, so it must start with a comma.
        return restaurant("'canTakeaway':true,'openTime':" + week(n -> hours(from, to)) + more);
    }

    private String weekday(int daysFromToday) {
        // DayOfWeek.of takes 1 for Monday through 7, hence the + 1 on the zero-based index.
        return DayOfWeek.of((today + daysFromToday) % 7 + 1).getDisplayName(TextStyle.FULL, Locale.ENGLISH);
    }

    @Test
    public void openingStatusAndInfoBanner() {
        RestaurantBean open = openEveryDay("00:00", at(120), "");
        assertEquals("00:00 - " + at(120), getOpeningStatus(open, app));
        assertEquals("00:00 - " + at(120), getInfoBannerStatus(open, app));

        RestaurantBean beforeOpening = openEveryDay(at(60), at(180), "");
        assertEquals("Pre-order. Open from " + at(60), getOpeningStatus(beforeOpening, app));
        assertEquals(at(60) + " - " + at(180), getInfoBannerStatus(beforeOpening, app));

        // The restaurant closes at(30), last orders are taken up to 10 minutes before closing, and
        // the status counts 21 minutes.
        RestaurantBean closingSoon = openEveryDay("00:00", at(30), ",'lastTakeAwayTime':10,'takeAwayTime':30");
        assertEquals("Last orders in 21 min", getOpeningStatus(closingSoon, app));
        assertEquals("Last orders in 21 min", getInfoBannerStatus(closingSoon, app));

        // Today closes now, so the 10-minute last-order margin has already passed; the status then
        // points to tomorrow's 10:00 opening.
        RestaurantBean pastLastOrders = restaurant("'canTakeaway':true,'lastTakeAwayTime':10,'openTime':"
                + week(n -> n == 0 ? hours("00:00", at(0)) : hours("10:00", "20:00")));
        assertEquals("Closed for orders. Visit us tomorrow from 10:00", getOpeningStatus(pastLastOrders, app));
        assertEquals("Closed for orders. Visit us tomorrow from 10:00", getInfoBannerStatus(pastLastOrders, app));

        // Today and tomorrow are closed days, so both messages name the weekday two days ahead.
        RestaurantBean closedTwoDays = restaurant("'canTakeaway':true,'openTime':"
                + week(n -> n < 2 ? hours("00:00", "00:00") : hours("10:00", "20:00")));
        assertEquals("Closed for orders. Open again on " + weekday(2), getOpeningStatus(closedTwoDays, app));
        assertEquals("Closed for orders. We open again on " + weekday(2), getInfoBannerStatus(closedTwoDays, app));

        // Today's last orders have passed and every other day is closed, so the next opening wraps
        // a full week round to today's weekday.
        RestaurantBean onlyToday = restaurant("'canTakeaway':true,'lastTakeAwayTime':10,'openTime':"
                + week(n -> n == 0 ? hours("00:00", at(5)) : hours("00:00", "00:00")));
        assertEquals("Closed for orders. Open again on " + weekday(0), getOpeningStatus(onlyToday, app));
        assertEquals("", getOpeningStatus(null, app));
    }

    @Test
    public void openClosedAndPreOrder() {
        RestaurantBean open = openEveryDay("00:00", at(120), "");
        assertTrue(isOpenNow(open, app));
        assertFalse(isRestaurantClosed(open, app, now));
        // Closing is at(120), so 121 minutes after now falls past it.
        assertTrue(isRestaurantClosed(open, app, now + 121 * MINUTE));
        assertTrue(isOpenedOn(open, today));
        assertFalse(isOpenedOn(open, indexTomorrowDay()));
        assertFalse(checkIsTakeAwayOpenLater(open, app, now));
        // No day's hours run past 24:00 in this table, so yesterday's hours need no check.
        assertFalse(isNeedToCheckPrevDay(open));

        RestaurantBean beforeOpening = openEveryDay(at(60), at(180), ",'canDelivery':true,'deliveryTimeTable':"
                + week(n -> delivery(at(60), at(180), false)));
        // Takeaway and delivery both start at(60), so both open later today. isPreOrder is then
        // true with either flag set and false with neither.
        assertTrue(checkIsTakeAwayOpenLater(beforeOpening, app, now));
        assertTrue(checkIsDeliveryOpenLater(beforeOpening, app, now));
        assertTrue(isPreOrder(beforeOpening, app, now, true, false));
        assertTrue(isPreOrder(beforeOpening, app, now, false, true));
        assertFalse(isPreOrder(beforeOpening, app, now, false, false));

        RestaurantBean noDeliveryToday = openEveryDay(at(60), at(180), ",'canDelivery':true,'deliveryTimeTable':"
                + week(n -> delivery(at(60), at(180), n == 0)));
        // With today's delivery marked closed, the delivery start reads 0 and delivery does not
        // open later today.
        assertEquals(0, noDeliveryToday.getDeliveryTimeFromInt());
        assertFalse(checkIsDeliveryOpenLater(noDeliveryToday, app, now));

        assertTrue(isRestaurantClosed(null, app, now));
        assertFalse(isOpenToday(null, app, now));
        assertFalse(isPreOrder(null, app, now, true, true));
    }

    @Test
    public void yesterdaysHoursPastMidnightStillRun() {
        // Day 6 from today is yesterday. Its takeaway hours run to at(1470), which is 30 minutes
        // after now on today's clock, and its delivery hours run to at(1500), 60 minutes after
        // now.
        RestaurantBean overnight = restaurant("'canTakeaway':true,'openTime':"
                + week(n -> n == 6 ? hours("18:00", at(1470)) : hours(at(60), at(180)))
                + ",'deliveryTimeTable':" + week(n -> n == 6 ? delivery("19:00", at(1500), false) : delivery("10:00", "20:00", false)));
        assertTrue(isNeedToCheckPrevDay(overnight));
        assertTrue(overnight.isNeedCheckPrevDay());
        // At now yesterday's hours still run, so takeaway does not count as opening later. At now
        // + 45 minutes yesterday's hours have ended while today's, from at(60), have not begun.
        assertFalse(checkIsTakeAwayOpenLater(overnight, app, now));
        assertTrue(checkIsTakeAwayOpenLater(overnight, app, now + 45 * MINUTE));
        // While yesterday's hours run, the status shows yesterday's range with its end past 24:00.
        assertEquals("18:00 - " + at(1470), getOpeningStatus(overnight, app));
        assertEquals("19:00 - " + at(1500), getDeliveryHours(overnight));
    }

    @Test
    public void deliveryAndCollectionAvailability() {
        RestaurantBean open = openEveryDay("00:00", at(120), ",'canDelivery':true,'deliveryTimeTable':"
                + week(n -> delivery("00:00", at(60), false)));
        assertTrue(isDeliveryAvailableNow(open, app, now));
        // Delivery ends at(60), so one minute later it is no longer available.
        assertFalse(isDeliveryAvailableNow(open, app, now + 61 * MINUTE));
        assertTrue(isCollectionAvailableNow(open, app, now));
        assertEquals(app.getString(R.string.new_order_dialog_delivery_close), getErrorMsgIfCollectionUnavailable(open, app));

        // Every day is closed for takeaway, and delivery is closed on every day except day 3.
        RestaurantBean closed = restaurant("'canTakeaway':true,'canDelivery':true,'openTime':" + week(n -> hours("00:00", "00:00"))
                + ",'deliveryTimeTable':" + week(n -> delivery("10:00", "20:00", n != 3)));
        assertFalse(isCollectionAvailableNow(closed, app, now));
        assertEquals(app.getString(R.string.new_order_dialog_delivery_close_and_takeaway_unavailable),
                getErrorMsgIfCollectionUnavailable(closed, app));
        // Without a context there is no message to load, and the result is null.
        assertNull(getErrorMsgIfCollectionUnavailable(closed, null));
        assertTrue(isDeliveryPossibleInSomeDay(closed));
        // With delivery closed on all seven days, no day allows delivery.
        assertFalse(isDeliveryPossibleInSomeDay(restaurant("'deliveryTimeTable':" + week(n -> delivery("10:00", "20:00", true)))));
        assertFalse(isDeliveryAvailableNow(null, app, now));
    }

    @Test
    public void vacation() {
        // Truncating to seconds gives ISO strings without fractions in the JSON. The closing
        // started an hour ago and ends two days later.
        Instant start = Instant.now().truncatedTo(ChronoUnit.SECONDS).minus(1, ChronoUnit.HOURS);
        Instant end = start.plus(2, ChronoUnit.DAYS);
        RestaurantBean away = openEveryDay("00:00", at(120), ",'temporaryClosing':[{'closedFromDate':'" + start
                + "','closedToDate':'" + end + "','messageHeader':'Holiday','message':'Back soon'},{'closedFromDate':'"
                + start + "','closedToDate':'" + end + "','messageHeader':'Other'}]");
        // The expected return date is the end instant formatted day/month/year in UTC.
        String back = DateTimeFormatter.ofPattern("dd/MM/yyyy").withZone(ZoneOffset.UTC).format(end);
        assertTrue(isRestaurantOnVacation(away));
        assertFalse(isOpenNow(away, app));
        assertEquals("Holiday", away.checkOpenCloseRestaurant(app, now));
        assertEquals("Holiday\nOpen again on " + back, getOpeningStatus(away, app));
        assertEquals("On vacation. We open again on " + back, getInfoBannerStatus(away, app));
        assertEquals("Holiday", getVacationHeaderText(away.getTemporaryClosing()));
        assertEquals("Back soon", getVacationText(away.getTemporaryClosing()));
        assertSame(away.getTemporaryClosing()[0], getCurrentVacationObject(away.getTemporaryClosing()));

        RestaurantBean back2 = openEveryDay("00:00", at(120), ",'temporaryClosing':[{'closedFromDate':'"
                + start.minus(3, ChronoUnit.DAYS) + "','closedToDate':'" + start.minus(1, ChronoUnit.DAYS) + "'}]");
        assertFalse(isRestaurantOnVacation(back2));
        assertNull(getCurrentVacationObject(back2.getTemporaryClosing()));
        assertNull(back2.checkOpenCloseRestaurant(app, now));
        assertTrue(isOpenNow(back2, app));
    }

    @Test
    public void lastOrders() {
        // Last orders are 10 minutes before closing for both services, and the preparation times
        // are 30 minutes.
        String lastOrderTimes = ",'canDelivery':true,'lastTakeAwayTime':10,'lastDeliveryTime':10,'takeAwayTime':30,'deliveryTime':30";
        RestaurantBean closing = openEveryDay("00:00", at(30), lastOrderTimes + ",'deliveryTimeTable':"
                + week(n -> delivery("00:00", at(30), false)));
        assertTrue(isTakeawayLastOrders(app, closing));
        assertTrue(isDeliveryLastOrders(app, closing));
        assertTrue(isOrderingTimeMoreThenWorksTime(app, closing, true));
        assertTrue(isNeedBlockChooseTimePossibility(closing, false));
        assertTrue(isNeedBlockChooseTimePossibility(closing, true));
        assertTrue(isHasLatestDeliveryTime(closing));
        // The 21 minutes follow from the closing at(30), as in openingStatusAndInfoBanner.
        assertEquals(21, getTakeawayLastOrderingMinutes(app, closing));
        assertEquals(21, getDeliveryLastOrderingMinutes(app, closing));
        assertTrue(checkDeliveryAndCollectionClosesSameTime(app, closing));
        assertTrue(isDeliveryTakeawayLastOrderingTimesSame(app, closing));

        RestaurantBean deliveryEarlier = openEveryDay("00:00", at(30), lastOrderTimes + ",'deliveryTimeTable':"
                + week(n -> delivery("00:00", at(25), false)));
        // Delivery closes at(25), five minutes earlier than takeaway, so it counts 16 minutes and
        // the two times differ.
        assertEquals(16, getDeliveryLastOrderingMinutes(app, deliveryEarlier));
        assertFalse(checkDeliveryAndCollectionClosesSameTime(app, deliveryEarlier));
        assertFalse(isDeliveryTakeawayLastOrderingTimesSame(app, deliveryEarlier));

        // -1 means there is no last-order time, so none of the last-order checks apply.
        RestaurantBean noLastOrderTime = openEveryDay("00:00", at(120), ",'lastTakeAwayTime':-1,'takeAwayTime':30");
        assertFalse(isHasLatestTakeawayTime(noLastOrderTime));
        assertFalse(isTakeawayLastOrders(app, noLastOrderTime));
        assertFalse(isOrderingTimeMoreThenWorksTime(app, noLastOrderTime, false));
        assertFalse(isNeedBlockChooseTimePossibility(noLastOrderTime, false));
        assertEquals(-1, getTakeawayLastOrderingMinutes(app, noLastOrderTime));
        assertFalse(isDeliveryTakeawayLastOrderingTimesSame(app, noLastOrderTime));
        // A null restaurant counts as beyond its working time and blocks choosing a time.
        assertTrue(isOrderingTimeMoreThenWorksTime(app, null, false));
        assertTrue(isNeedBlockChooseTimePossibility(null, true));
    }

    @Test
    public void hoursAndDays() {
        RestaurantBean fixed = restaurant("'openTime':" + week(n -> hours("10:00", "22:30"))
                + ",'deliveryTimeTable':" + week(n -> delivery("11:00", "22:00", n == 1)));
        assertEquals("10:00 - 22:30", getTakeawayHours(fixed));
        assertEquals("11:00 - 22:00", getDeliveryHours(fixed));
        assertEquals("", getTakeawayHours(null));
        // indexCurrentDay is zero-based from Monday.
        assertEquals(LocalDate.now().getDayOfWeek().getValue() - 1, today);
        assertEquals((today + 6) % 7, indexPrevDay());
        assertEquals((today + 1) % 7, indexTomorrowDay());
        LocalTime time = LocalTime.now();
        // Both times are read within the same minute thanks to setUp's wait, and the comparison
        // holds because getTimeNowMils drops the seconds.
        assertEquals(time.getHour() * 3600000 + time.getMinute() * MINUTE, getTimeNowMils());
    }

    @Test
    public void freeDeliveryAndDeliveryFee() {
        assertNull(getFreeDeliveryValue(restaurant("")));
        assertEquals(Double.valueOf(150), getFreeDeliveryValue(restaurant("'freeDeliveryAmount':150")));
        // A FreeDelivery special offer's minimum amount replaces freeDeliveryAmount; a Discount
        // offer, two lines down, does not.
        assertEquals(Double.valueOf(100), getFreeDeliveryValue(restaurant("'freeDeliveryAmount':150,"
                + "'specialOffers':[{'offerType':'FreeDelivery','minimumAmount':100}]")));
        assertEquals(Double.valueOf(150), getFreeDeliveryValue(restaurant("'freeDeliveryAmount':150,"
                + "'specialOffers':[{'offerType':'Discount','minimumAmount':100}]")));
        // The app's restaurant supplies the currency used to format the fee.
        app.setRestaurantBean(restaurant("'currency':'kr','country':{'code':'DK'}"));
        assertEquals("25.00 kr", getRestaurantDeliveryInfo(restaurant("'deliveryFee':25")));
        // A minimum delivery fee in restaurantDeliveryInfo is shown in place of deliveryFee.
        assertEquals("19.50 kr", getRestaurantDeliveryInfo(restaurant("'deliveryFee':25,'restaurantDeliveryInfo':{'minDeliveryFee':19.5}")));
    }

    @Test
    public void countries() {
        assertTrue(isGermanRestaurant(restaurant("'country':{'code':'DE'}")));
        assertTrue(isIrelandRest(restaurant("'country':{'code':'IE'}")));
        // England is matched by the code UK.
        assertTrue(isEnglandRest(restaurant("'country':{'code':'UK'}")));
        assertTrue(isDanishRestaurant(restaurant("'country':{'code':'DK'}")));
        assertFalse(isDanishRestaurant(restaurant("'country':{'code':'DE'}")));
        assertFalse(isGermanRestaurant(restaurant("")));
        assertFalse(isIrelandRest(null));
    }

    @Test
    public void distancesAndOrderOfAList() {
        String open = ",'canTakeaway':true,'openTime':" + week(n -> hours("00:00", at(120)));
        String closed = ",'openTime':" + week(n -> hours("00:00", "00:00"));
        String near = "'latitude':55.68,'longitude':12.57";
        ArrayList<RestaurantBean> list = new ArrayList<>(Arrays.asList(
                restaurant("'name':'Far open','latitude':55.70,'longitude':12.60" + open),
                restaurant("'name':'Near closed'," + near + closed),
                restaurant("'name':'B near'," + near + open),
                restaurant("'name':'A near'," + near + open)));
        // The user stands about 3.3 km in straight line from Far open, and the three near
        // restaurants share one position.
        Location user = new Location("");
        user.setLatitude(55.676);
        user.setLongitude(12.568);
        setDistanceToRestaurantList(list, user);
        double far = list.get(0).getDistanceToUser();
        assertTrue(String.valueOf(far), far > 3.2 && far < 3.5);
        // The distance is stored rounded to two decimals.
        assertEquals(Math.round(far * 100), far * 100, 1e-9);

        // Without the app only distance counts; the three tied near restaurants come out in name
        // order.
        sortRestaurantsByDistance(list, null);
        assertEquals(Arrays.asList("A near", "B near", "Near closed", "Far open"), names(list));
        // With the app, open restaurants come before closed ones, so Far open moves ahead of Near
        // closed.
        sortRestaurantsByDistance(list, app);
        assertEquals(Arrays.asList("A near", "B near", "Far open", "Near closed"), names(list));
    }

    private static ArrayList<String> names(ArrayList<RestaurantBean> list) {
        ArrayList<String> names = new ArrayList<>();
        for (RestaurantBean bean : list) {
            names.add(bean.getName());
        }
        return names;
    }
}
