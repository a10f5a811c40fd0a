/*
 * Builds the order request sent when a customer checks out, and resets the app's cart state once
 * an order exists. createNewOrderBean reads the cart, delivery choice, promo code, pick-up time
 * and note from the IWaiterApplication singleton, and turns the ordered menu into flat line items
 * through getOrderedItems. It then adds the payment fields from the chosen PaymentMethod, the
 * MobilePay result or the card order. orderWasCreatedClearData is the matching reset of that
 * shared singleton state. getOldOrderModel maps a stored Order back into menu-shaped beans, and
 * reformatMenu sorts a menu in place and sets the price position of each addon item.
 */
package com.jalnetro.jalnetro.other;

import android.content.Context;
import android.text.TextUtils;

import com.jalnetro.jalnetro.beans.MenuAddonBean;
import com.jalnetro.jalnetro.beans.MenuCategoryBean;
import com.jalnetro.jalnetro.beans.MenuItemBean;
import com.jalnetro.jalnetro.beans.NewOrderBean;
import com.jalnetro.jalnetro.beans.OrderBean;
import com.jalnetro.jalnetro.beans.RestaurantBean;
import com.jalnetro.jalnetro.beans.response.UserAddressesBean;
import com.jalnetro.jalnetro.fragment.NewOrderFragment;
import com.jalnetro.jalnetro.models.Addon;
import com.jalnetro.jalnetro.models.Category;
import com.jalnetro.jalnetro.models.CreditCardOrder;
import com.jalnetro.jalnetro.models.Item;
import com.jalnetro.jalnetro.models.Order;
import com.jalnetro.jalnetro.models.PaymentMethod;
import com.jalnetro.jalnetro.models.PromoCode;

import dk.danskebank.mobilepay.sdk.model.SuccessResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class OrderUtils {

    /**
     * Every order field comes from the application singleton, so the cart, delivery and pick-up
     * state must be filled in before this is called. The additional-info string must be non-null
     * because replaceAll is called on it directly. The payment fields are written in order:
     * MobilePay or PayPal first, then the card order. When cardOrder is non-null, its nonce
     * replaces any PayPal nonce set earlier.
     */
    @SuppressWarnings("ConstantConditions")
    public static NewOrderBean createNewOrderBean(Context context, CreditCardOrder cardOrder, PaymentMethod method, SuccessResult successResult){
        IWaiterApplication app = IWaiterApplication.getInstance();
        ArrayList<MenuCategoryBean> menuCategoryBeans = app.getOrderedMenu();
        NewOrderBean newOrderBean = new NewOrderBean(getOrderedItems(menuCategoryBeans));
        RestaurantBean restaurantBean = app.getRestaurantBean();
        if(app.isWantDelivery()){
            newOrderBean.setDeliveryPhone(app.getDeliveryTelephone());
            newOrderBean.setDeliveryAmount(app.getDeliveryFee());
            if(DeliveryUtils.isZoneBaseDeliveryMode(restaurantBean.getDeliveryPriceModeId())){
                UserAddressesBean addressesBean = app.getUserAddressesBean();
                newOrderBean.setDeliveryAddress1(DeliveryUtils.createZoneBaseAddress1(addressesBean) + ProfileUtils.getProfileFloor(context));
                newOrderBean.setDeliveryAddress2(DeliveryUtils.createZoneBaseAddress2(addressesBean));
            }else {
                newOrderBean.setDeliveryAddress1(app.getDeliveryAddress());
                newOrderBean.setDeliveryAddress2(app.getDeliveryPostcode());
            }
        }else{
            // For pickup or eat-in orders, only the contact phone is sent, taken from the stored
            // profile.
            newOrderBean.setDeliveryPhone(ProfileUtils.getProfilePhone(context));
        }
        if(app.getPromoCodeResponse() != null){
            PromoCode promoCode = app.getPromoCodeResponse().getPromoCode();
            if(promoCode != null) {
                newOrderBean.setPromoCodeId(promoCode.getId());
                // The discount is worked out from the total of the ordered menu, not from
                // getTotalOrderSum(). For example, a total of 12345 at 10 percent gives a discount
                // amount of 12.35.
                float totalPrice = NewOrderFragment.calculateTotalSumCents(menuCategoryBeans);
                newOrderBean.setPromoCodeDiscountAmount(calculatePromoCodeDiscountAmount(totalPrice, promoCode.getDiscountPercent()));
            }
        }

        newOrderBean.setAmount(String.valueOf(app.getTotalOrderSum()));
        newOrderBean.setTable(app.getTable());
        newOrderBean.setRestaurantId(restaurantBean.getId());
        newOrderBean.setDelivery(app.isWantDelivery());
        newOrderBean.setTakeaway(app.isWantTakeaway());
        newOrderBean.setAsap(app.isUserPressAssapButton());
        // Zero-pads both parts of the time, so hour 9 and minute 5 become "09:05". After
        // orderWasCreatedClearData, both values are -1.
        newOrderBean.setPickupTime(String.format(Locale.getDefault(),"%02d:%02d", app.getPickUpHour(), app.getPickUpMinute()));
        // Puts a backslash before each double quote in the customer note, so the text say "hi" is
        // sent as say \"hi\".
        newOrderBean.setCustomizeOrder(app.getAdditionalInfo().replaceAll("\"","\\\\\""));
        newOrderBean.setPaidBy(method.getPaidBy());
        newOrderBean.setPaymentSubType(method.getSubtype());
        newOrderBean.setPaymentTypeId(method.getPaymentTypeId());
        // MobilePay fields are set only when a SuccessResult is present. The PayPal branch runs
        // only when the method's paid-by value is not MobilePay.
        if(method.getPaidBy() == Util.MOBILEPAY_PAYMENT_METHOD_TYPE && successResult != null){
            newOrderBean.setMobilePaySignature(successResult.getSignature());
            newOrderBean.setMobilePayOrderId(successResult.getOrderId());
            newOrderBean.setMobilePayTransactionId(successResult.getTransactionId());
        }else
            if(method.getPaidBy() == Util.PAYPAL_PAYMENT_METHOD_TYPE){
            String paypalNonce = app.getMethod().getPayPalNonce();
            if(!TextUtils.isEmpty(paypalNonce))
                newOrderBean.setPaymentMethodNonce(paypalNonce);
            }
        if(cardOrder != null) {
            newOrderBean.setCvv(cardOrder.getCvv());
            newOrderBean.setPaymentMethodNonce(cardOrder.getPaymentMethodNonce());
            newOrderBean.setPaymentMethodToken(cardOrder.getPaymentMethodToken());
            newOrderBean.setDeviceData(cardOrder.getDeviceData());
            newOrderBean.setThreeDs(cardOrder.isThreeDs());
        }
        // -1 means no special offer is selected, so the field is left unset on the bean.
        if(app.getSpecialOfferId()!=-1){
            newOrderBean.setSpecialOfferId(app.getSpecialOfferId());
        }
        return newOrderBean;
    }

    /**
     * Produces one Item for each distinct addon combination of each ordered menu item. The same
     * dish ordered with two different addon sets therefore becomes two Items, each with its own
     * quantity. A null category list gives an empty list.
     */
    private static ArrayList<Item> getOrderedItems(ArrayList<MenuCategoryBean> menuCategoryBeans){
        ArrayList<Item> list = new ArrayList<>();
        if(menuCategoryBeans != null){
            for(MenuCategoryBean menuCategoryBean : menuCategoryBeans){
                List<MenuItemBean> menuItemBeans = menuCategoryBean.getMenuItems();
                for(MenuItemBean menuItemBean : menuItemBeans){
                    for(List<MenuAddonBean.MenuAddonItem> menuAddonItemBeans : menuItemBean.getOrderedAddonsSet()){
                        Item item = new Item();
                        item.setQty(menuItemBean.getQuantityForOrderedAddons(menuAddonItemBeans));
                        item.setId(menuItemBean.getRestaurantMenuItemId());
                        double priceCents = menuItemBean.getPriceWithAddonWithoutDiscountCents(menuAddonItemBeans);
                        // Applies the category's percentage discount to the unit price. For
                        // example, a price of 5000 with a discount of 20 becomes 5000 -
                        // 20*5000/100 = 4000.
                        priceCents = priceCents - (menuCategoryBean.getDiscount() * priceCents/100);
                        //amount to pay for one item
                        item.setPrice(Util.centsToDouble(priceCents));
                        ArrayList<Addon> addons = new ArrayList<>();
                        for(MenuAddonBean.MenuAddonItem menuAddonItem : menuAddonItemBeans){
                            Addon addon = new Addon();
                            addon.setId(menuAddonItem.getRestaurantMenuAddonItemId());
                            addon.setPrice(menuAddonItem.getPrice(10));
                            addon.setTitle(menuAddonItem.getTitle());
                            addons.add(addon);
                        }
                        item.setAddons(addons);
                        list.add(item);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Empties the ordered menu and ID lists in place and puts every order option back to its
     * default. ASAP is on, delivery and takeaway are off, and both pick-up fields are -1. It also
     * drops the loaded restaurant menu, the promo code response and the payment method, so the
     * next order starts from a clean cart.
     */
    public static void orderWasCreatedClearData(IWaiterApplication app){
        app.getOrderedMenu().clear();
        app.getOrderedIds().clear();
        app.setAdditionalInfo(null);
        app.setZeroQuantityInMenu();
        app.setWantDelivery(false);
        app.setUserPressChooseTimeButton(false);
        app.setUserPressAssapButton(true);
        app.setWantTakeaway(false);
        app.setPickUpHour(-1);
        app.setPickUpMinute(-1);
        app.setRestaurantMenu(null);
        app.setPromoCodeResponse(null);
        app.setMethod(null);
    }

    /**
     * Takes the percentage of the total, rounds it to a whole number, and then divides by 100. For
     * example, 12345 * 10 / 100 = 1234.5, which rounds to 1235 and returns 12.35. A discount of 0
     * returns 0.
     */
    public static float calculatePromoCodeDiscountAmount(float totalSum, int discount){
        float amount = totalSum*discount/100;
        amount = Math.round(amount);
        return amount/100;
    }

    /**
     * Rebuilds past-order details as an OrderBean, copying the header fields one by one. It
     * creates one MenuCategoryBean per category and one MenuItemBean per item. Each item's addons
     * become a single ordered addon set with the item's quantity.
     */
    public static OrderBean getOldOrderModel(Order order){
        OrderBean orderBean = new OrderBean();
        // Used only as a factory for MenuAddonItem instances, through newItemInstance.
        MenuAddonBean menuAddonBean = new MenuAddonBean();
        orderBean.setOrderId(order.getOrderId());
        orderBean.setCreationDate(order.getCreationDate());
        orderBean.setPickupTime(order.getPickupTime());
        orderBean.setIsDelivery(order.getIsDelivery());
        orderBean.setIsTakeAway(order.getIsTakeaway());
        orderBean.setCancel(order.getIsCanceled());
        orderBean.setOrderDelay(order.getDelay());
        orderBean.setCustomizeMassage(order.getCustomizeOrder());
        orderBean.setCustomizeOrder(order.isCustomizeOrder());
        orderBean.setRestaurantId(order.getRestaurantId());
        orderBean.setDeliveryAmount(order.getDeliveryAmount());
        orderBean.setRefund(order.getRefund());
        orderBean.setPromoCode(order.getPromoCode());
        orderBean.setPromoCodeDiscountPercent(order.getPromoCodeDiscountPercent());
        orderBean.setSpecialOfferTypeId(order.getSpecialOfferTypeId());
        orderBean.setSpecialofferDiscountPercent(order.getSpecialOfferDiscountPercent());
        orderBean.setSpecialOfferDiscountAmount(order.getSpecialOfferDiscountAmount());
        orderBean.setPaymentFee(order.getPaymentFee());
        orderBean.setPaymentSubType(order.getPaymentSubType());
        orderBean.setOrderTotal(order.getTotalAmount());
        orderBean.setPaymentType(order.getPaymentType());
        ArrayList<MenuCategoryBean> menuCategoryBeans = new ArrayList<>();
        for(Category category: order.getCategories()){
            MenuCategoryBean menuCategoryBean = new MenuCategoryBean();
            ArrayList<MenuItemBean> menuItemBeans = new ArrayList<>();
            menuCategoryBean.setId(category.getId().intValue());
            menuCategoryBean.setTitle(category.getTitle());
            for(Item item: category.getItems()){
                MenuItemBean menuItemBean = new MenuItemBean();
                menuItemBean.setRestaurantMenuItemId(item.getId());
                menuItemBean.setTitle(item.getTitle());
                menuItemBean.setPrice((float) item.getPrice());
                List<MenuAddonBean.MenuAddonItem> menuAddonItems = new ArrayList<>();
                // Items without addons still get an empty addon set, so addItemWithAddon always
                // receives a non-null list.
                if(item.getAddons() != null){
                    for (Addon addon: item.getAddons()){
                        menuAddonItems.add(menuAddonBean.newItemInstance(addon.getId(), addon.getTitle(), addon.getPrice()));
                    }
                }
                menuItemBean.addItemWithAddon(item.getQty(), menuAddonItems);
                menuItemBeans.add(menuItemBean);
            }
            menuCategoryBean.setMenuItems(menuItemBeans);
            menuCategoryBeans.add(menuCategoryBean);
        }
        orderBean.setCategories(menuCategoryBeans);
        return orderBean;
    }

    /**
     * Changes the given list and its nested beans in place, and returns that same list. A null
     * list throws. Addon items inside each category-level and item-level addon group are sorted,
     * and their price position is set to 0 if the group is price-level-one and -1 otherwise. After
     * that, items within each category are sorted, and finally the categories themselves.
     */
    public static ArrayList<MenuCategoryBean> reformatMenu(ArrayList<MenuCategoryBean> menuCategoryBeans){
        for(int i = 0; i < menuCategoryBeans.size(); i++){
            MenuCategoryBean menuCategoryBean = menuCategoryBeans.get(i);
            for(MenuAddonBean addonBean : menuCategoryBean.getMenuAddonBeans()){
                List<MenuAddonBean.MenuAddonItem> addonItems = addonBean.getMenuAddonItems();
                Collections.sort(addonItems);
                for(int f = 0; f < addonItems.size(); f++)
                    if (addonBean.isPriceLevelOne()) {
                        addonItems.get(f).setPricePosition(0);
                    } else {
                        addonItems.get(f).setPricePosition(-1);
                    }
            }
            Collections.sort(menuCategoryBean.getMenuItems());
            for(int j = 0; j < menuCategoryBeans.get(i).getMenuItems().size(); j++){
                for(MenuAddonBean addonBean : menuCategoryBeans.get(i).getMenuItems().get(j).getAddons()){
                    List<MenuAddonBean.MenuAddonItem> addonItems = addonBean.getMenuAddonItems();
                    Collections.sort(addonItems);
                    for(int f = 0; f < addonItems.size(); f++)
                        if(addonBean.isPriceLevelOne()){
                            addonItems.get(f).setPricePosition(0);
                        }else{
                            addonItems.get(f).setPricePosition(-1);
                        }
                }
            }
        }
        Collections.sort(menuCategoryBeans);
        return menuCategoryBeans;
    }
}
