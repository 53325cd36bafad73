/*
 * Stand-in for the AdColony SDK's com.adcolony.sdk.AdColonyInterstitialListener: no ad network is reached here.
 */
package com.adcolony.sdk;

public abstract class AdColonyInterstitialListener {
    public abstract void onRequestFilled(AdColonyInterstitial ad);

    public void onOpened(AdColonyInterstitial ad) {}

    public void onClosed(AdColonyInterstitial ad) {}
}
