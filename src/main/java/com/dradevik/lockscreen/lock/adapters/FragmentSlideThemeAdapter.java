/*
 * Supplies the theme slide pager with one ScreenSlideThemeFragment per position. The page count is
 * read live from the static ScreenSlideThemeActivity.listImage, so that list must be filled before
 * the pager asks for its count.
 */
package com.dradevik.lockscreen.lock.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dradevik.lockscreen.lock.ScreenSlideThemeActivity;
import com.dradevik.lockscreen.lock.fragments.ScreenSlideThemeFragment;

public class FragmentSlideThemeAdapter extends FragmentStatePagerAdapter {

    public FragmentSlideThemeAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    public Fragment getItem(int position) {
        return ScreenSlideThemeFragment.create(position);
    }

    @Override
    public int getCount() {
        return ScreenSlideThemeActivity.listImage.size();
    }

}
