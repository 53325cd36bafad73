/*
 * Bridges one interstitial ad to script callbacks by command name. set("callback", name) stores a
 * script function name, set("show", ...) displays the last filled ad, and get("callback") returns
 * the stored name. resume must be called to request an ad. The listener stores the filled ad and,
 * when a callback name is set, posts "filled", "started" or "finished" to it on the UI thread. The
 * constructor configures the SDK only when both ids are non-empty; otherwise ad_options stays
 * null.
 */
package com.lorbefen.plugin.api;

import android.app.Activity;
import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyUserMetadata;
import com.lorbefen.plugin.AbstractManager;

import java.util.Arrays;

public class AdColonyManager extends AbstractManager {

    private static final String APP_ID = "@custom.adcolony.app@";
    private static final String ZONE_ID = "@custom.adcolony.zone@";

    public static final String NAME = "adcolony";
    public static final String METHOD_SHOW = "show";
    public static final String METHOD_CALLBACK = "callback";

    public static final String[] METHODS = {
        METHOD_SHOW,
        METHOD_CALLBACK
    };

    private final Activity mActivity;
    private AdColonyInterstitial ad;
    /**
     * An empty name means no script is notified; each listener event checks it with
     * TextUtils.isEmpty before posting.
     */
    private String mCallback = "";

    /**
     * Built only in the constructor's configured branch and reused by every interstitial request
     * in resume.
     */
    private AdColonyAdOptions ad_options;

    public AdColonyManager(Activity activity) {
        mActivity = activity;

        // Configure only when both the app id and the zone id are set.
        if(!APP_ID.isEmpty() && !ZONE_ID.isEmpty()) {
            AdColony.configure(activity, new AdColonyAppOptions(), APP_ID, ZONE_ID);

            AdColonyUserMetadata metadata = new AdColonyUserMetadata();
            ad_options = new AdColonyAdOptions().setUserMetadata(metadata);
        }
    }

    @Override
    public boolean has(String mod, String method) {
        // Only mod is checked against METHODS and method is ignored; a null mod also counts as
        // supported.
        return mod == null || Arrays.asList(METHODS).contains(mod);
    }

    @Override
    public String get(String mod, String method) {
        if(mod == null) return null;

        if(mod.equals(METHOD_CALLBACK)) {
            return mCallback;
        }

        return null;
    }

    @Override
    public void set(String mod, String method) {
        if(mod == null) return;
        // A null method drops the call even for "show", which does not use it, so callers must
        // pass a non-null value.
        if(method == null) return;

        if(mod.equals(METHOD_SHOW)) {
            show();
        } else if(mod.equals(METHOD_CALLBACK)) {
            mCallback = method;
        }
    }

    private void show() {
        // Until the listener has received a filled ad this does nothing, so show before the first
        // fill is a no-op.
        if(ad != null) {
            ad.show();
        }
    }

    @Override
    public String[] methods() {
        return METHODS;
    }

    private AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
        @Override
        public void onRequestFilled(AdColonyInterstitial _ad) {
            // Keeps the ad so show and resume can use it; each new fill replaces it.
            ad = _ad;
            if(!TextUtils.isEmpty(mCallback)) {
                // The script call is posted through runOnUiThread instead of being made inside the
                // listener.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getCallback().jsFunction(mCallback, "filled");
                    }
                });
            }
        }

        @Override
        public void onOpened(AdColonyInterstitial ad) {
            if(!TextUtils.isEmpty(mCallback)) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getCallback().jsFunction(mCallback, "started");
                    }
                });
            }
        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
            if(!TextUtils.isEmpty(mCallback)) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getCallback().jsFunction(mCallback, "finished");
                    }
                });
            }
        }
    };

    /**
     * Requests a new interstitial when none has been filled yet or the held one has expired. A
     * held, unexpired ad suppresses the request.
     */
    public void resume() {
        if(ad != null) {
            if(ad.isExpired()) {
                AdColony.requestInterstitial(ZONE_ID, listener, ad_options);
            }
        } else {
            AdColony.requestInterstitial(ZONE_ID, listener, ad_options);
        }
    }

    @Override
    public String name() {
        return NAME;
    }
}
