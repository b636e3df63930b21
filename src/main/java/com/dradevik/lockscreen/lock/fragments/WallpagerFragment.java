package com.dradevik.lockscreen.lock.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradevik.lockscreen.lock.R;
import com.dradevik.lockscreen.lock.adapters.ListWallpagerPagerAdapter;
import com.dradevik.lockscreen.lock.callbacks.LoadDataForWallpagerCallback;
import com.dradevik.lockscreen.lock.loadasyntask.LoadDataMenu;
import com.dradevik.lockscreen.lock.models.ItemMenu;
import com.dradevik.lockscreen.lock.models.ItemWallpaper;
import com.dradevik.lockscreen.lock.ultils.Constant;

import java.util.ArrayList;

/**
 * Wallpaper tab: loads the site's categories, then pages through one grid per category.
 */
public class WallpagerFragment extends Fragment {
	/**
	 * Read by SuperAwesomeCardFragment, so it is set before the pager gets its adapter.
	 */
	public static ArrayList<ItemMenu> arrMenuWallpaper;
	private View rootWallpagerFragment;
	private ViewPager vpgWallpager;

	LoadDataForWallpagerCallback callback = new LoadDataForWallpagerCallback() {
		// This tab only handles the category list, so wallpaper items are ignored.
		public void loadDataForWallpagerItem(ArrayList<ItemWallpaper> arrWall) {

		}

		public void LoadMenu(ArrayList<ItemMenu> arrMenu) {
			// The tab may have been left while loading; its pages then have no activity to go in.
			if (!isAdded()) {
				return;
			}
			arrMenuWallpaper = arrMenu;
			// The category pages are fragments nested in this one, so they belong in the child
			// fragment manager.
			vpgWallpager.setAdapter(new ListWallpagerPagerAdapter(getChildFragmentManager(), arrMenuWallpaper));
		}
	};

	public WallpagerFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootWallpagerFragment = inflater.inflate(R.layout.layout_wallpager_fragment, container, false);
		vpgWallpager = (ViewPager) rootWallpagerFragment.findViewById(R.id.vpg_wallpager);
		// The load runs again on every onCreateView. The pager stays empty until the categories
		// arrive in LoadMenu.
		new LoadDataMenu(callback).execute(Constant.HTTP_LINK);
		return rootWallpagerFragment;
	}
}
