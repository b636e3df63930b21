/*
 * Shows one chosen wallpaper full screen under a clock and date overlay, with buttons to download
 * it, set it as the wallpaper, or share it. onStart reads the "SHARE_LINK" extra and starts
 * LoadImageToShow with this activity. dowwnload, the ShareDownload callback, takes the first
 * returned item, stores its encoded uri and raw link, shows the image with Glide and hides the
 * progress wheel. Button taps do nothing until link is set, and then pass uri to DownloadImage.
 * setTimeAsyntask fills the shared text fields in the background and shows them in onPostExecute,
 * and timeReceiver reruns it every minute.
 */
package com.dradevik.lockscreen.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dradevik.lockscreen.lock.callbacks.ShareDownload;
import com.dradevik.lockscreen.lock.loadasyntask.DownloadImage;
import com.dradevik.lockscreen.lock.loadasyntask.LoadImageToShow;
import com.dradevik.lockscreen.lock.models.ItemDownload;
import com.dradevik.lockscreen.lock.views.HallsTextView;
import com.dradevik.lockscreen.lock.views.ProgressWheel;
import com.bumptech.glide.Glide;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ActivitySetBackground extends FragmentActivity implements
        View.OnClickListener, ShareDownload {

    private ImageView btnshare;
    private ImageView btndownload;
    private ImageView btnwall;
    private Intent mIntent;

    private ProgressWheel proWheelLoadImage;
    private ImageView imgSrc;
    /**
     * Encoded form of link, built in dowwnload and passed to DownloadImage by each button.
     */
    URI uri;

    private static final String TAG = "ActivitySetBackground";
    private HallsTextView txv_layout_unlock_time;
    private HallsTextView txv_layout_unlock_am;
    private HallsTextView txv_layout_unlock_day;

    /**
     * link stays null until dowwnload succeeds, and the buttons check it before acting.
     */
    String link, srcimg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_show_wallpaper_selected);
        // ACTION_TIME_TICK is sent once a minute and only to receivers registered in code. Each
        // tick reruns setTimeAsyntask to refresh the overlay, until onDestroy unregisters it.
        registerReceiver(timeReceiver, new IntentFilter(
                Intent.ACTION_TIME_TICK));
        initView();
    }

    private void initView() {
        btndownload = (ImageView) findViewById(R.id.btn_download);
        btnwall = (ImageView) findViewById(R.id.btn_setwallpp);
        btnshare = (ImageView) findViewById(R.id.btn_share);
        proWheelLoadImage = (ProgressWheel) findViewById(R.id.proWheelLoadImage);
        imgSrc = (ImageView) findViewById(R.id.img_wall_backgound);
        txv_layout_unlock_time = (HallsTextView) findViewById(R.id.txv_layout_unlock_time);
        txv_layout_unlock_am = (HallsTextView) findViewById(R.id.txv_layout_unlock_am);
        txv_layout_unlock_day = (HallsTextView) findViewById(R.id.txv_layout_unlock_day);
        btnwall.setOnClickListener(this);
        btndownload.setOnClickListener(this);
        btnshare.setOnClickListener(this);
        mIntent = new Intent();
        // Keeps the launching intent so onStart can read its extras.
        mIntent = getIntent();
        // Fills the overlay at once, because the first tick only comes at the next minute
        // boundary.
        new setTimeAsyntask().execute();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible, so the image is requested again
        // after every return from the background.
        String linkid = mIntent.getStringExtra("SHARE_LINK");
        srcimg = mIntent.getStringExtra("LINK_IMG");
        LoadImageToShow mDownload = new LoadImageToShow(ActivitySetBackground.this);
        mDownload.execute(linkid);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver in onCreate, so the receiver is not left registered
        // after the activity is gone.
        unregisterReceiver(timeReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_download:
                // uri is assigned before link in dowwnload, so uri is not null once link is set.
                if (link != null) {
                    // The two flags are the only thing that differs between buttons: (true, false)
                    // for download, (false, true) for set wallpaper and (false, false) for share.
                    DownloadImage mImage = new DownloadImage(true, false,
                            ActivitySetBackground.this);
                    mImage.execute(uri.toString());
                }
                break;
            case R.id.btn_setwallpp:
                if (link != null) {
                    DownloadImage mImage = new DownloadImage(false, true,
                            ActivitySetBackground.this);
                    mImage.execute(uri.toString());
                }

                break;
            case R.id.btn_share:
                if (link != null) {
                    DownloadImage mImage = new DownloadImage(false, false,
                            ActivitySetBackground.this);
                    mImage.execute(uri.toString());
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void dowwnload(ArrayList<ItemDownload> arrDownload) {
        if (arrDownload.size() != 0) {
            try {
                // Spaces are encoded so the URI constructor accepts the link, for example "a
                // b.jpg" becomes "a%20b.jpg". Any other illegal character throws before link is
                // set, and the exception is only logged.
                uri = new URI(arrDownload.get(0).getLink().replace(" ", "%20"));
                link = arrDownload.get(0).getLink();
                // Glide gets the raw link, not the encoded uri.
                Glide.with(ActivitySetBackground.this)
                        .load(arrDownload.get(0).getLink()).into(imgSrc);
                // Only reached after the URI parsed, so on an exception the progress wheel stays
                // visible.
                proWheelLoadImage.setVisibility(View.GONE);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    /**
     * Written by doInBackground and read in onPostExecute; each run overwrites all of them.
     */
    String dayOfMonth, dayOfWeekInMonthValue, hourText, timeText, amPmText,
            monthName, weekdayName;

    private class setTimeAsyntask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Calendar calendar = Calendar.getInstance();
            int dayOfWeekInMonth, hour, dayOfWeek;
            dayOfWeekInMonth = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
            // Calendar.HOUR is the 12-hour field from 0 to 11, for example 3 PM gives 3 and noon
            // gives 0.
            hour = calendar.get(Calendar.HOUR);

            dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            dayOfMonth = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

            dayOfWeekInMonthValue = String.valueOf(dayOfWeekInMonth);
            hourText = String.valueOf(hour);
            // The padded values are built but never stored
            if (hourText.length() < 2) {
                String paddedHour = "0" + hourText;
            }
            if (dayOfWeekInMonthValue.length() < 2) {
                String paddedValue = "0" + dayOfWeekInMonthValue;
            }

            Date timeSet = new Date();
            // With the default locale, 3:05 PM formats as "3:05" here and as "PM" with the "a"
            // pattern.
            SimpleDateFormat formatterTime = new SimpleDateFormat("h:mm");
            timeText = formatterTime.format(timeSet);
            SimpleDateFormat formatterAmPm = new SimpleDateFormat("a");
            amPmText = formatterAmPm.format(timeSet);

            // Formats both values again from a new Date, so the stored text matches this later
            // instant.
            Date now = new Date();
            SimpleDateFormat timeFormatter = new SimpleDateFormat("h:mm");
            timeText = timeFormatter.format(now);
            SimpleDateFormat amPmFormater = new SimpleDateFormat("a");
            amPmText = amPmFormater.format(now);

            // "MMMM" gives the full month name and "EEEE" the full weekday name in the default
            // locale, for example "March" and "Tuesday".
            SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM");
            monthName = monthFormat.format(calendar.getTime());

            SimpleDateFormat weekDayFormat = new SimpleDateFormat("EEEE");
            Date d = new Date();
            weekdayName = weekDayFormat.format(d);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A Handler made here is tied to the main looper, because onPostExecute runs on the UI
            // thread, so the posted Runnable also runs there.
            Handler mHandler = new Handler();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Thread trd = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            boolean isVietnamese = false;

                            String lang = Locale.getDefault().getLanguage();
                            // The language code picks the date order: "vi" gives weekday, day,
                            // month, and anything else gives weekday, month, day, for example
                            // "Tuesday, March 5".
                            if (lang.equals("vi")) {
                                isVietnamese = true;
                            } else {
                                isVietnamese = false;
                            }

                            txv_layout_unlock_time.setText(timeText);

                            txv_layout_unlock_am.setText(String.valueOf(amPmText));

                            if (isVietnamese == false)
                                txv_layout_unlock_day.setText(weekdayName + ", "
                                        + monthName + " " + dayOfMonth);
                            else
                                txv_layout_unlock_day.setText(weekdayName + ", "
                                        + dayOfMonth + " " + monthName);
                        }
                    });
                    // run() executes on the calling (UI) thread
                    trd.run();
                }
            });
        }
    }

    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action before redrawing, so any other intent delivered to this receiver
            // is ignored.
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                new setTimeAsyntask().execute();
            }
        }
    };

}
