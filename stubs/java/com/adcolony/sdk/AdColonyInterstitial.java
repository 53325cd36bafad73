/*
 * Stand-in for the AdColony SDK's com.adcolony.sdk.AdColonyInterstitial: a blank ad that, shown, opens and then
 * closes, and counts as expired from then on.
 */
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private final AdColonyInterstitialListener mListener;
    private boolean mExpired;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        mListener = listener;
    }

    public boolean show() {
        if (mExpired) return false;
        mExpired = true;
        mListener.onOpened(this);
        mListener.onClosed(this);
        return true;
    }

    public boolean isExpired() {
        return mExpired;
    }
}
