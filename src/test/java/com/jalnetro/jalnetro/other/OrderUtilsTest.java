/*
 * Tests OrderUtils against order state held in IWaiterApplication. Before each test,
 * putBasketIntoApp fills the app with a basket, a matching menu, a restaurant, a pickup time and a
 * note. Each order test then sets delivery, promo and payment fields and calls createNewOrderBean
 * through the order helper. It checks the result as a Gson JSON tree, so the assertions use
 * serialized field names and can test with has() whether a field was left out. Other tests cover
 * clearing order state after an order, promo rounding, turning a server Order back into an
 * OrderBean, and sorting the menu with reformatMenu.
 */
package com.jalnetro.jalnetro.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalnetro.jalnetro.beans.MenuAddonBean;
import com.jalnetro.jalnetro.beans.MenuCategoryBean;
import com.jalnetro.jalnetro.beans.MenuItemBean;
import com.jalnetro.jalnetro.beans.OrderBean;
import com.jalnetro.jalnetro.beans.RestaurantBean;
import com.jalnetro.jalnetro.beans.response.PromoCodeResponse;
import com.jalnetro.jalnetro.beans.response.UserAddressesBean;
import com.jalnetro.jalnetro.models.CreditCardOrder;
import com.jalnetro.jalnetro.models.Order;
import com.jalnetro.jalnetro.models.PaymentMethod;

import dk.danskebank.mobilepay.sdk.model.SuccessResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderUtilsTest {

    /**
     * One Gson instance serves two purposes: it parses the fixture JSON, and it serializes beans
     * so their fields can be asserted by name.
     */
    private static final Gson GSON = new Gson();

    private IWaiterApplication app;
    private ArrayList<MenuCategoryBean> menu;

    /**
     * Gson's string fromJson reads leniently, which lets the fixtures use single quotes instead of
     * escaped double quotes.
     */
    private static <T> T json(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * Builds a menu item with only its id and unit price set; the test adds quantities afterwards
     * through addItemWithAddon.
     */
    private static MenuItemBean item(int id, float price) {
        MenuItemBean item = new MenuItemBean();
        item.setRestaurantMenuItemId(id);
        item.setPrice(price);
        return item;
    }

    /**
     * Pizza (10 % off): Margherita 80 twice plain and once with cheese 10 and bacon 15. Drinks:
     * cola 20 three times. In cents: 2 x 7200 + 9450 + 3 x 2000 = 29850.
     */
    @Before
    public void putBasketIntoApp() {
        app = IWaiterApplication.getInstance();
        // This addon bean only serves as a factory for addon items through newItemInstance.
        MenuAddonBean toppings = new MenuAddonBean();
        MenuCategoryBean pizza = new MenuCategoryBean(1);
        pizza.setDiscount(10);
        MenuItemBean margherita = item(11, 80);
        // An empty list and the new ArrayList two lines down are both the plain variant, so they
        // add up to the single line with quantity 2 that newOrderFromAppState expects.
        margherita.addItemWithAddon(1, Collections.emptyList());
        margherita.addItemWithAddon(1, Arrays.asList(toppings.newItemInstance(1, "Cheese", 10), toppings.newItemInstance(2, "Bacon", 15)));
        margherita.addItemWithAddon(1, new ArrayList<>());
        pizza.getMenuItems().add(margherita);
        MenuCategoryBean drinks = new MenuCategoryBean(2);
        MenuItemBean cola = item(12, 20);
        cola.addItemWithAddon(3, Collections.emptyList());
        drinks.getMenuItems().add(cola);
        app.getOrderedMenu().addAll(Arrays.asList(pizza, drinks));
        // The app's menu holds copies of the two categories, made with the copy constructor, and
        // orderStateIsResetAfterOrder checks that clearing also empties the ordered addons on
        // these copies.
        menu = new ArrayList<>(Arrays.asList(new MenuCategoryBean(pizza), new MenuCategoryBean(drinks)));
        app.setRestaurantMenu(menu);
        app.getOrderedIds().add(11);
        // Delivery price mode 1 is the setting under which newOrderFromAppState builds its address
        // from the geocoded address bean; typedDeliveryAddressAndCollectionPhone switches to mode
        // 2 and uses typed fields.
        app.setRestaurantBean(json("{'id':42,'deliveryPriceModeId':1}", RestaurantBean.class));
        app.setPickUpHour(9);
        app.setPickUpMinute(5);
        app.setUserPressAssapButton(false);
        // The quotes in this note come back backslash-escaped in the order's customizeOrder field.
        app.setAdditionalInfo("no \"onion\"");
    }

    /**
     * Builds the order from the app state plus the given card, payment method JSON and MobilePay
     * result, and returns it as a JSON object. Gson leaves null fields out, so an unset value
     * shows as a missing key.
     */
    private JsonObject order(CreditCardOrder card, String method, SuccessResult result) {
        PaymentMethod paymentMethod = json(method, PaymentMethod.class);
        return GSON.toJsonTree(OrderUtils.createNewOrderBean(app, card, paymentMethod, result)).getAsJsonObject();
    }

    @Test
    public void appStartsFromManifest() {
        // Every other test relies on getInstance returning the application that Robolectric
        // created from the manifest.
        assertSame(RuntimeEnvironment.getApplication(), IWaiterApplication.getInstance());
    }

    @Test
    public void newOrderFromAppState() {
        app.setWantDelivery(true);
        app.setDeliveryTelephone("5551234");
        app.setDeliveryFee(25);
        app.setUserAddressesBean(json("{'geocode':{'address_components':[{'long_name':'Main St','types':['route']},"
                + "{'long_name':'5','types':['street_number']},{'long_name':'2100','types':['postal_code']},"
                + "{'long_name':'Osterbro','types':['sublocality','political']}]}}", UserAddressesBean.class));
        ProfileUtils.saveProfileFloor(app, "2nd floor");
        app.setPromoCodeResponse(json("{'promoCode':{'id':8,'discountPercent':15}}", PromoCodeResponse.class));
        app.setSpecialOfferId(3);

        // There is no card here; paidBy 2 comes with a MobilePay result whose three strings are
        // expected back as the signature, the MobilePay order id and the transaction id.
        JsonObject o = order(null, "{'paidBy':2,'subtype':1,'paymentTypeId':4}", new SuccessResult("sig", "mp-1", "tx-1"));

        JsonArray items = o.getAsJsonArray("items");
        assertEquals(3, items.size());
        JsonObject plain = items.get(0).getAsJsonObject();
        assertEquals(11, plain.get("id").getAsInt());
        assertEquals(2, plain.get("qty").getAsInt());
        // 80 less the pizza category's 10 % discount gives 72.
        assertEquals(72.0, plain.get("price").getAsDouble(), 0);
        JsonObject topped = items.get(1).getAsJsonObject();
        // (80 + 10 + 15) × 0.9 = 94.5; the addon prices are added before the category discount is
        // applied.
        assertEquals(94.5, topped.get("price").getAsDouble(), 0);
        // The addon line keeps the undiscounted bacon price of 15.
        assertEquals(15f, topped.getAsJsonArray("addons").get(1).getAsJsonObject().get("price").getAsFloat(), 0);
        assertEquals(3, items.get(2).getAsJsonObject().get("qty").getAsInt());
        // 2 × 72 + 94.5 + 3 × 20 = 298.5, sent as a string.
        assertEquals("298.5", o.get("amount").getAsString());
        // The street and house number come from the geocode's route and street_number, and the
        // floor saved in the profile is appended after them.
        assertEquals("Main St 5 2nd floor", o.get("deliveryAddress1").getAsString());
        assertEquals("2100 Osterbro", o.get("deliveryAddress2").getAsString());
        assertEquals("5551234", o.get("deliveryPhone").getAsString());
        assertEquals(25f, o.get("deliveryAmount").getAsFloat(), 0);
        assertEquals(8, o.get("promoCodeId").getAsInt());
        // 15 % of 298.5 is 44.775, which is rounded up to 44.78.
        assertEquals(44.78f, o.get("promoCodeDiscountAmount").getAsFloat(), 0);
        assertEquals(42, o.get("restaurantId").getAsLong());
        assertTrue(o.get("delivery").getAsBoolean());
        assertFalse(o.get("asap").getAsBoolean());
        // Hour 9 and minute 5 are zero-padded to "09:05".
        assertEquals("09:05", o.get("pickupTime").getAsString());
        // The Java literal is no \"onion\": each quote is preceded by a backslash.
        assertEquals("no \\\"onion\\\"", o.get("customizeOrder").getAsString());
        assertEquals(1, o.get("paymentSubType").getAsInt());
        assertEquals("sig", o.get("mobilePaySignature").getAsString());
        assertEquals("mp-1", o.get("mobilePayOrderId").getAsString());
        assertEquals("tx-1", o.get("mobilePayTransactionId").getAsString());
        assertEquals(3, o.get("specialOfferId").getAsInt());
    }

    @Test
    public void typedDeliveryAddressAndCollectionPhone() {
        app.setRestaurantBean(json("{'id':42,'deliveryPriceModeId':2}", RestaurantBean.class));
        app.setWantDelivery(true);
        app.setDeliveryAddress("Long Road 1");
        app.setDeliveryPostcode("8000");
        // An empty promo response has no promo code, so no promoCodeId is sent; specialOfferId is
        // missing too because this test never sets it.
        app.setPromoCodeResponse(new PromoCodeResponse());
        JsonObject delivery = order(null, "{'paidBy':1}", null);
        assertEquals("Long Road 1", delivery.get("deliveryAddress1").getAsString());
        assertEquals("8000", delivery.get("deliveryAddress2").getAsString());
        assertFalse(delivery.has("promoCodeId"));
        assertFalse(delivery.has("specialOfferId"));

        // Collection instead of delivery: the phone saved in the profile becomes deliveryPhone,
        // and no address is sent.
        app.setWantDelivery(false);
        app.setWantTakeaway(true);
        ProfileUtils.saveProfilePhone(app, "4040");
        JsonObject collection = order(null, "{'paidBy':1}", null);
        assertEquals("4040", collection.get("deliveryPhone").getAsString());
        assertFalse(collection.has("deliveryAddress1"));
        assertTrue(collection.get("takeaway").getAsBoolean());
    }

    @Test
    public void paymentBranches() {
        String payPal = "{'paidBy':3,'payPalNonce':'pp-nonce'}";
        // The PayPal nonce is taken from the payment method JSON passed to order.
        app.setMethod(json(payPal, PaymentMethod.class));
        assertEquals("pp-nonce", order(null, payPal, null).get("paymentMethodNonce").getAsString());

        CreditCardOrder card = json("{'cvv':'123','paymentMethodNonce':'card-nonce','paymentMethodToken':'tok',"
                + "'deviceData':'dev','threeDs':true}", CreditCardOrder.class);
        // A card passed alongside the PayPal method supplies the nonce, the cvv and the 3-D Secure
        // flag in place of the PayPal values.
        JsonObject cardAfterPayPal = order(card, payPal, null);
        assertEquals("card-nonce", cardAfterPayPal.get("paymentMethodNonce").getAsString());
        assertEquals("123", cardAfterPayPal.get("cvv").getAsString());
        assertTrue(cardAfterPayPal.get("threeDs").getAsBoolean());

        // MobilePay without a SuccessResult gives neither MobilePay fields nor a nonce.
        JsonObject mobilePayWithoutResult = order(null, "{'paidBy':2}", null);
        assertFalse(mobilePayWithoutResult.has("mobilePaySignature"));
        assertFalse(mobilePayWithoutResult.has("paymentMethodNonce"));
    }

    @Test
    public void orderStateIsResetAfterOrder() {
        app.setWantDelivery(true);
        app.setPromoCodeResponse(new PromoCodeResponse());
        // Clearing after an order empties the basket and the note, resets delivery, ASAP, pickup
        // time, promo and payment method, and brings the total to 0.
        OrderUtils.orderWasCreatedClearData(app);
        assertTrue(app.getOrderedMenu().isEmpty());
        assertTrue(app.getOrderedIds().isEmpty());
        assertEquals("", app.getAdditionalInfo());
        assertTrue(menu.get(0).getMenuItems().get(0).getOrderedAddonsSet().isEmpty());
        assertTrue(menu.get(1).getMenuItems().get(0).getOrderedAddonsSet().isEmpty());
        assertFalse(app.isWantDelivery());
        assertTrue(app.isUserPressAssapButton());
        assertEquals(-1, app.getPickUpHour());
        assertEquals(-1, app.getPickUpMinute());
        assertNull(app.getPromoCodeResponse());
        assertNull(app.getMethod());
        assertEquals(0, app.getTotalOrderSum(), 0);
    }

    @Test
    public void promoDiscountIsRoundedToTheCent() {
        // The amount is given in cents: 10 % of 12345 cents is 1234.5 cents, which comes back as
        // 12.35 in currency units.
        assertEquals(12.35f, OrderUtils.calculatePromoCodeDiscountAmount(12345, 10), 0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void serverOrderBecomesOrderBeanForReorder() throws Exception {
        Order order = json("{'orderId':77,'isDelivery':true,'paymentType':2,'totalAmount':185.0,'categories':[{'id':3,"
                + "'title':'Pizza','items':[{'id':11,'title':'Margherita','qty':2,'price':72.5,'addons':[{'id':1,"
                + "'title':'Cheese','price':10}]},{'id':12,'title':'Bread','qty':1,'price':20}]}]}", Order.class);
        OrderBean bean = OrderUtils.getOldOrderModel(order);
        JsonObject o = GSON.toJsonTree(bean).getAsJsonObject();
        assertEquals(77, o.get("orderId").getAsLong());
        assertTrue(o.get("isDelivery").getAsBoolean());
        assertEquals(185f, o.get("orderTotal").getAsFloat(), 0);
        // The categories of the OrderBean are read through reflection.
        Field field = OrderBean.class.getDeclaredField("categories");
        field.setAccessible(true);
        MenuCategoryBean category = ((List<MenuCategoryBean>) field.get(bean)).get(0);
        assertEquals(3, category.getId());
        assertEquals("Pizza", category.getTitle());
        MenuItemBean margherita = category.getMenuItems().get(0);
        List<MenuAddonBean.MenuAddonItem> addons = margherita.getOrderedAddonsSet().iterator().next();
        assertEquals("Cheese", addons.get(0).getTitle());
        // The server quantity of 2 is stored under the ordered Cheese addon combination.
        assertEquals(2, margherita.getQuantityForOrderedAddons(addons));
        // 72.5 + 10 for the cheese = 82.5, that is 8250 cents.
        assertEquals(8250, margherita.getPriceWithAddonWithoutDiscountCents(addons), 0);
        MenuItemBean bread = category.getMenuItems().get(1);
        // An item without addons is stored under an empty addon list, so an empty list finds it.
        assertEquals(1, bread.getQuantityForOrderedAddons(Collections.emptyList()));
    }

    @Test
    public void menuIsSortedAndPricePositionsReset() {
        // The fixture is deliberately out of order: category B has orderBy 2 and A has 1, the
        // items have orderBy 5 and 1, and the addon items are listed with the higher orderBy
        // first. The category addon is price level one; the item addon is not.
        ArrayList<MenuCategoryBean> categories = new ArrayList<>(Arrays.asList(GSON.fromJson("[{'title':'B','orderBy':2,"
                + "'restaurantMenuAddons':[{'isPriceLevelOne':true,'restaurantMenuAddonItems':[{'orderBy':2},{'orderBy':1}]}],"
                + "'restaurantMenuItems':[{'restaurantMenuItemId':2,'orderBy':5,'restaurantMenuAddons':[{'isPriceLevelOne':false,"
                + "'restaurantMenuAddonItems':[{'orderBy':9,'restaurantMenuAddonItemId':9},{'orderBy':3,'restaurantMenuAddonItemId':3}]}]},"
                + "{'restaurantMenuItemId':1,'orderBy':1}]},{'title':'A','orderBy':1}]", MenuCategoryBean[].class)));
        // reformatMenu sorts the list in place and returns the same list object.
        assertSame(categories, OrderUtils.reformatMenu(categories));
        assertEquals("A", categories.get(0).getTitle());
        MenuCategoryBean b = categories.get(1);
        MenuAddonBean.MenuAddonItem categoryAddon = b.getMenuAddonBeans().get(0).getMenuAddonItems().get(0);
        assertEquals(Integer.valueOf(1), categoryAddon.getOrderBy());
        // The item of a price-level-one addon gets price position 0.
        assertEquals(0, categoryAddon.getPricePosition());
        assertEquals(Integer.valueOf(1), b.getMenuItems().get(0).getRestaurantMenuItemId());
        MenuAddonBean.MenuAddonItem itemAddon = b.getMenuItems().get(1).getAddons().get(0).getMenuAddonItems().get(0);
        assertEquals(Integer.valueOf(3), itemAddon.getRestaurantMenuAddonItemId());
        // The item addon, which is not price level one, gets -1 after sorting puts id 3 (orderBy
        // 3) before id 9.
        assertEquals(-1, itemAddon.getPricePosition());
    }
}
