/*
 * A four-digit PIN lock view whose buttons 1 to 9 are placed on a ring around a centred 0, and
 * each button can show a picture the user saved for it. The static getLayoutFromXml inflates the
 * one shared instance and stores the parent group and context in static fields. openLayout must
 * run next: it attaches the view and loads the "superlock" preferences that the click handlers
 * read. Each digit tap appends to strPasscode and calls checkPassInput, which fills the four dots
 * and, at four digits, compares against "pass_code": a match unlocks, a mismatch shakes and
 * resets.
 */
package com.dradevik.lockscreen.lock.layouts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.Toast;

import com.dradevik.lockscreen.lock.R;
import com.dradevik.lockscreen.lock.lockscreencontroller.ControllOrStartSystemActivity;
import com.dradevik.lockscreen.lock.lockscreencontroller.ILockMainActivity;
import com.dradevik.lockscreen.lock.models.ImageSaveModel;
import com.dradevik.lockscreen.lock.service.GenneralLockScreenService;
import com.dradevik.lockscreen.lock.ultils.DeviceUtil;
import com.dradevik.lockscreen.lock.ultils.UltilsMethod;
import com.dradevik.lockscreen.lock.views.CircleImageViewCustom;
import com.dradevik.lockscreen.lock.views.FontSanTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class StylePinCircleAddImageLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Written by getLayoutFromXml and returned by getInstance; each getLayoutFromXml call replaces
     * it with a newly inflated view.
     */
    public static StylePinCircleAddImageLayout stylePinCircleAddImageLayout;
    /**
     * Parent that openLayout adds this view to and closeLayout removes it from.
     */
    public static ViewGroup mViewGroup;
    /**
     * Must be set before inflation, because onFinishInflate calls findViews, which reads
     * preferences through this context.
     */
    public static Context mContext;
    private FontSanTextView txv_layout_passcode_emergency, txv_layout_passcode_clear;
    private ImageView img_layout_passcode_shape1, img_layout_passcode_shape2, img_layout_passcode_shape3,
            img_layout_passcode_shape4;
    private CircleImageViewCustom imgCircleNumber0,
            imgCircleNumber1,
            imgCircleNumber2,
            imgCircleNumber3,
            imgCircleNumber4,
            imgCircleNumber5,
            imgCircleNumber6,
            imgCircleNumber7,
            imgCircleNumber8,
            imgCircleNumber9;

    /**
     * Digits typed so far; numberClicked never lets it grow past four characters, and it is
     * emptied by clear and after every four-digit check.
     */
    private String strPasscode = "";
    /**
     * Assigned only in openLayout, so numberClicked, onClickedClear and checkPassInput depend on
     * openLayout having run first.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Bound to the thread that builds the view; checkPassInput posts every dot update and passcode
     * check through it.
     */
    private Handler mHandler = new Handler();
    private RelativeLayout rlt_layout_show_passcode_pass;
    private RelativeLayout rlt_bigLayout;
    /**
     * Saved pictures keyed by button number (10 stands for the 0 button), filled by findViews;
     * drawCirclePass skips all pictures when this is null.
     */
    private List<ImageSaveModel> listPath;
    public StylePinCircleAddImageLayout(Context context) {
        super(context);
    }

    public StylePinCircleAddImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StylePinCircleAddImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * attachToRoot is false, so the view is not yet a child of viewGroup; openLayout does the
     * attaching later.
     */
    public static StylePinCircleAddImageLayout getLayoutFromXml(ViewGroup viewGroup, Context context) {
        mContext = context;
        mViewGroup = viewGroup;
        stylePinCircleAddImageLayout = (StylePinCircleAddImageLayout) LayoutInflater.from(context).inflate(R.layout.layout_style_pin_circle_add_image, viewGroup, false);
        return stylePinCircleAddImageLayout;
    }

    public static StylePinCircleAddImageLayout getInstance() {
        return stylePinCircleAddImageLayout;
    }


    /**
     * Shows the lock: the order matters because buildData reads sharedPreferences, which is loaded
     * just before it. GenneralLockScreenService.getInstance() must be non-null here, since its
     * window manager is read without a check.
     */
    public void openLayout() {
        // When UltilsMethod.hasSoftKeys reports on-screen keys, the emergency and clear buttons
        // get a 35 dp bottom margin.
        if (UltilsMethod.hasSoftKeys(mContext, GenneralLockScreenService.getInstance().mWindowManager)) {
            LayoutParams layoutParams = (LayoutParams) txv_layout_passcode_emergency.getLayoutParams();
            layoutParams.bottomMargin = (int) UltilsMethod.dipToPx(mContext, 35);
            txv_layout_passcode_emergency.setLayoutParams(layoutParams);

            LayoutParams layoutParams1 = (LayoutParams) txv_layout_passcode_clear.getLayoutParams();
            layoutParams1.bottomMargin = (int) UltilsMethod.dipToPx(mContext, 35);
            txv_layout_passcode_clear.setLayoutParams(layoutParams1);
        }
        sharedPreferences = mContext.getSharedPreferences("superlock", Context.MODE_PRIVATE);
        // openLayout must not be called again before closeLayout, because ViewGroup.addView
        // rejects a child that already has a parent.
        mViewGroup.addView(this);
        buildData();
        requestFocus();
        requestLayout();
        drawCirclePass();
    }

    /**
     * Detaches from the stored parent; the typed digits in strPasscode are left as they are.
     */
    public void closeLayout() {
        mViewGroup.removeView(this);
        clearFocus();
    }

    /**
     * Shows the keypad container only when "SetPasscode" is true; an unset key counts as false and
     * hides it.
     */
    public void buildData() {
        boolean isSetPasscode = sharedPreferences.getBoolean("SetPasscode", false);
        if (!isSetPasscode) {
            rlt_bigLayout.setVisibility(View.GONE);
        } else {
            rlt_bigLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Positions buttons 1 to 9 on a circle of radius r, one every 40 degrees clockwise from the
     * top (0 to 320 degrees), then centres button 0 in the parent. Left margin is w + r·sin(θ) −
     * size/2 and top margin is r − r·cos(θ). With w = 540, r = 100 and size = 60, button 1 (θ = 0)
     * lands at left 510, top 0, and button 4 (θ = 120) at left 596, top 150.
     */
    private void drawCirclePass() {
        int[] idImage = new int[]{R.id.img_Circle_number_1, R.id.img_Circle_number_2, R.id.img_Circle_number_3, R.id.img_Circle_number_4, R.id.img_Circle_number_5, R.id.img_Circle_number_6, R.id.img_Circle_number_7, R.id.img_Circle_number_8, R.id.img_Circle_number_9};
        // Margins are measured from the parent's left edge, so half the screen width puts the
        // ring's centre at the horizontal middle of the screen.
        int w = getResources().getDisplayMetrics().widthPixels / 2;
        int r = (int) getResources().getDimension(R.dimen.r_circle_add_image);
        for (int i = 0; i < idImage.length; i++) {
            RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.size_im_pass_circle_add_image),
                    (int) getResources().getDimension(R.dimen.size_im_pass_circle_add_image));
            paramsImage.setMargins((int) (w + r * Math.sin(Math.toRadians(i * 40)) - getResources().getDimension(R.dimen.size_im_pass_circle_add_image) / 2),
                    (int) (r - r * Math.cos(Math.toRadians(i * 40))), 0, 0);
            CircleImageViewCustom img = (CircleImageViewCustom) findViewById(idImage[i]);
            // The button's number is set from the loop index, matching the order of idImage.
            img.setNumber(i + 1);
            img.setLayoutParams(paramsImage);
            // Pictures match on idImage equal to the button number; if several entries share a
            // number, the last one decoded is the one shown. BitmapFactory.decodeFile returns null
            // for a file it cannot read, which leaves the button with no bitmap.
            if (listPath != null) {
                for (int k = 0; k < listPath.size(); k++) {
                    if (listPath.get(k).getIdImage() == (i + 1)) {
                        Bitmap bitmap = BitmapFactory.decodeFile(listPath.get(k).getPathImage());
                        img.setImageBitmap(bitmap);
                    }
                }

            }
        }
        // Button 0 is moved to the centre only inside this branch, so with a null listPath it
        // keeps the position from the XML layout.
        if (listPath != null) {
            RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.size_im_pass_circle_add_image),
                    (int) getResources().getDimension(R.dimen.size_im_pass_circle_add_image));
            paramsImage.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            CircleImageViewCustom img = (CircleImageViewCustom) findViewById(R.id.img_Circle_number_0);
            img.setLayoutParams(paramsImage);
            for (int k = 0; k < listPath.size(); k++) {
                if (listPath.get(k).getIdImage() == 10) {

                    Bitmap bitmap = BitmapFactory.decodeFile(listPath.get(k).getPathImage());
                    img.setImageBitmap(bitmap);
                }
            }
        }

    }


    /**
     * Matches the clicked view by identity, plays the tap animation, then hands off to the digit,
     * emergency or clear handler.
     */
    @Override
    public void onClick(View v) {
        if (v == imgCircleNumber1) {
            UltilsMethod.setAnimation(mContext, imgCircleNumber1);
            numberClicked("1");
        } else if (v == imgCircleNumber2) {
            UltilsMethod.setAnimation(mContext, imgCircleNumber2);
            numberClicked("2");
        } else if (v == imgCircleNumber3) {
            UltilsMethod.setAnimation(mContext, imgCircleNumber3);
            numberClicked("3");
        } else if (v == imgCircleNumber4) {
            UltilsMethod.setAnimation(mContext, imgCircleNumber4);
            numberClicked("4");
        } else if (v == imgCircleNumber5) {
            UltilsMethod.setAnimation(mContext, imgCircleNumber5);
            numberClicked("5");
        } else if (v == imgCircleNumber6) {
            UltilsMethod.setAnimation(mContext, imgCircleNumber6);
            numberClicked("6");
        } else if (v == imgCircleNumber7) {
            UltilsMethod.setAnimation(mContext, imgCircleNumber7);
            numberClicked("7");
        } else if (v == imgCircleNumber8) {
            UltilsMethod.setAnimation(mContext, imgCircleNumber8);
            numberClicked("8");
        } else if (v == imgCircleNumber9) {
            UltilsMethod.setAnimation(mContext, imgCircleNumber9);
            numberClicked("9");
        } else if (v == imgCircleNumber0) {
            UltilsMethod.setAnimation(mContext, imgCircleNumber0);
            numberClicked("0");
        } else if (v == txv_layout_passcode_emergency) {
            UltilsMethod.setAnimation(mContext, txv_layout_passcode_emergency);
            OnClickedEmergency();
        } else if (v == txv_layout_passcode_clear) {
            UltilsMethod.setAnimation(mContext, txv_layout_passcode_clear);
            onClickedClear();
        }
    }

    /**
     * findViews must run here, after the child views exist, rather than in a constructor.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }


    /**
     * A passcode that is already four characters long is refused with a toast. The reset after a
     * four-digit check happens in a posted task, so a tap that arrives before that task runs still
     * sees four digits and gets the toast.
     */
    public void numberClicked(String num) {
        if (strPasscode.length() > 3) {
            Toast.makeText(mContext, getResources().getString(R.string.Digit_Only_4), Toast.LENGTH_SHORT).show();
        } else {
            strPasscode += num;
            checkPassInput(strPasscode);
            // Digit taps use runVibrateDot, while clear and a wrong code use runVibrate.
            if (sharedPreferences.getBoolean("enable_vibrate", false)) {
                DeviceUtil.runVibrateDot(mContext);
            }
        }
    }

    /**
     * Empties the entry and calls checkPassInput, whose length-zero branch resets all four dots.
     */
    private void onClickedClear() {
        strPasscode = "";
        checkPassInput(strPasscode);
        if (sharedPreferences.getBoolean("enable_vibrate", false)) {
            DeviceUtil.runVibrate(mContext);
        }
    }

    /**
     * Reuses the running controller activity when there is one. Otherwise it starts that activity
     * with the "key_start" extra set to "emergency". FLAG_ACTIVITY_NEW_TASK is required when the
     * stored context is not an Activity.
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
     * Posts the work to mHandler. Inside, Thread.run() is called directly rather than start(), so
     * the body runs on mHandler's thread and not on a new one. The length checks use the passcode
     * captured at call time, but the match at four digits compares the strPasscode field as it is
     * when the task runs.
     */
    private void checkPassInput(final String passcode) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Length 0 resets all four dots to the empty pin shape. Lengths 1 to 4
                        // each fill only the dot at that position, so the dots fill in order only
                        // because every digit tap triggers its own call.
                        if (passcode.length() == 0) {
                            Bitmap bitmap = ((BitmapDrawable) getResources()
                                    .getDrawable(R.drawable.shape_circle_pin)).getBitmap();
                            img_layout_passcode_shape1.setImageBitmap(bitmap);
                            img_layout_passcode_shape2.setImageBitmap(bitmap);
                            img_layout_passcode_shape3.setImageBitmap(bitmap);
                            img_layout_passcode_shape4.setImageBitmap(bitmap);
                        }
                        if (passcode.length() == 1) {
                            Bitmap bitmap = ((BitmapDrawable) getResources()
                                    .getDrawable(R.drawable.input_number)).getBitmap();
                            img_layout_passcode_shape1.setImageBitmap(bitmap);
                        }
                        if (passcode.length() == 2) {
                            Bitmap bitmap = ((BitmapDrawable) getResources()
                                    .getDrawable(R.drawable.input_number)).getBitmap();
                            img_layout_passcode_shape2.setImageBitmap(bitmap);
                        }
                        if (passcode.length() == 3) {
                            Bitmap bitmap = ((BitmapDrawable) getResources()
                                    .getDrawable(R.drawable.input_number)).getBitmap();
                            img_layout_passcode_shape3.setImageBitmap(bitmap);
                        }
                        if (passcode.length() == 4) {
                            Bitmap bitmap = ((BitmapDrawable) getResources()
                                    .getDrawable(R.drawable.input_number)).getBitmap();
                            img_layout_passcode_shape4.setImageBitmap(bitmap);
                            // The match ignores case.
                            if (strPasscode.equalsIgnoreCase(sharedPreferences.getString("pass_code",
                                    ""))) {
                                boolean enableSound = sharedPreferences.getBoolean("enable_sound", false);
                                if (enableSound) {
                                    // MediaPlayer.create returns null when the resource cannot be
                                    // prepared; the player releases itself once playback
                                    // completes.
                                    MediaPlayer mediaPlayer = MediaPlayer.create(mContext, R.raw.screen_sound);
                                    if (mediaPlayer != null) {
                                        mediaPlayer.start();
                                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer player) {
                                                player.release();
                                            }
                                        });
                                    }
                                }
                                // Resets the entry and queues a dot reset before the lock is
                                // hidden, so the next time the view is shown it starts empty.
                                strPasscode = "";
                                checkPassInput(strPasscode);
                                // Both singletons are checked for null because the service and the
                                // main activity may not be running when the code matches.
                                if (GenneralLockScreenService.getInstance() != null) {
                                    GenneralLockScreenService.getInstance().visibleLock(false);
                                }
                                if (ILockMainActivity.getInstance() != null) {
                                    ILockMainActivity.getInstance().onFinish();
                                }

                            } else {
                                try {

                                    // On a wrong code the dot row shakes, and vibrates when
                                    // "enable_vibrate" is on.
                                    animShake(mContext, rlt_layout_show_passcode_pass);
                                    boolean isVib = sharedPreferences.getBoolean("enable_vibrate", false);
                                    if (isVib) {
                                        DeviceUtil.runVibrate(mContext);
                                    }
                                    strPasscode = "";
                                    checkPassInput(strPasscode);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }).run();
            }
        });
    }

    /**
     * Runs the anim_shake animation once on the given view.
     */
    private void animShake(Context context, View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_shake);
        view.startAnimation(animation);
    }

    /**
     * Binds every child view and registers this view as their click listener. It then loads
     * listPath from the JSON under "list_path_image_saved", using a Gson TypeToken so the list's
     * element type survives type erasure.
     */
    private void findViews() {
        imgCircleNumber1 = (CircleImageViewCustom) findViewById(R.id.img_Circle_number_1);
        imgCircleNumber2 = (CircleImageViewCustom) findViewById(R.id.img_Circle_number_2);
        imgCircleNumber3 = (CircleImageViewCustom) findViewById(R.id.img_Circle_number_3);
        imgCircleNumber4 = (CircleImageViewCustom) findViewById(R.id.img_Circle_number_4);
        imgCircleNumber5 = (CircleImageViewCustom) findViewById(R.id.img_Circle_number_5);
        imgCircleNumber6 = (CircleImageViewCustom) findViewById(R.id.img_Circle_number_6);
        imgCircleNumber7 = (CircleImageViewCustom) findViewById(R.id.img_Circle_number_7);
        imgCircleNumber8 = (CircleImageViewCustom) findViewById(R.id.img_Circle_number_8);
        imgCircleNumber9 = (CircleImageViewCustom) findViewById(R.id.img_Circle_number_9);
        imgCircleNumber0 = (CircleImageViewCustom) findViewById(R.id.img_Circle_number_0);
        img_layout_passcode_shape1 = (ImageView) findViewById(R.id.img_layout_passcode_shape1);
        img_layout_passcode_shape2 = (ImageView) findViewById(R.id.img_layout_passcode_shape2);
        img_layout_passcode_shape3 = (ImageView) findViewById(R.id.img_layout_passcode_shape3);
        img_layout_passcode_shape4 = (ImageView) findViewById(R.id.img_layout_passcode_shape4);
        rlt_layout_show_passcode_pass = (RelativeLayout) findViewById(R.id.rlt_layout_show_passcode_pass);
        txv_layout_passcode_emergency = (FontSanTextView) findViewById(R.id.txv_layout_passcode_emergency);
        txv_layout_passcode_clear = (FontSanTextView) findViewById(R.id.txv_layout_passcode_clear);
        rlt_bigLayout = (RelativeLayout) findViewById(R.id.rlt_bigLayout);
        txv_layout_passcode_emergency.setOnClickListener(this);
        txv_layout_passcode_clear.setOnClickListener(this);
        imgCircleNumber1.setOnClickListener(this);
        imgCircleNumber2.setOnClickListener(this);
        imgCircleNumber3.setOnClickListener(this);
        imgCircleNumber4.setOnClickListener(this);
        imgCircleNumber5.setOnClickListener(this);
        imgCircleNumber6.setOnClickListener(this);
        imgCircleNumber7.setOnClickListener(this);
        imgCircleNumber8.setOnClickListener(this);
        imgCircleNumber9.setOnClickListener(this);
        imgCircleNumber0.setOnClickListener(this);
        SharedPreferences preferences = mContext.getSharedPreferences("superlock", Context
                .MODE_PRIVATE);
        String json = preferences.getString("list_path_image_saved", "");
        Type listType = new TypeToken<List<ImageSaveModel>>() {
        }.getType();
        Gson gson = new Gson();
        // When nothing is stored under the key, the "" default comes back and an empty list is
        // used.
        if (json == "") {
            listPath = new ArrayList<>();
        } else {
            listPath = gson.fromJson(json, listType);

        }

    }

}
