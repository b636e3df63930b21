/*
 * Keeps the lock feature running in the background. When "enable_superlock" is true at creation,
 * it disables the system keyguard and registers a LockScreenIntentReceiver for screen and boot
 * actions. onDestroy and onFinish unregister that receiver and re-enable the keyguard. A static
 * field exposes the running instance to other code.
 */
package com.dradevik.lockscreen.lock.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class LockScreenService extends Service {
    /**
     * Set in onCreate and cleared only in onFinish.
     */
    public static LockScreenService mLockScreenService;
    private BroadcastReceiver mLockscreenReceiver;
    private KeyguardManager mKeyManager = null;
    private KeyguardManager.KeyguardLock mKeyLock = null;
    private boolean ISLOCK ;
    private SharedPreferences sharedPreferences;

    public LockScreenService() {
    }

    public static LockScreenService getInstance() {
        return mLockScreenService;
    }

    /**
     * true registers the receiver at runtime, which is how screen on and off broadcasts must be
     * received; false unregisters it and re-enables the keyguard. The null check plus reset makes
     * a second false call do nothing.
     */
    private void checkStateScreen(boolean isStartRecever) {
        if (isStartRecever) {
            final IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_BOOT_COMPLETED);
            filter.addAction("android.intent.action.QUICKBOOT_POWERON");
            registerReceiver(mLockscreenReceiver, filter);
        } else {
            if (mLockscreenReceiver != null) {
                unregisterReceiver(mLockscreenReceiver);
                mLockscreenReceiver = null;
                setStandardKeyguardState(true);
            }
        }
    }


    @Override
    public void onCreate() {

        mLockScreenService = this;
        sharedPreferences = getSharedPreferences("superlock", Context.MODE_PRIVATE);
        // Read only once here; if the feature is off, no receiver is created and the later
        // teardown calls find nothing to undo.
        ISLOCK = sharedPreferences.getBoolean("enable_superlock", false);
        if (ISLOCK) {
            mLockscreenReceiver = new LockScreenIntentReceiver();
            initKeyguardService();
            // The keyguard lock must exist before the system keyguard is disabled, so
            // initKeyguardService runs first.
            setStandardKeyguardState(false);
            checkStateScreen(true);

        }
        super.onCreate();
    }

    private void initKeyguardService() {

        if (mKeyManager != null) {
            mKeyManager = null;
        }
        mKeyManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (mKeyManager != null) {
            if (mKeyLock != null)
                mKeyLock = null;
            // disableKeyguard and reenableKeyguard both act through this one lock object, so the
            // same instance must be kept between them.
            mKeyLock = mKeyManager.newKeyguardLock("IN");
        }
    }

    private void setStandardKeyguardState(boolean state) {

        if (state) {
            if (mKeyLock != null) {
                mKeyLock.reenableKeyguard();
            }
        } else {
            if (mKeyManager != null) {
                mKeyLock.disableKeyguard();
            }
        }
    }

    @Override
    public void onDestroy() {
        checkStateScreen(false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients can only start the service.
        return null;
    }

    /**
     * Does the same teardown as onDestroy, and also clears the static instance so getInstance
     * returns null.
     */
    public void onFinish() {
        checkStateScreen(false);
        mLockScreenService = null;
    }

}
