/*
 * Vibrates the device through the system vibrator service for a fixed time: 500 ms for runVibrate
 * and 50 ms for the short runVibrateDot pulse.
 */
package com.dradevik.lockscreen.lock.ultils;

import android.content.Context;
import android.os.Vibrator;

public class DeviceUtil {

    public static void runVibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500);
    }

    public static void runVibrateDot(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
    }
}
