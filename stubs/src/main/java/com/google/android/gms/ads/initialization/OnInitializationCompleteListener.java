// Stand-in for the Google Mobile Ads SDK (not served by any reachable registry): no ad server.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
