package com.dradevik.lockscreen.lock.callbacks;

/**
 * Home (long press) key detected callback interface definition.
 */
public interface OnHomePressedListener {
    /**
     * Called when the Home key is pressed, with onHomeLongPressed for a long press.
     */
    void onHomePressed();

    void onHomeLongPressed();
}
