package com.jalnetro.jalnetro.other;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric, as the Android host, creates the application named in the manifest.
 * Run with: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        IWaiterApplication app = IWaiterApplication.getInstance();
        System.out.println("Application: " + app.getClass().getName());
        System.out.println(Util.getDevInfo());
    }
}
