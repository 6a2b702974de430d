/*
 * Starts the splash screen under Robolectric, waits for it to launch the next activity, then
 * builds the dashboard from that intent. It prints the splash text, the favourite button label and
 * every category name, and asserts nothing.
 */
package com.rennevia.marathiukhaneapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric: run with mvn -q test -Dtest=AppStart. The name keeps
 * it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println(((TextView) splash.findViewById(R.id.text)).getText());
        Intent next = null;
        // Polls up to 50 times with 100 ms sleeps, about 5 s in all. Each pass lets real time pass
        // and runs what the main looper has due before checking for a started activity.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        // Using the captured intent starts the dashboard as the splash would.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        // The field is read directly; it is package-private and the test shares the package.
        System.out.println(dashboard.btnFavourite.getText());
        ListView listView = dashboard.findViewById(R.id.listView);
        for (int i = 0; i < listView.getCount(); i++) {
            System.out.println(listView.getItemAtPosition(i));
        }
    }
}
