/*
 * Gives a ViewPager exactly one page, built from XML by ControlPage0Layout when the pager asks for
 * it and removed from the container when the pager drops it.
 */
package com.dradevik.lockscreen.lock.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dradevik.lockscreen.lock.layouts.ControlPage0Layout;

/**
 * Pager of the lock screen's control panel: a single ControlPage0Layout page.
 */
public class ControlIOSAdapter extends PagerAdapter {
    private Context mContext;

    public ControlIOSAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself, so plain identity
        // matches them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // openLayout adds the inflated page to the container.
        ControlPage0Layout layout = ControlPage0Layout.getUIFromXML(mContext, container);
        layout.openLayout();
        // The returned layout is the key the pager later passes to isViewFromObject and
        // destroyItem.
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because instantiateItem returns the View it added.
        container.removeView((View) object);
    }
}
