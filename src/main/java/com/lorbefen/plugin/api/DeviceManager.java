/*
 * Answers read-only device queries from scripts. get maps each command name in METHODS to a Utils
 * call, a system property or a constant and returns the result as a string; set does nothing. Null
 * or unknown commands yield an empty string rather than null.
 */
package com.lorbefen.plugin.api;

import com.lorbefen.plugin.AbstractManager;
import com.lorbefen.plugin.Constants;
import com.lorbefen.plugin.MainActivity;
import com.lorbefen.plugin.utils.Utils;

import java.util.Arrays;

public class DeviceManager extends AbstractManager {

    public static final String NAME = "device";

    public static final String METHOD_BUILD = "build";
    public static final String METHOD_SERIAL_ID = "serial_id";
    public static final String METHOD_DEVICE_ID = "device_id";
    public static final String METHOD_DEVICE_MAC = "device_mac";
    public static final String METHOD_DEVICE_NAME = "device_name";
    public static final String METHOD_DEVICE_ABI = "device_abi";
    public static final String METHOD_DIAGONAL = "diagonal";
    public static final String METHOD_VERSION = "version";
    public static final String METHOD_IS_STB = "isStb";
    public static final String METHOD_IS_BETA = "isBeta";

    public static final String[] METHODS = {
            METHOD_BUILD,
            METHOD_SERIAL_ID,
            METHOD_DEVICE_ID,
            METHOD_DEVICE_MAC,
            METHOD_DEVICE_NAME,
            METHOD_DEVICE_ABI,
            METHOD_DIAGONAL,
            METHOD_VERSION,
            METHOD_IS_STB,
            METHOD_IS_BETA
    };

    private final MainActivity mActivity;

    public DeviceManager(MainActivity activity) {
        mActivity = activity;
    }

    @Override
    public boolean has(String mod, String method) {
        // A null mod counts as supported, and method is ignored.
        return mod == null || Arrays.asList(METHODS).contains(mod);
    }

    @Override
    public String get(String mod, String method) {
        if(mod != null) {
            if(mod.equals(METHOD_BUILD)) {
                // Numeric results go through String.valueOf, so version code 42 becomes "42".
                return String.valueOf(Utils.getVersionCode());
            } else if(mod.equals(METHOD_DEVICE_NAME)) {
                return Utils.getDeviceName();
            } else if(mod.equals(METHOD_DEVICE_ABI)) {
                // Reads the JVM's os.arch system property rather than an Android build field.
                return System.getProperty("os.arch");
            } else if(mod.equals(METHOD_VERSION)) {
                return Utils.getVersionName();
            } else if(mod.equals(METHOD_DEVICE_ID)) {
                return Utils.getAndroidID();
            } else if(mod.equals(METHOD_DEVICE_MAC)) {
                return Utils.getDeviceMAC();
            } else if(mod.equals(METHOD_SERIAL_ID)) {
                return Utils.getHWID();
            } else if(mod.equals(METHOD_DIAGONAL)) {
                // The diagonal depends on the activity, so this is the only command that uses
                // mActivity.
                return String.valueOf(Utils.getDiagonalInches(mActivity));
            } else if(mod.equals(METHOD_IS_STB)) {
                // Booleans are encoded as "1" or "0", not "true" or "false" as in the files
                // manager's exist command.
                return Utils.isSTB() ? "1" : "0";
            } else if(mod.equals(METHOD_IS_BETA)) {
                return Constants.IS_BETA ? "1" : "0";
            }
        }
        // An empty string, not null, is returned for a null or unrecognized command, unlike the
        // network and ad managers, which return null.
        return "";
    }

    /**
     * Every command is read-only; writes are accepted and ignored.
     */
    @Override
    public void set(String mod, String method) {

    }

    @Override
    public String[] methods() {
        return METHODS;
    }

    @Override
    public String name() {
        return NAME;
    }
}
