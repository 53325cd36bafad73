/*
 * Stand-in for the AdColony SDK's com.adcolony.sdk.AdColonyAppOptions: no ad network is reached here.
 */
package com.adcolony.sdk;

public class AdColonyAppOptions {
}
