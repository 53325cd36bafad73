package com.lorbefen.plugin.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's settings in its default SharedPreferences; MainActivity hands it the application context at start.
 */
public class Preference {

    public static final String KEY_AUTOSTART_HLS_CACHE = "autostart_hls_cache";

    private static Context sContext;

    private Preference() {}

    public static void setContext(Context context) {
        sContext = context;
    }

    @SuppressWarnings("deprecation")
    public static boolean getAutostartHLSCache() {
        return PreferenceManager.getDefaultSharedPreferences(sContext).getBoolean(KEY_AUTOSTART_HLS_CACHE, false);
    }
}
