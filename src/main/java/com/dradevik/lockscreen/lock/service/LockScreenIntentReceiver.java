/*
 * Reacts to screen-off, screen-on and boot broadcasts to show the custom lock screen, but only
 * while the "enable_superlock" preference is true. On screen off it starts a countdown of
 * "timelock" milliseconds, unless a call is ringing or active. When that countdown finishes,
 * startLockscreenActivity shows the lock overlay service and opens ILockMainActivity. Screen on
 * cancels the countdown, and a TURN_SCREEN preference records which of the two happened last. Boot
 * shows the lock at once and starts LockScreenService.
 */
package com.dradevik.lockscreen.lock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dradevik.lockscreen.lock.lockscreencontroller.ILockMainActivity;

public class LockScreenIntentReceiver extends BroadcastReceiver {
    private Context mContext;
    private CountDownTimer timer;
    private SharedPreferences sharedPreferences;
    private MyPhoneStateCallingListener callingListener;
    /**
     * Kept current by MyPhoneStateCallingListener: true from ringing or off-hook until the call
     * state returns to idle.
     */
    private boolean isCalling = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null) {
            mContext = context;

            // Re-read on every broadcast, so switching the feature off takes effect on the next
            // event without restarting anything.
            sharedPreferences = context.getSharedPreferences("superlock", Context.MODE_PRIVATE);
            boolean getEnableLock = sharedPreferences.getBoolean("enable_superlock", false);
            if (!getEnableLock)
                return;
            // The call state listener is registered once per receiver instance. isCalling is
            // therefore updated only by the listener belonging to this receiver instance.
            if (callingListener == null) {
                callingListener = new MyPhoneStateCallingListener();
                TelephonyManager telephony = (TelephonyManager) mContext
                        .getSystemService(Context.TELEPHONY_SERVICE);
                telephony.listen(callingListener, PhoneStateListener.LISTEN_CALL_STATE);
            }

            if (intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_OFF)) {

                if (!isCalling) {
                    // The stored value must be a decimal integer string in milliseconds; for
                    // example "5000" gives a 5000 ms countdown that ticks every second, while the
                    // default "0" lets onFinish run almost at once.
                    int timeLock = Integer.parseInt(sharedPreferences.getString("timelock", "0"));
                    mContext = context;
                    saveTURN_SCREEN(true);

                    // timer is replaced on each screen-off, so a later screen-on can cancel only
                    // the latest countdown.
                    timer = new CountDownTimer(timeLock, 1000) {
                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {
                            startLockscreenActivity();
                        }
                    }.start();
                }

            } else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_ON)) {
                if (timer != null) {
                    // During a call the countdown is left running, so the lock can still appear
                    // when it finishes.
                    if (!isCalling)
                        timer.cancel();

                }
                saveTURN_SCREEN(false);
            } else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
                startLockscreenActivity();
                context.startService(new Intent(context, LockScreenService.class));
            } else if (intent.getAction().equalsIgnoreCase("android.intent.action.QUICKBOOT_POWERON")) {
                startLockscreenActivity();
                context.startService(new Intent(context, LockScreenService.class));
            }
        }

    }

    private void saveTURN_SCREEN(boolean b) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("TURN_SCREEN", b);
        editor.apply();
    }

    /**
     * Calls onFinish on any existing lock activity instance, then makes the overlay visible,
     * starting its service if no instance exists, before launching a new activity.
     * FLAG_ACTIVITY_NEW_TASK is required because a receiver context is not an Activity.
     */
    private void startLockscreenActivity() {

        if (ILockMainActivity.getInstance() != null) {
            ILockMainActivity.getInstance().onFinish();
        }
        if (GenneralLockScreenService.getInstance() != null) {
            GenneralLockScreenService.getInstance().visibleLock(true);
        } else {
            Intent lockScreenIntent = new Intent(mContext, GenneralLockScreenService.class);
            mContext.startService(lockScreenIntent);
        }


        Intent lockScreenActIntent = new Intent(mContext, ILockMainActivity.class);
        lockScreenActIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(lockScreenActIntent);
    }

    public class MyPhoneStateCallingListener extends PhoneStateListener {


        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    isCalling = true;

                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    isCalling = true;
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    isCalling = false;
                    break;
            }
        }
    }

}
