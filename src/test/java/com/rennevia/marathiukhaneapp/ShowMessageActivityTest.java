/*
 * Tests the message screen, started with the same extras the dashboard sends. They cover arrow and
 * pager paging with the "n / total" counter, adding favourites sorted and without duplicates,
 * deleting them in "Y" mode until the screen closes, the share text, and how ads and leaving
 * behave online versus offline. The preferences field reads the same store the activity writes.
 * Every test sets the network state before starting the activity, so the activity sees the right
 * connectivity from its start.
 */
package com.rennevia.marathiukhaneapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShowMessageActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric gives each test a fresh application, so this store starts empty in every test
     * unless the test seeds it.
     */
    private final SharedPreferences preferences = app.getSharedPreferences("FAVOURITEPREF", Context.MODE_PRIVATE);

    /** Started as the dashboard starts it. */
    private ShowMessageActivity start(String message, String name, String f) {
        Intent intent = new Intent(app, ShowMessageActivity.class)
                .putExtra("message", message).putExtra("name", name).putExtra("f", f);
        // setup() runs the activity through resume, so the pager, counter and click listeners
        // exist when the helper returns.
        return Robolectric.buildActivity(ShowMessageActivity.class, intent).setup().get();
    }

    private static String text(ShowMessageActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the page the pager shows once its scroll ends, as drawing frames would end it. */
    private static String page(ShowMessageActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Runs due main-looper tasks for one simulated second. Then the first computeScroll moves
        // the pager to its scroller's final offset, and the second sees the scroll finished and
        // completes it, as drawing would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        pager.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages lie side by side, so the child whose left edge equals the scroll offset is the
            // one on screen. The helper returns null if none lines up.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return ((TextView) pager.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    /** Robolectric's default networks, named as the platform names them; offline when not connected. */
    private void network(boolean connected) {
        for (NetworkInfo info : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            // NetworkInfo has no setter for its type name, so the field is set by reflection:
            // "WIFI" for wifi, "MOBILE" for any other type.
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            shadowOf(info).setConnectionStatus(connected);
        }
    }

    /**
     * Three one-letter entries in the {"status": text} shape the asset's message arrays use.
     */
    private static final String ABC = "[{\"status\":\"a\"},{\"status\":\"b\"},{\"status\":\"c\"}]";

    @Test
    public void readsPageByPage() {
        network(true);
        ShowMessageActivity activity = start(ABC, "नवरीचे उखाणे", "N");
        assertEquals("नवरीचे उखाणे", text(activity, R.id.textheader));
        assertEquals("a", page(activity));
        // The counter is 1-based, current over total: page index 0 of 3 shows "1 / 3".
        assertEquals("1 / 3", text(activity, R.id.textCounter));
        activity.findViewById(R.id.imgRight).performClick();
        assertEquals("b", page(activity));
        assertEquals("2 / 3", text(activity, R.id.textCounter));
        activity.findViewById(R.id.imgLeft).performClick();
        assertEquals("1 / 3", text(activity, R.id.textCounter));
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertEquals("3 / 3", text(activity, R.id.textCounter));
    }

    @Test
    public void addsToFavouritesSortedWithoutDuplicates() {
        network(true);
        ShowMessageActivity activity = start("[{\"status\":\"b\"},{\"status\":\"a\"}]", "नवरीचे उखाणे", "N");
        View imgRate = activity.findViewById(R.id.imgRate);
        imgRate.performClick();
        // The first page is "b", so the first tap saves a one-entry array holding only it.
        assertEquals("[{\"status\":\"b\"}]", preferences.getString("favourite", ""));
        assertEquals("Added to my favourite", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.imgRight).performClick();
        // On "a", the second of these two taps adds nothing. The stored array comes out sorted by
        // text, "a" before "b".
        imgRate.performClick();
        imgRate.performClick();
        assertEquals("[{\"status\":\"a\"},{\"status\":\"b\"}]", preferences.getString("favourite", ""));
    }

    @Test
    public void deletesFavouritesAndClosesWhenNoneAreLeft() {
        network(true);
        preferences.edit().putString("favourite", ABC).commit();
        ShowMessageActivity activity = start(ABC, "My favourite", "Y");
        View imgRate = activity.findViewById(R.id.imgRate);
        // Moves to "b" and removes it. The store keeps "a" and "c", and the pager returns to the
        // first page, so the counter reads "1 / 2".
        activity.findViewById(R.id.imgRight).performClick();
        imgRate.performClick();
        assertEquals("[{\"status\":\"a\"},{\"status\":\"c\"}]", preferences.getString("favourite", ""));
        assertEquals("a", page(activity));
        assertEquals("1 / 2", text(activity, R.id.textCounter));
        // Removing "a" leaves only "c", shown as the sole page. The screen stays open while any
        // favourite remains.
        imgRate.performClick();
        assertEquals("c", page(activity));
        assertFalse(activity.isFinishing());
        imgRate.performClick();
        // Removing the last one stores "" rather than deleting the key, since the null default is
        // not returned. That "" is what the dashboard treats as no favourites.
        assertEquals("", preferences.getString("favourite", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharesTheCurrentUkhana() {
        network(true);
        ShowMessageActivity activity = start(ABC, "नवरीचे उखाणे", "N");
        activity.findViewById(R.id.imgRight).performClick();
        activity.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text holds the app name, the current entry "b" on its own line, and the store
        // listing link.
        assertTrue(text.contains("मराठी उखाणे") && text.contains("\nb\n")
                && text.contains("https://play.google.com/store/apps/details?id=com.rennevia.marathiukhaneapp"));
    }

    @Test
    public void onlineShowsAdsAndTheInterstitialBeforeLeaving() {
        network(true);
        ShowMessageActivity activity = start(ABC, "नवरीचे उखाणे", "N");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView1).getVisibility());
        activity.onBackPressed();
        // Online, the first back press does not finish the activity. The next way out,
        // navigate-up, does.
        assertFalse(activity.isFinishing());
        activity.onSupportNavigateUp();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineHidesAdsAndLeavesAtOnce() {
        network(false);
        ShowMessageActivity activity = start(ABC, "नवरीचे उखाणे", "N");
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adView1).getVisibility());
        activity.onBackPressed();
        // Offline, the ad views are gone and a single back press finishes at once.
        assertTrue(activity.isFinishing());
    }
}
