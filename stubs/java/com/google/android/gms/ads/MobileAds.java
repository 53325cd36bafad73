/*
 * Stand-in for the AdMob SDK's com.google.android.gms.ads.MobileAds: no ad network is reached here.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {}

    public static void initialize(Context context, String applicationCode) {}
}
