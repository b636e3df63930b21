package com.dradevik.lockscreen.lock.lockscreencontroller;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * Window-less activity kept open over the keyguard while the lock is shown; getInstance is null
 * when none is alive.
 */
public class ILockMainActivity extends Activity {
    private static ILockMainActivity mInstance;

    public static ILockMainActivity getInstance() {
        return mInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this activity stay over the keyguard while the lock is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // The most recently created instance is the one returned by getInstance.
        mInstance = this;
    }

    public void onFinish() {
        // Lets a caller holding getInstance() close the activity.
        finish();
    }

    /**
     * A newer instance may already have replaced this one, so only this one is cleared.
     */
    @Override
    protected void onDestroy() {
        if (mInstance == this) {
            mInstance = null;
        }
        super.onDestroy();
    }
}
