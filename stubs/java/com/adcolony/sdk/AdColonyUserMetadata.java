/*
 * Stand-in for the AdColony SDK's com.adcolony.sdk.AdColonyUserMetadata: no ad network is reached here.
 */
package com.adcolony.sdk;

public class AdColonyUserMetadata {
}
