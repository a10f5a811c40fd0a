/*
 * Sends app analytics to two backends: Mixpanel events and people-profile properties, and Firebase
 * Analytics events. Callers normally go through getInstance, which keeps one shared helper built
 * from the first context it receives. Each track method fills a JSONObject for Mixpanel and a
 * Bundle for Firebase with matching values, then sends them only when Util.isLiveBuild() is true,
 * with Firebase event names using underscores where Mixpanel names have spaces. Identify,
 * people-profile updates, AnalyticsHelper calls and flush run in every build. Order confirmation
 * also adds to revenue and order counters and records a charge converted to DKK with fixed rates.
 */
package com.jalnetro.jalnetro.other;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalnetro.jalnetro.beans.RestaurantBean;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class MixpanelHelper {

    //Mixpanel project tokens
    static final String PROJECT_TOKEN = "YOUR_MIXPANEL_PROJECT_TOKEN";

    //Mixpanel Events
    public static final String EVENT_HOME_NEW_USER = "Home New Users";
    public static final String EVENT_HOME_RETURNING_USER = "Home Returning Users";
    public static final String EVENT_HOME_SCREEN = "Home screen";
    public static final String EVENT_CREATE_PROFILE = "Create profile";
    public static final String EVENT_GO_BASKET = "Go to basket";
    public static final String EVENT_RECOVER_PASSWORD = "Recover password";
    public static final String EVENT_RECOVER_PASSWORD_SUCCESSFUL = "Recover password successful";
    public static final String EVENT_SEARCH_ITEM = "Search";
    public static final String EVENT_REORDER = "Reorder";
    public static final String EVENT_GUEST = "Guest";
    public static final String EVENT_RESTAURANTS_LIST = "Restaurants list";
    public static final String EVENT_RESTAURANT_SELECTED = "Restaurant selected";
    public static final String EVENT_SEE_MENU = "See menu";
    public static final String EVENT_EXPAND_CATEGORIES = "Expand categories";
    public static final String EVENT_REORDER_PRESSED = "Add reorder";
    public static final String EVENT_LOGIN = "Log in";
    public static final String EVENT_MY_ORDERS_WITH_OPTIN = "My Orders with Optin";
    public static final String EVENT_MY_PROFILE_OPTIN = "My Profile Optin";
    public static final String EVENT_MY_ORDERS_OPTIN = "My Orders Optin";
    public static final String EVENT_MY_ORDERS = "My Orders";
    public static final String EVENT_CONTACT_INFO_OPTIN = "Contact info";
    public static final String EVENT_GDPR_POP_UP = "GDPR pop-up";
    public static final String EVENT_MENU = "Menu";
    public static final String EVENT_REORDER_MENU = "Reorder menu";
    public static final String EVENT_BASKET_ADDRESS_CORRECT = "Address correct";
    public static final String EVENT_BASKET_ADDRESS_INCORRECT = "Address incorrect";
    public static final String EVENT_DELETE_PROFILE = "Delete profile";
    public static final String EVENT_BASKET_DELIVERY = "Delivery";
    public static final String EVENT_BASKET_COLLECTION = "Collection";
    public static final String EVENT_CONFIRM_BASKET = "Confirm basket";
    public static final String EVENT_CONFIRM_ORDER = "Confirm order";

    //Mixpanel people attributes
    static final String ATTRIBUTE_NAME = "$name";
    static final String ATTRIBUTE_EMAIL = "$email";
    static final String ATTRIBUTE_PHONE = "$phone";
    static final String ATTRIBUTE_ADDRESS = "Address";
    static final String ATTRIBUTE_ORDERS = "Orders";
    static final String ATTRIBUTE_CREATED_DATE = "Created";
    static final String ATTRIBUTE_TOTAL_REVENUE = "Total revenue";
    static final String ATTRIBUTE_CURRENCY = "Currency";

    // Options for opt-in
    public static final String EMAIL_OPT_IN_OPTION = "Email";
    public static final String SMS_OPT_IN_OPTION = "SMS";
    public static final String PUSH_OPT_IN_OPTION = "Push";

    //Currency conversion rates
    public static final double GBP_TO_DKK = 8.34;
    public static final double EUR_TO_DKK = 7.45;
    public static final double USD_TO_DKK = 6.49;

    /**
     * Mixpanel client for PROJECT_TOKEN, used for events, super properties and the people profile.
     */
    private MixpanelAPI mixpanelInstance;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Used to reach the application object for the family name and to get the AnalyticsHelper
     * instance.
     */
    private Context mContext;
    /**
     * Shared helper handed out by getInstance; it is created on the first call and kept after
     * that.
     */
    private static MixpanelHelper mixpanelHelperInstance;

    /**
     * Only the context from the first call is used. Later calls return the same helper and ignore
     * their argument.
     */
    public static MixpanelHelper getInstance(Context context) {
        if (mixpanelHelperInstance == null) {
            mixpanelHelperInstance = new MixpanelHelper(context);
        }
        return mixpanelHelperInstance;
    }

    /**
     * Creating a helper directly skips the shared instance. Firebase collection is turned on here
     * in every build; what is sent is still limited by the live-build checks.
     */
    public MixpanelHelper(Context context) {
        mixpanelInstance = MixpanelAPI.getInstance(context, PROJECT_TOKEN);
        this.mContext = context;
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
    }

    /**
     * Links userID to the current id with alias, then makes it the distinct id for both events and
     * the people profile. None of this checks for a live build.
     */
    public void identify(String userID) {
        mixpanelInstance.alias(userID, /**original distinct_id*/null);
        mixpanelInstance.identify(userID);
        mixpanelInstance.getPeople().identify(userID);
    }

    /**
     * All Mixpanel events from this class that pass through here are dropped outside live builds;
     * a null properties object sends the event without properties.
     */
    private void trackEventWithProperties(String event, JSONObject nullableObj) {
        if (Util.isLiveBuild()) mixpanelInstance.track(event, nullableObj);
    }

    private void trackEventWithPropertiesFirebase(String event, Bundle nullableBundle) {
        if (Util.isLiveBuild()) firebaseAnalytics.logEvent(event, nullableBundle);
    }

    /**
     * Super properties are attached to every later Mixpanel event from this client, so values set
     * here carry over to events that did not set them.
     */
    private void registerSuperProperties(JSONObject jsonObject) {
        if (Util.isLiveBuild()) mixpanelInstance.registerSuperProperties(jsonObject);
    }

    /**
     * The whitespace replacement turns "Go to basket" into "Go_to_basket" for Firebase, while
     * Mixpanel keeps the spaced name.
     */
    public void logEventWithoutProps(String event) {
        if (Util.isLiveBuild()) {
            trackEventWithProperties(event, null);
            String firebaseEvent = event.replaceAll("\\s+", "_"); //fix prohibited symbols in Firebase events naming here
            firebaseAnalytics.logEvent(firebaseEvent, new Bundle());
        }
    }

    public void trackSearchEvent(String searchItem) {
        JSONObject obj = new JSONObject();
        Bundle eventParams = new Bundle();
        try {
            obj.put("Term", searchItem);
            eventParams.putString("Term", searchItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        trackEventWithProperties(EVENT_SEARCH_ITEM, obj);
        trackEventWithPropertiesFirebase(EVENT_SEARCH_ITEM, eventParams);
    }

    public void logLoginEvent(boolean facebookLogin) {

        JSONObject object = new JSONObject();
        Bundle eventParams = new Bundle();

        // The same two labels are used by logCreateProfileEvent, so login and sign-up reports
        // split the same way.
        String clickType = facebookLogin ? "Facebook" : "Old fashioned";

        try {
            object.put("Label", clickType);
            eventParams.putString("Label", clickType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        trackEventWithProperties(EVENT_LOGIN, object);
        trackEventWithPropertiesFirebase("Log_in", eventParams);
    }

    public void logCreateProfileEvent(boolean facebookProfile) {

        JSONObject object = new JSONObject();
        Bundle eventParams = new Bundle();

        String clickType = facebookProfile ? "Facebook" : "Old fashioned";

        try {
            object.put("Label", clickType);
            eventParams.putString("Label", clickType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        trackEventWithProperties(EVENT_CREATE_PROFILE, object);
        // The same properties are sent to Mixpanel a second time under the "ecommerce_purchase"
        // event name.
        trackEventWithProperties("ecommerce_purchase", object);
        trackEventWithPropertiesFirebase("Create_profile", eventParams);
    }

    public void trackReorderEvent() {
        trackEventWithProperties(EVENT_REORDER_MENU, null);
        if (Util.isLiveBuild())
            firebaseAnalytics.logEvent("Reorder_menu", new Bundle());
    }

    public void trackGuestEvent() {
        trackEventWithProperties(EVENT_GUEST, null);
        if (Util.isLiveBuild())
            firebaseAnalytics.logEvent(EVENT_GUEST, new Bundle());
    }

    public void trackRestaurantSelectedEvent(RestaurantBean bean) {
        JSONObject obj = new JSONObject();
        Bundle eventParams = new Bundle();
        // The application context must be an IWaiterApplication, or this cast throws
        // ClassCastException. The bean must also be non-null.
        String familyName = ((IWaiterApplication) mContext.getApplicationContext()).getFamilyName();
        String restaurantName = bean.getName();
        // The currency symbol is turned into a code here, for example "£" becomes "GBP", so both
        // backends and the profile get the code.
        String currency = setupCurrency(bean.getCurrency());
        try {
            obj.put("Platform", "Android");
            obj.put("Family", familyName);
            obj.put("Restaurant", restaurantName);
            obj.put("Currency", currency);

            eventParams.putString("Platform", "Android");
            eventParams.putString("Family", familyName);
            eventParams.putString("Restaurant", restaurantName);
            eventParams.putString("currency", currency);

            // This profile update runs in every build, unlike the events below.
            mixpanelInstance.getPeople().set(ATTRIBUTE_CURRENCY, currency);

            trackEventWithProperties(EVENT_RESTAURANT_SELECTED, obj);
            trackEventWithPropertiesFirebase("Restaurant_selected", eventParams);

            // From here on, Platform, Family, Restaurant and Currency are added to every later
            // Mixpanel event until they are registered again.
            registerSuperProperties(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void trackConfirmOrderEvent(int numberOfDishes, double grandTotal, boolean isReorder, String pickUp, String orderFor, String payment, RestaurantBean bean) {
        JSONObject obj = new JSONObject();
        Bundle eventParams = new Bundle();
        try {
            obj.put("Quantity", numberOfDishes);
            obj.put("Value", grandTotal);
            obj.put("Reorder", isReorder);
            obj.put("Delivery", pickUp);
            obj.put("Timing", orderFor);
            obj.put("Payment", payment);

            eventParams.putInt("Quantity", numberOfDishes);
            eventParams.putDouble("Value", grandTotal);
            eventParams.putBoolean("Reorder", isReorder);
            eventParams.putString("Delivery", pickUp);
            eventParams.putString("Timing", orderFor);
            eventParams.putString("Payment", payment);

            trackEventWithProperties(EVENT_CONFIRM_ORDER, obj);
            trackEventWithPropertiesFirebase("Confirm_order", eventParams);
            // The same Bundle is logged to Firebase a second time under "ecommerce_purchase".
            if (Util.isLiveBuild())
                firebaseAnalytics.logEvent("ecommerce_purchase", eventParams);

            // Total revenue grows by the unconverted grandTotal in the restaurant's own currency,
            // while the charge recorded below uses the DKK amount.
            mixpanelInstance.getPeople().increment(ATTRIBUTE_TOTAL_REVENUE, grandTotal);
            mixpanelInstance.getPeople().increment(ATTRIBUTE_ORDERS, 1);

            // The bean must be non-null here, because its currency is read for the conversion.
            createMultiplyCurrencyJSON(grandTotal, bean);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void trackGDPRPopUpEvent(boolean isOpt) {
        JSONObject obj = new JSONObject();
        Bundle eventParams = new Bundle();
        String optIn = isOpt ? "Yes" : "No";

        try {
            obj.put("Agree to marketing", optIn);
            eventParams.putString("Agree to marketing", optIn);

            // Tracking sits inside the try, so a failed put skips every send in this method, the
            // AnalyticsHelper call included.
            trackEventWithProperties(EVENT_GDPR_POP_UP, obj);
            trackEventWithPropertiesFirebase("GDPR_pop_up", eventParams);
            AnalyticsHelper.getInstance(mContext).logEvent(EVENT_GDPR_POP_UP, "Agree to marketing", optIn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void trackMyProfileOptIn(boolean SMSOpt, boolean emailOpt, boolean pushOpt) {
        JSONObject obj = new JSONObject();
        Bundle eventParams = new Bundle();
        // The answer is "Yes" when at least one channel is chosen.
        String optIn = SMSOpt || emailOpt || pushOpt ? "Yes" : "No";
        StringBuilder types = new StringBuilder();

        // With SMS and push chosen the text is "SMS; Push"; with SMS alone it is "SMS; ", keeping
        // the separator; with none it is empty.
        if (SMSOpt) types.append("SMS; ");
        if (emailOpt) types.append("Email; ");
        if (pushOpt) types.append("Push");


        try {
            obj.put("Type of optin", types.toString());
            obj.put("Profile optin", optIn);

            eventParams.putString("Type of optin", types.toString());
            eventParams.putString("Profile optin", optIn);

            trackEventWithProperties(EVENT_MY_PROFILE_OPTIN, obj);
            trackEventWithPropertiesFirebase("My_profile_opt_in", eventParams);
            // AnalyticsHelper gets only the type list, not the Yes or No answer.
            AnalyticsHelper.getInstance(mContext).logEvent(EVENT_MY_PROFILE_OPTIN, "Type of optin", types.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void trackContactInfoEvent(boolean isOpt) {
        JSONObject obj = new JSONObject();
        Bundle eventParams = new Bundle();
        String optIn = isOpt ? "Yes" : "No";

        try {
            obj.put("Agree to optin", optIn);
            eventParams.putString("Agree to optin", optIn);

            trackEventWithProperties(EVENT_CONTACT_INFO_OPTIN, obj);
            trackEventWithPropertiesFirebase("Contact_info", eventParams);
            // This call is made in every build, unlike the Mixpanel and Firebase sends above.
            AnalyticsHelper.getInstance(mContext).logEvent(EVENT_CONTACT_INFO_OPTIN, "Agree to optin", optIn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void trackMyOrdersOptInEvent(String optInString) {
        JSONObject obj = new JSONObject();
        Bundle eventParams = new Bundle();

        try {
            obj.put("Type of optin", optInString);
            eventParams.putString("Type of optin", optInString);

            trackEventWithProperties(EVENT_MY_ORDERS_OPTIN, obj);
            trackEventWithPropertiesFirebase("My_orders_opt_in", eventParams);
            AnalyticsHelper.getInstance(mContext).logEvent(EVENT_MY_ORDERS_OPTIN, "Type of optin", optInString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a Mixpanel people charge in DKK and keeps the original currency, amount and rate as
     * properties. For 100.0 with "€" the charge is 745.0, with original_currency "EUR" and
     * exchange_rate 7.45; an unlisted currency gets rate 1 and a charge equal to grandTotal.
     */
    private void createMultiplyCurrencyJSON(double grandTotal, RestaurantBean bean) {
        JSONObject obj = new JSONObject();
        double convertedValue = setupConvertedValue(grandTotal, bean);
        try {
            obj.put("original_currency", setupCurrency(bean.getCurrency()));
            obj.put("original_amount", grandTotal);
            obj.put("exchange_rate", getCurrencyRate(bean));
            mixpanelInstance.getPeople().trackCharge(convertedValue, obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The screen name is passed as both the screen name and the screen class.
     */
    public void trackScreenNameFirebase(Activity activity, String screenName) {
        if (Util.isLiveBuild())
            firebaseAnalytics.setCurrentScreen(activity, screenName, screenName);
    }

    /**
     * Looks up the DKK rate from the raw currency value: the pound sign, the euro sign or the text
     * "EUR". Any other value gets a rate of 1, which leaves the amount unchanged.
     */
    private double getCurrencyRate(RestaurantBean bean) {
        switch (bean.getCurrency()) {
            case "£":
                return GBP_TO_DKK;
            case "€":
            case "EUR":
                return EUR_TO_DKK;
            default:
                return 1;
        }
    }

    private double setupConvertedValue(double grandTotal, RestaurantBean bean) {
        // Exact double comparison works because getCurrencyRate returns these same constants. For
        // example, 100.0 with the pound sign gives 834.0, and with the euro sign or "EUR" it gives
        // 745.0.
        if (getCurrencyRate(bean) == GBP_TO_DKK) return grandTotal * GBP_TO_DKK;
        else if (getCurrencyRate(bean) == EUR_TO_DKK) return grandTotal * EUR_TO_DKK;
        else return grandTotal;
    }

    /**
     * A null value is skipped, so an existing profile attribute is left as it was; this update
     * runs in every build.
     */
    void setUserAttribute(String attribute, String value) {
        if (value != null) mixpanelInstance.getPeople().set(attribute, value);
    }

    /**
     * Sends queued Mixpanel data now instead of waiting for the library's own upload; it runs in
     * every build.
     */
    public void flush() {
        mixpanelInstance.flush();
    }

    /**
     * Only the pound and euro signs are mapped; any other value, such as "EUR" or "DKK", is
     * returned as given.
     */
    private String setupCurrency(String currency) {
        switch (currency) {
            case "£":
                return "GBP";
            case "€":
                return "EUR";
            default:
                return currency;
        }
    }
}
