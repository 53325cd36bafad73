/*
 * Stand-in for the AdMob SDK's banner com.google.android.gms.ads.AdView: no ad network is reached here, so a
 * request fills at once with a blank banner. It is a real View, so its visibility is the banner's.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener mAdListener = new AdListener() {};

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        mAdListener.onAdLoaded();
    }

    public void resume() {}

    public void pause() {}

    public void destroy() {}
}
