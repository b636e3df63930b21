/*
 * Callback through which a loader hands back wallpaper item lists and wallpaper menu entries.
 */
package com.dradevik.lockscreen.lock.callbacks;

import com.dradevik.lockscreen.lock.models.ItemMenu;
import com.dradevik.lockscreen.lock.models.ItemWallpaper;

import java.util.ArrayList;

public interface LoadDataForWallpagerCallback {
	void loadDataForWallpagerItem(ArrayList<ItemWallpaper> arrWall);

	void LoadMenu(ArrayList<ItemMenu> arrMenuWallpaper);
}
