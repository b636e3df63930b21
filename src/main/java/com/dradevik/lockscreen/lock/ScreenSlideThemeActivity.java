/*
 * Shows a full-screen, swipeable list of lock-screen themes and lays a live clock and date over
 * it, placed and styled according to the current page index. findViewById sets everything up: it
 * picks the clock layout from the index passed in the intent, attaches the pager adapter and page
 * listener, runs a first InitDataTask and registers the time receiver. Each page change, arrow tap
 * or time broadcast leads to InitDataTask, which formats the current time into string fields and
 * then writes them into the TextView fields. Those TextView fields are swapped by whichever
 * setParam method ran last, so a layout must be built before the task fills it. The apply button
 * either stores the theme in preferences or hands off to SettingThemeActivity.
 */
package com.dradevik.lockscreen.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevik.lockscreen.lock.adapters.FragmentSlideThemeAdapter;
import com.dradevik.lockscreen.lock.models.ThemeLockScreenModel;
import com.dradevik.lockscreen.lock.ultils.DepthPageTransformer;
import com.dradevik.lockscreen.lock.ultils.UltilsData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the click listener for the apply text and both arrow images; onClick tells them apart
 * by comparing view references.
 */
public class ScreenSlideThemeActivity extends FragmentActivity implements View.OnClickListener {
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    private TextView tv_applyTheme;

    private Intent intent;
    private TextView txv_layout_timeHour, txv_layout_timeMinuts, txv_layout_timeSpace, txv_layout_unlock_am, tv_mouthShow,
            tv_date_second, tv_date_thrid;
    /**
     * Index of the theme on screen; it starts from the intent extra and is then kept in step by
     * both the page listener and the arrow handlers.
     */
    private int positionSelected;
    private ImageView img_backLeft, img_nextRight;
    private FrameLayout frame_dateTime;
    private Typeface typefaceCircleFocus, typefaceTimeBottom;
    private String strDAY_OF_MONTH, strHour, strMinuts;
    /**
     * Filled by InitDataTask.doInBackground and read by its onPostExecute; DayShow ends up holding
     * the month name and MonthShow the weekday name.
     */
    private String DayShow, HourShow, MonthShow, strAM;
    /**
     * Root of the most recently inflated clock layout, replaced on every setParam call.
     */
    private View childLayout;
    private LayoutInflater inflater;
    private FrameLayout frameImage;
    private TextView tv_numberPicture;
    /**
     * Static, so it is shared by every instance of this activity; it is rebuilt from UltilsData
     * each time the views are set up.
     */
    public static List<ThemeLockScreenModel> listImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting the window feature and fullscreen flag must come before setContentView,
        // because the window decor is fixed once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_show_list_theme);

        // Calls the activity's own no-argument findViewById, which builds the whole screen; it is
        // not the framework lookup by id.
        findViewById();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registerReceiver made during setup; without it the receiver would stay
        // registered after the activity is gone.
        unregisterReceiver(updateTime);
    }

    /**
     * find id view
     */
    private void findViewById() {
        intent = getIntent();
        mPager = (ViewPager) findViewById(R.id.pager);
        listImage = new ArrayList<>();
        // The empty list created just above is replaced at once by the list UltilsData returns,
        // and that list gives the page count used in the counter text and arrow bounds.
        listImage = UltilsData.listTheme();
        img_backLeft = (ImageView) findViewById(R.id.img_backLeft);
        img_nextRight = (ImageView) findViewById(R.id.img_nextRight);
        tv_applyTheme = (TextView) findViewById(R.id.tv_applyTheme);
        tv_applyTheme.setOnClickListener(this);
        img_backLeft.setOnClickListener(this);
        img_nextRight.setOnClickListener(this);
        frame_dateTime = (FrameLayout) findViewById(R.id.frame_dateTime);
        frameImage = (FrameLayout) findViewById(R.id.frameImage);
        tv_numberPicture = (TextView) findViewById(R.id.tv_numberPicture);
        // Defaults to 0, so an intent without the extra opens on the first theme with the
        // top-centre clock.
        positionSelected = intent.getIntExtra(getString(R.string.position_theme), 0);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Index 0 and every index from 7 upward use the top-centre layout; only 1 to 6 get their
        // own placement, and the first page selection below applies the same mapping.
        if (positionSelected == 0) {
            setParamTopCenter(frame_dateTime);
        } else if (positionSelected == 1) {
            setParamTopLeft(frame_dateTime);
        } else if (positionSelected == 2) {
            setParamCenterTopCenter(frame_dateTime);
        } else if (positionSelected == 3) {
            setParamDateTimeVertical(frame_dateTime);
        } else if (positionSelected == 4) {
            setParamLeftBottom(frame_dateTime);
        } else if (positionSelected == 5) {
            setParamBottomCenter(frame_dateTime);
        } else if (positionSelected == 6) {
            setParamTopRight(frame_dateTime);
        } else if (positionSelected == 7) {
            setParamTopCenter(frame_dateTime);
        } else if (positionSelected == 8) {
            setParamTopCenter(frame_dateTime);
        } else if (positionSelected == 9) {
            setParamTopCenter(frame_dateTime);
        } else if (positionSelected == 10) {
            setParamTopCenter(frame_dateTime);
        } else {
            setParamTopCenter(frame_dateTime);
        }

        // These two typefaces are only defaults; each setParam method loads its own fonts into the
        // same fields before using them.
        typefaceCircleFocus = Typeface.createFromAsset(getAssets(), "fonts/Helvetica_LT_43_Light_Extended.ttf");
        typefaceTimeBottom = Typeface.createFromAsset(getAssets(), "fonts/Hero.otf");

        mPagerAdapter = new FragmentSlideThemeAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // Moving to the start index here means the counter text below must use the same index; for
        // example, an extra of 2 shows "3/" followed by the list size.
        mPager.setCurrentItem(positionSelected);
        tv_numberPicture.setText((positionSelected + 1) + "/" + listImage.size());

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stored before the branch so the arrow handlers and the apply button always work
                // from the page that is actually showing.
                positionSelected = position;
                tv_numberPicture.setText((position + 1) + "/" + listImage.size());
                // Each page rebuilds the clock layout and then refills it with a new task,
                // because a fresh inflate leaves the new TextViews without the time text.
                if (position == 0) {
                    setParamTopCenter(frame_dateTime);
                    new InitDataTask().execute();
                } else if (position == 1) {
                    setParamTopLeft(frame_dateTime);
                    new InitDataTask().execute();
                } else if (position == 2) {
                    setParamCenterTopCenter(frame_dateTime);
                    new InitDataTask().execute();
                } else if (position == 3) {
                    setParamDateTimeVertical(frame_dateTime);
                    new InitDataTask().execute();
                } else if (position == 4) {
                    setParamLeftBottom(frame_dateTime);
                    new InitDataTask().execute();
                } else if (position == 5) {
                    setParamBottomCenter(frame_dateTime);
                    new InitDataTask().execute();
                } else if (position == 6) {
                    setParamTopRight(frame_dateTime);
                    new InitDataTask().execute();
                } else if (positionSelected == 7) {
                    setParamTopCenter(frame_dateTime);
                    new InitDataTask().execute();
                } else if (positionSelected == 8) {
                    setParamTopCenter(frame_dateTime);
                    new InitDataTask().execute();
                } else if (positionSelected == 9) {
                    setParamTopCenter(frame_dateTime);
                    new InitDataTask().execute();
                } else if (positionSelected == 10) {
                    setParamTopCenter(frame_dateTime);
                    new InitDataTask().execute();
                } else {
                    setParamTopCenter(frame_dateTime);
                    new InitDataTask().execute();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Fills the layout chosen from the intent index, since no page-selected callback runs for
        // the starting page.
        new InitDataTask().execute();

        // Register for time ticks
        final IntentFilter timeFilter = new IntentFilter();
        // TIME_TICK arrives once a minute, and the two change actions cover manual clock and
        // time-zone changes, so the displayed time follows all three.
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
        ScreenSlideThemeActivity.this.registerReceiver(updateTime,
                new IntentFilter(timeFilter));
        // Passing true draws the pages in reverse order while DepthPageTransformer animates them.
        mPager.setPageTransformer(true, new DepthPageTransformer());
    }

    /**
     * create param view
     *
     * @param frame
     */

    private void setParamTopCenter(FrameLayout frame) {
        // Sizes the clock to its content and centres it horizontally; the top margin scales with
        // the screen width, for example 1080 px / 20 = 54 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        int widthOptions = Resources.getSystem().getDisplayMetrics().widthPixels;
        params.topMargin = (widthOptions / 20);
        // Rebinds every clock TextView field to views in the new layout, so later InitDataTask
        // runs write into this layout and not the one it replaces.
        childLayout = inflater.inflate(R.layout.include_datetime_normal_layout, (ViewGroup) findViewById(
                R.id.include_normal));
        txv_layout_timeHour = (TextView) childLayout.findViewById(R.id.txv_layout_timeHour);
        txv_layout_timeMinuts = (TextView) childLayout.findViewById(R.id.txv_layout_timeMinuts);
        txv_layout_timeSpace = (TextView) childLayout.findViewById(R.id.txv_layout_timeSpace);
        txv_layout_unlock_am = (TextView) childLayout.findViewById(R.id.txv_layout_unlock_am);
        tv_mouthShow = (TextView) childLayout.findViewById(R.id.tv_mouthShow);
        tv_date_second = (TextView) childLayout.findViewById(R.id.tv_date_second);
        tv_date_thrid = (TextView) childLayout.findViewById(R.id.tv_date_thrid);
        // Loaded again on every call, so each page swipe reads the font asset anew.
        typefaceCircleFocus = Typeface.createFromAsset(getAssets(), "fonts/Helvetica_LT_23_Ultra_Light_Extended.ttf");
        txv_layout_timeHour.setTypeface(typefaceCircleFocus);
        txv_layout_timeMinuts.setTypeface(typefaceCircleFocus);
        txv_layout_timeSpace.setTypeface(typefaceCircleFocus);
        txv_layout_unlock_am.setTypeface(typefaceCircleFocus);
        tv_mouthShow.setTypeface(typefaceCircleFocus);
        tv_date_second.setTypeface(typefaceCircleFocus);
        tv_date_thrid.setTypeface(typefaceCircleFocus);
        // Clears the previous clock first, so the frame never holds more than one clock layout.
        if (frame.getChildCount() != 0) {
            frame.removeAllViews();
        }
        // The same params object is set on the frame inside its RelativeLayout parent and on the
        // child inside the frame, so the frame carries the alignment rules and margins.
        frame.setLayoutParams(params);
        frame.addView(childLayout, params);
    }

    /**
     * create param view
     *
     * @param frame
     */
    private void setParamTopLeft(FrameLayout frame) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        int widthOptions = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Margins scale with screen width; at 1080 px this gives 72 px from the top and 43 px
        // (integer division of 43.2) from the left.
        params.topMargin = (widthOptions / 15);
        params.leftMargin = (widthOptions / 25);
        // Uses the small-minute layout, the only one of these methods to inflate it.
        childLayout = inflater.inflate(R.layout.include_datetime_minut_small_layout, (ViewGroup) findViewById(
                R.id.include_small));
        txv_layout_timeHour = (TextView) childLayout.findViewById(R.id.txv_layout_timeHour);
        txv_layout_timeMinuts = (TextView) childLayout.findViewById(R.id.txv_layout_timeMinuts);
        txv_layout_timeSpace = (TextView) childLayout.findViewById(R.id.txv_layout_timeSpace);
        txv_layout_unlock_am = (TextView) childLayout.findViewById(R.id.txv_layout_unlock_am);
        tv_mouthShow = (TextView) childLayout.findViewById(R.id.tv_mouthShow);
        tv_date_second = (TextView) childLayout.findViewById(R.id.tv_date_second);
        tv_date_thrid = (TextView) childLayout.findViewById(R.id.tv_date_thrid);

        typefaceCircleFocus = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-UltraLight.otf");
        txv_layout_timeHour.setTypeface(typefaceCircleFocus);
        txv_layout_timeMinuts.setTypeface(typefaceCircleFocus);
        txv_layout_timeSpace.setTypeface(typefaceCircleFocus);
        txv_layout_unlock_am.setTypeface(typefaceCircleFocus);
        tv_mouthShow.setTypeface(typefaceCircleFocus);
        tv_date_second.setTypeface(typefaceCircleFocus);
        tv_date_thrid.setTypeface(typefaceCircleFocus);
        if (frame.getChildCount() != 0) {
            frame.removeAllViews();
        }
        frame.addView(childLayout, params);
        frame.setLayoutParams(params);
    }

    /**
     * create param view
     *
     * @param frame
     */
    private void setParamCenterTopCenter(FrameLayout frame) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        int widthOptions = Resources.getSystem().getDisplayMetrics().widthPixels;
        params.topMargin = (widthOptions / 15);
        childLayout = inflater.inflate(R.layout.include_datetime_normal_layout, (ViewGroup) findViewById(
                R.id.include_normal));
        txv_layout_timeHour = (TextView) childLayout.findViewById(R.id.txv_layout_timeHour);
        txv_layout_timeMinuts = (TextView) childLayout.findViewById(R.id.txv_layout_timeMinuts);
        txv_layout_timeSpace = (TextView) childLayout.findViewById(R.id.txv_layout_timeSpace);
        txv_layout_unlock_am = (TextView) childLayout.findViewById(R.id.txv_layout_unlock_am);
        tv_mouthShow = (TextView) childLayout.findViewById(R.id.tv_mouthShow);
        tv_date_second = (TextView) childLayout.findViewById(R.id.tv_date_second);
        tv_date_thrid = (TextView) childLayout.findViewById(R.id.tv_date_thrid);
        // Splits the fonts: the time text uses one face and the month and date text another.
        typefaceTimeBottom = Typeface.createFromAsset(getAssets(), "fonts/top_center_time.TTF");
        typefaceCircleFocus = Typeface.createFromAsset(getAssets(), "fonts/top_center_date.ttf");
        txv_layout_timeHour.setTypeface(typefaceTimeBottom);
        txv_layout_timeMinuts.setTypeface(typefaceTimeBottom);
        txv_layout_timeSpace.setTypeface(typefaceTimeBottom);
        txv_layout_unlock_am.setTypeface(typefaceTimeBottom);
        tv_mouthShow.setTypeface(typefaceCircleFocus);
        tv_date_second.setTypeface(typefaceCircleFocus);
        tv_date_thrid.setTypeface(typefaceCircleFocus);
        if (frame.getChildCount() != 0) {
            frame.removeAllViews();
        }
        frame.addView(childLayout, params);
        frame.setLayoutParams(params);
    }

    /**
     * create param view
     *
     * @param frame
     */
    private void setParamDateTimeVertical(FrameLayout frame) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centres the vertical layout in the parent and sets no margins, so its position does not
        // depend on screen width.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        childLayout = inflater.inflate(R.layout.include_datetime_vertical_layout, (ViewGroup) findViewById(
                R.id.include_vertical));
        txv_layout_timeHour = (TextView) childLayout.findViewById(R.id.txv_layout_timeHour);
        txv_layout_timeMinuts = (TextView) childLayout.findViewById(R.id.txv_layout_timeMinuts);
        txv_layout_timeSpace = (TextView) childLayout.findViewById(R.id.txv_layout_timeSpace);
        txv_layout_unlock_am = (TextView) childLayout.findViewById(R.id.txv_layout_unlock_am);
        tv_mouthShow = (TextView) childLayout.findViewById(R.id.tv_mouthShow);
        tv_date_second = (TextView) childLayout.findViewById(R.id.tv_date_second);
        tv_date_thrid = (TextView) childLayout.findViewById(R.id.tv_date_thrid);
        // A single face covers both time and date here.
        typefaceTimeBottom = Typeface.createFromAsset(getAssets(), "fonts/Helvetica_LT_23_Ultra_Light_Extended.ttf");
        txv_layout_timeHour.setTypeface(typefaceTimeBottom);
        txv_layout_timeMinuts.setTypeface(typefaceTimeBottom);
        txv_layout_timeSpace.setTypeface(typefaceTimeBottom);
        txv_layout_unlock_am.setTypeface(typefaceTimeBottom);
        tv_mouthShow.setTypeface(typefaceTimeBottom);
        tv_date_second.setTypeface(typefaceTimeBottom);
        tv_date_thrid.setTypeface(typefaceTimeBottom);
        if (frame.getChildCount() != 0) {
            frame.removeAllViews();
        }
        frame.addView(childLayout, params);
        frame.setLayoutParams(params);

    }

    /**
     * create param view
     *
     * @param frame
     */
    private void setParamLeftBottom(FrameLayout frame) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // The divisor comes from an integer resource and must be non-zero, because integer
        // division by 0 throws ArithmeticException; for example, a value of 8 on a 1080 px screen
        // gives 135 px.
        int pBottom = getResources().getInteger(R.integer.padding_bottom);
        params.bottomMargin = Resources.getSystem().getDisplayMetrics().widthPixels / pBottom;
        // The left inset uses the same 1/25 of screen width as the top-left and top-right layouts.
        params.leftMargin = (Resources.getSystem().getDisplayMetrics().widthPixels / 25);
        childLayout = inflater.inflate(R.layout.include_datetime_left_bottom, (ViewGroup) findViewById(
                R.id.leftbottom));
        txv_layout_timeHour = (TextView) childLayout.findViewById(R.id.txv_layout_timeHour);
        txv_layout_timeMinuts = (TextView) childLayout.findViewById(R.id.txv_layout_timeMinuts);
        txv_layout_timeSpace = (TextView) childLayout.findViewById(R.id.txv_layout_timeSpace);
        txv_layout_unlock_am = (TextView) childLayout.findViewById(R.id.txv_layout_unlock_am);
        tv_mouthShow = (TextView) childLayout.findViewById(R.id.tv_mouthShow);
        tv_date_second = (TextView) childLayout.findViewById(R.id.tv_date_second);
        tv_date_thrid = (TextView) childLayout.findViewById(R.id.tv_date_thrid);
        typefaceTimeBottom = Typeface.createFromAsset(getAssets(), "fonts/Helvetica_LT_23_Ultra_Light_Extended.ttf");
        txv_layout_timeHour.setTypeface(typefaceTimeBottom);
        txv_layout_timeMinuts.setTypeface(typefaceTimeBottom);
        txv_layout_timeSpace.setTypeface(typefaceTimeBottom);
        txv_layout_unlock_am.setTypeface(typefaceTimeBottom);
        tv_mouthShow.setTypeface(typefaceTimeBottom);
        tv_date_second.setTypeface(typefaceTimeBottom);
        tv_date_thrid.setTypeface(typefaceTimeBottom);
        if (frame.getChildCount() != 0) {
            frame.removeAllViews();
        }
        frame.addView(childLayout, params);
        frame.setLayoutParams(params);

    }

    /**
     * create param view
     *
     * @param frame
     */
    private void setParamTopRight(FrameLayout frame) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        int widthOptions = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Mirrors the top-left spacing on the right, except the top margin uses 1/20 of the width;
        // 1080 px gives 54 px top and 43 px right.
        params.topMargin = (widthOptions / 20);
        params.rightMargin = (widthOptions / 25);
        childLayout = inflater.inflate(R.layout.include_datetime_normal_layout, (ViewGroup) findViewById(
                R.id.include_normal));
        txv_layout_timeHour = (TextView) childLayout.findViewById(R.id.txv_layout_timeHour);
        txv_layout_timeMinuts = (TextView) childLayout.findViewById(R.id.txv_layout_timeMinuts);
        txv_layout_timeSpace = (TextView) childLayout.findViewById(R.id.txv_layout_timeSpace);
        txv_layout_unlock_am = (TextView) childLayout.findViewById(R.id.txv_layout_unlock_am);
        tv_mouthShow = (TextView) childLayout.findViewById(R.id.tv_mouthShow);
        tv_date_second = (TextView) childLayout.findViewById(R.id.tv_date_second);
        tv_date_thrid = (TextView) childLayout.findViewById(R.id.tv_date_thrid);
        // Only one face is used for every text in this layout.
        typefaceCircleFocus = Typeface.createFromAsset(getAssets(), "fonts/Helvetica_LT_23_Ultra_Light_Extended.ttf");

        txv_layout_timeHour.setTypeface(typefaceCircleFocus);
        txv_layout_timeMinuts.setTypeface(typefaceCircleFocus);
        txv_layout_timeSpace.setTypeface(typefaceCircleFocus);
        txv_layout_unlock_am.setTypeface(typefaceCircleFocus);
        tv_mouthShow.setTypeface(typefaceCircleFocus);
        tv_date_second.setTypeface(typefaceCircleFocus);
        tv_date_thrid.setTypeface(typefaceCircleFocus);
        if (frame.getChildCount() != 0) {
            frame.removeAllViews();
        }
        frame.addView(childLayout, params);
        frame.setLayoutParams(params);

    }

    /**
     * create param view
     *
     * @param frame
     */
    private void setParamBottomCenter(FrameLayout frame) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchored to the bottom centre; the bottom margin is 1/10 of width, for example 108 px on
        // a 1080 px screen.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        int widthOptions = Resources.getSystem().getDisplayMetrics().widthPixels;
        params.bottomMargin = (widthOptions / 10);
        childLayout = inflater.inflate(R.layout.include_datetime_normal_layout, (ViewGroup) findViewById(
                R.id.include_normal));
        txv_layout_timeHour = (TextView) childLayout.findViewById(R.id.txv_layout_timeHour);
        txv_layout_timeMinuts = (TextView) childLayout.findViewById(R.id.txv_layout_timeMinuts);
        txv_layout_timeSpace = (TextView) childLayout.findViewById(R.id.txv_layout_timeSpace);
        txv_layout_unlock_am = (TextView) childLayout.findViewById(R.id.txv_layout_unlock_am);
        tv_mouthShow = (TextView) childLayout.findViewById(R.id.tv_mouthShow);
        tv_date_second = (TextView) childLayout.findViewById(R.id.tv_date_second);
        tv_date_thrid = (TextView) childLayout.findViewById(R.id.tv_date_thrid);
        // As in the centred-top layout, the time texts use one face and the date texts another.
        typefaceTimeBottom = Typeface.createFromAsset(getAssets(), "fonts/top_center_time.TTF");
        typefaceCircleFocus = Typeface.createFromAsset(getAssets(), "fonts/Helvetica_LT_23_Ultra_Light_Extended.ttf");
        txv_layout_timeHour.setTypeface(typefaceTimeBottom);
        txv_layout_timeMinuts.setTypeface(typefaceTimeBottom);
        txv_layout_timeSpace.setTypeface(typefaceTimeBottom);
        txv_layout_unlock_am.setTypeface(typefaceTimeBottom);
        tv_mouthShow.setTypeface(typefaceCircleFocus);
        tv_date_second.setTypeface(typefaceCircleFocus);
        tv_date_thrid.setTypeface(typefaceCircleFocus);
        if (frame.getChildCount() != 0) {
            frame.removeAllViews();
        }
        frame.addView(childLayout, params);
        frame.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // Themes with id 1 or 3 are applied on the spot; any other id opens the settings screen
        // for further setup.
        if (v == tv_applyTheme) {
            if (listImage.get(positionSelected).getId_theme() == 1 || listImage.get(positionSelected).getId_theme() == 3) {
                Toast.makeText(ScreenSlideThemeActivity.this, "Selected", Toast.LENGTH_SHORT).show();
                // Writes to the private "superlock" preferences file; the stored "imageid" and
                // "position_datetime" keys are what the choice consists of.
                SharedPreferences sharedPreferences = getSharedPreferences("superlock", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Concatenating with an empty string turns the wallpaper value into text, whatever
                // its type is.
                editor.putString("imageid", listImage.get(positionSelected).getWallpagerDemo() + "");
                editor.putString("position_datetime", listImage.get(positionSelected).getPosition());
                // apply commits the edits in memory at once and writes them to disk in the
                // background, so the toast can show before the write finishes.
                editor.apply();
            } else {
                // The theme's position string goes out as "name_shape"; finish removes this
                // screen, so going back from settings skips the theme list.
                Intent intent = new Intent(ScreenSlideThemeActivity.this, SettingThemeActivity.class);
                intent.putExtra("name_shape", listImage.get(positionSelected).getPosition());
                startActivity(intent);
                finish();
            }
        } else if (v == img_backLeft) {
            // Ignores taps on the first page; the new index goes to setCurrentItem, whose
            // page-selected callback then rebuilds the clock.
            if (positionSelected > 0 && positionSelected <= listImage.size()) {
                positionSelected--;
                mPager.setCurrentItem(positionSelected);
            }
        } else if (v == img_nextRight) {
            // Stops at the last index; with 11 themes, a tap at index 10 does nothing.
            if (positionSelected >= 0 && positionSelected < listImage.size() - 1) {
                positionSelected++;
                mPager.setCurrentItem(positionSelected);
            }
        }
    }

    /**
     * Splits each refresh in two: doInBackground builds the strings on a worker thread, and
     * onPostExecute, on the main thread, puts them into whatever TextViews the last setParam call
     * bound.
     */
    private class InitDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Calendar c = Calendar.getInstance();
            int getAM = c.get(Calendar.AM_PM); // Get AM and PM
            // Calendar.HOUR is the 12-hour value from 0 to 11, so 12 o'clock reads as 0.
            int getHourCurrent = c.get(Calendar.HOUR);
            int getDayMouthCurrent = c.get(Calendar.DAY_OF_WEEK); // Get day of week
            // Left unpadded, so day 5 is shown as "5".
            strDAY_OF_MONTH = String.valueOf(c.get(Calendar.DAY_OF_MONTH)); // Get day
            strHour = String.valueOf(getHourCurrent);
            if (strDAY_OF_MONTH.length() < 2) {
                String paddedDay = "0" + strDAY_OF_MONTH;
            }

            //------------------------------------
            //Time dateTime, set format time for textclock
            Date date = new Date();
            // The "h:mm" pattern gives an hour without padding and a two-digit minute, for example
            // "9:05".
            SimpleDateFormat sDTime = new SimpleDateFormat("h:mm");
            HourShow = sDTime.format(date);
            // AM & PM

            SimpleDateFormat sDAM = new SimpleDateFormat("a");
            // Gives the AM/PM marker in the default locale's wording.
            strAM = sDAM.format(date);

            // Month Format Date time
            SimpleDateFormat sDMonth = new SimpleDateFormat("MMMM");
            // The "MMMM" pattern gives the full month name, such as "July", and stores it in
            // DayShow.
            DayShow = sDMonth.format(c.getTime());

            // DayOfWeek Format Date time
            SimpleDateFormat sDDayW = new SimpleDateFormat("EEEE");
            // The "EEEE" pattern gives the full weekday name, such as "Tuesday", and stores it in
            // MonthShow.
            MonthShow = sDDayW.format(new Date());

            //--------------------------------------
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Created in onPostExecute, which runs on the main thread, so the handler posts to the
            // main looper and the queued Runnable runs there after the current message finishes.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The Thread object is only a container for its Runnable; its body runs on
                    // whichever thread calls run below.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Locale locale = Locale.getDefault();
                            String lang = locale.getLanguage(); // Get language
                            boolean isLang = false;
                            // Only the language code "vi" switches the date to day-before-month
                            // order; every other locale uses month-before-day.
                            if (lang.equals("vi")) {
                                isLang = true;
                            } else {
                                isLang = false;
                            }
                            // Splits the formatted time at the colon and pads each part to two
                            // digits; "9:05" gives "09" and "05". The minute is always two digits
                            // already, so only the hour can change.
                            String[] arrTime = HourShow.split(":");
                            String strTimeHour;
                            String strTimeMinut;
                            if (arrTime[0].length() < 2) {
                                strTimeHour = "0" + arrTime[0];
                            } else {
                                strTimeHour = arrTime[0];
                            }
                            if (arrTime[1].length() < 2) {
                                strTimeMinut = "0" + arrTime[1];
                            } else {
                                strTimeMinut = arrTime[1];
                            }

                            txv_layout_timeHour.setText(strTimeHour);
                            txv_layout_timeSpace.setText(":");
                            txv_layout_timeMinuts.setText(strTimeMinut);
                            // String.valueOf turns a null marker into the text "null" and does not
                            // throw.
                            txv_layout_unlock_am.setText(String.valueOf(strAM));
                            // With the same values, other languages show "Tuesday, July 8" and
                            // "vi" shows "Tuesday, 8 July", each name in the default locale's
                            // wording.
                            if (!isLang) {
                                tv_mouthShow.setText(MonthShow + ", ");
                                tv_date_second.setText(DayShow + " ");
                                tv_date_thrid.setText(strDAY_OF_MONTH);
                            } else {
                                tv_mouthShow.setText(MonthShow + ", ");
                                tv_date_second.setText(strDAY_OF_MONTH + " ");
                                tv_date_thrid.setText(DayShow);
                            }
                        }
                    });
                    // run is called directly, not start, so the body runs on the calling thread,
                    // which here is the main thread; the view updates therefore happen on the UI
                    // thread.
                    thread.run();
                }
            });

        }
    }

    /**
     * Each registered time broadcast starts a new InitDataTask, which refreshes whichever clock
     * layout is showing at that moment.
     */
    BroadcastReceiver updateTime = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new InitDataTask().execute();
        }
    };
}
