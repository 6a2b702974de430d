// Stand-in for the Google Mobile Ads SDK (not served by any reachable registry): no ad server.
// load answers at once with a blank ad; show shows nothing.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        // Never reports failure, unlike the real SDK.
        callback.onAdLoaded(new InterstitialAd());
    }

    public void show(Activity activity) {}
}
