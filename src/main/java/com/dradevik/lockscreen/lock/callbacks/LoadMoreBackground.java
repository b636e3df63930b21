/*
 * Callback reporting an item position, and a click carrying image and web strings.
 */
package com.dradevik.lockscreen.lock.callbacks;

public interface LoadMoreBackground {
	void itemload(int position);

	void itemclick(Boolean check, String img, String web);
}
