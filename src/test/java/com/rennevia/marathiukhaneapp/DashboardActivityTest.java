/*
 * Robolectric tests for the splash-to-dashboard handoff, the extras a category tap sends, the
 * favourites button with and without saved data, and each menu link. Each test builds its own
 * dashboard through dashboard(). The tests depend on the bundled asset having two categories, and
 * on the second having three entries.
 */
package com.rennevia.marathiukhaneapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.Html;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevia.marathiukhaneapp.helper.AppConfig;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /**
     * Preferences written through this context land in the same "FAVOURITEPREF" store the activity
     * opens by name.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private DashboardActivity dashboard() {
        // setup() runs create, start and resume, so the asset is parsed and the listeners are
        // wired before any assertion.
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    @Test
    public void splashShowsItsUkhanaThenOpensTheDashboard() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // splashMessage holds HTML, so it is compared after Html.fromHtml renders it, as the
        // TextView displays it.
        assertEquals(Html.fromHtml(splash.splashMessage).toString(),
                ((TextView) splash.findViewById(R.id.text)).getText().toString());
        assertFalse(splash.getSupportActionBar().isShowing());
        Intent next = null;
        // Same polling as AppStart: up to 50 passes of 100 ms before giving up.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void categoryTapOpensItsUkhane() throws Exception {
        DashboardActivity dashboard = dashboard();
        ListView listView = dashboard.findViewById(R.id.listView);
        assertEquals(2, listView.getCount());
        assertEquals("नवरीचे उखाणे", listView.getItemAtPosition(1));
        // Passes no view, position 1 and id 1. The listener reads only position.
        listView.performItemClick(null, 1, 1);
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ShowMessageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("नवरीचे उखाणे", intent.getStringExtra("name"));
        assertEquals("N", intent.getStringExtra("f"));
        assertEquals(3, new JSONArray(intent.getStringExtra("message")).length());
    }

    @Test
    public void myFavouriteOpensTheSavedOnesOrSaysThereAreNone() {
        DashboardActivity dashboard = dashboard();
        dashboard.btnFavourite.performClick();
        // With no saved favourites, only a toast appears and no activity starts.
        assertEquals("No favourite yet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        String saved = "[{\"status\":\"a\"}]";
        // commit() writes synchronously, so the click that follows reads the new value through the
        // activity's preferences.
        app.getSharedPreferences("FAVOURITEPREF", Context.MODE_PRIVATE).edit().putString("favourite", saved).commit();
        dashboard.btnFavourite.performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        // The saved string arrives unchanged, with flag "Y".
        assertEquals(saved, intent.getStringExtra("message"));
        assertEquals("Y", intent.getStringExtra("f"));
    }

    @Test
    public void menuOpensTheAppLinks() {
        ShadowActivity activity = shadowOf(dashboard());
        activity.clickMenuItem(R.id.share_app);
        Intent chooser = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent under EXTRA_INTENT, so the text is read from that
        // inner intent.
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // Matches the activity's app name + "\n\n" + share link: starts with the app-name string
        // and ends with the link.
        assertTrue(text.startsWith("मराठी उखाणे") && text.endsWith(AppConfig.Share_App));

        // Robolectric does not check resolvers at this point, so the first rate link starts
        // without error.
        activity.clickMenuItem(R.id.rate_app);
        assertEquals(Uri.parse(AppConfig.Rate_App), activity.getNextStartedActivity().getData());
        activity.clickMenuItem(R.id.other_apps);
        assertEquals(Uri.parse(AppConfig.Other_App), activity.getNextStartedActivity().getData());
        activity.clickMenuItem(R.id.privacy_policy);
        assertEquals(Uri.parse(AppConfig.Privacy_Policy), activity.getNextStartedActivity().getData());

        // No store app: the market link cannot open, so rate falls back to the web listing.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.Rate_App_Exception));
        // A fake browser is registered for the web rate link only, so the market link still has no
        // handler.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // From here startActivity throws ActivityNotFoundException for intents nothing resolves.
        // The market link fails, and the catch opens the web link instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.clickMenuItem(R.id.rate_app);
        assertEquals(web.getData(), activity.getNextStartedActivity().getData());
    }
}
