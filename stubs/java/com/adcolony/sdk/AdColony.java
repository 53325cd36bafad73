/*
 * Stand-in for the AdColony SDK's com.adcolony.sdk.AdColony: no ad network is reached here, so a request fills at
 * once with a blank interstitial.
 */
package com.adcolony.sdk;

import android.app.Activity;

public class AdColony {
    private AdColony() {}

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        return true;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        listener.onRequestFilled(new AdColonyInterstitial(listener));
        return true;
    }
}
