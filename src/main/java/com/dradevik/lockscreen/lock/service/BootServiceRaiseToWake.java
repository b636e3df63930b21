package com.dradevik.lockscreen.lock.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dradevik.lockscreen.lock.ultils.Constant;

/**
 * Raise-to-wake itself runs in GenneralLockScreenService. This sticky service, started from the
 * raise-to-wake settings, starts LockScreenService again each time the system restarts it, when
 * ENABLE_BOOT is on.
 */
public class BootServiceRaiseToWake extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The flag is read on every start, so turning ENABLE_BOOT off takes effect at the next
        // restart without stopping this service.
        if (getSharedPreferences(Constant.SUPERLOCK, Context.MODE_PRIVATE).getBoolean(Constant.ENABLE_BOOT, false)) {
            startService(new Intent(this, LockScreenService.class));
        }
        // START_STICKY has the system recreate the service after it is killed, which runs this
        // check again.
        return Service.START_STICKY;
    }
}
