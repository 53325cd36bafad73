/*
 * Exposes a banner view and an interstitial ad to scripts through named commands and reports every
 * ad event to one script callback. The constructor initializes the ads SDK, attaches listeners to
 * both ads and starts loading the banner at once. The interstitial loads only when
 * set("interstitial_show") is called, and its onAdLoaded listener shows it as soon as it is ready.
 * View and ad calls are posted to the activity's UI thread, and resume, pause and destroy forward
 * lifecycle events to the banner.
 */
package com.lorbefen.plugin.api;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.lorbefen.plugin.AbstractManager;
import com.lorbefen.plugin.JSUtils;
import com.lorbefen.plugin.MainActivity;
import com.lorbefen.plugin.R;

import java.util.Arrays;

public class AdMobManager extends AbstractManager {

    public static final String NAME = "admob";

    private static final String METHOD_BANNER_SHOW = "banner_show";
    private static final String METHOD_BANNER_HIDE = "banner_hide";
    private static final String METHOD_INTERSTITIAL_SHOW = "interstitial_show";
    private static final String METHOD_CALLBACK = "callback";

    /**
     * An empty name disables script notification; callback then only logs events.
     */
    private String mCallback = "";

    public static final String[] METHODS = {
        METHOD_BANNER_SHOW, METHOD_BANNER_HIDE, METHOD_INTERSTITIAL_SHOW, METHOD_CALLBACK
    };

    private final MainActivity mActivity;
    private final InterstitialAd mInterstitialAd;
    private final AdView mAdView;

    public AdMobManager(MainActivity mActivity, AdView mAdView) {
        this.mActivity = mActivity;
        this.mAdView = mAdView;

        MobileAds.initialize(mActivity, mActivity.getString(R.string.admob_banner_id));

        mInterstitialAd = new InterstitialAd(mActivity);
        mInterstitialAd.setAdUnitId(mActivity.getString(R.string.admob_interstitial_id));
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                // Each event reaches callback with the ad kind first. For example, a failed load
                // with code 3 sends ("interstitial", "failed_to_load", 3).
                callback("interstitial", "closed");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                callback("interstitial", "failed_to_load", errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                callback("interstitial", "left_application");
            }

            @Override
            public void onAdOpened() {
                callback("interstitial", "opened");
            }

            @Override
            public void onAdLoaded() {
                callback("interstitial", "loaded");
                // Loading and showing are chained here: interstitial_show only requests a load,
                // and the ad appears once this fires.
                showInterstitial();
            }

            @Override
            public void onAdClicked() {
                callback("interstitial", "clicked");
            }

            @Override
            public void onAdImpression() {
                callback("interstitial", "impression");
            }
        });

        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                callback("banner", "loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                callback("banner", "failed_to_load", errorCode);
            }

            @Override
            public void onAdOpened() {
                callback("banner", "opened");
            }

            @Override
            public void onAdLeftApplication() {
                callback("banner", "left_application");
            }

            @Override
            public void onAdClosed() {
                callback("banner", "closed");
            }
        });

        // The banner starts loading as soon as the manager is built, whatever banner_show says;
        // banner_show and banner_hide only change its visibility.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public boolean has(String mod, String method) {
        return mod == null || Arrays.asList(METHODS).contains(mod);
    }

    @Override
    public String get(String mod, String method) {
        if(mod != null) {
            if (mod.equals(METHOD_BANNER_SHOW)) {
                // isShown also requires every ancestor view to be visible, so a visible banner
                // inside a hidden parent reads "false".
                return mAdView.isShown() ? "true" : "false";
            } else if(mod.equals(METHOD_CALLBACK)) {
                return mCallback;
            }
        }
        return null;
    }

    @Override
    public void set(String mod, String method) {
        if(mod != null) {
            if (mod.equals(METHOD_BANNER_SHOW)) {
                showBanner();
            } else if (mod.equals(METHOD_BANNER_HIDE)) {
                hideBanner();
            } else if (mod.equals(METHOD_INTERSTITIAL_SHOW)) {
                loadInterstitial();
            } else if (method != null && mod.equals(METHOD_CALLBACK)) {
                mCallback = method;
            }
        }
    }

    @Override
    public String[] methods() {
        return METHODS;
    }

    public void showInterstitial() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the ad is not yet loaded, show is skipped silently.
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
    }

    public void loadInterstitial() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No new request is made while one is in flight or an ad is already loaded.
                if(!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                }
            }
        });
    }

    public void showBanner() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void hideBanner() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // GONE rather than INVISIBLE also releases the banner's layout space.
                mAdView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The varargs become the script function's arguments. With no callback name they are only
     * logged through JSUtils.toJSLine under the manager's name tag.
     */
    public void callback(Object... values) {
        if(!TextUtils.isEmpty(mCallback)) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getCallback().jsFunction(mCallback, values);
                }
            });
        } else {
            Log.d(NAME, "Callback " + JSUtils.toJSLine(values));
        }
    }

    public void resume() {
        if(mAdView != null) mAdView.resume();
    }

    public void pause() {
        if(mAdView != null) mAdView.pause();
    }

    public void destroy() {
        if(mAdView != null) mAdView.destroy();
    }

    @Override
    public String name() {
        return NAME;
    }
}
