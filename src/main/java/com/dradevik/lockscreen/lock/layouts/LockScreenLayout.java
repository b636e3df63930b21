/*
 * Builds and drives the lock screen view. A static factory inflates it for a parent the caller
 * supplies, and inflation itself does the setup: onFinishInflate registers system broadcast
 * receivers, looks up child views, arranges the clock block by the saved "position_datetime"
 * preference, and starts the first clock and weather refreshes. openLayout attaches the view to
 * that parent and styles the unlock prompt, closeLayout removes it, and detaching from the window
 * unregisters the receivers. The clock text is produced by InitDataTask, which runs again on every
 * time broadcast. Notifications arrive as a serialized list in a broadcast that nReceiver turns
 * into the grid's adapter.
 */
package com.dradevik.lockscreen.lock.layouts;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevik.lockscreen.lock.R;
import com.dradevik.lockscreen.lock.adapters.ControlIOSAdapter;
import com.dradevik.lockscreen.lock.adapters.GridViewAdapter;
import com.dradevik.lockscreen.lock.libs.ToolbarPanelLayout;
import com.dradevik.lockscreen.lock.libs.ToolbarPanelListener;
import com.dradevik.lockscreen.lock.libs.weathers.RemoteFetch;
import com.dradevik.lockscreen.lock.lockscreencontroller.ControllOrStartSystemActivity;
import com.dradevik.lockscreen.lock.models.NotificationModel;
import com.dradevik.lockscreen.lock.service.GenneralLockScreenService;
import com.dradevik.lockscreen.lock.ultils.Constant;
import com.dradevik.lockscreen.lock.ultils.UltilsMethod;
import com.dradevik.lockscreen.lock.views.BlurImage;
import com.dradevik.lockscreen.lock.views.VerticalViewPager;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.grobas.shapes.PaperPolygonShape;
import net.grobas.shapes.RegularPolygonShape;
import net.grobas.shapes.StarPolygonShape;
import net.grobas.view.PolygonImageView;

import org.json.JSONObject;

/**
 * Registered as click listener of the slide-up image; the same object also implements the
 * checked-change callback, whose body is empty.
 */
public class LockScreenLayout extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Context used for every receiver registration, preference lookup, inflater and asset font in
     * this class; static, so a later getLayoutFromXml call replaces it for all code that reads it.
     */
    public static Context mContext;
    /**
     * Last instance built by getLayoutFromXml; getInstance hands it out, or null if no layout has
     * been built yet.
     */
    public static LockScreenLayout mLayoutLockScreen;
    private NotificationReceiver nReceiver;
    /**
     * Parent that openLayout adds this view to and closeLayout removes it from; set once per
     * getLayoutFromXml call.
     */
    public static ViewGroup mViewGroup;
    private SharedPreferences sharedPreferences;
    private LayoutInflater inflater;
    /**
     * Shimmering unlock prompt, exposed statically; its id is the anchor of the ABOVE rules that
     * place the notification grid and the bottom-centre clock block.
     */
    public static ShimmerTextView stvLayoutUnlock;
    public static SlidingUpPanelLayout mSlidingUpPanel;
    private ImageView unlock_slideup;
    private RelativeLayout rlt_slide_camera;
    private ImageView img_layout_unlock_camera;
    private GridViewAdapter notiAdapter;
    private GridView gridViewNotification;
    /**
     * Notifications currently shown in the grid; replaced on every notification broadcast and
     * shrunk in place when the adapter reports a dismissal, so the adapter and this list must stay
     * the same object.
     */
    private List<NotificationModel> mModelList;
    /**
     * Shared across all instances: each notification dismissed from the grid is appended here as
     * package plus id or key, and nothing in this class ever clears it.
     */
    public static List<NotificationModel> listNotiDelete = new ArrayList<>();

    /**
     * Clock block returned by the most recent setParam call; the time and date TextView fields
     * below are looked up inside it.
     */
    private View childLayout;
    private RelativeLayout rltParent;
    private Shimmer shimmer;
    /**
     * Assigned only by the setParam methods, so they stay null until one of those has run for the
     * chosen clock position; InitDataTask and the colour step both write to them.
     */
    private TextView txv_layout_timeHour, txv_layout_timeMinuts, txv_layout_timeSpace, txv_layout_unlock_am,
            tv_mouthShow, tv_date_second, tv_date_thrid, tvDegreen;

    private ImageView img_arrow, imgIconWeather, imgPostion0;
    /**
     * Created together with this view, so it posts to the looper of the thread that built the
     * view; updateWeatherData uses it to get back from its worker thread before touching views or
     * showing a Toast.
     */
    Handler handler = new Handler();
    /**
     * Polygon-framed picture used by the shape layouts; created only when the
     * "enable_notification" preference is off.
     */
    private PolygonImageView view;
    private FrameLayout frame_imageCustom, frameImage;
    private BlurImage blurImage;
    private Typeface typefaceCircleFocus, typefaceTimeBottom;
    private ToolbarPanelLayout toolbarPanelLayout;
    public static ImageView blurring_view_inoty;
    private String strAM;
    public static Camera camera;
    private VerticalViewPager slide_up_viewpager;
    private ControlIOSAdapter ControlAdapter;
    /**
     * Written by InitDataTask on its background thread and read by its main-thread runnable; each
     * run overwrites all of them before they are displayed.
     */
    private String MonthShow, strMinuts, strHour, DayShow, HourShow, strDAY_OF_MONTH;

    /**
     * The constructors only forward to RelativeLayout; all setup happens in onFinishInflate, once
     * the child views from the XML exist.
     */
    public LockScreenLayout(Context context) {
        super(context);
    }

    public LockScreenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockScreenLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * inflate this layout into the given parent and keep it as the shared instance
     */
    static public LockScreenLayout getLayoutFromXml(Context context, ViewGroup parent) {
        // Both statics must be set before the inflate call, because inflation runs
        // onFinishInflate, which already registers receivers and reads preferences through
        // mContext.
        mContext = context;
        mViewGroup = parent;
        // attachToRoot is false, so the view is built with the parent's layout params but not
        // added; openLayout adds it later. Every call replaces the shared instance.
        mLayoutLockScreen = (LockScreenLayout) LayoutInflater.from(context).inflate(R.layout.layout_lockscreen, parent, false);
        return mLayoutLockScreen;
    }

    /**
     * get the shared instance of this layout
     */
    static public LockScreenLayout getInstance() {
        return mLayoutLockScreen;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Receivers come first; findViewMainAndPanel must run before setupData, since setupData
        // reads sharedPreferences and the camera icon that findViewMainAndPanel assigns.
        createFilter();
        findViewMainAndPanel();
        setupData();

    }

    @Override
    public void onClick(View view) {
        // No view id has its own case, so every click routed here ends in the default branch and
        // does nothing.
        switch (view.getId()) {


            default:
                break;
        }
    }

    /**
     * function open this layout
     */


    public void openLayout() {
        // On devices with on-screen navigation keys, the camera row is raised to 40dp and the
        // unlock prompt to 105dp above the bottom edge, keeping both clear of the key bar.
        if (UltilsMethod.hasSoftKeys(mContext, GenneralLockScreenService.getInstance().mWindowManager)) {
            RelativeLayout.LayoutParams par = (LayoutParams) rlt_slide_camera.getLayoutParams();
            par.bottomMargin = (int) UltilsMethod.dipToPx(mContext, 40);
            rlt_slide_camera.setLayoutParams(par);

            RelativeLayout.LayoutParams par1 = (LayoutParams) stvLayoutUnlock.getLayoutParams();
            par1.bottomMargin = (int) UltilsMethod.dipToPx(mContext, 105);
            stvLayoutUnlock.setLayoutParams(par1);
        }

        // openLayout and closeLayout must alternate: ViewGroup.addView throws
        // IllegalStateException if this view already has a parent.
        mViewGroup.addView(this);
        requestFocus();
        requestLayout();
        // A missing or whitespace-only "name" preference shows the default prompt; any other
        // stored text is shown exactly as saved, untrimmed.
        if (sharedPreferences.getString("name", "").toString().trim().equalsIgnoreCase("")) {
            stvLayoutUnlock.setText("> Slide to unlock");
        } else {
            stvLayoutUnlock.setText(sharedPreferences.getString("name", "> Slide to unlock"));
        }
        // The default black is set directly; any other value goes through Color.parseColor, which
        // throws IllegalArgumentException on a string it cannot parse.
        String colorTextSlide = sharedPreferences.getString("color_text_slide", "#000000");
        if (colorTextSlide.equalsIgnoreCase("#000000")) {
            stvLayoutUnlock.setTextColor(Color.BLACK);
        } else {
            stvLayoutUnlock.setTextColor(Color.parseColor(colorTextSlide));
        }

    }

    /**
     * function close this layout
     */
    public void closeLayout() {
        // Reverses openLayout: the view is taken out of the stored parent first, then it gives up
        // focus.
        mViewGroup.removeView(this);
        clearFocus();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    private void findViewMainAndPanel() {
        // Private preferences file "superlock", read throughout the class for layout choice,
        // colours, time format, units and feature switches.
        sharedPreferences = mContext.getSharedPreferences("superlock", Context.MODE_PRIVATE);
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        gridViewNotification = (GridView) findViewById(R.id.gridViewNotification);
        stvLayoutUnlock = (ShimmerTextView) findViewById(R.id.stv_layout_unlock);
        toolbarPanelLayout = (ToolbarPanelLayout) findViewById(R.id.sliding_down_toolbar_layout);
        unlock_slideup = (ImageView) findViewById(R.id.img_layout_unlock_slideup);
        rlt_slide_camera = (RelativeLayout) findViewById(R.id.rlt_slide_camera);
        img_layout_unlock_camera = (ImageView) findViewById(R.id.img_layout_unlock_camera);
        mSlidingUpPanel = (SlidingUpPanelLayout) findViewById(R.id.slu_layout_unlock);
        slide_up_viewpager = (VerticalViewPager) findViewById(R.id.slide_up_viewpager);
        frame_imageCustom = (FrameLayout) findViewById(R.id.frame_imageCustom);
        frameImage = (FrameLayout) findViewById(R.id.frameImage);
        blurImage = new BlurImage(mContext);
        imgPostion0 = (ImageView) findViewById(R.id.imgPostion0);
        blurring_view_inoty = (ImageView) findViewById(R.id.blurring_view_inoty);
        rltParent = (RelativeLayout) findViewById(R.id.rltParent);
        // The vertical pager gets a fresh adapter on each inflation and always opens on its first
        // page.
        ControlAdapter = new ControlIOSAdapter(mContext);
        slide_up_viewpager.setAdapter(ControlAdapter);
        slide_up_viewpager.setCurrentItem(0);


        // 25dp rounded up to whole pixels, e.g. density 2.625 gives ceil(65.625) = 66.
        int actionBarHeight = (int) Math.ceil((25 * getResources().getDisplayMetrics().density));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, actionBarHeight);


        /**
         * on click listeners
         */

        unlock_slideup.setOnClickListener(this);
        // Both icons start with this class's onClick; the camera icon's listener is replaced
        // further down by its own handler.
        img_layout_unlock_camera.setOnClickListener(this);
        // One shimmer sweep every 3000 ms over the unlock prompt; the prompt is made visible
        // before the animation starts on it.
        shimmer = new Shimmer();
        shimmer.setDuration(3000);
        stvLayoutUnlock.setVisibility(View.VISIBLE);
        shimmer.start(stvLayoutUnlock);
        img_arrow = (ImageView) findViewById(R.id.img_arrow);

        // slide up

        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // While the toolbar panel slides, the service's shared blur view fades with it: alpha
        // equals slideOffset, 0 when closed and 1 when fully open, over a fixed translucent black
        // overlay with blur radius 15.
        toolbarPanelLayout.setToolbarPanelListener(new ToolbarPanelListener() {
            @Override
            public void onPanelSlide(ImageView panel, View toolbar, float slideOffset) {
                GenneralLockScreenService.blurring_view.setAlpha(slideOffset);
                GenneralLockScreenService.blurring_view.setOverlayColor(Color.parseColor("#7b000000"));
                GenneralLockScreenService.blurring_view.setBlurRadius(15);
                GenneralLockScreenService.blurring_view.invalidate();

            }

            @Override
            public void onPanelOpened(ImageView panel, View toolbar) {

            }

            @Override
            public void onPanelClosed(ImageView panel, View toolbar) {

            }
        });


        // Replaces the listener set above. If the controller activity is already running, its
        // camera is built directly; otherwise the activity is started with the extra "key_start"
        // set to "camera". FLAG_ACTIVITY_NEW_TASK is required by startActivity when the context is
        // not an Activity.
        img_layout_unlock_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ControllOrStartSystemActivity.getInstance() != null) {
                    ControllOrStartSystemActivity.getInstance().buildCamera();
                } else {
                    Intent intentimgCamera = new Intent(mContext, ControllOrStartSystemActivity.class);
                    intentimgCamera.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentimgCamera.putExtra("key_start", "camera");

                    mContext.startActivity(intentimgCamera);

                }
            }
        });

        /**
         * get layout config from sharedPreferences
         */
        String path = sharedPreferences.getString("pathImage", "");
        // pathImage is the picture file for the shape layouts, empty when none was chosen. The
        // chain below needs to match a position value, since only its setParam calls assign the
        // clock views that the colour step after it writes to.
        String position_datetime = sharedPreferences.getString("position_datetime", "nomal_top_center");

        // Four values share the top-centre clock; the grid fills the space between the clock block
        // and the unlock prompt, starting 10px below the clock.
        if (position_datetime.equalsIgnoreCase("nomal_top_center") || position_datetime.equalsIgnoreCase("color1")
                || position_datetime.equalsIgnoreCase("color2") || position_datetime.equalsIgnoreCase("color3")) {
            setParamTopCenter(frame_imageCustom);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            param.addRule(RelativeLayout.BELOW, R.id.frame_imageCustom);
            param.topMargin = 10;
            param.addRule(RelativeLayout.ABOVE, R.id.stv_layout_unlock);
            gridViewNotification.setLayoutParams(param);
        } else if (position_datetime.equalsIgnoreCase("top_left")) {
            setParamTopLeft(frame_imageCustom);

            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            param.addRule(RelativeLayout.BELOW, R.id.frame_imageCustom);
            param.addRule(RelativeLayout.ABOVE, R.id.stv_layout_unlock);
            gridViewNotification.setLayoutParams(param);
        } else if (position_datetime.equalsIgnoreCase("center_top")) {
            setParamCenterTopCenter(frame_imageCustom);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            param.addRule(RelativeLayout.BELOW, R.id.frame_imageCustom);
            param.addRule(RelativeLayout.ABOVE, R.id.stv_layout_unlock);
            gridViewNotification.setLayoutParams(param);
        } else if (position_datetime.equalsIgnoreCase("center_center")) {

            setParamDateTimeVertical(frame_imageCustom);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            param.addRule(RelativeLayout.BELOW, R.id.frame_imageCustom);
            param.addRule(RelativeLayout.ABOVE, R.id.stv_layout_unlock);
            gridViewNotification.setLayoutParams(param);
        } else if (position_datetime.equalsIgnoreCase("left_bottom")) {
            setParamLeftBottom(frame_imageCustom);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            param.addRule(RelativeLayout.ABOVE, R.id.frame_imageCustom);
            gridViewNotification.setLayoutParams(param);
        } else if (position_datetime.equalsIgnoreCase("bottom_center")) {
            setParamBottomCenter(frame_imageCustom);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            param.addRule(RelativeLayout.ABOVE, R.id.frame_imageCustom);
            gridViewNotification.setLayoutParams(param);
        } else if (position_datetime.equalsIgnoreCase("right_top")) {
            setParamTopRight(frame_imageCustom);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            param.addRule(RelativeLayout.BELOW, R.id.frame_imageCustom);
            param.addRule(RelativeLayout.ABOVE, R.id.stv_layout_unlock);
            gridViewNotification.setLayoutParams(param);
        } else if (position_datetime.equalsIgnoreCase("shape1")) {
            setParamTopCenter(frame_imageCustom);
            if (sharedPreferences.getBoolean("enable_notification", false)) {
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                param.addRule(RelativeLayout.BELOW, R.id.frame_imageCustom);
                param.addRule(RelativeLayout.ABOVE, R.id.stv_layout_unlock);
                gridViewNotification.setLayoutParams(param);
                gridViewNotification.setVisibility(View.VISIBLE);
            } else {
                view = new PolygonImageView(mContext);
                if (!path.equalsIgnoreCase("")) {
                    // decodeFile returns null when the file cannot be decoded, and
                    // setImageBitmap(null) then leaves the polygon without a picture.
                    Bitmap bmp = BitmapFactory.decodeFile(path);
                    view.setImageBitmap(bmp);
                } else {
                    view.setImageResource(R.drawable.picture_add);
                }

                // 24-vertex star with inner ratio 0.8, white border and black shadow; in this
                // branch the notification grid is also hidden.
                view.addShadow(15f, 0f, 0f, Color.BLACK);
                view.addBorder(10f, Color.WHITE);
                view.setCornerRadius(10f);
                view.setVertices(24);
                view.setPolygonShape(new StarPolygonShape(0.8f, true));
                frameImage.addView(view, frameImage.getLayoutParams());
                gridViewNotification.setVisibility(GONE);
            }
        } else if (position_datetime.equalsIgnoreCase("shape2")) {
            setParamTopCenter(frame_imageCustom);
            if (sharedPreferences.getBoolean("enable_notification", false)) {
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                param.addRule(RelativeLayout.BELOW, R.id.frame_imageCustom);
                param.addRule(RelativeLayout.ABOVE, R.id.stv_layout_unlock);
                gridViewNotification.setLayoutParams(param);
                gridViewNotification.setVisibility(View.VISIBLE);
            } else {
                view = new PolygonImageView(mContext);
                if (!path.equalsIgnoreCase("")) {
                    Bitmap bmp = BitmapFactory.decodeFile(path);
                    view.setImageBitmap(bmp);
                } else {
                    view.setImageResource(R.drawable.picture_add);
                }

                // Paper-style 5-vertex shape, with shadow and border colours taken from colour
                // resources rather than literals.
                view.addShadowResource(10f, 0f, 7.5f, R.color.color_a);
                view.addBorderResource(5f, R.color.color_b);
                view.setCornerRadius(2);
                view.setVertices(5);
                view.setPolygonShape(new PaperPolygonShape(-15, 25));
                frameImage.addView(view, frameImage.getLayoutParams());
            }
        } else if (position_datetime.equalsIgnoreCase("shape3")) {


            setParamTopCenter(frame_imageCustom);
            if (sharedPreferences.getBoolean("enable_notification", false)) {
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                param.addRule(RelativeLayout.BELOW, R.id.frame_imageCustom);
                param.addRule(RelativeLayout.ABOVE, R.id.stv_layout_unlock);
                gridViewNotification.setLayoutParams(param);
                gridViewNotification.setVisibility(View.VISIBLE);
            } else {
                view = new PolygonImageView(mContext);
                if (!path.equalsIgnoreCase("")) {
                    Bitmap bmp = BitmapFactory.decodeFile(path);
                    view.setImageBitmap(bmp);
                } else {
                    view.setImageResource(R.drawable.picture_add);
                }

                // 16-vertex regular polygon with white border and red shadow.
                view.addShadow(10f, 0f, 0f, Color.RED);
                view.addBorder(10f, Color.WHITE);
                view.setCornerRadius(10f);
                view.setVertices(16);
                view.setPolygonShape(new RegularPolygonShape());
                frameImage.addView(view, frameImage.getLayoutParams());
            }
        } else if (position_datetime.equalsIgnoreCase("shape4")) {
            setParamTopCenter(frame_imageCustom);
            if (sharedPreferences.getBoolean("enable_notification", false)) {
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                param.addRule(RelativeLayout.BELOW, R.id.frame_imageCustom);
                param.addRule(RelativeLayout.ABOVE, R.id.stv_layout_unlock);
                gridViewNotification.setLayoutParams(param);
                gridViewNotification.setVisibility(View.VISIBLE);
            } else {
                view = new PolygonImageView(mContext);
                if (!path.equalsIgnoreCase("")) {
                    Bitmap bmp = BitmapFactory.decodeFile(path);
                    view.setImageBitmap(bmp);
                } else {
                    view.setImageResource(R.drawable.picture_add);
                }

                view.addShadow(10f, 0f, 0f, Color.RED);
                view.addBorder(10f, Color.WHITE);
                view.setCornerRadius(10f);
                view.setVertices(16);
                // Same border and shadow as shape3, but drawn as a 16-vertex star with inner ratio
                // 0.8.
                view.setPolygonShape(new StarPolygonShape(0.8f, false));
                frameImage.addView(view, frameImage.getLayoutParams());
            }
        }
        // One colour, white by default, goes to every clock and date text; the temperature text
        // keeps the colour from its layout.
        String color_time = "" + sharedPreferences.getString("time_color", "#ffffff");
        txv_layout_timeHour.setTextColor(Color.parseColor(color_time));
        txv_layout_timeMinuts.setTextColor(Color.parseColor(color_time));
        txv_layout_timeSpace.setTextColor(Color.parseColor(color_time));
        txv_layout_unlock_am.setTextColor(Color.parseColor(color_time));
        tv_date_second.setTextColor(Color.parseColor(color_time));
        tv_date_thrid.setTextColor(Color.parseColor(color_time));
        tv_mouthShow.setTextColor(Color.parseColor(color_time));
        // Spaces are stripped before the lookup, so "New York" is requested as "NewYork"; an empty
        // name skips the weather fetch entirely.
        String cityName = sharedPreferences.getString(Constant.NAME_CITY, "").replace(" ", "");
        if (!cityName.equalsIgnoreCase("")) {
            updateWeatherData(cityName);
        }
        // First clock fill; later ones come from the time broadcasts handled by updateTime.
        new InitDataTask().execute();
        // imgPostion0 stays visible only when the "SetPasscode" flag is set.
        if (!sharedPreferences.getBoolean("SetPasscode", false)) {
            imgPostion0.setVisibility(GONE);
        }
    }


    /**
     * Clock centred at the top, with a top margin of screen width / 30, e.g. 1080 / 30 = 36px. The
     * margins use the system display metrics rather than this view's resources.
     */
    private void setParamTopCenter(FrameLayout view) {
        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        par.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        par.topMargin = Resources.getSystem().getDisplayMetrics().widthPixels / 30;
        // inflate with a non-null root attaches the block to that root and returns the root, so
        // childLayout is the include container when it exists here, and the id lookups below
        // search inside it.
        childLayout = inflater.inflate(R.layout.include_datetime_normal_layout, (ViewGroup) findViewById(R.id.include_normal));
        txv_layout_timeHour = (TextView) childLayout.findViewById(R.id.txv_layout_timeHour);
        txv_layout_timeMinuts = (TextView) childLayout.findViewById(R.id.txv_layout_timeMinuts);
        txv_layout_timeSpace = (TextView) childLayout.findViewById(R.id.txv_layout_timeSpace);
        txv_layout_unlock_am = (TextView) childLayout.findViewById(R.id.txv_layout_unlock_am);
        tv_mouthShow = (TextView) childLayout.findViewById(R.id.tv_mouthShow);
        tv_date_second = (TextView) childLayout.findViewById(R.id.tv_date_second);
        tv_date_thrid = (TextView) childLayout.findViewById(R.id.tv_date_thrid);
        tvDegreen = (TextView) childLayout.findViewById(R.id.tvDegreen);
        imgIconWeather = (ImageView) childLayout.findViewById(R.id.imgIconWeather);
        typefaceCircleFocus = Typeface.createFromAsset(mContext.getAssets(), "fonts/Helvetica_LT_23_Ultra_Light_Extended.ttf");
        txv_layout_timeHour.setTypeface(typefaceCircleFocus);
        txv_layout_timeMinuts.setTypeface(typefaceCircleFocus);
        txv_layout_timeSpace.setTypeface(typefaceCircleFocus);
        txv_layout_unlock_am.setTypeface(typefaceCircleFocus);
        tv_mouthShow.setTypeface(typefaceCircleFocus);
        tv_date_second.setTypeface(typefaceCircleFocus);
        tv_date_thrid.setTypeface(typefaceCircleFocus);
        // Clears a block left by an earlier call, so the frame holds a single clock block; the
        // same params then place both the child and the frame itself.
        if (view.getChildCount() != 0)
            view.removeAllViews();
        view.addView(childLayout, par);
        view.setLayoutParams(par);
    }

    /**
     * Small clock block at the top left, top margin width / 15 and left margin width / 25, e.g.
     * 72px and 43px on a 1080px-wide screen, since integer division drops the .2.
     */
    private void setParamTopLeft(FrameLayout view) {
        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        par.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        par.topMargin = Resources.getSystem().getDisplayMetrics().widthPixels / 15;
        par.leftMargin = Resources.getSystem().getDisplayMetrics().widthPixels / 25;
        childLayout = inflater.inflate(R.layout.include_datetime_minut_small_layout, (ViewGroup) findViewById(R.id.include_small));
        txv_layout_timeHour = (TextView) childLayout.findViewById(R.id.txv_layout_timeHour);
        txv_layout_timeMinuts = (TextView) childLayout.findViewById(R.id.txv_layout_timeMinuts);
        txv_layout_timeSpace = (TextView) childLayout.findViewById(R.id.txv_layout_timeSpace);
        txv_layout_unlock_am = (TextView) childLayout.findViewById(R.id.txv_layout_unlock_am);
        tv_mouthShow = (TextView) childLayout.findViewById(R.id.tv_mouthShow);
        tvDegreen = (TextView) childLayout.findViewById(R.id.tvDegreen);
        imgIconWeather = (ImageView) childLayout.findViewById(R.id.imgIconWeather);
        tv_date_second = (TextView) childLayout.findViewById(R.id.tv_date_second);
        tv_date_thrid = (TextView) childLayout.findViewById(R.id.tv_date_thrid);
        typefaceCircleFocus = Typeface.createFromAsset(mContext.getAssets(), "fonts/HelveticaNeue-UltraLight.otf");
        txv_layout_timeHour.setTypeface(typefaceCircleFocus);
        txv_layout_timeMinuts.setTypeface(typefaceCircleFocus);
        txv_layout_timeSpace.setTypeface(typefaceCircleFocus);
        txv_layout_unlock_am.setTypeface(typefaceCircleFocus);
        tv_mouthShow.setTypeface(typefaceCircleFocus);
        tv_date_second.setTypeface(typefaceCircleFocus);
        tv_date_thrid.setTypeface(typefaceCircleFocus);
        if (view.getChildCount() != 0)
            view.removeAllViews();
        view.addView(childLayout, par);
        view.setLayoutParams(par);
    }

    /**
     * Normal block centred with top margin width / 15 (72px at 1080px); time digits and date lines
     * use two different asset fonts.
     */
    private void setParamCenterTopCenter(FrameLayout view) {
        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        par.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        par.topMargin = Resources.getSystem().getDisplayMetrics().widthPixels / 15;
        childLayout = inflater.inflate(R.layout.include_datetime_normal_layout, (ViewGroup) findViewById(R.id.include_normal));
        txv_layout_timeHour = (TextView) childLayout.findViewById(R.id.txv_layout_timeHour);
        txv_layout_timeMinuts = (TextView) childLayout.findViewById(R.id.txv_layout_timeMinuts);
        txv_layout_timeSpace = (TextView) childLayout.findViewById(R.id.txv_layout_timeSpace);
        txv_layout_unlock_am = (TextView) childLayout.findViewById(R.id.txv_layout_unlock_am);
        tv_mouthShow = (TextView) childLayout.findViewById(R.id.tv_mouthShow);
        tvDegreen = (TextView) childLayout.findViewById(R.id.tvDegreen);
        imgIconWeather = (ImageView) childLayout.findViewById(R.id.imgIconWeather);
        tv_date_second = (TextView) childLayout.findViewById(R.id.tv_date_second);
        tv_date_thrid = (TextView) childLayout.findViewById(R.id.tv_date_thrid);
        typefaceTimeBottom = Typeface.createFromAsset(mContext.getAssets(), "fonts/top_center_time.TTF");
        typefaceCircleFocus = Typeface.createFromAsset(mContext.getAssets(), "fonts/top_center_date.ttf");
        txv_layout_timeHour.setTypeface(typefaceTimeBottom);
        txv_layout_timeMinuts.setTypeface(typefaceTimeBottom);
        txv_layout_timeSpace.setTypeface(typefaceTimeBottom);
        txv_layout_unlock_am.setTypeface(typefaceTimeBottom);
        tv_mouthShow.setTypeface(typefaceCircleFocus);
        tv_date_second.setTypeface(typefaceCircleFocus);
        tv_date_thrid.setTypeface(typefaceCircleFocus);
        if (view.getChildCount() != 0)
            view.removeAllViews();
        view.addView(childLayout, par);
        view.setLayoutParams(par);
    }

    /**
     * Vertical block centred lower down, top margin width / 4 (270px at 1080px), with a single
     * font for every text.
     */
    private void setParamDateTimeVertical(FrameLayout view) {
        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        par.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        par.topMargin = Resources.getSystem().getDisplayMetrics().widthPixels / 4;
        childLayout = inflater.inflate(R.layout.include_datetime_vertical_layout, (ViewGroup) findViewById(R.id.include_vertical));
        txv_layout_timeHour = (TextView) childLayout.findViewById(R.id.txv_layout_timeHour);
        txv_layout_timeMinuts = (TextView) childLayout.findViewById(R.id.txv_layout_timeMinuts);
        txv_layout_timeSpace = (TextView) childLayout.findViewById(R.id.txv_layout_timeSpace);
        txv_layout_unlock_am = (TextView) childLayout.findViewById(R.id.txv_layout_unlock_am);
        tv_mouthShow = (TextView) childLayout.findViewById(R.id.tv_mouthShow);
        tv_date_second = (TextView) childLayout.findViewById(R.id.tv_date_second);
        tv_date_thrid = (TextView) childLayout.findViewById(R.id.tv_date_thrid);
        tvDegreen = (TextView) childLayout.findViewById(R.id.tvDegreen);
        imgIconWeather = (ImageView) childLayout.findViewById(R.id.imgIconWeather);
        typefaceTimeBottom = Typeface.createFromAsset(mContext.getAssets(), "fonts/Helvetica_LT_23_Ultra_Light_Extended.ttf");
        txv_layout_timeHour.setTypeface(typefaceTimeBottom);
        txv_layout_timeMinuts.setTypeface(typefaceTimeBottom);
        txv_layout_timeSpace.setTypeface(typefaceTimeBottom);
        txv_layout_unlock_am.setTypeface(typefaceTimeBottom);
        tv_mouthShow.setTypeface(typefaceTimeBottom);
        tv_date_second.setTypeface(typefaceTimeBottom);
        tv_date_thrid.setTypeface(typefaceTimeBottom);
        if (view.getChildCount() != 0)
            view.removeAllViews();
        view.addView(childLayout, par);
        view.setLayoutParams(par);
    }

    /**
     * Block pinned to the parent's bottom-left corner; the bottom margin divisor comes from an
     * integer resource, so it follows the active configuration, and the left margin is width / 25.
     */
    private void setParamLeftBottom(FrameLayout view) {
        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        par.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        par.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Used as an integer divisor, so the resource value must be non-zero or the division
        // throws ArithmeticException.
        int paddingBottomDivisor = getContext().getResources().getInteger(R.integer.padding_bottom);
        par.bottomMargin = Resources.getSystem().getDisplayMetrics().widthPixels / paddingBottomDivisor;
        par.leftMargin = Resources.getSystem().getDisplayMetrics().widthPixels / 25;
        childLayout = inflater.inflate(R.layout.include_datetime_left_bottom, (ViewGroup) findViewById(R.id.leftbottom));
        txv_layout_timeHour = (TextView) childLayout.findViewById(R.id.txv_layout_timeHour);
        txv_layout_timeMinuts = (TextView) childLayout.findViewById(R.id.txv_layout_timeMinuts);
        txv_layout_timeSpace = (TextView) childLayout.findViewById(R.id.txv_layout_timeSpace);
        txv_layout_unlock_am = (TextView) childLayout.findViewById(R.id.txv_layout_unlock_am);
        tv_mouthShow = (TextView) childLayout.findViewById(R.id.tv_mouthShow);
        tvDegreen = (TextView) childLayout.findViewById(R.id.tvDegreen);
        imgIconWeather = (ImageView) childLayout.findViewById(R.id.imgIconWeather);
        tv_date_second = (TextView) childLayout.findViewById(R.id.tv_date_second);
        tv_date_thrid = (TextView) childLayout.findViewById(R.id.tv_date_thrid);
        typefaceTimeBottom = Typeface.createFromAsset(mContext.getAssets(), "fonts/bold-font.ttf");
        txv_layout_timeHour.setTypeface(typefaceTimeBottom);
        txv_layout_timeMinuts.setTypeface(typefaceTimeBottom);
        txv_layout_timeSpace.setTypeface(typefaceTimeBottom);
        txv_layout_unlock_am.setTypeface(typefaceTimeBottom);
        tv_mouthShow.setTypeface(typefaceTimeBottom);
        tv_date_second.setTypeface(typefaceTimeBottom);
        tv_date_thrid.setTypeface(typefaceTimeBottom);
        if (view.getChildCount() != 0)
            view.removeAllViews();
        view.addView(childLayout, par);
        view.setLayoutParams(par);
    }

    /**
     * Normal block at the top right, top margin width / 20 and right margin width / 25, e.g. 54px
     * and 43px at 1080px.
     */
    private void setParamTopRight(FrameLayout view) {
        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        par.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        par.topMargin = Resources.getSystem().getDisplayMetrics().widthPixels / 20;
        par.rightMargin = Resources.getSystem().getDisplayMetrics().widthPixels / 25;
        childLayout = inflater.inflate(R.layout.include_datetime_normal_layout, (ViewGroup) findViewById(R.id.include_normal));
        txv_layout_timeHour = (TextView) childLayout.findViewById(R.id.txv_layout_timeHour);
        txv_layout_timeMinuts = (TextView) childLayout.findViewById(R.id.txv_layout_timeMinuts);
        txv_layout_timeSpace = (TextView) childLayout.findViewById(R.id.txv_layout_timeSpace);
        txv_layout_unlock_am = (TextView) childLayout.findViewById(R.id.txv_layout_unlock_am);
        tv_mouthShow = (TextView) childLayout.findViewById(R.id.tv_mouthShow);
        tvDegreen = (TextView) childLayout.findViewById(R.id.tvDegreen);
        imgIconWeather = (ImageView) childLayout.findViewById(R.id.imgIconWeather);
        tv_date_second = (TextView) childLayout.findViewById(R.id.tv_date_second);
        tv_date_thrid = (TextView) childLayout.findViewById(R.id.tv_date_thrid);
        typefaceCircleFocus = Typeface.createFromAsset(mContext.getAssets(), "fonts/Helvetica_LT_23_Ultra_Light_Extended.ttf");
        txv_layout_timeHour.setTypeface(typefaceCircleFocus);
        txv_layout_timeMinuts.setTypeface(typefaceCircleFocus);
        txv_layout_timeSpace.setTypeface(typefaceCircleFocus);
        txv_layout_unlock_am.setTypeface(typefaceCircleFocus);
        tv_mouthShow.setTypeface(typefaceCircleFocus);
        tv_date_second.setTypeface(typefaceCircleFocus);
        tv_date_thrid.setTypeface(typefaceCircleFocus);
        if (view.getChildCount() != 0)
            view.removeAllViews();
        view.addView(childLayout, par);
        view.setLayoutParams(par);
    }

    /**
     * Normal block centred above the unlock prompt with bottom margin width / 10 (108px at
     * 1080px); time digits and date use different fonts.
     */
    private void setParamBottomCenter(FrameLayout view) {
        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        par.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        par.addRule(RelativeLayout.ABOVE, R.id.stv_layout_unlock);
        par.bottomMargin = Resources.getSystem().getDisplayMetrics().widthPixels / 10;
        childLayout = inflater.inflate(R.layout.include_datetime_normal_layout, (ViewGroup) findViewById(R.id.include_normal));
        txv_layout_timeHour = (TextView) childLayout.findViewById(R.id.txv_layout_timeHour);
        txv_layout_timeMinuts = (TextView) childLayout.findViewById(R.id.txv_layout_timeMinuts);
        txv_layout_timeSpace = (TextView) childLayout.findViewById(R.id.txv_layout_timeSpace);
        txv_layout_unlock_am = (TextView) childLayout.findViewById(R.id.txv_layout_unlock_am);
        tvDegreen = (TextView) childLayout.findViewById(R.id.tvDegreen);
        imgIconWeather = (ImageView) childLayout.findViewById(R.id.imgIconWeather);
        tv_mouthShow = (TextView) childLayout.findViewById(R.id.tv_mouthShow);
        tv_date_second = (TextView) childLayout.findViewById(R.id.tv_date_second);
        tv_date_thrid = (TextView) childLayout.findViewById(R.id.tv_date_thrid);
        typefaceTimeBottom = Typeface.createFromAsset(mContext.getAssets(), "fonts/top_center_time.TTF");
        typefaceCircleFocus = Typeface.createFromAsset(mContext.getAssets(), "fonts/Helvetica_LT_23_Ultra_Light_Extended.ttf");
        txv_layout_timeHour.setTypeface(typefaceTimeBottom);
        txv_layout_timeMinuts.setTypeface(typefaceTimeBottom);
        txv_layout_timeSpace.setTypeface(typefaceTimeBottom);
        txv_layout_unlock_am.setTypeface(typefaceTimeBottom);
        tv_mouthShow.setTypeface(typefaceCircleFocus);
        tv_date_second.setTypeface(typefaceCircleFocus);
        tv_date_thrid.setTypeface(typefaceCircleFocus);
        if (view.getChildCount() != 0)
            view.removeAllViews();
        view.addView(childLayout, par);
        view.setLayoutParams(par);
    }


    private void setupData() {
        // The secure setting lists the enabled notification listener components; a substring match
        // on the package name decides if this app's listener is on. If not, no receiver is
        // registered and nReceiver stays null, which onDetachedFromWindow checks for.
        String enabledNotificationListeners = Settings.Secure.getString(mContext.getContentResolver(), "enabled_notification_listeners");
        if (enabledNotificationListeners != null && enabledNotificationListeners.contains(mContext.getPackageName())) {
            nReceiver = new NotificationReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.noti.NOTIFICATION_LISTENER_SERVICE");
            // From API 33 the exported flag can be given; RECEIVER_NOT_EXPORTED accepts only
            // broadcasts from this app or the system.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(nReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(nReceiver, filter);
            }
            // The request carries the same action, so nReceiver receives it too; it has no
            // Constant.SERI_SUPERLOCK extra, so that pass reads a null list and leaves the grid
            // unchanged.
            Intent intent = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
            intent.setPackage(mContext.getPackageName());
            intent.putExtra(Constant.COMMAN_SUPERLOCK, Constant.LIST_SUPERLOCK);
            mContext.sendBroadcast(intent);
        }
        // The camera shortcut shows only when "enable_camera" is set; INVISIBLE rather than GONE
        // keeps its space in the layout.
        if (sharedPreferences.getBoolean("enable_camera", false)) {
            img_layout_unlock_camera.setVisibility(View.VISIBLE);
        } else {
            img_layout_unlock_camera.setVisibility(View.INVISIBLE);
        }
        setNameMobi();
        getSignalStrengths();
        isPhonePluggedIn(mContext);


    }

    /**
     * ACTION_BATTERY_CHANGED is sticky, so this receiver gets the current state right after
     * registration and again on each change; level reads 0 when the extra is absent.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        }

    };

    private BroadcastReceiver ChargingOnReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };
    private BroadcastReceiver ChargingOffReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    /**
     * All of these receivers are registered on the shared mContext, not on this view, and
     * unregistered when the view is detached.
     */
    private void createFilter() {
        mContext.registerReceiver(mBatInfoReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));

        mContext.registerReceiver(ChargingOnReceiver, new IntentFilter(
                Intent.ACTION_POWER_CONNECTED));

        mContext.registerReceiver(ChargingOffReceiver, new IntentFilter(
                Intent.ACTION_POWER_DISCONNECTED));
        IntentFilter localIntentFilter = new IntentFilter();
        // One receiver covers both connectivity changes and Wi-Fi enable/disable transitions.
        localIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        localIntentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        mContext.registerReceiver(StrengthWifi,
                new IntentFilter(localIntentFilter));
        mContext.registerReceiver(mReceiverBlutooth, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        IntentFilter filter22 = new IntentFilter();
        // TIME_TICK arrives every minute and only to receivers registered in code, like this one;
        // timezone and manual clock changes trigger the same refresh.
        filter22.addAction(Intent.ACTION_TIME_TICK);
        filter22.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter22.addAction(Intent.ACTION_TIME_CHANGED);
        mContext.registerReceiver(updateTime, new IntentFilter(filter22));
    }

    /**
     * The view leaves its window when the next lock gives the pager a new adapter, or through
     * closeLayout; the receivers registered at inflation go with it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so each detach must follow exactly one createFilter run.
        getContext().unregisterReceiver(mBatInfoReceiver);
        getContext().unregisterReceiver(ChargingOnReceiver);
        getContext().unregisterReceiver(ChargingOffReceiver);
        getContext().unregisterReceiver(StrengthWifi);
        getContext().unregisterReceiver(mReceiverBlutooth);
        getContext().unregisterReceiver(updateTime);
        // nReceiver exists only when setupData found this app's notification listener enabled.
        if (nReceiver != null) {
            getContext().unregisterReceiver(nReceiver);
        }
    }
    /**
     * Starts a fresh InitDataTask on every time broadcast, so the clock follows minute ticks as
     * well as time and zone changes.
     */
    BroadcastReceiver updateTime = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new InitDataTask().execute();
        }
    };
    private final BroadcastReceiver mReceiverBlutooth = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (action.equalsIgnoreCase(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // EXTRA_STATE falls back to ERROR when absent, which matches none of the cases
                // below.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:

                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        break;
                    case BluetoothAdapter.STATE_ON:
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                }
            }

        }
    };
    private BroadcastReceiver StrengthWifi = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // WifiManager is taken from the application context rather than from this view's
            // context.
            WifiManager wifiManager = (WifiManager) mContext.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);

            int level = 0;
            // Only when Wi-Fi is enabled are the scan results searched for the entry whose BSSID
            // matches the current connection; otherwise level stays 0.
            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                List<ScanResult> netList = wifiManager.getScanResults();
                for (ScanResult result : netList) {
                    if (result.BSSID.equals(wifiManager.getConnectionInfo()
                            .getBSSID())) {
                        level = WifiManager.calculateSignalLevel(
                                wifiManager.getConnectionInfo().getRssi(),
                                result.level);
                        level = (level * 100) / result.level;
                    }
                }
            }


        }
    };



    /**
     * Each notification broadcast is handed to a new AsyncGetNotificationBroadcast, which reads
     * the list off the main thread and builds the grid on it.
     */
    class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            new AsyncGetNotificationBroadcast().execute(intent);
        }

        class AsyncGetNotificationBroadcast extends AsyncTask<Intent, Void, Void> {
            @Override
            protected void onPreExecute() {
                // The list is reset on the main thread before the background read replaces it.
                mModelList = new ArrayList<>();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Intent... params) {
                try {
                    // A missing extra gives null, and a wrong collection type throws
                    // ClassCastException, which is caught and leaves the empty list from
                    // onPreExecute.
                    mModelList = (ArrayList<NotificationModel>) params[0].getSerializableExtra(Constant.SERI_SUPERLOCK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Only a non-empty list builds a new adapter; a null or empty one leaves the
                // previously shown notifications on screen.
                if (mModelList != null && mModelList.size() != 0) {
                    notiAdapter = new GridViewAdapter(mContext, mModelList, new GridViewAdapter.RemoveNoti() {
                        @Override
                        public void Remove(int id) {
                            if (mModelList != null && mModelList.size() != 0) {
                                try {
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                        listNotiDelete.add(new NotificationModel(mModelList.get(id).getPakage(), mModelList.get(id).getIdNoty() + ""));
                                    } else {
                                        listNotiDelete.add(new NotificationModel(mModelList.get(id).getPakage(), mModelList.get(id).getKeyNoty()));
                                    }

                                    mModelList.remove(id);
                                    notiAdapter.notifyDataSetChanged();
                                } catch (IndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                }

                            }


                        }
                    });
                    gridViewNotification.setAdapter(notiAdapter);
                }
            }
        }
    }

    /**
     * Runs at setup and on each time broadcast: formats the time and date into the shared string
     * fields in the background, then writes them into the clock views on the main thread.
     */
    private class InitDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Calendar and SimpleDateFormat use the default time zone and locale, so month and
            // weekday names follow the device language.
            Calendar calendar = Calendar.getInstance();
            int intDayOfWeekInMonth = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
            int hour = calendar.get(Calendar.HOUR);
            int intDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // Day of month without padding, e.g. "7".
            strDAY_OF_MONTH = String.valueOf(calendar.get(Calendar.DATE));
            strHour = String.valueOf(hour);
            if (strDAY_OF_MONTH.length() < 2) {
                String paddedDay = "0" + strDAY_OF_MONTH;
            }
            Date now = new Date();
            // 12-hour default; replaced below when "timeformat" is "24h" or "12h", and any other
            // stored value keeps it.
            HourShow = new SimpleDateFormat("h:mm").format(now);
            strAM = new SimpleDateFormat("a").format(now);
            //Check configuration
            if (sharedPreferences.getString("timeformat", "12h").equalsIgnoreCase("24h")) {
                Date currDate = new Date();
                SimpleDateFormat simpleDateformat = new SimpleDateFormat("H:mm");//"h:mm" for 12 hours
                HourShow = simpleDateformat.format(currDate);
                strAM = "";
            } else if (sharedPreferences.getString("timeformat", "12h").equalsIgnoreCase("12h")) {
                Date currDate = new Date();
                SimpleDateFormat simpleDateformat = new SimpleDateFormat("h:mm");//"h:mm" for 12 hours
                HourShow = simpleDateformat.format(currDate);
                strAM = new SimpleDateFormat("a").format(currDate);
            }

            // Abbreviated month name, e.g. "Mar" in English locales.
            MonthShow = new SimpleDateFormat("MMM").format(calendar.getTime());

            // Full weekday name, e.g. "Tuesday".
            DayShow = new SimpleDateFormat("EEEE").format(new Date()); // the full day-of-week name

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the main thread, so this Handler posts to the main looper;
            // calling run() rather than start() below executes the body on that same thread, which
            // is what allows it to set TextViews.
            new Handler().post(new Runnable() {


                @Override
                public void run() {
                    Thread busyThread = new Thread(new Runnable() {


                        @Override
                        public void run() {
                            boolean isVietnamese = Locale.getDefault().getLanguage().equals("vi");
                            String hour, minutes;
                            // HourShow is "h:mm" or "H:mm"; a one-digit part is zero-padded, so
                            // "2:07" shows as "02", ":" and "07".
                            String[] arrTime = HourShow.split(":");
                            if (arrTime[0].length() < 2) {
                                hour = "0" + arrTime[0];
                            } else {
                                hour = arrTime[0];
                            }
                            if (arrTime[1].length() < 2) {
                                minutes = "0" + arrTime[1];
                            } else {
                                minutes = arrTime[1];
                            }
                            txv_layout_timeHour.setText(hour);
                            txv_layout_timeSpace.setText(":");
                            txv_layout_timeMinuts.setText(minutes);
                            txv_layout_unlock_am.setText(String.valueOf(strAM));
                            // Other locales read "Tuesday, Mar 7"; Vietnamese swaps the last two
                            // texts so the day number comes before the month.
                            if (!isVietnamese) {
                                tv_mouthShow.setText(DayShow + ", ");
                                tv_date_second.setText(MonthShow + " ");
                                tv_date_thrid.setText(strDAY_OF_MONTH);
                            } else {

                                tv_mouthShow.setText(DayShow + ", ");
                                tv_date_second.setText(strDAY_OF_MONTH + " ");
                                tv_date_thrid.setText(MonthShow);
                            }

                        }
                    });
                    busyThread.run();
                }
            });

        }
    }

    /**
     * The fetch runs on a new thread; its result is posted through handler so the Toast or weather
     * views are touched on the looper thread. A null JSON shows the place_not_found message and
     * leaves the old weather on screen.
     */
    private void updateWeatherData(final String city) {
        new Thread() {
            public void run() {
                final JSONObject json = RemoteFetch.getJSON(mContext, city);
                if (json == null) {
                    handler.post(new Runnable() {
                        public void run() {
                            Toast.makeText(mContext,
                                    mContext.getResources().getString(R.string.place_not_found),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        public void run() {
                            renderWeather(json);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Reads weather[0], main.temp and sys.sunrise/sunset; any missing field or parse error is
     * caught and only logged, so the previous temperature and icon stay shown.
     */
    private void renderWeather(JSONObject json) {
        try {
            JSONObject details = json.getJSONArray("weather").getJSONObject(0);
            JSONObject main = json.getJSONObject("main");
            // One decimal in the default locale, which can use a comma, e.g. "21,5".
            String fTemper = String.format("%.1f", main.getDouble("temp"));
            String degree = sharedPreferences.getString(Constant.DEGREE, "C");
            if (degree.equalsIgnoreCase("C")) {
                tvDegreen.setText(fTemper + "°C");
            } else {
                // Fahrenheit is derived from the rounded text, with a comma turned back into a
                // point for parseFloat: "21,5" gives 21.5 * 1.8 + 32 = 70.7°F.
                float fresult = (Float.parseFloat(fTemper.replace(",", ".")) * 1.8f + 32);
                tvDegreen.setText(String.format("%.1f", fresult) + "°F");
            }
            // Sunrise and sunset arrive in seconds and are multiplied by 1000 to compare with the
            // millisecond clock.
            setWeatherIcon(details.getInt("id"),
                    json.getJSONObject("sys").getLong("sunrise") * 1000,
                    json.getJSONObject("sys").getLong("sunset") * 1000);
        } catch (Exception e) {
            Log.e("SimpleWeather", "One or more fields not found in the JSON data");
        }
    }

    private void setWeatherIcon(int actualId, long sunrise, long sunset) {
        // Condition ids are grouped by hundreds: 803 / 100 = 8 gives cloudy, 501 gives rainy, 211
        // gives thunder; groups without a case keep the sunny default.
        int weatherGroup = actualId / 100;
        Drawable iconDraw = getResources().getDrawable(R.drawable.sunny);
        if (actualId == 800) {
            long currentTime = new Date().getTime();
            // Id 800 alone picks sunny or clear night, by whether now falls in [sunrise, sunset).
            if (currentTime >= sunrise && currentTime < sunset) {
                iconDraw = getResources().getDrawable(R.drawable.sunny);
            } else {
                iconDraw = getResources().getDrawable(R.drawable.clearnight);
            }
        } else {
            switch (weatherGroup) {
                case 2:
                    iconDraw = getResources().getDrawable(R.drawable.thuder);
                    break;
                case 3:
                    iconDraw = getResources().getDrawable(R.drawable.drizzle);
                    break;
                case 7:
                    iconDraw = getResources().getDrawable(R.drawable.foggy);
                    break;
                case 8:
                    iconDraw = getResources().getDrawable(R.drawable.cloudy);
                    break;
                case 6:
                    iconDraw = getResources().getDrawable(R.drawable.snowy);
                    break;
                case 5:
                    iconDraw = getResources().getDrawable(R.drawable.rainy);
                    break;
            }
        }

        imgIconWeather.setImageDrawable(iconDraw);
    }

    private class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            // Buckets getGsmSignalStrength values: 0, 1 to 5, 6 to 10 and 11 to 15; higher
            // readings match no branch.
            if (signalStrength.getGsmSignalStrength() == 0) {

            } else if (signalStrength.getGsmSignalStrength() > 0 && signalStrength.getGsmSignalStrength() <= 5) {

            } else if (signalStrength.getGsmSignalStrength() > 5 && signalStrength.getGsmSignalStrength() <= 10) {

            } else if (signalStrength.getGsmSignalStrength() > 10 && signalStrength.getGsmSignalStrength() <= 15) {

            }
        }
    }

    private MyPhoneStateListener phoneStateListener;
    private TelephonyManager telephonyManager;

    private void getSignalStrengths() {

        phoneStateListener = new MyPhoneStateListener();

        telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    private void setNameMobi() {
        // A stored "mobiname" wins; when none is stored, the default comes from
        // UltilsMethod.getGSMMobile.
        String providerName = sharedPreferences.getString("mobiname", UltilsMethod.getGSMMobile(mContext));
        if (providerName.equalsIgnoreCase("") && UltilsMethod.getGSMMobile(mContext).equalsIgnoreCase("") && UltilsMethod.getGSMMobile(mContext).equalsIgnoreCase("")) {

        } else {

        }
    }

    private boolean isPhonePluggedIn(Context context) {
        boolean charging = false;

        // Passing a null receiver registers nothing and just returns the current sticky battery
        // intent.
        final Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean batteryCharge = status == BatteryManager.BATTERY_STATUS_CHARGING;

        int chargePlug = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
        boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;

        // Counts as charging when the status is CHARGING or the plug is USB or AC; other plug
        // types, and an absent extra read as -1, leave it false.
        if (batteryCharge) charging = true;
        if (usbCharge) charging = true;
        if (acCharge) charging = true;

        return charging;
    }
}
