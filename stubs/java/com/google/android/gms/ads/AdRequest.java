/*
 * Stand-in for the AdMob SDK's com.google.android.gms.ads.AdRequest: no ad network is reached here.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {}

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
