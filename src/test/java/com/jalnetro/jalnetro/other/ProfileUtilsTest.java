/*
 * Tests ProfileUtils, which writes profile fields, tokens, opt-ins and the first-run flag for the
 * application context and reads them back. The tests cover saving fields one by one, the change
 * check in needUpdateData, deletion, and the whole-user savers: login response, user bean, field
 * list and guest. Each saver is checked for what it keeps, what it overwrites with "" and what it
 * clears. Analytics calls are checked by the messages logged under the FirebaseAnalytics tag,
 * which Robolectric's ShadowLog collects. The first and last tests expect a store with nothing
 * saved.
 */
package com.jalnetro.jalnetro.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.jalnetro.jalnetro.beans.OptInOptionBean;
import com.jalnetro.jalnetro.beans.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProfileUtilsTest {

    /**
     * The Robolectric application serves as the context for all preference reads and writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static UserInfoBean user(String json) {
        return new Gson().fromJson(json, UserInfoBean.class);
    }

    /**
     * Collects the logged analytics messages in order, so tests can match exact strings such as
     * "setUserId tok-1".
     */
    private static List<String> firebaseCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            calls.add(item.msg);
        }
        return calls;
    }

    @Test
    public void profileFieldsAreSavedReadAndDeleted() {
        // The first-run flag reads true until it is explicitly set to false.
        assertTrue(ProfileUtils.isFirstTimeAppOpen(context));
        ProfileUtils.setIsFirstTimeOpen(context, false);
        ProfileUtils.saveProfileName(context, "Ann");
        ProfileUtils.saveProfilePhone(context, "5551234");
        ProfileUtils.saveProfileAddress(context, "Main St 5");
        ProfileUtils.saveProfileFloor(context, "2");
        ProfileUtils.saveProfilePostcode(context, "2100");
        ProfileUtils.saveProfileToken(context, "tok");
        ProfileUtils.saveCreditCardToPreferences(context, "4242");
        assertFalse(ProfileUtils.isFirstTimeAppOpen(context));
        assertEquals("Ann", ProfileUtils.getProfileName(context));
        assertEquals("5551234", ProfileUtils.getProfilePhone(context));
        assertEquals("Main St 5", ProfileUtils.getProfileAddress(context));
        assertEquals("2", ProfileUtils.getProfileFloor(context));
        assertEquals("2100", ProfileUtils.getProfilePostcode(context));
        assertEquals("tok", ProfileUtils.getProfileIWaiterToken(context));
        assertEquals("4242", ProfileUtils.getProfileIWaiterCCNumber(context));

        // needUpdateData compares the phone, address, postcode and floor with the stored values.
        // When all four match it returns false.
        assertFalse(ProfileUtils.needUpdateData(context, "5551234", "Main St 5", "2100", "2"));
        // A changed phone makes it return true and also stores the new value, as the next line
        // shows.
        assertTrue(ProfileUtils.needUpdateData(context, "5550000", "Main St 5", "2100", "2"));
        assertEquals("5550000", ProfileUtils.getProfilePhone(context));
        // A null never equals the stored "", so it counts as an update every time.
        assertTrue(ProfileUtils.needUpdateData(context, "5550000", "Main St 5", "2100", null));
        assertTrue(ProfileUtils.needUpdateData(context, "5550000", "Main St 5", "2100", null));
        // The null floor was saved as "".
        assertEquals("", ProfileUtils.getProfileFloor(context));

        // A null token is read back as "".
        ProfileUtils.saveProfileToken(context, null);
        assertEquals("", ProfileUtils.getProfileIWaiterToken(context));
        // Deleting the user clears the name and the card number and also sets the first-run flag
        // back to true.
        ProfileUtils.deleteUserData(context);
        assertEquals("", ProfileUtils.getProfileName(context));
        assertEquals("", ProfileUtils.getProfileIWaiterCCNumber(context));
        assertTrue(ProfileUtils.isFirstTimeAppOpen(context));
    }

    @Test
    public void userFromServerIsSavedWithAnalytics() {
        // The login response is saved with the last flag true, and that call logs setUserId with
        // the token. The opt-ins are sms on, marketing push off and email on.
        ProfileUtils.saveUserByUserLogin2Response(context, user("{'token':'tok-1','email':'ann@example.com','name':'Ann',"
                + "'phone':'555','zipCode':'2100','optInOptions':{'sms':true,'marketingPush':false,'email':true}}"), false, true);
        assertEquals("tok-1", ProfileUtils.getProfileIWaiterToken(context));
        assertEquals("ann@example.com", ProfileUtils.getProfileEmail(context));
        // The response has no address, so the store reads "" while analytics logs Address=null.
        assertEquals("", ProfileUtils.getProfileAddress(context));
        assertEquals("2100", ProfileUtils.getProfilePostcode(context));
        assertTrue(ProfileUtils.isWishToBeContactedBySMS(context));
        assertFalse(ProfileUtils.isWishToBeContactedByPush(context));
        List<String> calls = firebaseCalls();
        assertTrue(calls.contains("setUserProperty Email=ann@example.com"));
        assertTrue(calls.contains("setUserProperty Address=null"));
        assertTrue(calls.contains("setUserId tok-1"));
    }

    @Test
    public void savingUsersKeepsOrDropsTokenAndOptIns() {
        ProfileUtils.saveUserByUserLogin2Response(context, user("{'token':'tok-1','email':'ann@example.com',"
                + "'optInOptions':{'sms':true,'marketingPush':true,'email':true}}"), false, false);
        // With the last flag false, the login response does not log setUserId.
        assertFalse(firebaseCalls().contains("setUserId tok-1"));
        ProfileUtils.saveCreditCardToPreferences(context, "4242");

        // Saving a user bean keeps the stored token and opt-ins, but replaces the email with ""
        // because this bean has none.
        ProfileUtils.saveUser(context, user("{'name':'Bo','floor':'3'}"));
        assertEquals("tok-1", ProfileUtils.getProfileIWaiterToken(context));
        assertEquals("", ProfileUtils.getProfileEmail(context));
        assertEquals("3", ProfileUtils.getProfileFloor(context));
        assertTrue(ProfileUtils.isUserAlreadyOptedIn(context));

        // The field-list overload writes a null floor as "", leaves the opt-ins in place and logs
        // the phone.
        ProfileUtils.saveUser(context, "Cy", null, null, "777", "8000", null);
        assertEquals("Cy", ProfileUtils.getProfileName(context));
        assertEquals("", ProfileUtils.getProfileFloor(context));
        assertTrue(ProfileUtils.isUserAlreadyOptedIn(context));
        assertTrue(firebaseCalls().contains("setUserProperty Phone=777"));

        // Saving a guest drops the token, the card number and the opt-ins.
        ProfileUtils.saveGuestUser(context, user("{'name':'Guest','phone':'111'}"));
        assertEquals("Guest", ProfileUtils.getProfileName(context));
        assertEquals("", ProfileUtils.getProfileIWaiterToken(context));
        assertEquals("", ProfileUtils.getProfileIWaiterCCNumber(context));
        assertFalse(ProfileUtils.isUserAlreadyOptedIn(context));
    }

    @Test
    public void optInsKeepTheirMeaning() {
        assertFalse(ProfileUtils.isUserAlreadyOptedIn(context));
        // The constructor arguments are sms, marketing push and email, in the order they are read
        // back below.
        ProfileUtils.saveOptInOptions(context, new OptInOptionBean(true, false, true));
        OptInOptionBean read = ProfileUtils.getOptInData(context);
        assertTrue(read.getSms());
        assertFalse(read.getMarketingPush());
        assertTrue(read.getEmail());
        assertTrue(ProfileUtils.isWishToBeContactedByEmail(context));
        // With marketing push off the user does not count as opted in; with all three on, two
        // lines down, the user does.
        assertFalse(ProfileUtils.isUserAlreadyOptedIn(context));
        ProfileUtils.saveOptInOptions(context, new OptInOptionBean(true, true, true));
        assertTrue(ProfileUtils.isUserAlreadyOptedIn(context));
    }
}
