/*
 * Robolectric tests of the notification list on the lock screen. Notifications are posted through
 * the app's listener service, and each is also registered with the shadow as active. Tests then
 * lock, wait for the grid to fill, and tap, trash or unlock through LockOverlayKit. Outcomes are
 * checked on the started activity, the vibrator, the listener's active notifications and the
 * broadcast lists. One test drives GridViewAdapter directly to check that a reused row is rebound.
 * Another pauses background tasks to fix the order in which lists are read and sent.
 */
package com.dradevik.lockscreen.lock;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevik.lockscreen.lock.adapters.GridViewAdapter;
import com.dradevik.lockscreen.lock.models.NotificationModel;
import com.dradevik.lockscreen.lock.service.LockOverlayKit;
import com.dradevik.lockscreen.lock.ultils.Constant;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowView;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.dradevik.lockscreen.lock.service.LockOverlayKit.drag;
import static com.dradevik.lockscreen.lock.service.LockOverlayKit.lock;
import static com.dradevik.lockscreen.lock.service.LockOverlayKit.prefs;
import static com.dradevik.lockscreen.lock.service.LockOverlayKit.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockNotificationsTest {
    @Rule
    public final LockOverlayKit phone = new LockOverlayKit();
    private final Application app = RuntimeEnvironment.getApplication();
    private NotifiListenerService listener;

    @Before
    public void enableListener() {
        // frames are drawn as on the phone, so the pager's slide and the lock's fade-out run
        ShadowView.setUseRealDrawTraversals(true);
        // Naming the listener's component in this secure setting marks it as an enabled
        // notification listener.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotifiListenerService.class).flattenToString());
        listener = Robolectric.buildService(NotifiListenerService.class).create().get();
    }

    private void post(String pkg, int id, String title) {
        // The request code and intent action both carry the id, so each notification gets its own
        // PendingIntent and a tap can be traced to it as "open.<id>".
        Notification n = new Notification.Builder(app, "c").setSmallIcon(R.drawable.icon_app)
                .setContentTitle(title).setContentText("text " + id)
                .setContentIntent(PendingIntent.getActivity(app, id, new Intent("open." + id), PendingIntent.FLAG_IMMUTABLE)).build();
        // Adding it as active makes getActiveNotifications return it, and onNotificationPosted
        // then runs the app's own handling, as the system would.
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, id, null, 0, 0, n, Process.myUserHandle(), null, System.currentTimeMillis());
        ((ShadowNotificationListenerService) Shadow.extract(listener)).addActiveNotification(sbn);
        listener.onNotificationPosted(sbn);
    }

    /** Shows the lock over two posted notifications and waits for its list to fill. */
    private GridView lockWithTwo() {
        post(app.getPackageName(), 0, "Title 0");
        post(app.getPackageName(), 1, "Title 1");
        // Settles up to 50 times until both rows are laid out. Fewer rows leave the later asserts
        // to fail.
        GridView grid = (GridView) lock().findViewById(R.id.gridViewNotification);
        for (int i = 0; i < 50 && grid.getChildCount() < 2; i++) {
            settle();
        }
        return grid;
    }

    private String title(GridView grid, int row) {
        return ((TextView) grid.getChildAt(row).findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void listedNotificationOpensOnTapAndUnlocks() throws Exception {
        prefs().edit().putBoolean("enable_vibrate", true).commit();
        GridView grid = lockWithTwo();
        // The notification posted later is listed first.
        assertEquals("Title 1", title(grid, 0));
        assertEquals("Title 0", title(grid, 1));

        grid.getChildAt(0).findViewById(R.id.lnl_inforNoti).performClick();
        assertEquals("open.1", shadowOf(app).getNextStartedActivity().getAction());
        // The root view of the lock going GONE means the tap also unlocked.
        assertEquals(View.GONE, grid.getRootView().getVisibility());
        // Vibrates because enable_vibrate was set before the lock.
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void trashedNotificationIsClearedWhenUnlocked() throws Exception {
        GridView grid = lockWithTwo();
        grid.getChildAt(0).findViewById(R.id.tv_trash).performClick();
        settle();
        // Trashing takes the row out of the list at once, leaving only Title 0.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Title 0", title(grid, 0));

        View lock = grid.getRootView();
        unlock();
        assertEquals(View.GONE, lock.getVisibility());
        // After unlock only notification 0 is still active, so the trashed one was cleared from
        // the listener.
        assertEquals(1, listener.getActiveNotifications().length);
        assertEquals(0, listener.getActiveNotifications()[0].getId());
    }

    @Test
    public void notificationPostedAgainUnderAClearedKeySurvivesTheNextUnlock() throws Exception {
        GridView grid = lockWithTwo();
        grid.getChildAt(0).findViewById(R.id.tv_trash).performClick();
        settle();
        unlock();
        // Same package and id give the same key as the cleared notification. The later unlock must
        // not clear it again, so both stay active.
        post(app.getPackageName(), 1, "Title 1 again");
        lock();
        unlock();
        assertEquals(2, listener.getActiveNotifications().length);
    }

    @Test
    public void recycledRowWithoutAnIconDropsTheOldIconAndTrashesItsOwnNotification() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 PNG gives the first model a real icon to show.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        NotificationModel withIcon = new NotificationModel();
        withIcon.setName("text 0");
        withIcon.setImaBitmap(png.toByteArray());
        NotificationModel noIcon = new NotificationModel();
        noIcon.setName("text 1");
        final List<Integer> removed = new ArrayList<Integer>();
        GridViewAdapter adapter = new GridViewAdapter(app, Arrays.asList(withIcon, noIcon), new GridViewAdapter.RemoveNoti() {
            @Override
            public void Remove(int position) {
                removed.add(position);
            }
        });
        // The row is built for the model with an icon and is then passed back as convertView for
        // the model without one.
        View row = adapter.getView(0, null, new GridView(app));
        Drawable icon = ((ImageView) row.findViewById(R.id.icon)).getDrawable();
        adapter.getView(1, row, new GridView(app)).findViewById(R.id.tv_trash).performClick();
        // The trash button of the reused row reports position 1, not the 0 it was first built for.
        assertEquals(Arrays.asList(1), removed);
        assertNotSame(icon, ((ImageView) row.findViewById(R.id.icon)).getDrawable());
    }

    @Test
    public void eachListRequestSendsTheNotificationsItRead() {
        // The paused executor runs background tasks only when runNext is called, which fixes the
        // order against the posts.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        post(app.getPackageName(), 0, "Title 0");
        post(app.getPackageName(), 1, "Title 1");
        shadowOf(Looper.getMainLooper()).idle();
        // the first list is read, then a third notification comes before the second list is read
        background.runNext();
        post(app.getPackageName(), 2, "Title 2");
        background.runNext();
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> sizes = new ArrayList<Integer>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            ArrayList<NotificationModel> list = sent.getParcelableArrayListExtra(Constant.SERI_SUPERLOCK);
            if (list != null) {
                sizes.add(list.size());
            }
        }
        // Two lists of sizes 2 and 3 show that each broadcast carries the list its own task read,
        // not the list as it stood later.
        assertEquals(Arrays.asList(2, 3), sizes);
        background.shutdown();
    }

    /** Drags the lock face down to the page above, which unlocks without a passcode. */
    private static void unlock() {
        // Drags from a point on the lock face down to a point below it. Idling a second lets the
        // page slide and the lock fade finish.
        drag(180, 140, 600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void alarmNotificationHidesLock() {
        View lock = lock();
        // A post from the clock app's package stands for a ringing alarm, which must take the lock
        // off the screen.
        post("com.android.deskclock", 7, "Alarm");
        settle();
        assertEquals(View.GONE, lock.getVisibility());
    }
}
