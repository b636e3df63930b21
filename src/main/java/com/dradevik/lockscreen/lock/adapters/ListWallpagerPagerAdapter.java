/*
 * Feeds a tabbed pager with one SuperAwesomeCardFragment per menu entry, using each ItemMenu's
 * title as the tab label.
 */
package com.dradevik.lockscreen.lock.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dradevik.lockscreen.lock.fragments.SuperAwesomeCardFragment;
import com.dradevik.lockscreen.lock.models.ItemMenu;

import java.util.ArrayList;

public class ListWallpagerPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<ItemMenu> arrMenuWallpaper;

    public ListWallpagerPagerAdapter(FragmentManager fm, ArrayList<ItemMenu> arrMenuWallpaper) {
        super(fm);
        this.arrMenuWallpaper = arrMenuWallpaper;
    }

    public ListWallpagerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public String getPageTitle(int position) {
        return arrMenuWallpaper.get(position).getTitle();
    }

    @Override
    public int getCount() {
        return arrMenuWallpaper.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Only the position is passed to the fragment. FragmentPagerAdapter keeps created
        // fragments in the manager, so getItem runs again for a position only when its fragment is
        // no longer held there.
        return SuperAwesomeCardFragment.newInstance(position);
    }
}
