/*
 * Renders captured notifications as grid rows, each with a relative time and a clock time. A row
 * shows either its title and text or, when the model has no name, the notification's RemoteViews
 * inflated into a frame. Tapping the info area fires the notification's PendingIntent. Unless a
 * passcode is set, that tap also plays an optional sound, optionally vibrates, closes the lock
 * activity, hides the lock overlay and asks the RemoveNoti callback to drop the row. The trash
 * button asks the callback to drop the row directly. Settings are read from the private
 * "superlock" SharedPreferences file.
 */
package com.dradevik.lockscreen.lock.adapters;

import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevik.lockscreen.lock.R;
import com.dradevik.lockscreen.lock.lockscreencontroller.ILockMainActivity;
import com.dradevik.lockscreen.lock.models.NotificationModel;
import com.dradevik.lockscreen.lock.service.GenneralLockScreenService;
import com.dradevik.lockscreen.lock.ultils.DeviceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private Context mContext;
    private Typeface type;
    private List<NotificationModel> mModelList;
    /**
     * Duration units in milliseconds used by getTimeAgo. DAY_MILLIS is 86,400,000, which still
     * fits in an int.
     */
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;
    /**
     * Formats the clock part of each row as 24-hour hours and minutes in the default time zone.
     */
    private SimpleDateFormat dateFormat;
    private SharedPreferences sharedPreferences;
    /**
     * Receives the position of a row to drop, either from the trash button or after a tap made
     * with no passcode set.
     */
    private RemoveNoti removeNoti;
    private View rootView;

    public GridViewAdapter(Context context, List<NotificationModel> arrayApp, RemoveNoti removeNoti) {
        this.mContext = context;
        this.mModelList = arrayApp;
        this.removeNoti = removeNoti;
        sharedPreferences = context.getSharedPreferences("superlock", context.MODE_PRIVATE);
        dateFormat = new SimpleDateFormat("HH:mm");
        // The font is loaded from assets once per adapter and applied to the text views of every
        // row.
        type = Typeface.createFromAsset(context.getAssets(), "fonts/fontsan.otf");
    }


    @Override
    public int getCount() {
        return mModelList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Declared final so the click listeners below act on the model bound at this moment.
        final NotificationModel m = mModelList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grv_noti, null);

            viewHolder = new ViewHolder();
            viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            viewHolder.txtContent = (TextView) convertView.findViewById(R.id.text_content);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.text_time);
            viewHolder.imgIcon = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.viewParent = (FrameLayout) convertView.findViewById(R.id.container);
            viewHolder.lnl_inforNoti = (LinearLayout) convertView.findViewById(R.id.lnl_inforNoti);
            viewHolder.tv_trash = (TextView) convertView.findViewById(R.id.tv_trash);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.txtTitle.setTypeface(type);
        viewHolder.txtContent.setTypeface(type);
        viewHolder.tvTime.setTypeface(type);
        // For a time 3 minutes back, read at 14:08, this sets "3 minutes ago - 14:05".
        viewHolder.tvTime.setText(getTimeAgo(m.getTime()) + " - " + dateFormat.format(new Date(m.getTime())));
        // A null name selects the RemoteViews path, and a non-null name selects plain title and
        // text.
        if (m.getName() == null) {
            if (mModelList.get(position).getRemoteView() != null) {
                viewHolder.txtContent.setVisibility(View.GONE);
                viewHolder.txtTitle.setVisibility(View.GONE);
                // Clears the frame so a recycled row does not keep the previous notification's
                // remote view next to the new one.
                viewHolder.viewParent.removeAllViewsInLayout();
                viewHolder.viewParent.setVisibility(View.VISIBLE);
                // apply inflates the RemoteViews against this context and frame, creating a new
                // view each time the row is bound.
                View viewRemote = mModelList.get(position).getRemoteView().apply(mContext, viewHolder.viewParent);
                viewHolder.viewParent.addView(viewRemote);
                viewHolder.viewParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Any failure to send, including a cancelled intent, is only logged.
                            m.getPendingIntent().send();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });



            }
        } else {

            // Visibility is set in both directions because a recycled row may come from the
            // remote-view branch.
            viewHolder.txtContent.setVisibility(View.VISIBLE);
            viewHolder.txtTitle.setVisibility(View.VISIBLE);
            viewHolder.txtContent.setText(m.getName());
            viewHolder.txtTitle.setText(m.getTitle());
            viewHolder.viewParent.setVisibility(View.GONE);
        }
        viewHolder.lnl_inforNoti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    m.getPendingIntent().send();
                    // With a passcode set, the intent is still sent, but the lock stays up and the
                    // row is not removed.
                    if (!sharedPreferences.getBoolean("SetPasscode", false)) {
                        if (sharedPreferences.getBoolean("enable_sound", false)) {
                            // MediaPlayer.create returns null if the sound cannot be prepared. The
                            // player releases itself once playback completes.
                            MediaPlayer mediaPlayer = MediaPlayer.create(mContext, R.raw.screen_sound);
                            if (mediaPlayer != null) {
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer player) {
                                        player.release();
                                    }
                                });
                                mediaPlayer.start();
                            }
                        }
                        if (sharedPreferences.getBoolean("enable_vibrate", false)) {
                            DeviceUtil.runVibrate(mContext);
                        }
                        // The lock activity is closed only when an instance is registered.
                        if (ILockMainActivity.getInstance() != null)
                            ILockMainActivity.getInstance().onFinish();
                        GenneralLockScreenService.getInstance().visibleLock(false);
                        // The row is removed last, after the lock has been dismissed.
                        removeNoti.Remove(position);
                    }
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            // A row without icon bytes shows the layout's icon, not one left by a recycled row.
            viewHolder.imgIcon.setImageResource(R.drawable.icon_app);
            if (m.getImaBitmap() != null){
                Bitmap bmp = BitmapFactory.decodeByteArray(m.getImaBitmap(), 0, m.getImaBitmap().length);

                if (bmp != null) {
                    viewHolder.imgIcon.setImageBitmap(bmp);
                }
            }
            // Re-set on each bind so the button removes the position this row currently shows.
            viewHolder.tv_trash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeNoti.Remove(position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Turns an epoch-millisecond time into a coarse English phrase relative to now, or returns
     * null when the time is in the future or not positive. The bands are under 1 minute, under 2
     * minutes, under 50 minutes in whole truncated minutes, under 90 minutes, under 24 hours in
     * whole hours, under 48 hours, and then whole days. For example, 130 minutes is 7,800,000 ms,
     * and 7,800,000 / 3,600,000 = 2 gives "2 hours ago". 75 minutes gives "an hour ago".
     */
    public static String getTimeAgo(long time) {

        long now = System.currentTimeMillis();

        String ago = null;
        if (time > now || time <= 0) {
            return null;
        }

        // The check above guarantees diff is zero or more.
        final long diff = now - time;
        if (diff < MINUTE_MILLIS) {
            ago = "just now";
        } else if (diff < 2 * MINUTE_MILLIS) {
            ago = "a minute ago";
        } else if (diff < 50 * MINUTE_MILLIS) {
            ago = diff / MINUTE_MILLIS + " minutes ago";
        } else if (diff < 90 * MINUTE_MILLIS) {
            ago = "an hour ago";
        } else if (diff < 24 * HOUR_MILLIS) {
            ago = diff / HOUR_MILLIS + " hours ago";
        } else if (diff < 48 * HOUR_MILLIS) {
            ago = "yesterday";
        } else {
            ago = diff / DAY_MILLIS + " days ago";
        }

        return ago;
    }

    class ViewHolder {
        ImageView imgIcon;
        TextView txtTitle, txtContent;
        TextView tvTime;
        FrameLayout viewParent;
        LinearLayout lnl_inforNoti;
        TextView tv_trash;
    }

    /**
     * Implemented by the owner of the list. Only the position is passed, not the model.
     */
    public interface RemoveNoti {
        void Remove(int position);
    }
}
