/*
 * Robolectric tests drive a fully set-up MainActivity and check three things: its tab bar, its
 * navigation drawer rows and the rating prompt shown on back. Two helpers do most of the work.
 * click taps a view and returns the next intent the activity started. assertTab drains the main
 * looper, then checks which fragment fills the container and which icon the tab shows. Icons are
 * compared by the resource ID their drawable was created from, so each assertion names the exact
 * on or off drawable, not a pixel.
 */
package com.dradevik.lockscreen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.dradevik.lockscreen.lock.fragments.PasswordFragment;
import com.dradevik.lockscreen.lock.fragments.ThemeFragment;
import com.dradevik.lockscreen.lock.fragments.WallpagerFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new test-class instance for each test method, so this field gives every test
     * its own activity, already taken through create, start and resume.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * The looper is drained first so pending fragment transactions commit before the container is
     * read. For example, the theme tab is expected to hold a ThemeFragment and show
     * icon_themes_on.
     */
    private void assertTab(Class<?> fragment, int tab, int onIcon) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.frm_layoutAdd)));
        ImageView icon = activity.findViewById(tab);
        assertEquals(onIcon, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /**
     * Returns null when the click started nothing. Tab clicks ignore the result, while drawer-row
     * callers dereference it, so a row that starts no activity fails with a NullPointerException.
     */
    private Intent click(int row) {
        activity.findViewById(row).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tabsSwapFragmentsAndMarkTheChosenTab() {
        assertTab(ThemeFragment.class, R.id.rdo_theme, R.drawable.icon_themes_on);
        click(R.id.rdo_password);
        assertTab(PasswordFragment.class, R.id.rdo_password, R.drawable.icon_password_on);
        // Choosing another tab must also turn the previous tab back to its plain icon.
        assertEquals(R.drawable.icon_themes, shadowOf(((ImageView) activity.findViewById(R.id.rdo_theme)).getDrawable()).getCreatedFromResId());
        click(R.id.rdo_wallpager);
        assertTab(WallpagerFragment.class, R.id.rdo_wallpager, R.drawable.icon_wallpaper_on);
        click(R.id.rdo_theme);
        assertTab(ThemeFragment.class, R.id.rdo_theme, R.drawable.icon_themes_on);
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        click(R.id.img_SwitchNavigation);
        // Forty rounds of 16 ms move the looper clock about 640 ms, and the decor view is drawn
        // into a 360x640 bitmap after each round.
        for (int frame = 0; frame < 40; frame++) {
            // the drawer settles as frames are drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        }
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer)).isDrawerOpen(Gravity.LEFT));

        // The settings rows are matched by target class name. The feedback, rate and share rows
        // are matched by data URI or action instead.
        assertEquals(SettingSuperLockActivity.class.getName(), click(R.id.rlt_setting).getComponent().getClassName());
        assertEquals(NotificationSuperLockActivity.class.getName(), click(R.id.rlt_notification).getComponent().getClassName());
        assertEquals(WeatherSettingActivity.class.getName(), click(R.id.rlt_weather).getComponent().getClassName());
        assertEquals(RaiseToWakeSettingActivity.class.getName(), click(R.id.rlt_RaiseToWake).getComponent().getClassName());
        assertEquals(BrokenLockSettingActivity.class.getName(), click(R.id.rlt_BrokenLock).getComponent().getClassName());
        assertEquals("mailto:feedback@lockscreen.example", click(R.id.rlt_feedback).getDataString());
        assertEquals("market://details?id=com.dradevik.lockscreen.lock", click(R.id.rlt_rateus).getDataString());
        // Share is wrapped in a chooser. Its text sits in the inner intent under EXTRA_INTENT and
        // must end with the store details path for this package.
        Intent share = click(R.id.rlt_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("details?id=com.dradevik.lockscreen.lock"));
        assertEquals(Intent.ACTION_VIEW, click(R.id.rlt_PrivacyPolicy).getAction());
    }

    @Test
    public void backAsksForARatingUntilTheUserHasRated() {
        // The first back press must show a dialog and leave the activity running.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // The dialog is searched for its RatingBar. Rating 5 must open the store listing at once,
        // and after that the next back press finishes the activity.
        findRatingBar(dialog.getWindow().getDecorView()).setRating(5);
        assertEquals("market://details?id=com.dradevik.lockscreen.lock",
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Depth-first search that returns the first RatingBar at or under view, or null when there is
     * none.
     */
    private static RatingBar findRatingBar(android.view.View view) {
        if (view instanceof RatingBar) return (RatingBar) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RatingBar found = findRatingBar(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
