/*
 * Stores and reads the signed-in user's profile in one private SharedPreferences file named
 * "profile_settings". Every read opens that same file, and String getters return "" when a key is
 * absent. The save methods normalise null or empty text to "" through getFormattedString, write
 * with apply(), and several of them also copy name, phone, address and email into Mixpanel and
 * Firebase Analytics user properties. deleteUserData wipes the whole file, and saveGuestUser calls
 * it first, so a guest login replaces everything stored before.
 */
package com.jalnetro.jalnetro.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalnetro.jalnetro.beans.OptInOptionBean;
import com.jalnetro.jalnetro.beans.UserInfoBean;

import java.util.Date;

import org.jetbrains.annotations.Contract;

public class ProfileUtils {

    /**
     * Every key below lives in this one file, so clearing it removes the profile, the token, the
     * card digits, the opt-in flags and the first-open flag together.
     */
    public static final String PROFILE_SHARED_PREFERENCE_NAME = "profile_settings";

    public static final String PROFILE_NAME_KEY = "name";
    private static final String PROFILE_EMAIL_KEY = "email";
    public static final String PROFILE_ADDRESS_KEY = "address";
    private  static final String PROFILE_FLOOR_KEY = "floor";
    public static final String PROFILE_PHONE_KEY = "phone";
    private static final String PROFILE_POSTCODE_KEY = "postcode";
    private static final String PROFILE_BY_SMS_KEY = "bySms";
    private static final String PROFILE_BY_EMAIL_KEY = "byEmail";
    private static final String PROFILE_BY_PUSH_KEY = "byPush";
    private static final String PROFILE_DO_NOT_WISH_TO_BE_CONTACTED = "DoNotWishToBeContacted";

    private static final String PROFILE_IWAITER_TOKEN_KEY = "IWaiterToken";
    private static final String PROFILE_IWAITER_CC_NUMBER_KEY = "IWaiterCreditCardNumber";
    private static final String IS_FIRST_TIME_OPEN = "IsFirstTimeOpen";

    /**
     * MODE_PRIVATE keeps the file readable only by this app. Each call returns the same shared
     * instance for this name, so edits applied through one call are visible to later reads.
     */
    @Contract("_ -> !null")
    private static SharedPreferences getSharedPreferences(Context context){
        return context.getSharedPreferences(PROFILE_SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    @Contract("_ -> !null")
    public static String getProfileName(Context context){
        SharedPreferences preferences = getSharedPreferences(context);
        // Returns "" when no name was saved, so callers can compare or concatenate the result
        // without a null check.
        return preferences.getString(PROFILE_NAME_KEY, "");
    }

    @Contract("_ -> !null")
    public static String getProfileEmail(Context context){
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getString(PROFILE_EMAIL_KEY, "");
    }

    @Contract("_ -> !null")
    public static String getProfileAddress(Context context){
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getString(PROFILE_ADDRESS_KEY, "");
    }

    @Contract("_ -> !null")
    public static String getProfileFloor(Context context){
        SharedPreferences preferences = getSharedPreferences(context);
        // The floor string is appended directly to the zone-based delivery address line, so ""
        // adds nothing there.
        return preferences.getString(PROFILE_FLOOR_KEY, "");
    }

    @Contract("_ -> !null")
    public static String getProfilePhone(Context context){
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getString(PROFILE_PHONE_KEY, "");
    }

    @Contract("_ -> !null")
    public static String getProfilePostcode(Context context){
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getString(PROFILE_POSTCODE_KEY, "");
    }

    @Contract("_ -> !null")
    public static String getProfileIWaiterToken(Context context){
        SharedPreferences preferences = getSharedPreferences(context);
        // Returns "" both when the user never signed in and after deleteUserData.
        return preferences.getString(PROFILE_IWAITER_TOKEN_KEY, "");
    }

    @Contract("_ -> !null")
    public static String getProfileIWaiterCCNumber(Context context){
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getString(PROFILE_IWAITER_CC_NUMBER_KEY, "");
    }

    public static boolean isWishToBeContactedBySMS(Context context){
        SharedPreferences preferences = getSharedPreferences(context);
        // Missing opt-in flags read as false.
        return preferences.getBoolean(PROFILE_BY_SMS_KEY, false);
    }

    public static boolean isWishToBeContactedByEmail(Context context){
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getBoolean(PROFILE_BY_EMAIL_KEY, false);
    }

    public static boolean isWishToBeContactedByPush(Context context){
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getBoolean(PROFILE_BY_PUSH_KEY, false);
    }

    public static boolean isFirstTimeAppOpen(Context context){
        SharedPreferences preferences = getSharedPreferences(context);
        // Defaults to true, so the app counts as opened for the first time until
        // setIsFirstTimeOpen stores false, and again after any deleteUserData.
        return preferences.getBoolean(IS_FIRST_TIME_OPEN, true);
    }

    public static void setIsFirstTimeOpen(Context context, boolean value){
        SharedPreferences preferences = getSharedPreferences(context);
        preferences.edit().putBoolean(IS_FIRST_TIME_OPEN, value).apply();
    }

    /**
     * Compares each stored field with the new value, saves only the ones that differ, and returns
     * true if at least one was written. Because apply() updates the in-memory map at once, later
     * getters see the new values right away. A null argument never equals the stored string, so it
     * is saved as "" and counts as an update. For example, a stored phone of "" and a phone
     * argument of null still return true.
     */
    public static boolean needUpdateData(Context context, String phone, String address, String postcode, String floor){
        boolean isWasUpdate = false;
        if(!getProfilePhone(context).equals(phone)){
            saveProfilePhone(context, phone);
            isWasUpdate = true;
        }
        if(!getProfileAddress(context).equals(address)){
            saveProfileAddress(context, address);
            isWasUpdate = true;
        }
        if(!getProfilePostcode(context).equals(postcode)){
            saveProfilePostcode(context, postcode);
            isWasUpdate = true;
        }
        if(!getProfileFloor(context).equals(floor)){
            saveProfileFloor(context, floor);
            isWasUpdate = true;
        }
        return isWasUpdate;
    }

    /**
     * Writes the login response to preferences in a single apply(). The token is stored as given,
     * while name, address, floor, phone and postcode are normalised. The token is also passed to
     * Mixpanel identify() on every call. The three opt-in flags are written only when the response
     * includes opt-in options, so previously stored flags otherwise stay unchanged.
     */
    public static void saveUserByUserLogin2Response(Context context, UserInfoBean userLogin2Response, boolean isUserRegistration, boolean isNeedTrackAnalytics){
        SharedPreferences preferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        String token = userLogin2Response.getToken();
        String email = userLogin2Response.getEmail();
        String name = userLogin2Response.getName();
        String phone = userLogin2Response.getPhone();
        String address = userLogin2Response.getAddress();
        MixpanelHelper.getInstance(context).identify(token);
        editor.putString(PROFILE_EMAIL_KEY, email);
        editor.putString(PROFILE_IWAITER_TOKEN_KEY, token);
        editor.putString(PROFILE_NAME_KEY, getFormattedString(name));
        editor.putString(PROFILE_ADDRESS_KEY, getFormattedString(address));
        editor.putString(PROFILE_FLOOR_KEY, getFormattedString(userLogin2Response.getFloor()));
        editor.putString(PROFILE_PHONE_KEY, getFormattedString(phone));
        editor.putString(PROFILE_POSTCODE_KEY, getFormattedString(userLogin2Response.getZipCode()));
        if(userLogin2Response.getOptInOptions() != null) {
            editor.putBoolean(PROFILE_BY_SMS_KEY, userLogin2Response.getOptInOptions().getSms());
            editor.putBoolean(PROFILE_BY_EMAIL_KEY, userLogin2Response.getOptInOptions().getEmail());
            editor.putBoolean(PROFILE_BY_PUSH_KEY, userLogin2Response.getOptInOptions().getMarketingPush());
        }
        // The value from getOptIn() is stored under the DoNotWishToBeContacted key, and none of
        // the getters shown here read that key.
        editor.putBoolean(PROFILE_DO_NOT_WISH_TO_BE_CONTACTED, userLogin2Response.getOptIn());
        editor.apply();
        // Analytics profile fields are pushed only when the caller asks for tracking. "Address" is
        // sent to Mixpanel only when it is not an empty profile string, but it is always sent to
        // Firebase.
        if(isNeedTrackAnalytics){
            MixpanelHelper.getInstance(context).identify(token);
            MixpanelHelper.getInstance(context).setUserAttribute("$email", email);
            MixpanelHelper.getInstance(context).setUserAttribute("$name", name);
            if (!Util.isEmptyProfileString(address)) {
                MixpanelHelper.getInstance(context).setUserAttribute("Address", address);
            }
            MixpanelHelper.getInstance(context).setUserAttribute("$phone", phone);
            // "Created" is set to the device's current date in MM/dd/yy form each time this branch
            // runs.
            MixpanelHelper.getInstance(context).setUserAttribute("Created", DateFormat.format("MM/dd/yy", new Date()).toString());
            FirebaseAnalytics.getInstance(context).setUserProperty("Email", email);
            FirebaseAnalytics.getInstance(context).setUserProperty("Name", name);
            FirebaseAnalytics.getInstance(context).setUserProperty("Phone", phone);
            FirebaseAnalytics.getInstance(context).setUserProperty("Address", address);
            FirebaseAnalytics.getInstance(context).setUserId(token);
        }
    }

    /**
     * Saves edited profile fields without touching email, token or card digits. The opt-in flags
     * are left unchanged when optInOptionBean is null. Mixpanel and Firebase receive the raw
     * arguments, which may be null, not the normalised values that were stored.
     */
    public static void saveUser(Context context, String name, String address, String floor,
                                String phone, String postcode, OptInOptionBean optInOptionBean){
        SharedPreferences preferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PROFILE_NAME_KEY, getFormattedString(name));
        editor.putString(PROFILE_ADDRESS_KEY, getFormattedString(address));
        editor.putString(PROFILE_FLOOR_KEY, getFormattedString(floor));
        editor.putString(PROFILE_PHONE_KEY, getFormattedString(phone));
        editor.putString(PROFILE_POSTCODE_KEY, getFormattedString(postcode));
        if(optInOptionBean != null){
            editor.putBoolean(PROFILE_BY_SMS_KEY, optInOptionBean.getSms());
            editor.putBoolean(PROFILE_BY_EMAIL_KEY, optInOptionBean.getEmail());
            editor.putBoolean(PROFILE_BY_PUSH_KEY, optInOptionBean.getMarketingPush());
        }
        editor.apply();
        MixpanelHelper.getInstance(context).setUserAttribute("$name", name);
        MixpanelHelper.getInstance(context).setUserAttribute("Address", address);
        MixpanelHelper.getInstance(context).setUserAttribute("$phone", phone);
        FirebaseAnalytics.getInstance(context).setUserProperty("Name", name);
        FirebaseAnalytics.getInstance(context).setUserProperty("Phone", phone);
        FirebaseAnalytics.getInstance(context).setUserProperty("Address", address);
    }

    /**
     * Unlike the login variant, this overload never writes the token and does not call Mixpanel
     * identify(). Email is stored normalised, and the opt-in flags change only when the bean
     * includes opt-in options.
     */
    public static void saveUser(Context context, UserInfoBean userInfoBean){
        SharedPreferences preferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        String name = userInfoBean.getName();
        String phone = userInfoBean.getPhone();
        String address = userInfoBean.getAddress();
        String email = userInfoBean.getEmail();
        editor.putString(PROFILE_EMAIL_KEY, getFormattedString(email));
        editor.putString(PROFILE_NAME_KEY, getFormattedString(name));
        editor.putString(PROFILE_ADDRESS_KEY, getFormattedString(address));
        editor.putString(PROFILE_FLOOR_KEY, getFormattedString(userInfoBean.getFloor()));
        editor.putString(PROFILE_PHONE_KEY, getFormattedString(phone));
        editor.putString(PROFILE_POSTCODE_KEY, getFormattedString(userInfoBean.getZipCode()));
        if(userInfoBean.getOptInOptions() != null){
            editor.putBoolean(PROFILE_BY_SMS_KEY, userInfoBean.getOptInOptions().getSms());
            editor.putBoolean(PROFILE_BY_EMAIL_KEY, userInfoBean.getOptInOptions().getEmail());
            editor.putBoolean(PROFILE_BY_PUSH_KEY, userInfoBean.getOptInOptions().getMarketingPush());
        }
        editor.putBoolean(PROFILE_DO_NOT_WISH_TO_BE_CONTACTED, userInfoBean.getOptIn());
        editor.apply();
        MixpanelHelper.getInstance(context).setUserAttribute("$name", name);
        MixpanelHelper.getInstance(context).setUserAttribute("Address", address);
        MixpanelHelper.getInstance(context).setUserAttribute("$phone", phone);
        FirebaseAnalytics.getInstance(context).setUserProperty("Email", email);
        FirebaseAnalytics.getInstance(context).setUserProperty("Name", name);
        FirebaseAnalytics.getInstance(context).setUserProperty("Phone", phone);
        FirebaseAnalytics.getInstance(context).setUserProperty("Address", address);
    }

    /**
     * Starts by clearing the whole preference file. Opt-in flags are not written back, so
     * afterwards they read false, and isFirstTimeAppOpen reads true again. The saved card digits
     * are gone as well.
     */
    public static void saveGuestUser(Context context, UserInfoBean userInfoBean){
        deleteUserData(context);
        SharedPreferences preferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        String iWaiterToken = userInfoBean.getToken();
        String name = userInfoBean.getName();
        String phone = userInfoBean.getPhone();
        String address = userInfoBean.getAddress();
        String floor = userInfoBean.getFloor();
        String email = userInfoBean.getEmail();
        editor.putString(PROFILE_EMAIL_KEY, getFormattedString(email));
        editor.putString(PROFILE_IWAITER_TOKEN_KEY, iWaiterToken);
        editor.putString(PROFILE_NAME_KEY, getFormattedString(name));
        editor.putString(PROFILE_ADDRESS_KEY, getFormattedString(address));
        editor.putString(PROFILE_FLOOR_KEY, getFormattedString(floor));
        editor.putString(PROFILE_PHONE_KEY, getFormattedString(phone));
        editor.putString(PROFILE_POSTCODE_KEY, getFormattedString(userInfoBean.getZipCode()));
        editor.apply();
        MixpanelHelper.getInstance(context).setUserAttribute("$name", name);
        MixpanelHelper.getInstance(context).setUserAttribute("Address", address);
        MixpanelHelper.getInstance(context).setUserAttribute("$phone", phone);
        FirebaseAnalytics.getInstance(context).setUserProperty("Email", email);
        FirebaseAnalytics.getInstance(context).setUserProperty("Name", name);
        FirebaseAnalytics.getInstance(context).setUserProperty("Phone", phone);
        FirebaseAnalytics.getInstance(context).setUserProperty("Address", address);
        FirebaseAnalytics.getInstance(context).setUserId(iWaiterToken);
    }

    public static void saveProfileName(Context context, String data){
        data = getFormattedString(data);
        SharedPreferences preferences = getSharedPreferences(context);
        preferences.edit().putString(PROFILE_NAME_KEY, data).apply();
    }

    public static void saveProfilePhone(Context context, String data){
        data = getFormattedString(data);
        SharedPreferences preferences = getSharedPreferences(context);
        preferences.edit().putString(PROFILE_PHONE_KEY, data).apply();
    }

    public static void saveProfileAddress(Context context, String data){
        data = getFormattedString(data);
        SharedPreferences preferences = getSharedPreferences(context);
        preferences.edit().putString(PROFILE_ADDRESS_KEY, data).apply();
    }

    public static void saveProfileFloor(Context context, String data){
        data = getFormattedString(data);
        SharedPreferences preferences = getSharedPreferences(context);
        preferences.edit().putString(PROFILE_FLOOR_KEY, data).apply();
    }

    public static void saveProfilePostcode(Context context, String data){
        data = getFormattedString(data);
        SharedPreferences preferences = getSharedPreferences(context);
        preferences.edit().putString(PROFILE_POSTCODE_KEY, data).apply();
    }

    /**
     * A null or empty token is stored as "", which matches what getProfileIWaiterToken returns
     * when nothing is stored.
     */
    public static void saveProfileToken(Context context, String token){
        token = getFormattedString(token);
        SharedPreferences preferences = getSharedPreferences(context);
        preferences.edit().putString(PROFILE_IWAITER_TOKEN_KEY, token).apply();
    }

    /**
     * Stores whatever string the caller passes as the card digits. Null or empty values become "".
     */
    public static void saveCreditCardToPreferences(Context context, String lastDigits){
        SharedPreferences preferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PROFILE_IWAITER_CC_NUMBER_KEY, getFormattedString(lastDigits));
        editor.apply();
    }

    /**
     * clear() removes every key in the file, including the first-open flag, not just the user
     * fields.
     */
    public static void deleteUserData(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Maps both null and "" to "", so string values saved by these methods are never null.
     */
    private static String getFormattedString(String s){
        if(!TextUtils.isEmpty(s)){
            return s;
        }else {
            return "";
        }
    }

    /**
     * Passes the flags in the order SMS, push, email. This order differs from the order used when
     * the flags are saved.
     */
    public static OptInOptionBean getOptInData(Context context){
        return new OptInOptionBean(ProfileUtils.isWishToBeContactedBySMS(context),
                ProfileUtils.isWishToBeContactedByPush(context),
                ProfileUtils.isWishToBeContactedByEmail(context));
    }

    /**
     * True only when all three channels are opted in. A single false or missing flag makes it
     * false.
     */
    public static boolean isUserAlreadyOptedIn(Context context){
        return ProfileUtils.isWishToBeContactedByEmail(context) && ProfileUtils.isWishToBeContactedByPush(context) && ProfileUtils.isWishToBeContactedBySMS(context);
    }

    /**
     * optInOptionBean must not be null. All three flags are written in one apply().
     */
    public static void saveOptInOptions(Context context, OptInOptionBean optInOptionBean){
        SharedPreferences preferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PROFILE_BY_SMS_KEY, optInOptionBean.getSms());
        editor.putBoolean(PROFILE_BY_EMAIL_KEY, optInOptionBean.getEmail());
        editor.putBoolean(PROFILE_BY_PUSH_KEY, optInOptionBean.getMarketingPush());
        editor.apply();
    }
}
