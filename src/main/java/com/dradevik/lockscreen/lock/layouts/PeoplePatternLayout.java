/*
 * Shows a nine-dot pattern lock whose dots carry user-chosen images, and unlocks when the traced
 * dots match the stored passcode. The static factory inflates the page and keeps the context,
 * parent and instance in static fields. openLayout attaches the page, loads the "superlock"
 * preferences, fills the dot images from a saved JSON list and installs the pattern listener. A
 * traced pattern becomes a digit string that is compared with "pass_code": a match hides the lock
 * and finishes the activity, and a miss shakes the pattern. Touches on the pattern call the
 * service's disableVPG and enableVPG around each gesture.
 */
package com.dradevik.lockscreen.lock.layouts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dradevik.lockscreen.lock.R;
import com.dradevik.lockscreen.lock.lockscreencontroller.ControllOrStartSystemActivity;
import com.dradevik.lockscreen.lock.lockscreencontroller.ILockMainActivity;
import com.dradevik.lockscreen.lock.models.ImageSaveModel;
import com.dradevik.lockscreen.lock.service.GenneralLockScreenService;
import com.dradevik.lockscreen.lock.ultils.UltilsMethod;
import com.dradevik.lockscreen.lock.views.FontSanTextView;
import com.bcgdv.asia.lib.connectpattern.ConnectPatternView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PeoplePatternLayout extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {
    public static Context mContext;
    public static PeoplePatternLayout peoplePatternLayout;
    private FontSanTextView txv_layout_passcode_emergency;
    private FontSanTextView txv_layout_passcode_clear;
    /**
     * Built from one traced pattern and emptied right after its comparison, so each attempt is
     * checked on its own.
     */
    private String strPasscode = "";
    private SharedPreferences sharedPreferences;
    public static ViewGroup mViewGroup;
    private ConnectPatternView lockPattern;
    private RelativeLayout rlt_bigLayout;
    /**
     * Holds exactly nine drawables after getImagePeople, one for each dot in dot order.
     */
    private List<Drawable> listDrawble;
    private List<ImageSaveModel> listPath;

    public PeoplePatternLayout(Context context) {
        super(context);
    }

    public PeoplePatternLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PeoplePatternLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes the group first and then the context, the reverse of
     * PasscodeScreenLayout.getLayoutFromXml. Inflates unattached; openLayout adds the page to
     * viewGroup later.
     */
    public static PeoplePatternLayout getLayoutFromXml(ViewGroup viewGroup, Context context) {
        mContext = context;
        mViewGroup = viewGroup;
        peoplePatternLayout = (PeoplePatternLayout) LayoutInflater.from(context).inflate(R.layout.layout_style_pin_add_people_pattern, viewGroup, false);
        return peoplePatternLayout;
    }

    public static PeoplePatternLayout getInstance() {
        return peoplePatternLayout;
    }


    public void openLayout() {
        // mWindowManager is static, so it is read even when the service instance is null; the
        // service sets it before it builds this page. On devices with on-screen navigation keys,
        // the bottom buttons are lifted 35dp clear of that bar.
        if (UltilsMethod.hasSoftKeys(mContext, GenneralLockScreenService.getInstance().mWindowManager)) {
            RelativeLayout.LayoutParams params = (LayoutParams) txv_layout_passcode_emergency.getLayoutParams();
            params.bottomMargin = (int) UltilsMethod.dipToPx(mContext, 35f);
            txv_layout_passcode_emergency.setLayoutParams(params);
            RelativeLayout.LayoutParams paramsTvClear = (LayoutParams) txv_layout_passcode_clear.getLayoutParams();
            paramsTvClear.bottomMargin = (int) UltilsMethod.dipToPx(mContext, 35f);
            txv_layout_passcode_clear.setLayoutParams(paramsTvClear);
        }
        // Loaded before buildData and the pattern listener run, because both read it.
        sharedPreferences = mContext.getSharedPreferences(
                "superlock", Context.MODE_PRIVATE);
        // Must alternate with closeLayout, because addView throws if this view still has a parent.
        mViewGroup.addView(this);
        buildData();
        requestFocus();
        requestLayout();

        listPath = new ArrayList<>();
        getImagePeople();
        // Each openLayout call installs a new listener in place of the previous one.
        lockPattern.setOnConnectPatternListener(new ConnectPatternView.OnConnectPatternListener() {
            @Override
            public void onPatternEntered(ArrayList<Integer> patternDots) {
                // Example: dots 1, 5 and 9 give "159", which must equal the stored "pass_code"
                // text, ignoring case.
                for (int i = 0; i < patternDots.size(); i++) {
                    strPasscode = strPasscode + String.valueOf(patternDots.get(i));
                }
                if (strPasscode.equalsIgnoreCase(sharedPreferences.getString("pass_code", ""))) {
                    if (sharedPreferences.getBoolean("enable_sound", false)) {
                        MediaPlayer mp = MediaPlayer.create(mContext, R.raw.screen_sound);
                        if (mp != null) {
                            mp.start();
                            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                    player.release();
                                }
                            });
                        }
                    }
                    strPasscode = "";
                    if (GenneralLockScreenService.getInstance() != null) {
                        GenneralLockScreenService.getInstance().visibleLock(false);
                    }
                    if (ILockMainActivity.getInstance() != null) {
                        ILockMainActivity.getInstance().onFinish();
                    }
                } else {
                    // A miss resets the input and shakes the pattern view; unlike the PIN page,
                    // there is no vibration here.
                    strPasscode = "";
                    UltilsMethod.animShake(mContext, lockPattern);
                }
            }

            // Abandoned patterns and the animation callbacks need no action on this page.
            @Override
            public void onPatternAbandoned() {

            }

            @Override
            public void animateInStart() {

            }

            @Override
            public void animateInEnd() {

            }

            @Override
            public void animateOutStart() {

            }

            @Override
            public void animateOutEnd() {

            }
        });
    }

    /**
     * Reads the saved images as a JSON list of ImageSaveModel through Gson. With nothing saved,
     * each of the nine dots gets the ic_add placeholder.
     */
    private void getImagePeople() {
        listDrawble = new ArrayList<>();
        sharedPreferences = mContext.getSharedPreferences("superlock", Context.MODE_PRIVATE);
        String strListAdd = sharedPreferences.getString("list_path_image_saved_pattern", "");
        Type listType = new TypeToken<List<ImageSaveModel>>() {
        }.getType();
        Gson gson = new Gson();
        if (strListAdd == "") {
            listPath = new ArrayList<>();
        } else {
            listPath = gson.fromJson(strListAdd, listType);
        }
        if (listPath == null || listPath.size() == 0) {
            for (int i = 0; i < 9; i++) {
                Drawable image = getResources().getDrawable(R.drawable.ic_add);
                listDrawble.add(image);
            }

        } else {

            // one image per pattern dot (ids 1..9), placeholder where none is saved
            for (int j = 1; j < 10; j++) {
                int dem = 0;
                // Takes the first entry whose id equals j, so later entries with the same id are
                // ignored. Example: saved ids 2 and 7 put their images on dots 2 and 7 and ic_add
                // on the other seven.
                for (int i = 0; i < listPath.size(); i++) {
                    if (j == listPath.get(i).getIdImage()) {
                        Drawable drawable = Drawable.createFromPath(listPath.get(i).getPathImage());
                        listDrawble.add(drawable);
                        dem++;
                        break;
                    }
                }
                if (dem == 0) {
                    Drawable image = getResources().getDrawable(R.drawable.ic_add);
                    listDrawble.add(image);
                }
            }
        }
        // Hands the flower_02 drawable and the nine dot images to the pattern view in one call.
        lockPattern.setBackgroundbalaba(getResources().getDrawable(R.drawable.flower_02), listDrawble);
    }

    /**
     * Shows rlt_bigLayout only when "SetPasscode" is true; this reads sharedPreferences, so it
     * needs openLayout to have loaded them.
     */
    public void buildData() {
        boolean isSetPassCode = sharedPreferences.getBoolean("SetPasscode", false);
        if (isSetPassCode) {
            rlt_bigLayout.setVisibility(View.VISIBLE);
        } else {
            rlt_bigLayout.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getFindViewID();

    }

    public void closeLayout() {
        mViewGroup.removeView(this);
        clearFocus();
    }


    /**
     * Called from onFinishInflate, so the views and listeners are ready before openLayout; the
     * pattern view's touch listener is this class's onTouch.
     */
    private void getFindViewID() {
        txv_layout_passcode_emergency = (FontSanTextView) findViewById(R.id.txv_layout_passcode_emergency);
        txv_layout_passcode_clear = (FontSanTextView) findViewById(R.id.txv_layout_passcode_clear);
        lockPattern = (ConnectPatternView) findViewById(R.id.lock_pattern);
        rlt_bigLayout = (RelativeLayout) findViewById(R.id.rlt_bigLayout);
        txv_layout_passcode_emergency.setOnClickListener(this);
        txv_layout_passcode_clear.setOnClickListener(this);
        lockPattern.setOnTouchListener(this);
    }

    /**
     * Only the emergency text acts. The clear text is also bound to this listener, but it falls to
     * the default case and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txv_layout_passcode_emergency:
                OnClickedEmergency();
                break;
            default:
                break;
        }

    }

    /**
     * Follows the same path as the PIN page: it reuses the running controller activity, or starts
     * it in a new task with key_start=emergency.
     */
    private void OnClickedEmergency() {
        if (ControllOrStartSystemActivity.getInstance() != null) {
            ControllOrStartSystemActivity.getInstance().buildEmergencyDialer();
        } else {
            Intent intent = new Intent(mContext, ControllOrStartSystemActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("key_start", "emergency");
            mContext.startActivity(intent);
        }
    }

    /**
     * Drawing the pattern disables something in the lock service on touch-down and re-enables it
     * on touch-up or when the system cancels the gesture. Returning false lets the pattern view
     * still receive the touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                GenneralLockScreenService.disableVPG();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                GenneralLockScreenService.enableVPG();
                break;
        }
        return false;
    }
}
