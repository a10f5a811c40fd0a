/*
 * Wraps the Firebase Analytics client so that each event carries exactly one string parameter,
 * with the client created on the first request.
 */
package com.jalnetro.jalnetro.other;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends single-parameter events to Firebase. One shared instance.
 */
public class AnalyticsHelper {

    private static AnalyticsHelper analyticsHelperInstance;

    private final FirebaseAnalytics firebaseAnalytics;

    private AnalyticsHelper(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * The first caller's context creates the client; contexts passed on later calls are ignored.
     */
    public static AnalyticsHelper getInstance(Context context) {
        if (analyticsHelperInstance == null) {
            analyticsHelperInstance = new AnalyticsHelper(context);
        }
        return analyticsHelperInstance;
    }

    /**
     * Each run of whitespace in the event name becomes one underscore, so "Log  in" is sent as
     * "Log_in" with the bundle {name: value}.
     */
    public void logEvent(String event, String name, String value) {
        Bundle eventParams = new Bundle();
        eventParams.putString(name, value);
        // Firebase event names may not contain spaces, as in MixpanelHelper.logEventWithoutProps.
        firebaseAnalytics.logEvent(event.replaceAll("\\s+", "_"), eventParams);
    }
}
