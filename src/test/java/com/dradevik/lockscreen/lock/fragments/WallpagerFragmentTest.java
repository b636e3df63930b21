/*
 * Tests MainActivity's wallpaper tab against local HTTP servers by pointing the static
 * Constant.HTTP_LINK at them. The original link is captured when each test instance is built and
 * put back after every test, since the field outlives a single test. openWallpaperTab builds the
 * activity, selects the tab and polls until the pager has an adapter. Each test then checks the
 * category pages built from what the site returned.
 */
package com.dradevik.lockscreen.lock.fragments;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.dradevik.lockscreen.lock.ActivitySetBackground;
import com.dradevik.lockscreen.lock.MainActivity;
import com.dradevik.lockscreen.lock.R;
import com.dradevik.lockscreen.lock.ultils.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.WallpaperSite;

import static com.dradevik.lockscreen.lock.WallpaperSiteHelper.idle;
import static com.dradevik.lockscreen.lock.WallpaperSiteHelper.site;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpagerFragmentTest {
    private final String publicSite = Constant.HTTP_LINK;
    private MainActivity activity;

    @After
    public void restoreSite() {
        Constant.HTTP_LINK = publicSite;
    }

    private ViewPager openWallpaperTab() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.rdo_wallpager).performClick();
        idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vpg_wallpager);
        // The adapter appears only after the site has been read. The loop polls up to 200 idle
        // rounds, each with at least 50 ms of real sleep, and then returns the pager even if it
        // still has no adapter.
        for (int i = 0; i < 200 && pager.getAdapter() == null; i++) idle();
        return pager;
    }

    @Test
    public void categoriesArePagesOfThumbnailsThatPageOnAndOpenThePicture() throws Exception {
        Constant.HTTP_LINK = site();
        ViewPager pager = openWallpaperTab();
        // The server from site() yields four categories, with Nature at index 2.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Nature", pager.getAdapter().getPageTitle(2));

        pager.setCurrentItem(2);
        idle();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". That tag
        // is used to find the Nature page inside the child fragment manager of the fragment in
        // frm_layoutAdd.
        View page = activity.getSupportFragmentManager().findFragmentById(R.id.frm_layoutAdd)
                .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpg_wallpager + ":2").getView();
        GridView grid = (GridView) page.findViewById(R.id.grv_loadimg);
        for (int i = 0; i < 100 && grid.getCount() == 0; i++) idle();
        // The first batch holds 12 thumbnails, and the progress wheel is hidden once it has
        // arrived.
        assertEquals(12, grid.getCount());
        assertEquals(View.GONE, page.findViewById(R.id.progress_wheel_begin).getVisibility());
        ImageView thumbnail = (ImageView) grid.getChildAt(0).findViewById(R.id.img_item_wallpaper);
        for (int i = 0; i < 100 && thumbnail.getDrawable() == null; i++) idle();
        assertNotNull(thumbnail.getDrawable());

        // Selecting the last of the 12 items makes the grid fetch more. The loop waits for the
        // count to leave 12, and three more arrive for 15.
        grid.setSelection(11);
        for (int i = 0; i < 100 && grid.getCount() == 12; i++) idle();
        assertEquals(15, grid.getCount());

        grid.setSelection(14);
        idle();
        int position = grid.getFirstVisiblePosition();
        grid.getChildAt(0).findViewById(R.id.img_item_wallpaper).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivitySetBackground.class.getName(), started.getComponent().getClassName());
        // The first visible child sits at getFirstVisiblePosition(), so its address uses that
        // position plus one, zero-padded to two digits. For position 12 the address ends in
        // "nature-13.png/".
        assertEquals(site() + String.format("picture/Nature/nature-%02d.png/", position + 1),
                started.getStringExtra(Constant.SHARE_LINK));
    }

    @Test
    public void categoryNamesAfterTheCountAreTrimmedAndExcludedOnesLeftOut() throws Exception {
        // The Girls link is expected to be left out, and the leading count span is dropped from
        // Nature, leaving one page titled "Nature".
        Constant.HTTP_LINK = site("<div class=\"list-group\"><a href=\"http://127.0.0.1:1/g/\"><span>3</span> Girls</a>"
                + "<a href=\"http://127.0.0.1:1/n/\"><span>5</span> Nature</a></div>");
        ViewPager pager = openWallpaperTab();
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("Nature", pager.getAdapter().getPageTitle(0));
    }

    @Test
    public void siteOutOfReachShowsNoPages() throws Exception {
        // Starting and then stopping a server gives a port on which nothing listens. The tab still
        // gets an adapter, but with zero pages.
        com.sun.net.httpserver.HttpServer gone = WallpaperSite.start(0);
        gone.stop(0);
        Constant.HTTP_LINK = "http://127.0.0.1:" + gone.getAddress().getPort() + "/";
        ViewPager pager = openWallpaperTab();
        assertEquals(0, pager.getAdapter().getCount());
    }
}
