package com.lorbefen.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import java.util.List;

/**
 * Starts MainActivity as the device would and reaches the managers through its "plugin" bridge.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected WebView webView;
    protected MainActivity.Bridge bridge;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.web_view);
        bridge = (MainActivity.Bridge) shadowOf(webView).getJavascriptInterface("plugin");
    }

    @After
    public void finish() {
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
    }

    /** Every script the page was sent, once the main looper has run. */
    protected List<String> scripts() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TestShadows.RecordingWebView) Shadow.extract(webView)).scripts;
    }

    protected String lastScript() {
        List<String> scripts = scripts();
        return scripts.get(scripts.size() - 1);
    }
}
