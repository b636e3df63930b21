/*
 * Shows a four-digit PIN keypad over a host ViewGroup and unlocks when the digits typed match the
 * stored passcode. A static factory inflates the page and keeps the context, parent and instance
 * in static fields. openLayout then attaches the page and loads the "superlock" preferences that
 * every later handler reads, so it must run first. Each key press appends to strPasscode and calls
 * checkPassInput, which posts work to the handler to fill one dot per digit. At four digits it
 * compares the entry with "pass_code" and either hides the lock and finishes the activity, or
 * shakes the dots and starts over.
 */
package com.dradevik.lockscreen.lock.layouts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevik.lockscreen.lock.R;
import com.dradevik.lockscreen.lock.lockscreencontroller.ControllOrStartSystemActivity;
import com.dradevik.lockscreen.lock.lockscreencontroller.ILockMainActivity;
import com.dradevik.lockscreen.lock.service.GenneralLockScreenService;
import com.dradevik.lockscreen.lock.ultils.DeviceUtil;
import com.dradevik.lockscreen.lock.views.CustomButtonIOS;
import com.dradevik.lockscreen.lock.views.CustomShapeNum;

public class PasscodeScreenLayout extends RelativeLayout {

    /**
     * Static, so getInstance returns only the latest page; each getLayoutFromXml call replaces it
     * along with mContext and mViewGroup.
     */
    public static PasscodeScreenLayout mPasscodeScreen;
    /**
     * Null until initData runs; buildData, numberClicked, onClickedClear and checkPassInput all
     * read it, so openLayout must come before any key press.
     */
    private SharedPreferences sharedPreferences;
    public static Context mContext;
    public static ViewGroup mViewGroup;
    private CustomButtonIOS btn_layout_passcode_number0;
    private CustomShapeNum btn_layout_passcode_number1;
    private CustomShapeNum btn_layout_passcode_number2;
    private CustomShapeNum btn_layout_passcode_number3;
    private CustomShapeNum btn_layout_passcode_number4;
    private CustomShapeNum btn_layout_passcode_number5;
    private CustomShapeNum btn_layout_passcode_number6;
    private CustomShapeNum btn_layout_passcode_number7;
    private CustomShapeNum btn_layout_passcode_number8;
    private CustomShapeNum btn_layout_passcode_number9;
    private RelativeLayout rlt_layout_passcode_showhide;
    private RelativeLayout rlt_layout_show_passcode_pass;
    private RelativeLayout rlt_lout_dot;
    private ImageView img_layout_passcode_shape1;
    private ImageView img_layout_passcode_shape2;
    private ImageView img_layout_passcode_shape3;
    private ImageView img_layout_passcode_shape4;
    private TextView tv_layout_enter_passcode;
    private TextView txv_layout_passcode_clear;
    private TextView txv_layout_passcode_emergency;
    /**
     * Digits typed so far, from 0 to 4 characters; emptied after each four-digit check and by the
     * clear key.
     */
    private String strPasscode = "";
    /**
     * Created together with the view, so it posts to the looper of the thread that builds this
     * layout, and the dot images are changed on that thread.
     */
    private Handler mHandler = new Handler();

    public PasscodeScreenLayout(Context context) {
        super(context);
    }

    public PasscodeScreenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasscodeScreenLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates with attachToRoot false, so the page is not shown yet; openLayout attaches it to
     * the same viewGroup later. The root of layout_style_pin_number must be this class or the cast
     * fails.
     */
    public static PasscodeScreenLayout getLayoutFromXml(Context context, ViewGroup viewGroup) {
        mContext = context;
        mViewGroup = viewGroup;
        mPasscodeScreen = (PasscodeScreenLayout) LayoutInflater.from(context).inflate(R.layout.layout_style_pin_number, viewGroup, false);
        return mPasscodeScreen;
    }

    public static PasscodeScreenLayout getInstance() {
        return mPasscodeScreen;
    }

    /**
     * Shows the rlt_layout_passcode_showhide block only when the "SetPasscode" flag is true; when
     * no flag is stored, the block is hidden.
     */
    public void buildData() {
        boolean isSetPassCode = sharedPreferences.getBoolean("SetPasscode", false);
        if (isSetPassCode) {
            rlt_layout_passcode_showhide.setVisibility(View.VISIBLE);
        } else {
            rlt_layout_passcode_showhide.setVisibility(View.GONE);
        }
    }


    /**
     * Attaches the page, then takes focus and asks for a new layout pass. Call it once per
     * closeLayout, because addView throws if this view still has a parent.
     */
    public void openLayout() {
        initData();
        requestFocus();
        requestLayout();
    }

    /**
     * Detaches from the group that mViewGroup held when the page opened; strPasscode is not
     * cleared here.
     */
    public void closeLayout() {
        mViewGroup.removeView(this);
        clearFocus();
    }

    private void initData() {
        mViewGroup.addView(this);
        // Same "superlock" file that PeoplePatternLayout reads, so the flags and passcode saved
        // elsewhere apply to both pages.
        sharedPreferences = getContext().getSharedPreferences(
                "superlock", Context.MODE_PRIVATE);
        buildData();
    }

    public void numberClicked(String number) {
        // A fifth digit is refused with a toast. The four-digit check resets strPasscode only when
        // its posted task runs, so any press made before then lands here.
        if (strPasscode.length() > 3) {
            String enterFourDigit = getResources().getString(R.string.Digit_Only_4);
            Toast.makeText(mContext, enterFourDigit, Toast.LENGTH_SHORT).show();
        } else {
            // Example: with "12" typed, pressing 3 gives "123", and checkPassInput fills the third
            // dot. Vibration per digit uses runVibrateDot, unlike the clear key and the result,
            // which use runVibrate.
            strPasscode = strPasscode + number;
            checkPassInput(strPasscode);
            if (sharedPreferences.getBoolean("enable_vibrate", false)) {
                DeviceUtil.runVibrateDot(mContext);
            }
        }

    }

    /**
     * Empties the input, and the length-0 branch of checkPassInput turns all four dots back to the
     * empty circle.
     */
    private void onClickedClear() {
        strPasscode = "";
        checkPassInput(strPasscode);
        if (sharedPreferences.getBoolean("enable_vibrate", false)) {
            DeviceUtil.runVibrate(mContext);
        }
    }

    /**
     * If the controller activity already exists, it opens the dialer itself. Otherwise the
     * activity is started with key_start=emergency, and FLAG_ACTIVITY_NEW_TASK lets it start from
     * a context that is not an Activity.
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
     * Only the dot for the current length changes; earlier dots stay filled from earlier calls, so
     * digits must arrive one at a time. The inner Runnable is run by calling run() directly, so no
     * new thread starts and the whole body runs on the handler's thread.
     */
    private void checkPassInput(final String input) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // hàm tạo hiệu ứng clear
                        if (input.length() == 0) {
                            // Length 0 resets every dot, which is how both the clear key and the
                            // reset after a check show on screen.
                            Bitmap bmShapeDefault = ((BitmapDrawable) getResources().getDrawable(R.drawable.shape_circle_pin)).getBitmap();
                            img_layout_passcode_shape1.setImageBitmap(bmShapeDefault);
                            img_layout_passcode_shape2.setImageBitmap(bmShapeDefault);
                            img_layout_passcode_shape3.setImageBitmap(bmShapeDefault);
                            img_layout_passcode_shape4.setImageBitmap(bmShapeDefault);

                        }
                        // hàm tạo hiệu ứng nhập số 1
                        if (input.length() == 1) {
                            Bitmap bmShapeFilled = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
                            img_layout_passcode_shape1.setImageBitmap(bmShapeFilled);
                        }
                        // hàm tạo hiệu ứng nhập số 2
                        if (input.length() == 2) {
                            Bitmap bmShapeFilled = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
                            img_layout_passcode_shape2.setImageBitmap(bmShapeFilled);

                        }
                        // hàm tạo hiệu ứng nhập số 3
                        if (input.length() == 3) {
                            Bitmap bmShapeFilled = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
                            img_layout_passcode_shape3.setImageBitmap(bmShapeFilled);
                        }
                        // hàm tạo hiệu ứng nhập số 4
                        if (input.length() == 4) {
                            Bitmap bmShapeFilled = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
                            img_layout_passcode_shape4.setImageBitmap(bmShapeFilled);
                            // Compares the field strPasscode, not input, with the stored
                            // "pass_code", ignoring case. If no passcode is stored, the default ""
                            // never equals a four-character entry.
                            if (strPasscode.equalsIgnoreCase(sharedPreferences.getString("pass_code", ""))) {

                                if (sharedPreferences.getBoolean("enable_sound", false)) {
                                    // MediaPlayer.create returns null if the resource cannot be
                                    // played; the player is released once the sound ends.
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
                                if (sharedPreferences.getBoolean("enable_vibrate", false)) {
                                    DeviceUtil.runVibrate(mContext);
                                }
                                // Resets before unlocking so that a later reopen starts blank; the
                                // recursive call posts another task that clears the dots.
                                strPasscode = "";
                                checkPassInput(strPasscode);
                                // Each unlock target is null-checked, so the page still works when
                                // only the service or only the activity exists.
                                if (GenneralLockScreenService.getInstance() != null) {
                                    GenneralLockScreenService.getInstance().visibleLock(false);
                                }
                                if (ILockMainActivity.getInstance() != null) {
                                    ILockMainActivity.getInstance().onFinish();
                                }
                            } else {
                                try {
                                    // A wrong code shakes the dot row, vibrates if enabled and
                                    // discards the whole entry, so the user must type all four
                                    // digits again.
                                    animShake(mContext, rlt_layout_show_passcode_pass);
                                    if (sharedPreferences.getBoolean("enable_vibrate", false)) {
                                        DeviceUtil.runVibrate(mContext);
                                    }
                                    strPasscode = "";
                                    checkPassInput(strPasscode);
                                } catch (Exception ex) {
                                }
                            }
                        }
                    }
                }).run();
            }
        });

    }

    /**
     * Shakes only; the caller vibrates when "enable_vibrate" is on.
     */
    private void animShake(Context context, View view) {
        Animation anim_shake = AnimationUtils.loadAnimation(context, R.anim.anim_shake);
        view.startAnimation(anim_shake);
    }

    /**
     * Runs once inflation ends. It binds all child views and sends every key, clear and emergency
     * tap to the shared numberPassClick listener.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rlt_layout_passcode_showhide = (RelativeLayout) findViewById(R.id.rlt_layout_passcode_showhide);
        rlt_layout_show_passcode_pass = (RelativeLayout) findViewById(R.id.rlt_layout_show_passcode_pass);
        rlt_lout_dot = (RelativeLayout) findViewById(R.id.rlt_lout_dot);
        tv_layout_enter_passcode = (TextView) findViewById(R.id.tv_layout_enter_passcode);
        txv_layout_passcode_clear = (TextView) findViewById(R.id.txv_layout_passcode_clear);
        txv_layout_passcode_emergency = (TextView) findViewById(R.id.txv_layout_passcode_emergency);
        img_layout_passcode_shape1 = (ImageView) findViewById(R.id.img_layout_passcode_shape1);
        img_layout_passcode_shape2 = (ImageView) findViewById(R.id.img_layout_passcode_shape2);
        img_layout_passcode_shape3 = (ImageView) findViewById(R.id.img_layout_passcode_shape3);
        img_layout_passcode_shape4 = (ImageView) findViewById(R.id.img_layout_passcode_shape4);

        btn_layout_passcode_number1 = (CustomShapeNum) findViewById(R.id.btn_layout_passcode_number1);
        btn_layout_passcode_number2 = (CustomShapeNum) findViewById(R.id.btn_layout_passcode_number2);
        btn_layout_passcode_number3 = (CustomShapeNum) findViewById(R.id.btn_layout_passcode_number3);
        btn_layout_passcode_number4 = (CustomShapeNum) findViewById(R.id.btn_layout_passcode_number4);
        btn_layout_passcode_number5 = (CustomShapeNum) findViewById(R.id.btn_layout_passcode_number5);
        btn_layout_passcode_number6 = (CustomShapeNum) findViewById(R.id.btn_layout_passcode_number6);
        btn_layout_passcode_number7 = (CustomShapeNum) findViewById(R.id.btn_layout_passcode_number7);
        btn_layout_passcode_number8 = (CustomShapeNum) findViewById(R.id.btn_layout_passcode_number8);
        btn_layout_passcode_number9 = (CustomShapeNum) findViewById(R.id.btn_layout_passcode_number9);
        // Key 0 is a CustomButtonIOS, unlike the CustomShapeNum keys 1 to 9; here both serve only
        // as click targets.
        btn_layout_passcode_number0 = (CustomButtonIOS) findViewById(R.id.btn_layout_passcode_number0);

        btn_layout_passcode_number1.setOnClickListener(numberPassClick);
        btn_layout_passcode_number2.setOnClickListener(numberPassClick);
        btn_layout_passcode_number3.setOnClickListener(numberPassClick);
        btn_layout_passcode_number4.setOnClickListener(numberPassClick);
        btn_layout_passcode_number5.setOnClickListener(numberPassClick);
        btn_layout_passcode_number6.setOnClickListener(numberPassClick);
        btn_layout_passcode_number7.setOnClickListener(numberPassClick);
        btn_layout_passcode_number8.setOnClickListener(numberPassClick);
        btn_layout_passcode_number9.setOnClickListener(numberPassClick);
        btn_layout_passcode_number0.setOnClickListener(numberPassClick);
        txv_layout_passcode_emergency.setOnClickListener(numberPassClick);
        txv_layout_passcode_clear.setOnClickListener(numberPassClick);

    }

    /**
     * Finds the tapped view by identity among the bound fields and turns it into a digit string, a
     * clear, or an emergency action; any other view does nothing.
     */
    public View.OnClickListener numberPassClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btn_layout_passcode_number1) {
                numberClicked("1");
            } else if (v == btn_layout_passcode_number2) {
                numberClicked("2");
            } else if (v == btn_layout_passcode_number3) {
                numberClicked("3");
            } else if (v == btn_layout_passcode_number4) {
                numberClicked("4");
            } else if (v == btn_layout_passcode_number5) {
                numberClicked("5");
            } else if (v == btn_layout_passcode_number6) {
                numberClicked("6");
            } else if (v == btn_layout_passcode_number7) {
                numberClicked("7");
            } else if (v == btn_layout_passcode_number8) {
                numberClicked("8");
            } else if (v == btn_layout_passcode_number9) {
                numberClicked("9");
            } else if (v == btn_layout_passcode_number0) {
                numberClicked("0");
            } else if (v == txv_layout_passcode_clear) {
                onClickedClear();
            } else if (v == txv_layout_passcode_emergency) {
                OnClickedEmergency();
            }
        }
    };
}
