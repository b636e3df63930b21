/*
 * Callback interface passing two touch-state flags to a listener.
 */
package com.dradevik.lockscreen.lock.libs.multitouch;

public interface onTouchCallBack {
	public void onTouchListenner(boolean isTurnOfF, boolean isScrubbing);
}
