/*
 * Runs MixpanelHelper under Robolectric against the Mixpanel SDK itself and checks both of its
 * outputs. Firebase calls are read back from log lines tagged FirebaseAnalytics. Mixpanel super
 * properties and queued rows are read from the SDK's own SQLite database. Each test starts from a
 * freshly reset helper bound to the test application, and then waits on the database, because the
 * SDK queues data on a background thread.
 */
package com.jalnetro.jalnetro.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.jalnetro.jalnetro.beans.RestaurantBean;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MixpanelHelperTest {

    private IWaiterApplication app;
    private MixpanelHelper helper;
    private MixpanelAPI mixpanel;

    /** The helper is one shared instance: a new one for each test's application. */
    @Before
    public void setUp() throws Exception {
        // The singleton field is cleared by reflection; otherwise a helper bound to an earlier
        // test's application would be reused.
        Field instance = MixpanelHelper.class.getDeclaredField("mixpanelHelperInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = IWaiterApplication.getInstance();
        helper = MixpanelHelper.getInstance(app);
        // The SDK is fetched with the helper's project token so the test reads the same SDK state
        // the helper writes.
        mixpanel = MixpanelAPI.getInstance(app, MixpanelHelper.PROJECT_TOKEN);
    }

    private static RestaurantBean restaurant(String currency) {
        return new Gson().fromJson("{'name':'Pizza Place','currency':'" + currency + "'}", RestaurantBean.class);
    }

    private static List<String> firebaseCalls() {
        List<String> calls = new ArrayList<>();
        // Each entry's message holds one Firebase call, such as "logEvent Search
        // Bundle[{Term=pizza}]".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            calls.add(item.msg);
        }
        return calls;
    }

    /** The rows the SDK queued in its database, joined; it writes them on its own thread. */
    private String queued(String table, String expected) throws InterruptedException {
        File file = app.getDatabasePath("mixpanel");
        String rows = "";
        // Polls up to 100 times, 50 ms apart (about five seconds in all), until the joined rows
        // contain the expected text. If the text never appears, the last rows read are returned
        // and the caller's assertion fails.
        for (int i = 0; i < 100 && !rows.contains(expected); i++) {
            Thread.sleep(50);
            // The database file and its table appear only once the SDK has written something, so a
            // missing file or a failed query just skips to the next poll.
            if (!file.exists()) {
                continue;
            }
            StringBuilder data = new StringBuilder();
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                 Cursor cursor = db.rawQuery("SELECT data FROM " + table, null)) {
                while (cursor.moveToNext()) {
                    data.append(cursor.getString(0)).append('\n');
                }
            } catch (RuntimeException tableNotYetMade) {
                continue;
            }
            rows = data.toString();
        }
        return rows;
    }

    @Test
    public void eventsGoToMixpanelAndFirebase() throws Exception {
        helper.logEventWithoutProps(MixpanelHelper.EVENT_HOME_SCREEN);
        helper.trackSearchEvent("pizza");
        helper.logLoginEvent(true);
        helper.logCreateProfileEvent(false);
        helper.trackReorderEvent();
        helper.trackGuestEvent();
        // The pound sign is reported as the currency code GBP in the super properties.
        helper.trackRestaurantSelectedEvent(restaurant("\u00a3"));
        helper.trackGDPRPopUpEvent(true);
        helper.trackMyProfileOptIn(true, false, true);
        helper.trackContactInfoEvent(false);
        helper.trackMyOrdersOptInEvent("Email");
        helper.trackScreenNameFirebase(null, "Menu");
        helper.flush();

        List<String> calls = firebaseCalls();
        // Firebase names have their spaces replaced by underscores, while Mixpanel keeps them, as
        // in "Home screen" below.
        assertTrue(calls.contains("logEvent Home_screen Bundle[{}]"));
        assertTrue(calls.contains("logEvent Search Bundle[{Term=pizza}]"));
        // Logging in with true is labelled Facebook, and creating a profile with false is labelled
        // Old fashioned.
        assertTrue(calls.contains("logEvent Log_in Bundle[{Label=Facebook}]"));
        assertTrue(calls.contains("logEvent Create_profile Bundle[{Label=Old fashioned}]"));
        assertTrue(calls.contains("logEvent Reorder_menu Bundle[{}]"));
        assertTrue(calls.contains("logEvent Guest Bundle[{}]"));
        // The GDPR call reaches Firebase under two names, one with underscores only and one
        // keeping the hyphen.
        assertTrue(calls.contains("logEvent GDPR_pop_up Bundle[{Agree to marketing=Yes}]"));
        assertTrue(calls.contains("logEvent GDPR_pop-up Bundle[{Agree to marketing=Yes}]"));
        // The flags true, false, true give the optin text "SMS; Push".
        assertTrue(calls.contains("logEvent My_Profile_Optin Bundle[{Type of optin=SMS; Push}]"));
        assertTrue(calls.contains("logEvent Contact_info Bundle[{Agree to optin=No}]"));
        assertTrue(calls.contains("logEvent My_Orders_Optin Bundle[{Type of optin=Email}]"));
        assertTrue(calls.contains("setCurrentScreen Menu Menu"));

        JSONObject superProperties = mixpanel.getSuperProperties();
        assertEquals("Pizza Place", superProperties.getString("Restaurant"));
        assertEquals("GBP", superProperties.getString("Currency"));
        assertEquals("Jalnetro", superProperties.getString("Family"));
        // Waits until the My Orders Optin event is stored, then checks that each listed name or
        // property text is among the queued events too.
        String events = queued("events", "My Orders Optin");
        for (String event : new String[]{"Home screen", "\"Term\":\"pizza\"", "Log in", "ecommerce_purchase",
                "Reorder menu", "Guest", "Restaurant selected", "GDPR pop-up", "My Profile Optin", "Contact info"}) {
            assertTrue(event, events.contains(event));
        }
    }

    @Test
    public void confirmedOrderAddsRevenueChargedInDanishKroner() throws Exception {
        helper.identify("user-1");
        helper.trackConfirmOrderEvent(3, 100.0, true, "Delivery", "ASAP", "Card", restaurant("\u00a3"));
        String calls = firebaseCalls().toString();
        assertTrue(calls, calls.contains("logEvent Confirm_order Bundle[{"));
        assertTrue(calls, calls.contains("logEvent ecommerce_purchase Bundle[{"));
        // The Firebase purchase carries the order total unchanged, 100.0 in the restaurant's own
        // currency.
        assertTrue(calls, calls.contains("Value=100.0"));
        String people = queued("people", "$transactions");
        // Revenue 100 and order count 1 are recorded on the person, and the transaction is stored
        // in Danish kroner: 100 GBP becomes 834, with the original currency kept.
        assertTrue(people, people.contains("\"Total revenue\":100"));
        assertTrue(people, people.contains("\"Orders\":1"));
        assertTrue(people, people.contains("\"$amount\":834"));
        assertTrue(people, people.contains("\"original_currency\":\"GBP\""));
        helper.trackConfirmOrderEvent(1, 40.0, false, "Takeaway", "ASAP", "Card", restaurant("\u20ac"));
        // The first rows already contain a transaction, so this wait looks for the second one's
        // amount: 40 EUR at the rate 7.45 gives 298.
        people = queued("people", "\"$amount\":298");
        assertTrue(people, people.contains("\"$amount\":298") && people.contains("\"exchange_rate\":7.45"));
        assertTrue(queued("events", "Confirm order").contains("Confirm order"));
    }

    @Test
    public void peopleAreIdentifiedAndGetAttributes() throws Exception {
        helper.identify("user-2");
        // identify sets both the event distinct id and the people distinct id.
        assertEquals("user-2", mixpanel.getDistinctId());
        assertEquals("user-2", mixpanel.getPeople().getDistinctId());
        helper.setUserAttribute("$name", "Ann");
        helper.setUserAttribute("$phone", null);
        String people = queued("people", "Ann");
        assertTrue(people, people.contains("\"$name\":\"Ann\""));
        assertTrue(people, people.contains("user-2"));
        // A null attribute value is not sent, so $phone never reaches the people queue.
        assertFalse(people, people.contains("$phone"));
        // Identifying also queues an alias event.
        assertTrue(queued("events", "$create_alias").contains("$create_alias"));
    }
}
