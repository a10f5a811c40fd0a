/*
 * Creates the medium and regular sans-serif typefaces once, on the first get call, and returns the
 * same instance after that.
 */
package com.jalnetro.jalnetro.other;

import android.content.Context;
import android.graphics.Typeface;

/**
 * One shared instance holding the machine's Roboto faces.
 */
public class IWaiterFonts {

    private static IWaiterFonts instance;

    private final Typeface robotoMedium;
    private final Typeface robotoRegular;

    private IWaiterFonts() {
        // Faces are looked up by system family name, so nothing is read from the app's assets.
        robotoMedium = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        robotoRegular = Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static IWaiterFonts get(Context context) {
        if (instance == null) {
            instance = new IWaiterFonts();
        }
        return instance;
    }

    public Typeface getRobotoMedium() {
        return robotoMedium;
    }

    public Typeface getRobotoRegular() {
        return robotoRegular;
    }
}
