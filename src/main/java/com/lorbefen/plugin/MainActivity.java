package com.lorbefen.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.lorbefen.plugin.api.AdColonyManager;
import com.lorbefen.plugin.api.AdMobManager;
import com.lorbefen.plugin.api.DeviceManager;
import com.lorbefen.plugin.api.FilesManager;
import com.lorbefen.plugin.api.NetworkManager;
import com.lorbefen.plugin.api.PlayerManager;
import com.lorbefen.plugin.utils.Preference;
import com.lorbefen.plugin.utils.Utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The start: a WebView page over the video surface, joined to the managers by the "plugin" bridge.
 */
public class MainActivity extends Activity implements JSCallback {

    private final Map<String, AbstractManager> mManagers = new LinkedHashMap<>();
    private WebView mWebView;
    private NetworkManager mNetworkManager;
    private AdMobManager mAdMobManager;
    private AdColonyManager mAdColonyManager;
    private PlayerManager mPlayerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Utils.setContext(getApplicationContext());
        Preference.setContext(getApplicationContext());

        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);

        mNetworkManager = new NetworkManager(this);
        mAdMobManager = new AdMobManager(this, (AdView) findViewById(R.id.ad_view));
        mAdColonyManager = new AdColonyManager(this);
        mPlayerManager = new PlayerManager(this, (SurfaceView) findViewById(R.id.surface_view));
        AbstractManager[] managers = {
            new DeviceManager(this), new FilesManager(), mNetworkManager, mAdMobManager, mAdColonyManager, mPlayerManager
        };
        for (AbstractManager manager : managers) {
            manager.setCallback(this);
            mManagers.put(manager.name(), manager);
        }

        mWebView.addJavascriptInterface(new Bridge(), "plugin");
        mWebView.loadUrl(getString(R.string.start_url));
        ProxyService.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNetworkManager.resume();
        mAdMobManager.resume();
        mAdColonyManager.resume();
    }

    @Override
    protected void onPause() {
        mNetworkManager.pause();
        mAdMobManager.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mAdMobManager.destroy();
        mPlayerManager.release();
        ProxyService.stop();
        super.onDestroy();
    }

    @Override
    public void jsFunction(final String function, final Object... args) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript(function + "(" + JSUtils.toJSLine(args) + ")", null);
            }
        });
    }

    /**
     * What the page calls as window.plugin; name picks the manager.
     */
    public class Bridge {

        @JavascriptInterface
        public boolean has(String name, String mod, String method) {
            AbstractManager manager = mManagers.get(name);
            return manager != null && manager.has(mod, method);
        }

        @JavascriptInterface
        public String get(String name, String mod, String method) {
            AbstractManager manager = mManagers.get(name);
            return manager == null ? null : manager.get(mod, method);
        }

        @JavascriptInterface
        public void set(String name, String mod, String method) {
            AbstractManager manager = mManagers.get(name);
            if (manager != null) manager.set(mod, method);
        }

        @JavascriptInterface
        public String methods(String name) {
            AbstractManager manager = mManagers.get(name);
            return manager == null ? null : new Gson().toJson(manager.methods());
        }
    }
}
