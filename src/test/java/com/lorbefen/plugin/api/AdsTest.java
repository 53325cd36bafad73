/*
 * Drives the ad modules through the bridge's string get and set calls, where the stub ad SDKs fill
 * each request at once, and checks the banner flag and the ordered callback scripts that ad events
 * produce.
 */
package com.lorbefen.plugin.api;

import static org.junit.Assert.assertEquals;

import com.lorbefen.plugin.AppTest;

import org.junit.Test;

import java.util.Arrays;

public class AdsTest extends AppTest {

    @Test
    public void bannerHidesAndShows() {
        bridge.set("admob", "banner_hide", null);
        assertEquals("false", bridge.get("admob", "banner_show", null));
        bridge.set("admob", "banner_show", null);
        assertEquals("true", bridge.get("admob", "banner_show", null));
    }

    @Test
    public void interstitialLoadsThenShows() {
        // The callback value names the script function that each ad event is sent to, with its
        // arguments quoted.
        bridge.set("admob", "callback", "onAd");
        bridge.set("admob", "interstitial_show", null);
        assertEquals(Arrays.asList("onAd(\"interstitial\", \"loaded\")", "onAd(\"interstitial\", \"opened\")",
                "onAd(\"interstitial\", \"closed\")"), scripts());
    }

    @Test
    public void adColonyShowsThenRefillsOnResume() {
        bridge.set("adcolony", "callback", "onColony");
        bridge.set("adcolony", "show", "1");
        assertEquals(Arrays.asList("onColony(\"started\")", "onColony(\"finished\")"), scripts());

        // The refill is only looked for after the controller has paused and then resumed the
        // activity.
        controller.pause().resume();
        assertEquals("onColony(\"filled\")", lastScript());
    }
}
