// Stand-in for the Google Mobile Ads SDK (not served by any reachable registry): no ad server.
// A banner is a plain View that loads a blank ad at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // Reports loaded before returning; the real SDK loads asynchronously.
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public void pause() {}

    public void resume() {}

    public void destroy() {}
}
