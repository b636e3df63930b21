/*
 * Supplies the wallpaper slide pager with a ScreenSlideWallpaperFragment built for each position.
 * The page count comes from the static ScreenSlideWallpaperActivity.listImage, which must be
 * filled before the pager first asks for it.
 */
package com.dradevik.lockscreen.lock.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dradevik.lockscreen.lock.ScreenSlideWallpaperActivity;
import com.dradevik.lockscreen.lock.fragments.ScreenSlideWallpaperFragment;

public class FragmentSlideWallpaperAdapter extends FragmentStatePagerAdapter {

    public FragmentSlideWallpaperAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    public Fragment getItem(int position) {
        return ScreenSlideWallpaperFragment.create(position);
    }

    @Override
    public int getCount() {
        return ScreenSlideWallpaperActivity.listImage.size();
    }

}
