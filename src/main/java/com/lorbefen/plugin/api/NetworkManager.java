/*
 * Reports the active connection type to scripts, on demand through get("type") and as a push. A
 * broadcast receiver for connectivity changes calls the stored script callback with the new type.
 * getType reads the active NetworkInfo and reduces it to "none", "wifi", "2g", "3g", "4g",
 * "ethernet", "unknown" or the platform's lower-cased type name. The receiver is only live between
 * resume and pause, which must be called in pairs.
 */
package com.lorbefen.plugin.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.lorbefen.plugin.AbstractManager;

import java.util.Arrays;

public class NetworkManager extends AbstractManager {

    public static final String NAME = "network";

    public static final String METHOD_TYPE = "type";
    public static final String METHOD_CALLBACK = "callback";

    public static final String[] METHODS = {
        METHOD_TYPE, METHOD_CALLBACK
    };

    private final Context mContext;
    private final IntentFilter mIntentFilter;
    private final BroadcastReceiver mReceiver;
    /**
     * null means no callback is set; get reports it as "".
     */
    private String mCallback = null;

    public NetworkManager(Context context) {
        mContext = context;
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                // The filter adds only this action, so this check just confirms it.
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    final String type = getType();
                    // Both an empty name and a null getCallback skip the script call; the type is
                    // logged either way.
                    if(!TextUtils.isEmpty(mCallback) && getCallback() != null) {
                        getCallback().jsFunction(mCallback, type);
                    }
                    Log.d(NAME, "Network is changed: " + type);
                }
            }
        };
    }

    @Override
    public boolean has(String mod, String method) {
        return mod == null || Arrays.asList(METHODS).contains(mod);
    }

    @Override
    public String get(String mod, String method) {
        if(mod != null) {
            if(mod.equals(METHOD_CALLBACK)) {
                // An unset callback is returned as "" rather than null.
                return mCallback == null ? "" : mCallback;
            } else if(mod.equals(METHOD_TYPE)) {
                return getType();
            }
        }
        return null;
    }

    @Override
    public void set(String mod, String method) {
        if(mod != null) {
            if(mod.equals(METHOD_CALLBACK)) {
                // Any value is stored, including null or "", and either one stops notifications.
                mCallback = method;
            }
        }
    }

    @Override
    public String[] methods() {
        return METHODS;
    }

    private String getType() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return getType(activeNetworkInfo);
    }

    private String getType(NetworkInfo info) {
        // No active network, or one not yet connected, reads as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // WiMAX is reported as "wifi".
        if(info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_WIMAX) {
            return "wifi";
        } else if(info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Mobile connections are classed by radio technology. For example, NETWORK_TYPE_HSPAP
            // reads "3g" and NETWORK_TYPE_LTE reads "4g"; any subtype not listed falls to
            // "unknown".
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2g";
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return "3g";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4g";

                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                default:
                    return "unknown";
            }
        } else if(info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return "ethernet";
        } else {
            // Any other connection type returns its platform type name in lower case, so a type
            // named "VPN" reads "vpn".
            return info.getTypeName().toLowerCase();
        }
    }

    public void resume() {
        // Changes reach the callback only while the receiver is registered, that is between resume
        // and pause.
        mContext.registerReceiver(mReceiver, mIntentFilter);
    }

    public void pause() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so pause must follow a matching resume.
        mContext.unregisterReceiver(mReceiver);
    }

    @Override
    public String name() {
        return NAME;
    }
}
