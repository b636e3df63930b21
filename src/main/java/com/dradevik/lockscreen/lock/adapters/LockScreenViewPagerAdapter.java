/*
 * Builds the three pages of the lock screen pager: the unlock page at position 0, the main lock
 * screen at position 1 and the camera at position 2. The class for the unlock page is chosen from
 * the "style_pin" setting in the private "superlock" preferences file, and the iOS-style passcode
 * layout is the default. Pages are built on demand in instantiateItem, and each is tagged with its
 * position.
 */
package com.dradevik.lockscreen.lock.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dradevik.lockscreen.lock.layouts.CameraLockScreenDefault;
import com.dradevik.lockscreen.lock.layouts.LockScreenLayout;
import com.dradevik.lockscreen.lock.layouts.PasscodeScreenLayout;
import com.dradevik.lockscreen.lock.layouts.PeoplePatternLayout;
import com.dradevik.lockscreen.lock.layouts.StylePinCircleAddImageLayout;
import com.dradevik.lockscreen.lock.layouts.StylePinCircleLayout;
import com.dradevik.lockscreen.lock.layouts.StylePinCutBitmapLayout;
import com.dradevik.lockscreen.lock.layouts.StylePinIOSAddImageLayout;
import com.dradevik.lockscreen.lock.layouts.StylePinPatternLayout;

public class LockScreenViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Re-read on each instantiateItem call, so a changed unlock style applies to pages created
     * after the change.
     */
    private SharedPreferences sharedPreferences;


    public LockScreenViewPagerAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // Fixed page count, so the pager only requests positions 0 to 2.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is its own key, because instantiateItem returns the view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RelativeLayout layout = null;
        sharedPreferences = mContext.getSharedPreferences("superlock", mContext.MODE_PRIVATE);
        if (position == 0) {
            // Matching ignores case, so for example "circle" selects StylePinCircleLayout. Each
            // branch re-reads the setting with the same "ios" default.
            if (sharedPreferences.getString("style_pin", "ios").equalsIgnoreCase("ios")) {
                layout = PasscodeScreenLayout.getLayoutFromXml(mContext, container);
                ((PasscodeScreenLayout) layout).openLayout();
            } else if (sharedPreferences.getString("style_pin", "ios").equalsIgnoreCase("CutBitmap")) {
                layout = StylePinCutBitmapLayout.getLayoutFromXml(container, mContext);
                ((StylePinCutBitmapLayout) layout).openLayout();
            } else if (sharedPreferences.getString("style_pin", "ios").equalsIgnoreCase("Circle")) {
                layout = StylePinCircleLayout.getLayoutFromXml(container, mContext);
                ((StylePinCircleLayout) layout).openLayout();
            } else if (sharedPreferences.getString("style_pin", "ios").equalsIgnoreCase("CircleAddImage")) {
                layout = StylePinCircleAddImageLayout.getLayoutFromXml(container, mContext);
                ((StylePinCircleAddImageLayout) layout).openLayout();
            } else if (sharedPreferences.getString("style_pin", "ios").equalsIgnoreCase("IOSAddImage")) {
                layout = StylePinIOSAddImageLayout.getLayoutFromXml(container, mContext);
                ((StylePinIOSAddImageLayout) layout).openLayout();
            } else if (sharedPreferences.getString("style_pin", "ios").equalsIgnoreCase("pattern")) {
                layout = StylePinPatternLayout.getLayoutFromXml(container, mContext);
                ((StylePinPatternLayout) layout).openLayout();
            } else if (sharedPreferences.getString("style_pin", "ios").equalsIgnoreCase("pattern_people")) {
                layout = PeoplePatternLayout.getLayoutFromXml(container, mContext);
                ((PeoplePatternLayout) layout).openLayout();
            }
        } else if (position == 1) {
            layout = LockScreenLayout.getLayoutFromXml(mContext, container);
            ((LockScreenLayout) layout).openLayout();
        } else if (position == 2) {
            layout = CameraLockScreenDefault.getLayoutFromXml(mContext, container);
            container.addView(layout);
        }

        // The tag records which page position this view belongs to.
        layout.setTag(position);
        // Only the camera view is added here; the other layout classes attach themselves in
        // openLayout. destroyItem does nothing.
        return layout;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {


    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }


    @Override
    public int getItemPosition(Object object) {
        // Uses the base behaviour, which returns POSITION_UNCHANGED, so notifyDataSetChanged does
        // not rebuild pages that already exist.
        return super.getItemPosition(object);

    }
}
