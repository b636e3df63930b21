package com.dradevik.lockscreen.lock.ultils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Helpers for the raise-to-wake setting.
 */
public class UltilRaiseToWake {
    private Context mContext;

    public UltilRaiseToWake(Context context) {
        mContext = context;
    }

    /**
     * True when a service of this class is running; newer systems list only the app's own
     * services, which is all that is asked here.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. Matching uses the full class name, so
        // a class with the same simple name in another package does not match.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
