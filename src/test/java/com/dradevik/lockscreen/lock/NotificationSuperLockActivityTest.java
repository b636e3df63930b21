/*
 * Checks that the notification screen's switch icon follows whether the app's listener service is
 * alive. With the service created, the switch shows switch_on and the access row opens the system
 * listener settings. Once the service is destroyed, a pause and resume must repaint the same
 * toggle as switch_off.
 */
package com.dradevik.lockscreen.lock;

import android.provider.Settings;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationSuperLockActivityTest {

    @Test
    public void switchShowsListenerAccessAndRowOpensItsSettings() {
        // The service is created before the screen, so the first read of the toggle sees the
        // listener as present.
        ServiceController<NotifiListenerService> listener = Robolectric.buildService(NotifiListenerService.class).create();
        ActivityController<NotificationSuperLockActivity> screen = Robolectric.buildActivity(NotificationSuperLockActivity.class).setup();
        ImageView toggle = (ImageView) screen.get().findViewById(R.id.sw_notification);
        assertEquals(R.drawable.switch_on, shadowOf(toggle.getDrawable()).getCreatedFromResId());

        screen.get().findViewById(R.id.rltTurnOnNoti).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(screen.get()).getNextStartedActivity().getAction());
        // access turned off there: the system unbinds the listener, then the screen comes back
        listener.destroy();
        // A pause and resume is what the test expects to refresh the icon; the toggle reference
        // fetched earlier is read again.
        screen.pause().resume();
        assertEquals(R.drawable.switch_off, shadowOf(toggle.getDrawable()).getCreatedFromResId());
    }
}
