package com.dradevik.lockscreen.lock.ultils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * Reads and switches the quick settings of the control page: Wi-Fi, Bluetooth, auto-rotate and
 * silent mode.
 */
public class SlideStaskFunction {

    public static boolean isWifiEnble(Context context) {
        return getWifiManager(context).isWifiEnabled();
    }

    public static void toggleWiFi(Context context, boolean status) {
        getWifiManager(context).setWifiEnabled(status);
    }

    /**
     * The context is not needed; a device without Bluetooth reads as off.
     */
    public static boolean isBluetoothEnable(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static void setBluetooth(boolean enable) {
        // With no adapter there is nothing to switch, so the call does nothing.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        if (enable) {
            // enable and disable return at once and the state changes later, so an immediate
            // isBluetoothEnable may still read the old state.
            adapter.enable();
        } else {
            adapter.disable();
        }
    }

    public static boolean isAutoOrientaitonEnable(Context context) {
        // A missing setting reads as 0, so auto-rotate counts as off.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /**
     * Writes a system setting, so it needs permission to modify system settings.
     */
    public static void setAutoOrientationEnabled(Context context, boolean enabled) {
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
    }

    public static boolean isSilentEnable(Context context) {
        // Vibrate mode counts as not silent.
        return getAudioManager(context).getRingerMode() == AudioManager.RINGER_MODE_SILENT;
    }

    /**
     * Off goes back to the normal ringer mode, not to the mode set before.
     */
    public static void setSilentEnable(Context context, boolean enable) {
        getAudioManager(context).setRingerMode(enable ? AudioManager.RINGER_MODE_SILENT
                : AudioManager.RINGER_MODE_NORMAL);
    }

    private static WifiManager getWifiManager(Context context) {
        // The application context avoids holding an activity in the Wi-Fi service.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static AudioManager getAudioManager(Context context) {
        // Unlike getWifiManager, this uses the given context as is.
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
