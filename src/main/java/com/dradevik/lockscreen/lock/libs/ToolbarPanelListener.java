/*
 * Callbacks for a sliding panel with an image handle: slide progress, then opened or closed.
 */
package com.dradevik.lockscreen.lock.libs;

import android.view.View;
import android.widget.ImageView;

public interface ToolbarPanelListener {

	void onPanelSlide(ImageView handle, View panel, float offset);

	void onPanelOpened(ImageView handle, View panel);

	void onPanelClosed(ImageView handle, View panel);

}
