/*
 * Drives the time-and-date and slide-text settings screens through real clicks and touches, then
 * checks what the Done button saves in the preferences and what the lock face shows after lock().
 * The LockOverlayKit rule supplies the phone, prefs() reads the store the screens write to, and
 * click, next and idle(int) come from the SettingsPhone wildcard import. Each test ends with later
 * visits that change a single setting, checking that Done keeps the value that was left alone.
 */
package com.dradevik.lockscreen.lock;

import static com.dradevik.lockscreen.lock.SettingsPhone.*;
import static com.dradevik.lockscreen.lock.service.LockOverlayKit.lock;
import static com.dradevik.lockscreen.lock.service.LockOverlayKit.prefs;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradevik.lockscreen.lock.layouts.LockScreenLayout;
import com.dradevik.lockscreen.lock.service.LockOverlayKit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeSlideSettingsTest {
    @Rule
    public final LockOverlayKit phone = new LockOverlayKit();

    /** Touches the picker's cell of that index (of ten). */
    private static void pick(Activity screen, int id, int cell) {
        View picker = screen.findViewById(id);
        long now = SystemClock.uptimeMillis();
        // The touch lands at the horizontal centre of the chosen tenth, 5 pixels down. For cell 2
        // on a 1000-pixel-wide picker, x is 1000 * 2.5 / 10 = 250. Only a down event is sent, with
        // no matching up.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                picker.getWidth() * (cell + 0.5f) / 10, 5, 0));
    }

    @Test
    public void timeAndDateDoneStylesTheLockClock() throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // rows exist before one is clicked.
        Activity settings = Robolectric.buildActivity(SettingSuperLockActivity.class).setup().get();
        click(settings, R.id.rlt_TimeDate);
        SetTimeDateActivity screen = next(settings, SetTimeDateActivity.class);
        click(screen, R.id.rdo_24h);
        // Cell 2 of the text-colour picker gives red, as the colour assertion and the saved
        // "#ff0000" below show.
        pick(screen, R.id.linePickerColorText, 2);
        TextView time = (TextView) screen.findViewById(R.id.tv_time);
        assertEquals("13:06", time.getText().toString());
        assertEquals(Color.RED, time.getCurrentTextColor());
        // With 24h chosen, the preview shows no AM/PM label, so tv_am is expected to be GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_am).getVisibility());
        click(screen, R.id.tv_doneSetting);
        // Done stores the format as the plain string "24h" and the colour as a lowercase #rrggbb
        // string.
        assertEquals("24h", prefs().getString("timeformat", null));
        assertEquals("#ff0000", prefs().getString("time_color", null));

        lock();
        View face = LockScreenLayout.getInstance();
        TextView hour = (TextView) face.findViewById(R.id.txv_layout_timeHour);
        // The hour text can still be empty right after lock(). The loop idles up to 50 rounds and
        // stops as soon as text appears, before its colour is read.
        for (int i = 0; i < 50 && hour.getText().length() == 0; i++) idle(0);
        assertEquals(Color.RED, hour.getCurrentTextColor());
        // In 24h mode the lock face's AM field holds an empty string instead of being hidden.
        assertEquals("", ((TextView) face.findViewById(R.id.txv_layout_unlock_am)).getText().toString());

        // a later visit that only changes the format keeps the colour
        screen = Robolectric.buildActivity(SetTimeDateActivity.class).setup().get();
        // This SetTimeDateActivity is built directly, not reached through the settings list, and
        // only the format radio changes before Done.
        click(screen, R.id.rdo_12h);
        click(screen, R.id.tv_doneSetting);
        assertEquals("12h", prefs().getString("timeformat", null));
        assertEquals("#ff0000", prefs().getString("time_color", null));
    }

    @Test
    public void slideTextDoneRelabelsTheLockSlider() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingSuperLockActivity.class).setup().get();
        click(settings, R.id.rlt_SlidingSide);
        SetSlidingSlideActivity screen = next(settings, SetSlidingSlideActivity.class);
        ((EditText) screen.findViewById(R.id.edt_textSlideUnlock)).setText("Swipe me ");
        // Cell 7 of the same ten-cell picker gives blue, saved as "#0000ff".
        pick(screen, R.id.linePickerColorSlideUnlock, 7);
        TextView preview = (TextView) screen.findViewById(R.id.tv_slideToUnlock);
        assertEquals("Swipe me ", preview.getText().toString());
        assertEquals(Color.BLUE, preview.getCurrentTextColor());
        click(screen, R.id.tv_doneSetting);
        assertEquals("Swipe me", prefs().getString("name", null));
        assertEquals("#0000ff", prefs().getString("color_text_slide", null));

        lock();
        assertEquals("Swipe me", LockScreenLayout.stvLayoutUnlock.getText().toString());
        assertEquals(Color.BLUE, LockScreenLayout.stvLayoutUnlock.getCurrentTextColor());

        // a later visit that only renames keeps the colour
        screen = Robolectric.buildActivity(SetSlidingSlideActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edt_textSlideUnlock)).setText("Go");
        click(screen, R.id.tv_doneSetting);
        assertEquals("Go", prefs().getString("name", null));
        assertEquals("#0000ff", prefs().getString("color_text_slide", null));

        // and one that only picks a colour keeps the text
        screen = Robolectric.buildActivity(SetSlidingSlideActivity.class).setup().get();
        // Cell 2 again gives red, and the text field is not touched, so "Go" must survive Done.
        pick(screen, R.id.linePickerColorSlideUnlock, 2);
        click(screen, R.id.tv_doneSetting);
        assertEquals("Go", prefs().getString("name", null));
        assertEquals("#ff0000", prefs().getString("color_text_slide", null));
    }
}
