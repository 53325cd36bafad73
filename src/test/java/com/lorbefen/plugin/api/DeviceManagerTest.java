/*
 * Sets build fields, the Android ID and the UI mode through Robolectric shadows, then expects the
 * "device" module to answer each bridge query with the matching string. Every answer is a string,
 * including the numeric flags.
 */
package com.lorbefen.plugin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;

import com.lorbefen.plugin.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

public class DeviceManagerTest extends AppTest {

    /**
     * The diagonal is expected in inches for the default display: sqrt(320² + 470²) = sqrt(323300)
     * ≈ 568.59 pixels, and 568.59 / 160 dpi ≈ 3.5537.
     */
    @Test
    public void deviceQueriesAnswerWhatTheDeviceTells() {
        ShadowBuild.setManufacturer("Maker");
        ShadowBuild.setModel("Box 2");
        ShadowBuild.setSerial("SN123");
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");

        assertEquals("1", bridge.get("device", "build", null));
        assertEquals("1.0", bridge.get("device", "version", null));
        assertEquals("Maker Box 2", bridge.get("device", "device_name", null));
        // Under Robolectric the code runs on the host JVM, so the expected ABI is simply whatever
        // the JVM reports as os.arch.
        assertEquals(System.getProperty("os.arch"), bridge.get("device", "device_abi", null));
        assertEquals("a1b2c3", bridge.get("device", "device_id", null));
        // The pattern accepts either an empty string or six colon-separated pairs of upper-case
        // hex digits, so the test holds whether or not a MAC address can be read.
        assertTrue(bridge.get("device", "device_mac", null).matches("|([0-9A-F]{2}:){5}[0-9A-F]{2}"));
        assertEquals("SN123", bridge.get("device", "serial_id", null));
        // The default display: 320x470 pixels at 160 dpi
        assertEquals("3.553717243957375", bridge.get("device", "diagonal", null));
        // With the default UI mode the device is not a set-top box; the next test switches the
        // mode to television and expects "1".
        assertEquals("0", bridge.get("device", "isStb", null));
        assertEquals("0", bridge.get("device", "isBeta", null));
        // An unknown key is expected to answer an empty string rather than null or an exception.
        assertEquals("", bridge.get("device", "nothing", null));
    }

    @Test
    public void televisionIsStb() {
        UiModeManager uiModeManager = (UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE);
        shadowOf(uiModeManager).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        assertEquals("1", bridge.get("device", "isStb", null));
    }
}
