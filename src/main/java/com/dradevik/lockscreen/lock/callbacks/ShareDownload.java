/*
 * Callback that hands a list of download items to its implementer.
 */
package com.dradevik.lockscreen.lock.callbacks;

import com.dradevik.lockscreen.lock.models.ItemDownload;

import java.util.ArrayList;

public interface ShareDownload {
	void dowwnload(ArrayList<ItemDownload> arrlist);
}
