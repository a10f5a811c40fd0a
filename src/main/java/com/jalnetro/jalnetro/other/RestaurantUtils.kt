/*
 * Answers opening-hours, delivery, vacation and country questions for a RestaurantBean, and builds
 * the status strings shown to the user. Times of day are Int milliseconds since midnight, built by
 * timeNowMils from the current hour and minute. Day indexes run 0..6 starting from Monday, from
 * indexCurrentDay. Most checks return false for a null bean, but isRestaurantClosed,
 * isOrderingTimeMoreThenWorksTime and isNeedBlockChooseTimePossibility return true. The status
 * builders test vacation, then closed, then last orders, so the order of their branches decides
 * which message wins.
 */
@file:JvmName("RestaurantUtils")

package com.jalnetro.jalnetro.other

import android.content.Context
import android.location.Location
import android.text.format.DateUtils

import com.jalnetro.jalnetro.R
import com.jalnetro.jalnetro.beans.RestaurantBean
import com.jalnetro.jalnetro.models.SpecialOffer

import java.math.BigDecimal
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections

import org.jetbrains.annotations.Contract

/**
 * Milliseconds in one minute, used to turn minute counts such as deliveryTime into the same unit
 * as the time-of-day values.
 */
const val MIN_IN_MILS = 60000

/**
 * Can only be true when the matching flag is set and that service opens later today. With both
 * flags false the result is always false, which the contract states.
 */
@Contract("_, false, false -> false")
fun isPreOrder(restaurantBean: RestaurantBean?, context: Context, orderPickupTimeMillis: Int, isTakeaway: Boolean, isDelivery: Boolean): Boolean {
    return restaurantBean?.let {
        isTakeaway && checkIsTakeAwayOpenLater(it, context, orderPickupTimeMillis)
                || isDelivery && checkIsDeliveryOpenLater(it, context, orderPickupTimeMillis)
    } == true
}

/**
 * Requires a null result from checkOpenCloseRestaurant, a non-empty window (from != to) and a
 * pickup time before today's opening. When the previous day must be checked, the pickup must also
 * fall after yesterday's closing carried past midnight: a close of 26:00 (93,600,000) minus one
 * day gives 02:00 (7,200,000). That leaves a pre-order gap from 02:00 to today's opening.
 */
fun checkIsTakeAwayOpenLater(restaurantBean: RestaurantBean?, context: Context, orderPickupTimeMillis: Int): Boolean {

    return restaurantBean?.let {
        if (it.isNeedCheckPrevDay) {
            it.checkOpenCloseRestaurant(context, orderPickupTimeMillis) == null && restaurantBean.todayOpenHoursFromInMills() != restaurantBean.todayOpenHourToInMills() && orderPickupTimeMillis > restaurantBean.yesterdayOpenHourToMillis() - DateUtils.DAY_IN_MILLIS && orderPickupTimeMillis < restaurantBean.todayOpenHoursFromInMills()
        } else {
            it.checkOpenCloseRestaurant(context, orderPickupTimeMillis) == null && restaurantBean.todayOpenHoursFromInMills() != restaurantBean.todayOpenHourToInMills() && orderPickupTimeMillis < restaurantBean.todayOpenHoursFromInMills()
        }
    } == true
}

/**
 * Follows the same rule as the takeaway check, but applied to the delivery window. It also
 * requires isCanDelivery.
 */
fun checkIsDeliveryOpenLater(restaurantBean: RestaurantBean?, context: Context, orderPickupTimeMillis: Int): Boolean {
    return restaurantBean?.let {
        if (it.isNeedCheckPrevDay) {
            it.checkOpenCloseRestaurant(context, orderPickupTimeMillis) == null && it.isCanDelivery && it.deliveryTimeFromInt != it.deliveryTimeToInt && orderPickupTimeMillis > it.yesterdayDeliveryTimeToMillis() - DateUtils.DAY_IN_MILLIS && orderPickupTimeMillis < it.deliveryTimeFromInt
        } else {
            it.checkOpenCloseRestaurant(context, orderPickupTimeMillis) == null && it.isCanDelivery && it.deliveryTimeFromInt != it.deliveryTimeToInt && orderPickupTimeMillis < it.deliveryTimeFromInt
        }
    } == true
}

/**
 * Delivery counts as available only when it is enabled and isDeliveryTimeValid returns null for
 * the given time.
 */
fun isDeliveryAvailableNow(restaurantBean: RestaurantBean?, context: Context, orderPickupTimeMillis: Int): Boolean {
    return restaurantBean?.let {
        it.isCanDelivery && it.isDeliveryTimeValid(orderPickupTimeMillis, context) == null
    } == true
}

/**
 * True if any weekday entry in the delivery table is not closed. An empty table or a null bean
 * gives false.
 */
fun isDeliveryPossibleInSomeDay(restaurantBean: RestaurantBean?): Boolean {
    restaurantBean?.apply {
        if (deliveryTimeTable.size > 0) {
            for (deliveryTimeTableBean in deliveryTimeTable) {
                if (!deliveryTimeTableBean.isClosed) {
                    return true
                }
            }
        }

    }
    return false
}

/**
 * Collection is available when takeaway is enabled and isOpenToday passes for the given time.
 */
fun isCollectionAvailableNow(restaurantBean: RestaurantBean?, context: Context, orderPickupTimeMillis: Int): Boolean {
    return restaurantBean?.let {
        it.isCanTakeaway && isOpenToday(it, context, orderPickupTimeMillis)
    } == true
}

/**
 * Uses != false, so a null bean counts as closed.
 */
fun isRestaurantClosed(restaurantBean: RestaurantBean?, context: Context, orderPickupTimeMills: Int): Boolean {
    return restaurantBean?.let {
        !isOpenToday(it, context, orderPickupTimeMills)
    } != false
}

fun isOpenedOn(restaurantBean: RestaurantBean?, dayIndex: Int): Boolean {
    return restaurantBean?.let {
        dayIndex == it.openDayIndex()
    } == true
}

/**
 * All four conditions must hold: no vacation is active now, checkOpenCloseRestaurant returns null,
 * today's index equals openDayIndex, and the time is no later than todayPossibleTakeawayTime.
 */
fun isOpenToday(restaurantBean: RestaurantBean?, context: Context, orderPickupTimeMills: Int): Boolean {
    return restaurantBean?.let {
        !isRestaurantOnVacation(restaurantBean)
                && restaurantBean.checkOpenCloseRestaurant(context, orderPickupTimeMills) == null
                && restaurantBean.indexCurrentDay() == it.openDayIndex()
                && orderPickupTimeMills <= it.todayPossibleTakeawayTime()
    } == true
}

fun isOpenNow(restaurantBean: RestaurantBean?, context: Context): Boolean {
    return isOpenToday(restaurantBean, context, timeNowMils)
}

/**
 * Seconds are ignored. At 14:30 this is 14*3,600,000 + 30*60,000 = 52,200,000.
 */
val timeNowMils: Int
    get() = Calendar.getInstance()[Calendar.HOUR_OF_DAY] * DateUtils.HOUR_IN_MILLIS.toInt() + Calendar.getInstance()[Calendar.MINUTE] * MIN_IN_MILS

fun currentTimeInMills(): Int = timeNowMils

fun isRestaurantOnVacation(restaurantBean: RestaurantBean?): Boolean {
    return restaurantBean?.let {
        it.temporaryClosing != null && it.temporaryClosing.isNotEmpty() && checkVacationDate(it.temporaryClosing)
    } == true
}

/**
 * Both bounds are strict, so an instant equal to closedFromDate or closedToDate is not inside the
 * vacation.
 */
private fun checkVacationDate(temporaryClosingArray: Array<RestaurantBean.TemporaryClosing>): Boolean {
    val now = Calendar.getInstance().time
    for (vacation in temporaryClosingArray) {
        if (now.after(vacation.closedFromDate) && now.before(vacation.closedToDate)) return true
    }

    return false
}

fun getVacationHeaderText(temporaryClosingArray: Array<RestaurantBean.TemporaryClosing>): String? {
    val closing = getCurrentVacationObject(temporaryClosingArray)
    return closing?.messageHeader
}

fun getVacationText(temporaryClosingArray: Array<RestaurantBean.TemporaryClosing>): String? {
    val closing = getCurrentVacationObject(temporaryClosingArray)
    return closing?.message
}

/**
 * Returns the first entry in array order whose range contains now. getVacationHeaderText,
 * getVacationText and getRestaurantOpenDateString all read their fields from this entry.
 */
fun getCurrentVacationObject(temporaryClosingArray: Array<RestaurantBean.TemporaryClosing>): RestaurantBean.TemporaryClosing? {
    val now = Calendar.getInstance().time
    for (vacation in temporaryClosingArray) {
        if (now.after(vacation.closedFromDate) && now.before(vacation.closedToDate)) {
            return vacation
        }
    }
    return null
}

/**
 * Each branch is taken only if the ones above it failed. A vacation message beats the closed
 * message, which beats the pre-order text, which beats the last-orders countdown. When none
 * applies, the result is today's takeaway hours.
 */
fun getOpeningStatus(restaurantBean: RestaurantBean?, context: Context): String {
    return restaurantBean?.let {
        when {
            isRestaurantOnVacation(it) -> {
                val temporaryClosing = it.temporaryClosing
                getVacationHeaderText(temporaryClosing) + "\n" + context.getString(R.string.open_again_on, getRestaurantOpenDateString(it))
            }
            // If the next opening day is tomorrow, the message names tomorrow's opening hour.
            // Otherwise it names the weekday of openDayIndex.
            isRestaurantClosed(it, context, timeNowMils) -> when {
                it.openDayIndex() == indexTomorrowDay() -> context.getString(R.string.closed_for_orders) + " " + context.getString(R.string.visit_us_tomorrow, Util.millisTimeToStr(it.openTime[indexTomorrowDay()].openHourFrom))
                else -> context.getString(R.string.closed_for_orders) + " " + context.getString(R.string.open_again_on, Util.daysOfWeek(context)[it.openDayIndex()])
            }
            checkIsTakeAwayOpenLater(it, context, timeNowMils) -> context.getString(R.string.pre_order) + ". " + context.getString(R.string.open_from, it.openTime[indexCurrentDay()].openHourFromString)
            // A value of -1 means takeaway is not in its last-orders window, so the >= 0 test
            // selects the countdown message.
            getTakeawayLastOrderingMinutes(context, it) >= 0 -> context.getString(R.string.closing_for_order, "${getTakeawayLastOrderingMinutes(context, it)}")
            else -> getTakeawayHours(it)
        }
    }.orEmpty()
}

/**
 * True while the current time still falls inside yesterday's opening that ran past midnight. For
 * example, with yesterday's close at 26:00 (93,600,000 > 86,400,000) and now at 01:00 (3,600,000 <
 * 7,200,000), the result is true.
 */
fun isNeedToCheckPrevDay(restaurantBean: RestaurantBean?): Boolean {
    restaurantBean ?: return false
    return (restaurantBean.yesterdayOpenHourToMillis() > DateUtils.DAY_IN_MILLIS
            && currentTimeInMills() < restaurantBean.yesterdayOpenHourToMillis() - DateUtils.DAY_IN_MILLIS)
}

/**
 * Uses the same priority as getOpeningStatus but has no pre-order branch. It also uses the banner
 * wording for vacation and reopening.
 */
fun getInfoBannerStatus(restaurantBean: RestaurantBean?, context: Context): String {
    return restaurantBean?.let {
        when {
            isRestaurantOnVacation(it) -> context.getString(R.string.on_vacation) + " " + context.getString(R.string.we_open_again_on, getRestaurantOpenDateString(it))
            isRestaurantClosed(it, context, timeNowMils) -> when {
                it.openDayIndex() == indexTomorrowDay() -> context.getString(R.string.closed_for_orders) + " " + context.getString(R.string.visit_us_tomorrow, Util.millisTimeToStr(it.openTime[indexTomorrowDay()].openHourFrom))
                else -> context.getString(R.string.closed_for_orders) + " " + context.getString(R.string.we_open_again_on, Util.daysOfWeek(context)[it.openDayIndex()])
            }
            getTakeawayLastOrderingMinutes(context, it) >= 0 -> context.getString(R.string.closing_for_order, "${getTakeawayLastOrderingMinutes(context, it)}")
            else -> getTakeawayHours(it)
        }
    }.orEmpty()
}

/**
 * Formats the closedToLong of the vacation active now. It returns null when no vacation is active.
 */
private fun getRestaurantOpenDateString(restaurantBean: RestaurantBean): String? {
    val temporaryClosing = restaurantBean.temporaryClosing
    val closing = getCurrentVacationObject(temporaryClosing)
    return closing?.closedToLong?.let { Util.parseDateToString(it) }
}

/**
 * Starts from freeDeliveryAmount, where 0.0f means none. Only the first special offer is checked,
 * and if its type is "FreeDelivery" its minimumAmount replaces that value.
 */
fun getFreeDeliveryValue(restaurantBean: RestaurantBean?): Double? {
    var freeDeliveryValue = restaurantBean?.run { if (freeDeliveryAmount != 0.0f) freeDeliveryAmount else null }
    restaurantBean?.let {
        if (it.specialOffers?.isNotEmpty() == true) {
            val specialOffer: SpecialOffer? = it.specialOffers[0]
            specialOffer?.let {
                if (it.offerType == "FreeDelivery") {
                    freeDeliveryValue = it.minimumAmount
                }
            }
        }
    }
    return freeDeliveryValue?.toDouble()
}

/**
 * Returns null when the context or the bean is null. Otherwise it picks between the two messages
 * depending on whether collection is available now.
 */
fun getErrorMsgIfCollectionUnavailable(restaurantBean: RestaurantBean?, context: Context?): String? {
    return context?.let {
        restaurantBean?.let {
            if (it.isCanTakeaway && isCollectionAvailableNow(it, context, currentTimeInMills()))
                context.getString(R.string.new_order_dialog_delivery_close)
            else
                context.getString(R.string.new_order_dialog_delivery_close_and_takeaway_unavailable)
        }
    }
}

/**
 * Calendar numbers Sunday as 1 and Monday as 2. Subtracting 2 gives Monday = 0, and Sunday becomes
 * -1, which wraps to 6.
 */
fun indexCurrentDay(): Int {
    val index = Calendar.getInstance()[Calendar.DAY_OF_WEEK] - 2
    return if (index < 0) index + 7 else index
}

/**
 * Wraps Monday (0) back to Sunday (6).
 */
fun indexPrevDay(): Int = (if (indexCurrentDay() - 1 != -1) indexCurrentDay() - 1 else 6)

/**
 * While yesterday's overnight hours are still running, shows yesterday's table strings. Otherwise
 * it formats today's delivery window from its millisecond values.
 */
fun getDeliveryHours(restaurantBean: RestaurantBean?): String {
    return restaurantBean?.run {
        if (isNeedToCheckPrevDay(restaurantBean)) {
            "${deliveryTimeTable[indexPrevDay()].deliveryHourFrom} - ${deliveryTimeTable[indexPrevDay()].deliveryHourTo}"
        } else {
            "${Util.millisTimeToStr(deliveryTimeFromInt)} - ${Util.millisTimeToStr(deliveryTimeToInt)}"
        }
    }.orEmpty()
}


/**
 * Chooses between yesterday's and today's hours in the same way as getDeliveryHours, but reads
 * from the openTime strings.
 */
fun getTakeawayHours(restaurantBean: RestaurantBean?): String {
    return restaurantBean?.let {
        if (isNeedToCheckPrevDay(it)) {
            "${it.openTime[indexPrevDay()].openHourFromString} - ${it.openTime[indexPrevDay()].openHourToString}"
        } else {
            "${it.openTime[indexCurrentDay()].openHourFromString} - ${it.openTime[indexCurrentDay()].openHourToString}"
        }
    }.orEmpty()
}

/**
 * Wraps Sunday (6) forward to Monday (0).
 */
fun indexTomorrowDay(): Int = (if (indexCurrentDay() + 1 > 6) 0 else indexCurrentDay() + 1)

/**
 * Last orders means delivery is available, a latest delivery time is set, closing is still ahead,
 * and now is within deliveryTime minutes of it. For example, with a close at 22:00 (79,200,000)
 * and deliveryTime 45, the window starts at 21:15 (76,500,000).
 */
fun isDeliveryLastOrders(context: Context, restaurantBean: RestaurantBean?): Boolean {
    return restaurantBean?.run {
        isDeliveryAvailableNow(restaurantBean, context, currentTimeInMills())
                && isHasLatestDeliveryTime(restaurantBean)
                && todayDeliveryHoursToInMills() > currentTimeInMills()
                && currentTimeInMills() >= todayDeliveryHoursToInMills() - deliveryTime * MIN_IN_MILS
    } == true
}

/**
 * Applies the takeaway counterpart of the delivery last-orders rule, using isOpenNow and
 * takeAwayTime.
 */
fun isTakeawayLastOrders(context: Context, restaurantBean: RestaurantBean?): Boolean {
    return restaurantBean?.let {
        isOpenNow(it, context) && isHasLatestTakeawayTime(it) && it.todayOpenHourToInMills() > currentTimeInMills() && currentTimeInMills() >= it.todayOpenHourToInMills() - it.takeAwayTime * MIN_IN_MILS
    } == true
}

/**
 * Returns true for a null bean. Otherwise it reports the last-orders state of the chosen service.
 */
fun isOrderingTimeMoreThenWorksTime(context: Context, restaurantBean: RestaurantBean?, isDelivery: Boolean): Boolean {
    restaurantBean?.let {
        return if (isDelivery) {
            isDeliveryLastOrders(context, restaurantBean)
        } else {
            isTakeawayLastOrders(context, restaurantBean)
        }

    }

    return true
}

/**
 * Unlike the last-orders checks, there is no test that closing is still ahead, so this stays true
 * after closing. A null bean also gives true.
 */
fun isNeedBlockChooseTimePossibility(restaurantBean: RestaurantBean?, isDelivery: Boolean): Boolean {
    restaurantBean?.let {
        return if (isDelivery) {
            currentTimeInMills() >= it.todayDeliveryHoursToInMills() - it.deliveryTime * MIN_IN_MILS
        } else {
            currentTimeInMills() >= it.todayOpenHourToInMills() - it.takeAwayTime * MIN_IN_MILS
        }
    }
    return true
}

/**
 * A negative lastDeliveryTime is treated the same as a missing one.
 */
fun isHasLatestDeliveryTime(restaurantBean: RestaurantBean?): Boolean {
    return restaurantBean?.let {
        it.lastDeliveryTime != null && it.lastDeliveryTime.toInt() >= 0
    } == true
}

fun isHasLatestTakeawayTime(restaurantBean: RestaurantBean?): Boolean {
    return restaurantBean?.let {
        it.lastTakeAwayTime != null && it.lastTakeAwayTime.toInt() >= 0
    } == true
}

/**
 * Compares the closing times only when both services are enabled and both are in last orders. In
 * every other case the result is false.
 */
fun checkDeliveryAndCollectionClosesSameTime(context: Context, restaurantBean: RestaurantBean?): Boolean {
    restaurantBean?.apply {
        if (isCanDelivery && isCanTakeaway
                && isDeliveryLastOrders(context, restaurantBean)
                && isTakeawayLastOrders(context, restaurantBean)) {
            return todayDeliveryHoursToInMills() == todayOpenHourToInMills()
        }
    }
    return false
}

/**
 * Integer division truncates, and the +1 counts the minute already started. For example, 90,000 ms
 * left gives 1 + 1 = 2. The result is -1 outside last orders. The count is measured to
 * todayPossibleTakeawayTime, not to the closing hour.
 */
fun getTakeawayLastOrderingMinutes(context: Context, restaurantBean: RestaurantBean?): Int {
    return restaurantBean?.let {
        if (it.isCanTakeaway && isTakeawayLastOrders(context, restaurantBean))
            ((it.todayPossibleTakeawayTime() - currentTimeInMills()) / MIN_IN_MILS) + 1
        else -1
    } ?: -1
}

/**
 * Works the same way as the takeaway version, but measured to todayPossibleDeliveryTime.
 */
fun getDeliveryLastOrderingMinutes(context: Context, restaurantBean: RestaurantBean?): Int {
    return restaurantBean?.let {
        if (it.isCanDelivery && isDeliveryLastOrders(context, restaurantBean))
            ((it.todayPossibleDeliveryTime() - currentTimeInMills()) / MIN_IN_MILS) + 1
        else -1
    } ?: -1
}

/**
 * Returns false whenever takeaway is not in last orders, even if delivery is.
 */
fun isDeliveryTakeawayLastOrderingTimesSame(context: Context, restaurantBean: RestaurantBean?): Boolean {
    return if (getTakeawayLastOrderingMinutes(context, restaurantBean) != -1)
        getTakeawayLastOrderingMinutes(context, restaurantBean) == getDeliveryLastOrderingMinutes(context, restaurantBean)
    else
        false
}

/**
 * Country is decided only by the exact code string. A null country gives false.
 */
fun isGermanRestaurant(restaurantBean: RestaurantBean?): Boolean {
    return restaurantBean?.run {
        country != null && country.code == "DE"
    } == true
}
fun isIrelandRest(restaurantBean: RestaurantBean?): Boolean {
    return restaurantBean?.run {
        country != null && country.code == "IE"
    } == true
}

fun isEnglandRest(restaurantBean: RestaurantBean?): Boolean {
    return restaurantBean?.run {
        country != null && country.code == "UK"
    } == true
}

fun isDanishRestaurant(restaurantBean: RestaurantBean?): Boolean {
    return restaurantBean?.run {
        country != null && country.code == "DK"
    } == true
}


/**
 * distanceTo returns metres, so dividing by 1000 gives kilometres. The result is rounded to two
 * decimals with half-down rounding, so 1234 m becomes 1.23. Beans are updated in place.
 */
fun setDistanceToRestaurantList(restaurantList: ArrayList<RestaurantBean>?, location: Location) {
    restaurantList?.apply {
        for (bean in this) {
            Location("").apply { longitude = bean.longitude; latitude = bean.latitude }.let {
                bean.distanceToUser = BigDecimal.valueOf((it.distanceTo(location) / 1000).toDouble()).setScale(2, BigDecimal.ROUND_HALF_DOWN).toDouble()
            }
        }
    }
}

/**
 * Both sorts are stable, so the name order survives among equal distances. Sorting by availability
 * then keeps the distance order within each group. A null context skips the availability step.
 */
fun sortRestaurantsByDistance(restaurantList: ArrayList<RestaurantBean>, context: Context?) {
    Collections.sort(restaurantList, RestaurantComparator(ComparatorType.Name))
    Collections.sort(restaurantList, RestaurantComparator(ComparatorType.Distance))
    context?.apply {
        sortRestaurantsByAvailable(restaurantList, this)
    }
}

fun sortRestaurantsByAvailable(restaurantList: ArrayList<RestaurantBean>, context: Context) {
    // The application-wide delivery preference decides which availability check drives the order.
    // The comparator recomputes availability on every comparison, and available restaurants sort
    // first.
    if (IWaiterApplication.getInstance().isWantDelivery) {
        restaurantList.sortWith { o1, o2 ->
            isDeliveryAvailableNow(o1, context, timeNowMils).let {
                if (it == isDeliveryAvailableNow(o2, context, timeNowMils)) 0 else if (it) -1 else 1
            }
        }
    } else {
        restaurantList.sortWith { o1, o2 ->
            isCollectionAvailableNow(o1, context, timeNowMils).let {
                if (it == isCollectionAvailableNow(o2, context, timeNowMils)) 0 else if (it) -1 else 1
            }
        }
    }

}

/**
 * A non-null minimum fee from the delivery info replaces the bean's delivery fee before the value
 * is formatted as a price.
 */
fun getRestaurantDeliveryInfo(restaurantBean: RestaurantBean): String {
    var deliveryFee = restaurantBean.getDeliveryFee()
    val restaurantDeliveryInfoBean = restaurantBean.getRestaurantDeliveryInfoBean()
    if (restaurantDeliveryInfoBean?.getMinDeliveryFee() != null) {
        deliveryFee = restaurantDeliveryInfoBean.getMinDeliveryFee()!!
    }
    return Util.getFormattedPrice(deliveryFee.toDouble())
}
