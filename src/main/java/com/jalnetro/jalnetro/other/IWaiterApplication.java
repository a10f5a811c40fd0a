/*
 * Keeps a static reference to itself, set in onCreate, so any code can reach the current order
 * through getInstance; before the host runs onCreate, that call returns null. Screens write the
 * restaurant, the ordered categories and ids, the fulfilment choice, pickup time, delivery
 * details, table, promo code, payment method and special offer through setters. They read them
 * back through getters that hand out the stored objects themselves. The full restaurant menu is
 * kept apart from the ordered menu: the total is worked out from the ordered one, while clearing
 * quantities works on the full one.
 */
package com.jalnetro.jalnetro.other;

import android.app.Application;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.beans.MenuCategoryBean;
import com.jalnetro.jalnetro.beans.MenuItemBean;
import com.jalnetro.jalnetro.beans.RestaurantBean;
import com.jalnetro.jalnetro.beans.response.PromoCodeResponse;
import com.jalnetro.jalnetro.beans.response.UserAddressesBean;
import com.jalnetro.jalnetro.fragment.NewOrderFragment;
import com.jalnetro.jalnetro.models.PaymentMethod;

import java.util.ArrayList;

/**
 * The application the Android host creates from the manifest. It holds the state of the order
 * being put together; the screens fill it and OrderUtils reads and resets it.
 */
public class IWaiterApplication extends Application {

    /**
     * The reference is set by onCreate and is static, so callers without a Context can reach it.
     */
    private static IWaiterApplication instance;

    private RestaurantBean restaurantBean;
    private ArrayList<MenuCategoryBean> restaurantMenu;
    /**
     * Both lists are final and created here, so they are never null; callers change their contents
     * instead of replacing them.
     */
    private final ArrayList<MenuCategoryBean> orderedMenu = new ArrayList<>();
    private final ArrayList<Integer> orderedIds = new ArrayList<>();
    private boolean wantDelivery;
    private boolean wantTakeaway;
    /**
     * This flag starts true while the choose-time flag starts false. The pickup hour and minute
     * start at -1, which no clock time has, so an unset time can be told from 00:00.
     */
    private boolean userPressAssapButton = true;
    private boolean userPressChooseTimeButton;
    private int pickUpHour = -1;
    private int pickUpMinute = -1;
    private String additionalInfo;
    private String deliveryTelephone;
    private float deliveryFee;
    private String deliveryAddress;
    private String deliveryPostcode;
    private UserAddressesBean userAddressesBean;
    private String table;
    private PromoCodeResponse promoCodeResponse;
    private PaymentMethod method;
    private int specialOfferId = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is stored after super.onCreate, so it is published only once the base
        // Application has finished its own setup.
        instance = this;
    }

    public static IWaiterApplication getInstance() {
        return instance;
    }

    /**
     * The family name is read from the string resources, so it follows the device's locale like
     * any other string.
     */
    public String getFamilyName() {
        return getString(R.string.family_name);
    }

    /**
     * The ordered menu's total in currency units.
     */
    public double getTotalOrderSum() {
        // Sums the ordered menu in cents through NewOrderFragment.calculateTotalSumCents and
        // converts only the final result with Util.centsToDouble, so the adding is done on whole
        // numbers and only the total becomes a double.
        return Util.centsToDouble(NewOrderFragment.calculateTotalSumCents(orderedMenu));
    }

    /**
     * Clears what was ordered of every item of the restaurant menu.
     */
    public void setZeroQuantityInMenu() {
        // Before any menu has been stored there is nothing to reset, so the call does nothing.
        if (restaurantMenu == null) {
            return;
        }
        // Only the full restaurant menu is reset here; the ordered categories and ids are left as
        // they are.
        for (MenuCategoryBean menuCategoryBean : restaurantMenu) {
            for (MenuItemBean menuItemBean : menuCategoryBean.getMenuItems()) {
                menuItemBean.setZeroQuantity();
            }
        }
    }

    public void setRestaurantMenu(ArrayList<MenuCategoryBean> restaurantMenu) {
        // Stores the list reference it is given, so later changes to that list show up here too.
        this.restaurantMenu = restaurantMenu;
    }

    public RestaurantBean getRestaurantBean() {
        return restaurantBean;
    }

    public void setRestaurantBean(RestaurantBean restaurantBean) {
        this.restaurantBean = restaurantBean;
    }

    /**
     * Hands out the live list, so adding to or clearing it changes the order held by the
     * application.
     */
    public ArrayList<MenuCategoryBean> getOrderedMenu() {
        return orderedMenu;
    }

    public ArrayList<Integer> getOrderedIds() {
        return orderedIds;
    }

    public boolean isWantDelivery() {
        return wantDelivery;
    }

    public void setWantDelivery(boolean wantDelivery) {
        this.wantDelivery = wantDelivery;
    }

    public boolean isWantTakeaway() {
        return wantTakeaway;
    }

    public void setWantTakeaway(boolean wantTakeaway) {
        this.wantTakeaway = wantTakeaway;
    }

    public boolean isUserPressAssapButton() {
        return userPressAssapButton;
    }

    public void setUserPressAssapButton(boolean userPressAssapButton) {
        this.userPressAssapButton = userPressAssapButton;
    }

    public void setUserPressChooseTimeButton(boolean userPressChooseTimeButton) {
        this.userPressChooseTimeButton = userPressChooseTimeButton;
    }

    public int getPickUpHour() {
        return pickUpHour;
    }

    public void setPickUpHour(int pickUpHour) {
        this.pickUpHour = pickUpHour;
    }

    public int getPickUpMinute() {
        return pickUpMinute;
    }

    public void setPickUpMinute(int pickUpMinute) {
        this.pickUpMinute = pickUpMinute;
    }

    public String getAdditionalInfo() {
        // Never returns null: an unset or null note reads as an empty string.
        return additionalInfo == null ? "" : additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public String getDeliveryTelephone() {
        return deliveryTelephone;
    }

    public void setDeliveryTelephone(String deliveryTelephone) {
        this.deliveryTelephone = deliveryTelephone;
    }

    public float getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(float deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getDeliveryPostcode() {
        return deliveryPostcode;
    }

    public void setDeliveryPostcode(String deliveryPostcode) {
        this.deliveryPostcode = deliveryPostcode;
    }

    public UserAddressesBean getUserAddressesBean() {
        return userAddressesBean;
    }

    public void setUserAddressesBean(UserAddressesBean userAddressesBean) {
        this.userAddressesBean = userAddressesBean;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public PromoCodeResponse getPromoCodeResponse() {
        return promoCodeResponse;
    }

    public void setPromoCodeResponse(PromoCodeResponse promoCodeResponse) {
        this.promoCodeResponse = promoCodeResponse;
    }

    public PaymentMethod getMethod() {
        return method;
    }

    public void setMethod(PaymentMethod method) {
        this.method = method;
    }

    public int getSpecialOfferId() {
        return specialOfferId;
    }

    public void setSpecialOfferId(int specialOfferId) {
        this.specialOfferId = specialOfferId;
    }
}
