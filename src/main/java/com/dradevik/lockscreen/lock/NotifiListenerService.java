/*
 * Listens to posted notifications and serves them to the app through broadcasts. Alarm-like
 * notifications go out as a local "alarmClock" broadcast. Any other posted notification makes the
 * service broadcast a list command to its own receiver, which runs GetObjectNotiAsyn to snapshot
 * all active notifications into NotificationModel objects and broadcast them back as one list. The
 * same receiver also accepts commands to cancel one notification or all of them. A shared
 * preferences flag, set true in onCreate and false in onDestroy, records whether the service is
 * running.
 */
package com.dradevik.lockscreen.lock;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.RemoteViews;

import com.dradevik.lockscreen.lock.models.NotificationModel;
import com.dradevik.lockscreen.lock.ultils.Constant;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotifiListenerService extends NotificationListenerService {
    /**
     * Application context taken in onCreate; used for the alarm local broadcast and the fallback
     * icon resources.
     */
    private Context mContext;
    private NLServiceReceiver nlServiceReceiver;
    private SharedPreferences sharedPreferences;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        nlServiceReceiver = new NLServiceReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.noti.NOTIFICATION_LISTENER_SERVICE");
        // Only senders holding this permission reach the receiver; the filter takes the one action
        // this service also uses for its own requests and results.
        registerReceiver(nlServiceReceiver, filter, Manifest.permission.C2D_MESSAGE, null);
        // Records that the service is running; the notification settings screen reads this flag to
        // pick its switch image.
        saveStatusNoti(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        Object titleExtra = sbn.getNotification().extras.get(Notification.EXTRA_TITLE);
        // Notifications without a title use an empty string, so the checks below need no null
        // test.
        String title = titleExtra != null ? titleExtra.toString() : "";
        // Case-sensitive substring tests: a package name containing "clock" or a title containing
        // "Alarm" counts as an alarm, e.g. title "Alarm 7:00" matches but "alarm 7:00" does not.
        if (sbn.getPackageName().contains("clock") || title.contains("Alarm")) {
            sendNotiAlarm(sbn.getPackageName(), title);
        } else {
            // Asks this service's own receiver for a fresh list; the receiver answers by running
            // GetObjectNotiAsyn.
            Intent i = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
            i.setPackage(getPackageName());
            i.putExtra(Constant.COMMAN_SUPERLOCK, Constant.LIST_SUPERLOCK);
            sendBroadcast(i);
        }

    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    private void saveStatusNoti(boolean isEnableNoti) {
        sharedPreferences = getSharedPreferences("superlock", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("enable_notification", isEnableNoti);
        // commit writes synchronously, so the flag is stored before onCreate or onDestroy returns.
        editor.commit();
    }
    private void sendNotiAlarm(String packageNoti, String title) {
        Intent intent = new Intent("alarmClock");
        intent.putExtra("package", packageNoti);
        intent.putExtra("title", title);
        // Sent through LocalBroadcastManager, so only receivers registered in this app's process
        // get it.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(nlServiceReceiver);
        saveStatusNoti(false);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    class NLServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Intents with no command extra, including the list broadcast that
                // GetObjectNotiAsyn sends back, are ignored here.
                String called_from = intent.getStringExtra(Constant.COMMAN_SUPERLOCK);
                if (called_from != null) {
                    if (intent.getStringExtra(Constant.COMMAN_SUPERLOCK).equalsIgnoreCase(Constant.CLEAR_SUPERLOCK)) {
                        String packNoty = intent.getStringExtra(Constant.PACKAGER_SUPERLOCK);
                        // Below Lollipop a notification is cancelled by package and integer id,
                        // parsed from a string extra; from Lollipop on, by key. This mirrors
                        // GetObjectNotiAsyn, which stores an id or a key on the same version
                        // split.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            int notificationId = Integer.parseInt(intent.getStringExtra(Constant.IDNOTYREMOVE_SUPERLOCK));
                            cancelNotification(packNoty, null, notificationId);
                        } else {
                            String notificationKey = intent.getStringExtra(Constant.IDNOTYREMOVE_SUPERLOCK);
                            cancelNotification(notificationKey);
                        }
                    } else if (intent.getStringExtra(Constant.COMMAN_SUPERLOCK).equalsIgnoreCase(Constant.LIST_SUPERLOCK)) {
                        new GetObjectNotiAsyn().execute();
                    } else if (intent.getStringExtra(Constant.COMMAN_SUPERLOCK).equalsIgnoreCase(Constant.CLEARALL_SUPERLOCK)) {
                        cancelAllNotifications();
                    }
                }
            } catch (BadParcelableException e) {
                e.printStackTrace();
            }
        }
    }

    class GetObjectNotiAsyn extends AsyncTask<Void, Void, Void> {
        private ArrayList<NotificationModel> notificationModels;

        @Override
        protected Void doInBackground(Void... voids) {
            // Each run fills its own list, which its onPostExecute broadcasts.
            notificationModels = new ArrayList<NotificationModel>();
            // Runs on the background thread; each active notification becomes one model holding
            // its intent, time, tag, package, id or key, clearable flag, text, title and icon
            // bytes.
            for (StatusBarNotification sbn : getActiveNotifications()) {
                NotificationModel notificationModel = new NotificationModel();
                notificationModel.setPendingIntent(sbn.getNotification().contentIntent);
                notificationModel.setTime(sbn.getPostTime());
                notificationModel.setTagNoty(sbn.getTag());
                notificationModel.setPakage(sbn.getPackageName());
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    notificationModel.setIdNoty(sbn.getId());
                } else {
                    notificationModel.setKeyNoty(sbn.getKey());
                }
                notificationModel.setIsDelete(sbn.isClearable());

                try {
                    if (sbn.getNotification() != null && sbn.getNotification().extras != null) {
                        // Text comes from the text extra when present; otherwise the
                        // notification's custom content view is stored in its place.
                        if (sbn.getNotification().extras.get(Notification.EXTRA_TEXT) != null) {
                            notificationModel.setName(sbn.getNotification().extras.get(Notification.EXTRA_TEXT).toString());
                        } else {
                            RemoteViews remoteView = sbn.getNotification().contentView;
                            if (remoteView != null) {
                                notificationModel.setRemoteView(remoteView);
                            }
                        }
                        if (sbn.getNotification().extras.get(Notification.EXTRA_TITLE) != null) {
                            notificationModel.setTitle(sbn.getNotification().extras.get(Notification.EXTRA_TITLE).toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If the package context cannot be created, con stays null and the icon lookup
                // below throws; the RuntimeException catch then substitutes the app's own icon
                // scaled to 40x40 pixels.
                Context con = null;
                try {
                    con = getApplicationContext()
                            .createPackageContext(sbn.getPackageName(),
                                    0);
                } catch (PackageManager.NameNotFoundException e1) {
                    e1.printStackTrace();
                }
                Drawable drawable;
                try {
                    drawable = con.getResources().getDrawable(sbn.getNotification().icon);
                } catch (RuntimeException e) {
                    drawable = resize(mContext.getResources().getDrawable(R.drawable.icon_app));
                    e.printStackTrace();
                }
                // A large icon is preferred over the small one and compressed to JPEG at quality 5
                // of 100, giving small, heavily compressed bytes.
                if (sbn.getNotification().largeIcon != null) {
                    Bitmap largeIcon = sbn.getNotification().largeIcon;
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    largeIcon.compress(Bitmap.CompressFormat.JPEG, 5, stream);
                    byte[] byteArray = stream.toByteArray();
                    notificationModel.setImaBitmap(byteArray);
                } else {
                    try {
                        Bitmap APKicon;

                        if (drawable instanceof BitmapDrawable) {
                            APKicon = ((BitmapDrawable) drawable).getBitmap();
                        } else {
                            // Drawables without a bitmap are rendered at their intrinsic size; one
                            // with no intrinsic size, reported as -1, makes createBitmap throw and
                            // the model keeps no image.
                            APKicon = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(APKicon);
                            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                            drawable.draw(canvas);
                        }
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality argument has no effect here.
                        APKicon.compress(Bitmap.CompressFormat.PNG, 5, stream);
                        byte[] byteArray = stream.toByteArray();
                        notificationModel.setImaBitmap(byteArray);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Inserting at index 0 stores the models in reverse of the order
                // getActiveNotifications returned them.
                notificationModels.add(0, notificationModel);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Intent i = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
            i.setPackage(getPackageName());
            // The list travels under SERI_SUPERLOCK with no command extra, so this service's own
            // receiver ignores it when it arrives back.
            i.putParcelableArrayListExtra(Constant.SERI_SUPERLOCK, notificationModels);
            sendBroadcast(i);
        }
    }

    private Drawable resize(Drawable image) {
        // Expects a BitmapDrawable and scales it to 40x40 without filtering, ignoring its aspect
        // ratio.
        Bitmap original = ((BitmapDrawable) image).getBitmap();
        Bitmap scaled = Bitmap.createScaledBitmap(original, 40, 40, false);
        return new BitmapDrawable(mContext.getResources(), scaled);
    }
}
