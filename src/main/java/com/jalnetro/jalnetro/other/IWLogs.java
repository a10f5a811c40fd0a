/*
 * Passes error messages straight to Android's Log.e under the caller's tag.
 */
package com.jalnetro.jalnetro.other;

import android.util.Log;

public class IWLogs {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
