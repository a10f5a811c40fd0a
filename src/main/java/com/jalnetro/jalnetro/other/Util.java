/*
 * Static helpers for the app's UI and data formatting: styled alert dialogs, keyboard control,
 * price and time formatting, date parsing, profile checks, text bolding, email validation, dp
 * conversion and MD5 hashing. Most dialog builders share the static ANY_DIALOG. Each of them
 * dismisses the dialog stored there if it is still showing, then stores its own, so usually only
 * one of them is on screen. Prices are handled as cents or as doubles and are formatted with two
 * decimals and a dot separator. Times of day are milliseconds since midnight, read and written in
 * GMT so that "HH:mm" maps to the same value on any device.
 */
package com.jalnetro.jalnetro.other;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.jalnetro.jalnetro.R;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.jetbrains.annotations.Contract;

public final class Util {

    /**
     * Constants shared with callers elsewhere in the app. None of them is read inside this class.
     */
    public static final long SPECIAL_OFFER_FREE_DELIVERY = 1;
    public static final long SPECIAL_OFFER_DISCOUNT = 2;
    public static final String PRIVACY_POLICY = "https://orderyoyo.com/terms-and-conditions/#privacy-policy";
    public static final String TERMS_AND_CONDITIONS = "https://orderyoyo.com/terms-and-conditions/#terms-and-conditions";
    public static final String ALLERGENS_SITE = "https://orderyoyomarketing.blob.core.windows.net/german-allergies/List%20allergens.pdf";
    public static final String EXTRA_DELAYED_ORDER_ID = "EXTRA_DELAYED_ORDER_ID";
    public static final String EXTRA_DELAYED_RESTAURANT_ID = "EXTRA_DELAYED_RESTAURANT_ID";
    /**
     * Together with the two keys above, these are the extras that isBundleExtrasValid requires in
     * a Bundle.
     */
    public static final String ORDERS_AT = "ORDERS_AT";
    public static final int MOBILEPAY_PAYMENT_METHOD_TYPE = 2;
    public static final int PAYPAL_PAYMENT_METHOD_TYPE = 3;
    public static final int RED = 101;
    public static final int BLUE = 100;
    /**
     * Compared against the restaurant's country id in getExamplesZipCodes, along with DENMARK and
     * GREAT_BRITAIN below.
     */
    public static final int IRELAND = 4;
    public static final int CARD_PAYMENT_METHOD_TYPE = 0;
    public static final int CASH_PAYMENT_METHOD_TYPE = 1;
    /**
     * Milliseconds in one day (24 * 60 * 60 * 1000). millisTimeToStr uses it to wrap a time back
     * into a single day.
     */
    public static final int DATE_LENGTH = 86400000;    
    /**
     * The dialog most recently built by buildDialog, buildDialogForRemoveCard,
     * buildRecoveryPasswordWarningDialog or buildDialogWhereDoWeDeliver. Each of those dismisses
     * it first if it is showing. createDeliveryCollectionInfoMessage never reads or writes it, so
     * its dialog can stay open alongside another.
     */
    protected static AlertDialog ANY_DIALOG;
    /**
     * Divisor that turns cents into whole units, e.g. 1250 / 100 = 12.5.
     */
    private static int CENTS_POW = 100;
    /**
     * BigDecimal scale used by centsToDouble: an unscaled value of 1999 at scale 2 is 19.99.
     */
    private static int CENTS_SCALE = 2;
    private static final int DENMARK = 1;
    private static final int GREAT_BRITAIN = 3;
    /**
     * Formats with exactly two decimals and always a dot separator, whatever the device locale,
     * because the symbols come from Locale.US. Example: 12.5 becomes "12.50".
     */
    public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

    /**
     * @param view - element that has opened keyboard
     */
    public static void hideKeyboard(final Context context, final View view) {
        // Returns without error when there is no view or no context to work with.
        if (view == null || context == null) {
            return;
        }
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding is done through the view's window token, so the view must be attached to a
            // window for this to have an effect.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * buildDialog stores the new dialog in ANY_DIALOG itself, so this overload needs no assignment
     * of its own.
     */
    public static void showDialog(String title, String message, Context context, DialogInterface.OnClickListener okClickListener, String okText, DialogInterface.OnClickListener cancelClickListener, String cancelText, int color) {
        buildDialog(title, message, context, okClickListener, okText, cancelClickListener, cancelText, color);
    }

    public static void showDialog(String title, String message, Context context, DialogInterface.OnClickListener okClickListener, String okText, DialogInterface.OnClickListener cancelClickListener, String cancelText) {
        // Same dialog as the overload above, but the title and both buttons use the theme color
        // resource.
        ANY_DIALOG = buildDialog(title, message, context, okClickListener, okText, cancelClickListener, cancelText, context.getResources().getColor(R.color.iwaiter_theme_color_3));
    }

    public static void showRestInfoDialog(String title, String message, Context context, DialogInterface.OnClickListener okClickListener, String okText, DialogInterface.OnClickListener cancelClickListener, String cancelText) {
        buildDialog(title, message, context, okClickListener, okText, cancelClickListener, cancelText, context.getResources().getColor(R.color.iwaiter_theme_color_3));
    }

    /**
     * The title is a custom centered TextView and is added only when title is non-null. With a
     * null title the dialog has no title area.
     */
    private static AlertDialog buildDialog(String title, String message, Context context, DialogInterface.OnClickListener okClickListener, String okText, DialogInterface.OnClickListener cancelClickListener, String cancelText, int color) {
        if (ANY_DIALOG != null && ANY_DIALOG.isShowing()) {
            ANY_DIALOG.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            TextView textTitle = new TextView(context);
            textTitle.setText(title);
            textTitle.setTypeface(IWaiterFonts.get(context).getRobotoMedium());
            textTitle.setGravity(Gravity.CENTER);
            textTitle.setPadding(0, 15, 0, 15);
            textTitle.setTextSize(20);
            textTitle.setTextColor(color);
            builder.setCustomTitle(textTitle);
        }
        // Because setCancelable(false) is set, back presses and outside touches do not close the
        // dialog; it closes only through a button or dismiss().
        builder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(okText, okClickListener)
                .setNegativeButton(cancelText, cancelClickListener);
        AlertDialog alert = builder.create();
        // show() has to run before the findViewById calls below. The message view and buttons are
        // looked up only after the dialog is shown.
        alert.show();

        TextView textView = (TextView) alert.findViewById(android.R.id.message);
        textView.setTypeface(IWaiterFonts.get(context).getRobotoRegular());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);

        // button1 is the positive (OK) button and button2 is the negative (cancel) button. Both
        // get the caller's color.
        Button buttonOk = (Button) alert.findViewById(android.R.id.button1);
        buttonOk.setTypeface(IWaiterFonts.get(context).getRobotoMedium());
        buttonOk.setTextColor(color);
        buttonOk.setTextSize(16);

        Button buttonCancel = (Button) alert.findViewById(android.R.id.button2);
        buttonCancel.setTypeface(IWaiterFonts.get(context).getRobotoMedium());
        buttonCancel.setTextColor(color);
        buttonCancel.setTextSize(16);
        ANY_DIALOG = alert;
        return alert;
    }

    public static void showDialogForRemoveCard(String title, String message, Context context, DialogInterface.OnClickListener okClickListener, String okText, DialogInterface.OnClickListener cancelClickListener, String cancelText) {
        ANY_DIALOG = buildDialogForRemoveCard(title, message, context, okClickListener, okText, cancelClickListener, cancelText, context.getResources().getColor(R.color.iwaiter_theme_color_3));
    }

    /**
     * Follows the same steps as buildDialog. The title is smaller (18) with 10 px of side padding,
     * and the confirm button is drawn in the red "closed" color resource, while cancel keeps the
     * theme color.
     */
    private static AlertDialog buildDialogForRemoveCard(String title, String message, Context context, DialogInterface.OnClickListener okClickListener, String okText, DialogInterface.OnClickListener cancelClickListener, String cancelText, int color) {
        if (ANY_DIALOG != null && ANY_DIALOG.isShowing()) {
            ANY_DIALOG.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            TextView textTitle = new TextView(context);
            textTitle.setText(title);
            textTitle.setTypeface(IWaiterFonts.get(context).getRobotoMedium());
            textTitle.setGravity(Gravity.CENTER);
            textTitle.setPadding(10, 15, 10, 15);
            textTitle.setTextSize(18);
            textTitle.setTextColor(color);
            builder.setCustomTitle(textTitle);
        }
        builder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(okText, okClickListener)
                .setNegativeButton(cancelText, cancelClickListener);
        AlertDialog alert = builder.create();
        alert.show();

        TextView textView = (TextView) alert.findViewById(android.R.id.message);
        textView.setTypeface(IWaiterFonts.get(context).getRobotoRegular());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);

        Button buttonOk = (Button) alert.findViewById(android.R.id.button1);
        buttonOk.setTypeface(IWaiterFonts.get(context).getRobotoMedium());
        // Only the positive button is red, which marks the removal action apart from cancel.
        buttonOk.setTextColor(context.getResources().getColor(R.color.iwaiter_closed_red));
        buttonOk.setTextSize(16);

        Button buttonCancel = (Button) alert.findViewById(android.R.id.button2);
        buttonCancel.setTypeface(IWaiterFonts.get(context).getRobotoMedium());
        buttonCancel.setTextColor(color);
        buttonCancel.setTextSize(16);
        ANY_DIALOG = alert;
        return alert;
    }

    public static void showWarningDialog(String title, String message, Context context, DialogInterface.OnClickListener okClickListener, String okText, DialogInterface.OnClickListener cancelClickListener, String cancelText, int color) {
        ANY_DIALOG = buildRecoveryPasswordWarningDialog(title, message, context, okClickListener, okText, cancelClickListener, cancelText, context.getResources().getColor(R.color.iwaiter_theme_color_3), color);
    }

    /**
     * Follows the same steps as buildDialog, with two colors. color tints the title and the cancel
     * button, and color2 tints only the OK button. showWarningDialog passes the theme color as
     * color and its caller's color as color2.
     */
    private static AlertDialog buildRecoveryPasswordWarningDialog(String title, String message, Context context, DialogInterface.OnClickListener okClickListener, String okText, DialogInterface.OnClickListener cancelClickListener, String cancelText, int color, int color2) {
        if (ANY_DIALOG != null && ANY_DIALOG.isShowing()) {
            ANY_DIALOG.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            TextView textTitle = new TextView(context);
            textTitle.setText(title);
            textTitle.setTypeface(IWaiterFonts.get(context).getRobotoMedium());
            textTitle.setGravity(Gravity.CENTER);
            textTitle.setPadding(0, 15, 0, 15);
            textTitle.setTextSize(20);
            textTitle.setTextColor(color);
            builder.setCustomTitle(textTitle);
        }
        builder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(okText, okClickListener)
                .setNegativeButton(cancelText, cancelClickListener);
        AlertDialog alert = builder.create();
        alert.show();

        TextView textView = (TextView) alert.findViewById(android.R.id.message);
        textView.setTypeface(IWaiterFonts.get(context).getRobotoRegular());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);

        Button buttonOk = (Button) alert.findViewById(android.R.id.button1);
        buttonOk.setTypeface(IWaiterFonts.get(context).getRobotoMedium());
        buttonOk.setTextColor(color2);
        buttonOk.setTextSize(16);

        Button buttonCancel = (Button) alert.findViewById(android.R.id.button2);
        buttonCancel.setTypeface(IWaiterFonts.get(context).getRobotoMedium());
        buttonCancel.setTextColor(color);
        buttonCancel.setTextSize(16);
        ANY_DIALOG = alert;
        return alert;
    }

    /**
     * Builds and shows a dialog without touching ANY_DIALOG: it dismisses nothing and is not
     * stored. The caller gets the dialog back and must dismiss it. The title uses the black
     * resource and the message uses the grey menu color. The color argument only tints the two
     * buttons.
     */
    public static AlertDialog createDeliveryCollectionInfoMessage(String title, String message, Context context, DialogInterface.OnClickListener okClickListener, String okText, DialogInterface.OnClickListener cancelClickListener, String cancelText, int color) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            TextView textTitle = new TextView(context);
            textTitle.setText(title);
            textTitle.setTypeface(IWaiterFonts.get(context).getRobotoMedium());
            textTitle.setGravity(Gravity.CENTER);
            textTitle.setPadding(0, 15, 0, 15);
            textTitle.setTextSize(20);
            textTitle.setTextColor(context.getResources().getColor(R.color.iwaiter_black));
            builder.setCustomTitle(textTitle);
        }
        builder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(okText, okClickListener)
                .setNegativeButton(cancelText, cancelClickListener);
        AlertDialog alert = builder.create();
        alert.show();

        TextView textView = (TextView) alert.findViewById(android.R.id.message);
        textView.setTypeface(IWaiterFonts.get(context).getRobotoRegular());
        textView.setTextColor(context.getResources().getColor(R.color.menu_grey));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);

        Button buttonOk = (Button) alert.findViewById(android.R.id.button1);
        buttonOk.setTypeface(IWaiterFonts.get(context).getRobotoMedium());
        buttonOk.setTextColor(color);
        buttonOk.setTextSize(16);

        Button buttonCancel = (Button) alert.findViewById(android.R.id.button2);
        buttonCancel.setTypeface(IWaiterFonts.get(context).getRobotoMedium());
        buttonCancel.setTextColor(color);
        buttonCancel.setTextSize(16);
        return alert;
    }

    /**
     * Same flow as buildDialog, but the title and both buttons are plain Color.BLACK and no color
     * parameter is taken. The dialog is stored in ANY_DIALOG and also returned.
     */
    public static AlertDialog buildDialogWhereDoWeDeliver(String title, String message, Context context, DialogInterface.OnClickListener okClickListener, String okText, DialogInterface.OnClickListener cancelClickListener, final
    String cancelText) {
        if (ANY_DIALOG != null && ANY_DIALOG.isShowing()) {
            ANY_DIALOG.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            TextView textTitle = new TextView(context);
            textTitle.setText(title);
            textTitle.setTypeface(IWaiterFonts.get(context).getRobotoMedium());
            textTitle.setGravity(Gravity.CENTER);
            textTitle.setTextColor(Color.BLACK);
            textTitle.setPadding(0, 15, 0, 15);
            textTitle.setTextSize(20);
            builder.setCustomTitle(textTitle);
        }
        builder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(okText, okClickListener)
                .setNegativeButton(cancelText, cancelClickListener);
        AlertDialog alert = builder.create();
        alert.show();

        TextView textView = (TextView) alert.findViewById(android.R.id.message);
        textView.setTypeface(IWaiterFonts.get(context).getRobotoRegular());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);

        Button buttonOk = (Button) alert.findViewById(android.R.id.button1);
        buttonOk.setTypeface(IWaiterFonts.get(context).getRobotoMedium());
        buttonOk.setTextColor(Color.BLACK);
        buttonOk.setTextSize(16);

        Button buttonCancel = (Button) alert.findViewById(android.R.id.button2);
        buttonCancel.setTypeface(IWaiterFonts.get(context).getRobotoMedium());
        buttonCancel.setTextColor(Color.BLACK);
        buttonCancel.setTextSize(16);
        ANY_DIALOG = alert;
        return alert;
    }

    /**
     * Returns true only when all three keys are present. Their values are not checked, so a key
     * mapped to null still counts as present.
     */
    public static boolean isBundleExtrasValid(Bundle extras) {
        if (extras == null) {
            return false;
        }
        if (!extras.containsKey(Util.EXTRA_DELAYED_ORDER_ID)
                || !extras.containsKey(Util.EXTRA_DELAYED_RESTAURANT_ID)
                || !extras.containsKey(Util.ORDERS_AT)) {
            return false;
        }
        return true;
    }

    public static void showKeyboardAndFocusOnView(Context context, View view) {
        // Focus is requested before showSoftInput, so the keyboard attaches to this view. Neither
        // argument is null-checked here.
        view.requestFocus();
        InputMethodManager imgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imgr != null) {
            // SHOW_IMPLICIT asks for the keyboard as a non-forced request, and the system may
            // decline it.
            imgr.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Method take {@code hour} and {@code minute} and return
     * string in format "dd:dd"
     */
    public static String getFormattedTime(int hour, int minute) {
        // Both parts are zero-padded to two digits. Example: hour 9, minute 5 gives "09:05".
        String hourStr = getFormattedNumber(hour);
        //if hourStr == null validation fail
        return hourStr + ":" + getFormattedNumber(minute);
    }

    /**
     * Pads a one-character number with a leading zero and returns null for anything longer than
     * two characters. Examples: 7 gives "07", 12 gives "12", and 123 gives null.
     */
    private static String getFormattedNumber(int n) {
        String str = Integer.toString(n);
        if (str.length() == 0 || str.length() > 2) {
            str = null; //wrong argument
        } else if (str.length() == 1) {
            str = "0" + str;
        }
        return str;
    }

    public static String priceToString(double price) {
        // Takes the US-locale number format and applies a "0.00" pattern, so the separator is
        // always a dot. Example: 3.456 gives "3.46".
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        df.applyPattern("0.00");
        return df.format(price);
    }

    public static String priceInCentsToString(double priceCents) {
        // Divides by 100 before formatting. Example: 1250 cents gives "12.50".
        return DECIMAL_FORMAT.format(priceCents / CENTS_POW);
    }

    public static String priceInCentsToStringWithoutTrailingZeroes(double priceCents) {
        // "0.##" drops zero decimals: 1250 gives "12.5" and 1200 gives "12". This formatter is
        // built with the default locale's symbols, not Locale.US, so its decimal separator follows
        // the device.
        DecimalFormat df = new DecimalFormat("0.##");
        return df.format(priceCents / CENTS_POW);
    }

    public static double centsToDouble(double cents) {
        // The cents are cast to int first, so any fractional cents are truncated. Example: 1999.7
        // becomes 1999, which at scale 2 is 19.99.
        BigDecimal dec = new BigDecimal(BigInteger.valueOf((int) cents), CENTS_SCALE);
        return dec.doubleValue();
    }

    /**
     * Math.round(float) returns an int, widened back to float. 19.99f gives 1999.
     */
    public static float doubleToCents(float dValue) {
        return Math.round(dValue * CENTS_POW);
    }

    @NonNull
    public static String getFormattedPrice(double price) {
        // The restaurant bean is fetched from the application singleton. When none is loaded the
        // result is an empty string.
        if (IWaiterApplication.getInstance().getRestaurantBean() != null) {
            String currency = IWaiterApplication.getInstance().getRestaurantBean().getCurrency();
            // Danish restaurants put the currency after the amount with a space (12.5 with "kr"
            // gives "12.50 kr"). All other restaurants put it first with no space (12.5 with "£"
            // gives "£12.50").
            if (RestaurantUtils.isDanishRestaurant(IWaiterApplication.getInstance().getRestaurantBean())) {
                return priceToString(price) + " " + currency;
            }
            return currency + Util.priceToString(price);
        } else {
            return "";
        }
    }

    @NonNull
    public static String getFormattedPrice(double price, String currency, boolean withSpace) {
        // withSpace chooses between the two layouts that the overload above picks by restaurant
        // country.
        if (withSpace) {
            return Util.priceToString(price) + " " + currency;
        }
        return currency + Util.priceToString(price);
    }

    public static StringBuilder getDevInfo() {
        // Builds a one-line diagnostic string with a fixed version and build number, the OS
        // release and API level, the device model and brand, and the current time formatted by
        // millisTimeToStr.
        return new StringBuilder()
                .append(String.format("Version %s(build %d); ", "6.9.0", 565))
                .append(String.format("Android %s, API %d; ", Build.VERSION.RELEASE, Build.VERSION.SDK_INT))
                .append("Device Model: ").append(Build.MODEL).append("(").append(Build.BRAND).append(")").append(" ")
                .append("User time: ").append(millisTimeToStr(RestaurantUtils.getTimeNowMils()));
    }

    /**
     * Treats null, whitespace-only text and the literal word "null" in any case as empty.
     * Examples: "  " and "NULL" give true. " null " gives false, because the equality check is
     * made on the untrimmed text.
     */
    public static boolean isEmptyProfileString(String data) {
        return null == data
                || TextUtils.isEmpty(data.replaceAll("\\s+", ""))
                || "null".equals(data.toLowerCase());
    }

    /**
     * Returns false as written, so isLiveBuild depends only on isScreenGrab.
     */
    private static boolean isDebugBuild() {
        return false;
    }

    /**
     * The input is milliseconds from midnight and is wrapped into a single day, then printed as
     * "HH:mm" in GMT. Examples: -3600000 becomes 82800000, which prints "23:00". 90000000 becomes
     * 3600000, which prints "01:00". Only one day is added or subtracted. A value of exactly
     * DATE_LENGTH is left as is and prints "00:00".
     */
    public static String millisTimeToStr(int timeMs) {
        int correctTimeMs = timeMs;
        if (correctTimeMs < 0) {
            correctTimeMs = DATE_LENGTH + timeMs;
        }
        if (correctTimeMs > DATE_LENGTH) {
            correctTimeMs = correctTimeMs - DATE_LENGTH;
        }
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(correctTimeMs));
    }

    public static int parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        // Parsing in GMT gives milliseconds since midnight of 1 Jan 1970. Example: "09:30" gives
        // 34200000, which fits in an int.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        long timestamp;
        try {
            timestamp = format.parse(time).getTime();
        } catch (ParseException e) {
            IWLogs.e("ParseTime", "Could not parse time: " + time);
            e.printStackTrace();
            // Empty text and text that cannot be parsed both give 0, which is the same value as
            // "00:00". Callers cannot tell them apart.
            return 0;
        }
        return (int) timestamp;
    }

    public static long parseClosingTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        // Returns GMT midnight of the given day in epoch milliseconds. Example: "1970-01-02" gives
        // 86400000. Empty or unparseable text gives 0.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        long timestamp;
        try {
            timestamp = format.parse(time).getTime();
        } catch (ParseException e) {
            IWLogs.e("ParseTime", "Could not parse time: " + time);
            e.printStackTrace();
            return 0;
        }
        return timestamp;
    }

    public static Date parseDate(String time) {
        if (TextUtils.isEmpty(time)) {
            return new Date();
        }
        // No time zone is set here, unlike parseClosingTime, so the date is read as midnight in
        // the device's default zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            return format.parse(time);
        } catch (ParseException e) {
            IWLogs.e("ParseTime", "Could not parse time: " + time);
            e.printStackTrace();
            // Both empty and unparseable input fall back to the current moment, not to a fixed
            // date.
            return new Date();
        }
    }

    public static String parseDateToString(long time) {
        String response = "";
        // Formats in GMT as day/month/year. Example: 0 gives "01/01/1970". Any exception is
        // swallowed and the empty string is returned.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        try {
            response = format.format(calendar.getTime());
        } catch (Exception e) {
        }
        return response;
    }

    public static List<String> daysOfWeek(@NonNull Context context) {
        // The list is Monday-first: index 0 is Monday and index 6 is Sunday, in the context's
        // language.
        List<String> days = new ArrayList<>();
        days.add(context.getString(R.string.monday));
        days.add(context.getString(R.string.tuesday));
        days.add(context.getString(R.string.wednesday));
        days.add(context.getString(R.string.thursday));
        days.add(context.getString(R.string.friday));
        days.add(context.getString(R.string.saturday));
        days.add(context.getString(R.string.sunday));
        return days;
    }

    public static String getExamplesZipCodes(IWaiterApplication application) {
        String zipCodes = "";
        // The restaurant bean must be non-null, because getCountryId is called on it directly. A
        // country id without a case here yields an empty string.
        switch (application.getRestaurantBean().getCountryId()) {
            case GREAT_BRITAIN:
                zipCodes = application.getString(R.string.zip_code_partial_match_zip_code_examples_great_britain);
                break;
            case IRELAND:
                zipCodes = application.getString(R.string.zip_code_partial_match_zip_code_examples_ireland);
                break;
            case DENMARK:
                zipCodes = application.getString(R.string.zip_code_partial_match_zip_code_examples_denmark);
                break;
            default:
                break;
        }
        return zipCodes;
    }

    public static boolean isNeedLogin(Context context) {
        // Login is needed when the stored token is empty by the rules of isEmptyProfileString and
        // the build is not a screengrab build.
        return Util.isEmptyProfileString(ProfileUtils.getProfileIWaiterToken(context)) && !Util.isScreenGrab();
    }

    // Build type is fixed to "release" here, so this is always false
    public static boolean isScreenGrab() {
        return "release".equals("screengrab");
    }

    public static boolean isLiveBuild(){
        // With both checks returning false as written, this returns true.
        return !isScreenGrab() && !isDebugBuild();
    }

    /**
     * Makes a section of text as bold given a section of text and string words that require
     * making them bold.
     *
     * @param text           Text to be used in a spannableStringBuilder
     * @param specialWordses Special words that are to be bolded
     * @return Bolded text in SpannableStringBuilder format to be displayed
     */
    public static SpannableStringBuilder makeSectionOfTextBold(String text, String... specialWordses) {
        // Matching ignores case because both strings are lowercased with Locale.US. Only the first
        // match of each word is bolded. Example: in "Free Delivery today", "delivery" bolds the
        // range 5 to 13.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        for (String specialWords : specialWordses) {
            // Empty and whitespace-only words are skipped. Such a word would otherwise match at
            // index 0 and add a useless span.
            if (specialWords.length() > 0 && !specialWords.trim().equals("")) {
                String lowerCaseText = text.toLowerCase(Locale.US);
                String lowerCaseSpecialWords = specialWords.toLowerCase(Locale.US);
                int startIndex = lowerCaseText.indexOf(lowerCaseSpecialWords);
                int endIndex = startIndex + lowerCaseSpecialWords.length();
                // indexOf returns -1 when there is no match, so this check skips words that do not
                // occur in the text.
                if (startIndex >= 0 && endIndex >= 0) {
                    spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, 0);
                }
            }
        }
        return spannableStringBuilder;
    }

    @Contract("null -> false")
    public static boolean isValidEmail(CharSequence target) {
        // The null and empty checks run first, which is why the contract can promise false for
        // null. All other input is judged by the platform's email address pattern.
        return (target != null && target.length() > 0 && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Android's baseline density is 160 dpi, so the scale is densityDpi / 160. Example: on a
        // 480 dpi screen, 16 dp gives 48 px.
        return dp * (metrics.densityDpi / 160f);
    }

    public static String getMD5(String input) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() with no argument encodes with the platform's default charset, so the hash
            // depends on that encoding.
            md.update(input.getBytes());
            byte[] byteData = md.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aByteData : byteData) {
                // Masking with 0xff turns the signed byte into 0 to 255 before hex conversion. The
                // loop below pads single-digit values, so every byte adds two characters and the
                // result is 32 lowercase hex characters.
                String hex = Integer.toHexString(0xff & aByteData);
                while (hex.length() < 2) {
                    hex = '0' + hex;
                }
                hexString.append(hex);
            }
            result = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // An empty string is returned only if the MD5 algorithm is not available.
        return result;
    }
}
