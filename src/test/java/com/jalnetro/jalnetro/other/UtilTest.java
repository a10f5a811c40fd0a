/*
 * Robolectric tests that pin down the observable behaviour of the app's Util helpers: dialog
 * styling, keyboard control, time and price formatting, text checks and country-dependent strings.
 * Each test reads the application through IWaiterApplication.getInstance() and compares Util's
 * output with resources or worked values. The dialog test relies on call order, because each new
 * dialog is checked against the one shown before it.
 */
package com.jalnetro.jalnetro.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.beans.RestaurantBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /**
     * Shared by every test here; the price and zip-code tests overwrite its restaurant bean, so
     * later assertions depend on the bean set just before them.
     */
    private final IWaiterApplication app = IWaiterApplication.getInstance();

    /**
     * Resolves a colour resource through the theme-less getColor(int) so it can be compared with
     * the text colours Util applies.
     */
    private int color(int id) {
        return app.getResources().getColor(id);
    }

    private static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Util puts the dialog title into a custom title view; the cast assumes that view is a
     * TextView.
     */
    private static String title(AlertDialog dialog) {
        return ((TextView) shadowOf(dialog).getCustomTitleView()).getText().toString();
    }

    private static Button button(AlertDialog dialog, int which) {
        return dialog.getButton(which);
    }

    /**
     * Dialogs are shown in sequence, and each step asserts the previous one is no longer showing,
     * so the order of calls here matters.
     */
    @Test
    public void dialogsAreStyledAndReplaceEachOther() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int theme = color(R.color.iwaiter_theme_color_3);

        Util.showDialog("Title", "Message", activity, null, "OK", null, "Cancel");
        AlertDialog first = latest();
        assertEquals("Title", title(first));
        assertEquals(theme, ((TextView) shadowOf(first).getCustomTitleView()).getCurrentTextColor());
        TextView message = first.findViewById(android.R.id.message);
        assertEquals("Message", message.getText().toString());
        assertEquals(IWaiterFonts.get(activity).getRobotoRegular(), message.getTypeface());
        assertEquals("OK", button(first, AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", button(first, AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals(theme, button(first, AlertDialog.BUTTON_POSITIVE).getCurrentTextColor());

        // The overload with a trailing colour applies it to the negative button, as the assertion
        // below it checks.
        Util.showDialog("Coloured", "m", activity, null, "OK", null, "No", Color.GREEN);
        AlertDialog coloured = latest();
        assertFalse(first.isShowing());
        assertEquals(Color.GREEN, button(coloured, AlertDialog.BUTTON_NEGATIVE).getCurrentTextColor());

        Util.showRestInfoDialog("Info", "m", activity, null, "OK", null, "No");
        AlertDialog info = latest();
        assertFalse(coloured.isShowing());

        Util.showDialogForRemoveCard("Remove card?", "m", activity, null, "Remove", null, "Keep");
        AlertDialog removeCard = latest();
        assertFalse(info.isShowing());
        // For card removal, the destructive positive button is red and the negative one keeps the
        // theme colour.
        assertEquals(color(R.color.iwaiter_closed_red), button(removeCard, AlertDialog.BUTTON_POSITIVE).getCurrentTextColor());
        assertEquals(theme, button(removeCard, AlertDialog.BUTTON_NEGATIVE).getCurrentTextColor());

        Util.showWarningDialog("Warning", "m", activity, null, "Go", null, "Back", Color.MAGENTA);
        AlertDialog warning = latest();
        assertFalse(removeCard.isShowing());
        assertEquals(Color.MAGENTA, button(warning, AlertDialog.BUTTON_POSITIVE).getCurrentTextColor());
        assertEquals(theme, button(warning, AlertDialog.BUTTON_NEGATIVE).getCurrentTextColor());

        // Unlike the show* calls, this one leaves the warning dialog showing and returns its
        // dialog so its black title and grey message can be checked.
        AlertDialog info2 = Util.createDeliveryCollectionInfoMessage("Delivery", "m", activity, null, "OK", null, "No", Color.BLUE);
        assertTrue(warning.isShowing());
        assertEquals(color(R.color.iwaiter_black), ((TextView) shadowOf(info2).getCustomTitleView()).getCurrentTextColor());
        assertEquals(color(R.color.menu_grey), ((TextView) info2.findViewById(android.R.id.message)).getCurrentTextColor());

        // Only after this builder is the warning dialog found dismissed.
        AlertDialog where = Util.buildDialogWhereDoWeDeliver(null, "Where?", activity, null, "OK", null, "No");
        assertFalse(warning.isShowing());
        assertEquals(Color.BLACK, button(where, AlertDialog.BUTTON_POSITIVE).getCurrentTextColor());
        assertEquals(IWaiterFonts.get(activity).getRobotoMedium(), button(where, AlertDialog.BUTTON_POSITIVE).getTypeface());
        // Ties getRobotoMedium to the platform sans-serif-medium typeface.
        assertEquals(Typeface.create("sans-serif-medium", Typeface.NORMAL), IWaiterFonts.get(activity).getRobotoMedium());
    }

    @Test
    public void keyboardIsShownForAViewAndHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(activity);
        activity.setContentView(field);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        Util.showKeyboardAndFocusOnView(activity, field);
        assertTrue(field.hasFocus());
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // A null view leaves the keyboard up; only passing the focused field hides it.
        Util.hideKeyboard(activity, null);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        Util.hideKeyboard(activity, field);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void timesAndDates() {
        assertEquals("07:05", Util.getFormattedTime(7, 5));
        assertEquals("12:30", Util.getFormattedTime(12, 30));
        // Times wrap into one day: -3600000 ms (minus one hour) gives 23:00, and 90000000 ms (25
        // hours) gives 01:00.
        assertEquals("23:00", Util.millisTimeToStr(-3600000));
        assertEquals("01:00", Util.millisTimeToStr(90000000));
        // parseTime does not wrap: "01:30" is 90 × 60000 = 5400000 ms and "26:00" is 26 × 3600000
        // = 93600000 ms, while null or unparsable text gives 0.
        assertEquals(5400000, Util.parseTime("01:30"));
        assertEquals(93600000, Util.parseTime("26:00"));
        assertEquals(0, Util.parseTime(null));
        assertEquals(0, Util.parseTime("soon"));
        // A bare date parses to its start, so 1970-01-02 is one day, 86400000 ms; the failed
        // parses in this test leave exactly two log entries under the ParseTime tag.
        assertEquals(86400000L, Util.parseClosingTime("1970-01-02"));
        assertEquals(0L, Util.parseClosingTime("2nd of May"));
        assertEquals(2, ShadowLog.getLogsForTag("ParseTime").size());
        assertEquals("02/01/1970", Util.parseDateToString(86400000L));
        // Adding 43200000 ms (12 hours) to a parsed day keeps the same formatted date.
        assertEquals("02/01/1970", Util.parseDateToString(Util.parseDate("1970-01-02").getTime() + 43200000L));
        assertEquals(Arrays.asList("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"), Util.daysOfWeek(app));
    }

    @Test
    public void prices() {
        assertEquals("3.50", Util.priceToString(3.5));
        assertEquals("1234.50", Util.priceToString(1234.5));
        assertEquals("12.50", Util.priceInCentsToString(1250));
        assertEquals("12.5", Util.priceInCentsToStringWithoutTrailingZeroes(1250));
        assertEquals("12", Util.priceInCentsToStringWithoutTrailingZeroes(1200));
        // centsToDouble drops the fraction of a cent: 1999.7 becomes 19.99, and 19.99f converts
        // back to 1999 cents.
        assertEquals(19.99, Util.centsToDouble(1999.7), 0);
        assertEquals(1999f, Util.doubleToCents(19.99f), 0);
        // The boolean chooses placement: true puts the currency after the amount with a space,
        // false puts it directly before.
        assertEquals("12.50 kr", Util.getFormattedPrice(12.5, "kr", true));
        assertEquals("\u20ac12.50", Util.getFormattedPrice(12.5, "\u20ac", false));

        // Before a restaurant is set in this test, the one-argument form returns an empty string;
        // afterwards the country decides placement, DK after and GB before.
        assertEquals("", Util.getFormattedPrice(12.5));
        Gson gson = new Gson();
        app.setRestaurantBean(gson.fromJson("{'currency':'kr','country':{'code':'DK'}}", RestaurantBean.class));
        assertEquals("12.50 kr", Util.getFormattedPrice(12.5));
        app.setRestaurantBean(gson.fromJson("{'currency':'\u00a3','country':{'code':'GB'}}", RestaurantBean.class));
        assertEquals("\u00a312.50", Util.getFormattedPrice(12.5));
    }

    @Test
    public void checksAndText() {
        assertTrue(Util.isEmptyProfileString(null));
        assertTrue(Util.isEmptyProfileString(" \t "));
        assertTrue(Util.isEmptyProfileString("NULL"));
        assertFalse(Util.isEmptyProfileString("Ann"));
        assertTrue(Util.isValidEmail("ann@example.com"));
        assertFalse(Util.isValidEmail("ann@"));
        assertFalse(Util.isValidEmail(null));

        // The match ignores case: "DELIVERY" bolds "delivery" at characters 5 to 13 of the text.
        SpannableStringBuilder text = Util.makeSectionOfTextBold("Free delivery over 100", "DELIVERY", " ", "none");
        StyleSpan[] spans = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(1, spans.length);
        assertEquals(5, text.getSpanStart(spans[0]));
        assertEquals(13, text.getSpanEnd(spans[0]));

        // MD5 output is lower-case hex of the digest.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Util.getMD5("abc"));
        Bundle extras = new Bundle();
        extras.putString(Util.EXTRA_DELAYED_ORDER_ID, "1");
        extras.putString(Util.EXTRA_DELAYED_RESTAURANT_ID, "2");
        // The two ids are not enough; the ORDERS_AT key must be present, even with a null value,
        // for the extras to pass, and a null bundle fails.
        assertFalse(Util.isBundleExtrasValid(extras));
        extras.putString(Util.ORDERS_AT, null);
        assertTrue(Util.isBundleExtrasValid(extras));
        assertFalse(Util.isBundleExtrasValid(null));

        // Expected pixels use densityDpi / 160, so 10 dp at 320 dpi would be 20 px.
        float density = app.getResources().getDisplayMetrics().densityDpi / 160f;
        assertEquals(10 * density, Util.convertDpToPixel(10, app), 0.001);
        assertTrue(Util.getDevInfo().toString().matches("Version 6\\.9\\.0\\(build 565\\); Android 15, API 35; .* User time: \\d\\d:\\d\\d"));
        assertTrue(Util.isLiveBuild());
        // Login is needed until a profile token has been saved.
        assertTrue(Util.isNeedLogin(app));
        ProfileUtils.saveProfileToken(app, "tok");
        assertFalse(Util.isNeedLogin(app));

        Gson gson = new Gson();
        // countryId 3 gives the Great Britain examples and 4 the Ireland ones; any other id, such
        // as 2, gives an empty string.
        app.setRestaurantBean(gson.fromJson("{'countryId':3}", RestaurantBean.class));
        assertEquals(app.getString(R.string.zip_code_partial_match_zip_code_examples_great_britain), Util.getExamplesZipCodes(app));
        app.setRestaurantBean(gson.fromJson("{'countryId':4}", RestaurantBean.class));
        assertEquals(app.getString(R.string.zip_code_partial_match_zip_code_examples_ireland), Util.getExamplesZipCodes(app));
        app.setRestaurantBean(gson.fromJson("{'countryId':2}", RestaurantBean.class));
        assertEquals("", Util.getExamplesZipCodes(app));
    }
}
