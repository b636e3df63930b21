package com.dradevik.lockscreen.lock.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the Home key ("homekey") and the recent-apps key ("recentapps") through the
 * close-system-dialogs broadcast, between startWatch and stopWatch.
 */
public class HomeWatchClass {
    /**
     * Only the context that registered the receiver can unregister it, so the same one is kept for
     * both calls.
     */
    private Context mContext;
    private OnHomePressedListener mListener;
    private boolean isWatching;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the reasons "homekey" and "recentapps" are acted on. Other reasons and a
            // missing extra are ignored.
            String reason = intent.getStringExtra("reason");
            // With no listener set, broadcasts are still received but dropped.
            if (reason != null && mListener != null) {
                if (reason.equals("homekey")) {
                    mListener.onHomePressed();
                } else if (reason.equals("recentapps")) {
                    // The recent-apps key is reported as a long press of Home.
                    mListener.onHomeLongPressed();
                }
            }
        }
    };

    public HomeWatchClass(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    /**
     * Registering twice or unregistering a receiver that is not registered would fail, so both
     * calls only act on a change.
     */
    public void startWatch() {
        if (!isWatching) {
            mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            isWatching = true;
        }
    }

    public void stopWatch() {
        if (isWatching) {
            mContext.unregisterReceiver(mReceiver);
            isWatching = false;
        }
    }
}
