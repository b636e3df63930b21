/*
 * Exercises rows of SettingSuperLockActivity, which is built fresh before each test. The rows
 * covered are the auto-lock delay dialog, the unlock vibrate and sound switches, turning the
 * passcode on and off, changing the PIN, and turning the super lock off while a PIN is set. Each
 * test taps through the screens the settings open and checks the stored preferences. Where it
 * matters, a test then locks the phone and slides the lock face open through
 * GenneralLockScreenService's pager. Passcode screens are followed with next(), which asserts the
 * started activity's class before building it.
 */
package com.dradevik.lockscreen.lock;

import static com.dradevik.lockscreen.lock.SettingsPhone.*;
import static com.dradevik.lockscreen.lock.service.LockOverlayKit.lock;
import static com.dradevik.lockscreen.lock.service.LockOverlayKit.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.widget.TextView;

import com.dradevik.lockscreen.lock.service.GenneralLockScreenService;
import com.dradevik.lockscreen.lock.service.LockOverlayKit;
import com.dradevik.lockscreen.lock.service.LockScreenService;
import com.dradevik.lockscreen.lock.lockscreencontroller.ILockMainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SuperLockRowsTest {
    @Rule
    public final LockOverlayKit phone = new LockOverlayKit();

    private SettingSuperLockActivity settings;

    @Before
    public void openSettings() {
        settings = Robolectric.buildActivity(SettingSuperLockActivity.class).setup().get();
    }

    @Test
    public void autoLockDelayLocksThatLongAfterScreenOff() throws Exception {
        // Picking 1m stores the delay as the millisecond string 60000, updates the row label and
        // closes the dialog.
        click(settings, R.id.rlt_TimeLock);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rdo_1m).performClick();
        assertEquals("60000", prefs().getString("timelock", null));
        assertEquals("1m", ((TextView) settings.findViewById(R.id.tv_timeLock)).getText().toString());
        assertFalse(dialog.isShowing());

        click(settings, R.id.sw_enableSuperLock);
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), service.getComponent().getClassName());
        // Started services are only recorded, so the recorded intent is run by hand to get the
        // screen-off handling in place.
        Robolectric.buildService(LockScreenService.class, service).create().startCommand(0, 1);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // After 59000 ms nothing has started; one more second reaches the 60000 ms delay, when the
        // general lock service and ILockMainActivity both start.
        idle(59000);
        assertNull(shadowOf(app()).getNextStartedService());
        idle(1000);
        assertEquals(GenneralLockScreenService.class.getName(),
                shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertEquals(ILockMainActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vibrateAndSoundSwitchesPlayOnSlideUnlock() throws Exception {
        click(settings, R.id.swtUnlockVibrate);
        click(settings, R.id.swtUnlockSound);
        assertTrue(prefs().getBoolean("enable_vibrate", false));
        assertTrue(prefs().getBoolean("enable_sound", false));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // The shadow player needs media info for a source before it can play it; an empty
        // MediaInfo is returned for every source.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo();
            }
        });
        // Collects each player created from here on, so players.get(0) is the first one the unlock
        // makes.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });

        lock();
        // Moving the static pager to page 0 without animation acts as the slide; with no PIN set,
        // the lock face hides.
        GenneralLockScreenService.vpg_layout_lockscreen_bettery.setCurrentItem(0, false);
        assertFalse(GenneralLockScreenService.getInstance().getVisible());
        assertTrue(shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void passcodeSwitchSetsThenClearsPinThroughCheckScreen() throws Exception {
        // Switching on waits 200 ms, then goes through the set and confirm keypads; a matching
        // confirm finishes and stores the PIN.
        click(settings, R.id.sw_activatePass);
        idle(200);
        SetPassCodeActivity set = next(settings, SetPassCodeActivity.class);
        type(set, "1234");
        CheckPassCodeActivity confirm = next(set, CheckPassCodeActivity.class);
        type(confirm, "1234");
        assertTrue(confirm.isFinishing());
        assertTrue(prefs().getBoolean("SetPasscode", false));
        assertEquals("1234", prefs().getString("pass_code", null));

        lock();
        GenneralLockScreenService.vpg_layout_lockscreen_bettery.setCurrentItem(0, false);
        // With a PIN set, the same slide leaves the lock face showing.
        assertTrue(GenneralLockScreenService.getInstance().getVisible());

        click(settings, R.id.sw_activatePass);
        idle(300);
        CheckPassCodeActivity check = next(settings, CheckPassCodeActivity.class);
        // Switching off asks for the current PIN, marked by the question_pin extra.
        assertTrue(check.getIntent().getBooleanExtra("question_pin", false));
        // A wrong code keeps the check screen open and the PIN set; the right one finishes it,
        // clears SetPasscode and blanks pass_code.
        type(check, "4321");
        assertFalse(check.isFinishing());
        assertTrue(prefs().getBoolean("SetPasscode", false));
        type(check, "1234");
        assertTrue(check.isFinishing());
        assertFalse(prefs().getBoolean("SetPasscode", true));
        assertEquals("", prefs().getString("pass_code", null));
    }

    @Test
    public void changePinAsksOldCodeThenNewOne() throws Exception {
        // Stores 1234 as the current PIN so the old-code check can pass.
        pinSet(true);
        click(settings, R.id.rlt_changesPass);
        CheckPassCodeActivity old = next(settings, CheckPassCodeActivity.class);
        type(old, "1234");
        SetPassCodeActivity set = next(old, SetPassCodeActivity.class);
        type(set, "5678");
        CheckPassCodeActivity confirm = next(set, CheckPassCodeActivity.class);
        type(confirm, "5678");
        assertEquals("5678", prefs().getString("pass_code", null));
        assertTrue(prefs().getBoolean("SetPasscode", false));
    }

    @Test
    public void lockOffWithPasscodeGoesThroughCheckScreen() throws Exception {
        // The super lock is turned on before the PIN is stored.
        click(settings, R.id.sw_enableSuperLock);
        pinSet(true);
        click(settings, R.id.sw_enableSuperLock);
        idle(200);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // Confirming the dialog alone leaves the super lock on; it goes off, along with
        // SetPasscode, only once the check screen gets the right PIN.
        assertTrue(prefs().getBoolean("enable_superlock", false));
        CheckPassCodeActivity check = next(settings, CheckPassCodeActivity.class);
        type(check, "1234");
        assertFalse(prefs().getBoolean("enable_superlock", true));
        assertFalse(prefs().getBoolean("SetPasscode", true));
    }
}
