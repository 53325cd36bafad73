package com.lorbefen.plugin;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

/**
 * The README's start command, outside the default test run: starts MainActivity, prints the page it loaded and what
 * the bridge offers, then ends the activity.
 */
public class Launch extends AppTest {

    @Test
    public void launch() {
        System.out.println("Loaded page: " + shadowOf(webView).getLastLoadedUrl());
        for (String name : new String[]{"device", "files", "network", "admob", "adcolony", "player"}) {
            System.out.println("Manager " + name + ": " + bridge.methods(name));
        }
    }
}
