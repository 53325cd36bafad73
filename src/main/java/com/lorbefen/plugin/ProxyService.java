/*
 * Wraps the native proxy library behind static methods: a static initializer tries to load it once
 * and records the result in isLoaded. start and stop return early when loading failed, so neither
 * reaches native code without the library. start runs at most once until stop clears isRunning; it
 * passes the external storage root to the native side and starts prepares when the autostart
 * preference is on. The other native methods are called directly and are not guarded by isLoaded.
 */
package com.lorbefen.plugin;

import android.os.Environment;
import android.util.Log;

import com.lorbefen.plugin.utils.Preference;

public class ProxyService {
    private static final String TAG = "TBPlayer/ProxyService";
    public static boolean isLoaded = false;

    static {
        Log.i(TAG, "Loading libtbproxy");
        try {
            System.loadLibrary("tbproxy");
            isLoaded = true;
        } catch (Exception | UnsatisfiedLinkError e) {
            isLoaded = false;
            Log.e(TAG, "!!! Can't load libtbproxy: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Set before startProxy and cleared by stop; it is the only guard against starting the native
     * proxy twice.
     */
    private static boolean isRunning;

    private ProxyService() {}

    public static void start() {
        if (!isLoaded) return;
        if (isRunning) return;

        // The external storage root is what the native side receives as its files path.
        final String filesPath = Environment.getExternalStorageDirectory().toString();
        isRunning = true;
        ProxyService.startProxy(filesPath);
        if (Preference.getAutostartHLSCache()) {
            ProxyService.startPrepares();
        }
    }

    public static void stop() {
        if (!isLoaded) return;

        // The flag is cleared and stopProxy is called even if start never ran; only the library
        // check guards this path.
        isRunning = false;
        ProxyService.stopProxy();
    }

    public static native void startProxy(String filesPath);
    public static native void stopProxy();
    public static native void prepareProxy(String url);
    public static native void stopPrepare(String url);
    public static native void startPrepares();
    public static native void stopPrepares();
    public static native void removePrepare(String url);
    public static native void releaseProxy();
    public static native void clearProxy();
    public static native long getBufferMax();
    public static native long getBufferCurrent();
    public static native long getAverage();
    public static native long getCurrentBandwidth();
    public static native String getCacheJSON();
    public static native String getBandwidthsJSON();
    public static native String getErrorsJSON();
    public static native String getChunksJSON();
    public static native String getVersionName();
    public static native int getVersionCode();
    public static native void setIgnoreQuerys(String ignoreQuerys);
    public static native String getIgnoreQuerys();
}
