/*
 * Stand-in for the AdColony SDK's com.adcolony.sdk.AdColonyAdOptions: no ad network is reached here.
 */
package com.adcolony.sdk;

public class AdColonyAdOptions {
    public AdColonyAdOptions setUserMetadata(AdColonyUserMetadata metadata) {
        return this;
    }
}
