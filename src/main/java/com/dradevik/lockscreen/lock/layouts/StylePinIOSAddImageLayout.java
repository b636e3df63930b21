/*
 * Shows a four-digit PIN pad whose keys can carry user-chosen pictures, and unlocks the lock
 * screen when the entered digits match the stored passcode. A caller first calls getLayoutFromXml,
 * which stores the context and parent statically and inflates the view; inflation triggers
 * onFinishInflate, which finds the views and loads the saved image list. openLayout then attaches
 * the view, reads preferences and paints the key images. Each key tap appends a digit and calls
 * checkPassInput, which fills the progress dots and, at four digits, either unlocks or shakes and
 * clears.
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

public class StylePinIOSAddImageLayout extends RelativeLayout implements View.OnClickListener {

	/**
	 * Holds the most recently inflated instance, which getInstance returns; mContext and
	 * mViewGroup are likewise static and shared by every instance.
	 */
	public static StylePinIOSAddImageLayout stylePinIOSAddImageLayout;
	public static Context mContext;
	public static ViewGroup mViewGroup;
	private CircleImageViewCustom btn_activity_setcpasscode_num1, btn_activity_setcpasscode_num2, btn_activity_setcpasscode_num3,
	btn_activity_setcpasscode_num4, btn_activity_setcpasscode_num5, btn_activity_setcpasscode_num6,
	btn_activity_setcpasscode_num7, btn_activity_setcpasscode_num8, btn_activity_setcpasscode_num9,
	btn_activity_setcpasscode_num0;
	private ImageView img_layout_passcode_shape1, img_layout_passcode_shape2, img_layout_passcode_shape3, img_layout_passcode_shape4;
	private FontSanTextView txv_layout_passcode_emergency, txv_layout_passcode_clear;
	private RelativeLayout rlt_layout_show_passcode_pass,rlt_bigLayout;
	/**
	 * Digits entered so far, from zero to four characters; reset to empty after every four-digit
	 * check and by Clear.
	 */
	private String strPasscode = "";
	private SharedPreferences sharedPreferences;
	private Handler mHandler = new Handler();
	/**
	 * Saved key images, each tied to a key position by getIdImage; filled in findViews.
	 */
	private List<ImageSaveModel> listPath;
	
	public StylePinIOSAddImageLayout(Context context) {
		super(context);
	}

	public StylePinIOSAddImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StylePinIOSAddImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * mContext is assigned before inflating because inflation runs onFinishInflate, and findViews
	 * reads mContext for its preferences.
	 */
	public static StylePinIOSAddImageLayout getLayoutFromXml(ViewGroup viewGroup, Context context) {
		mContext = context;
		mViewGroup = viewGroup;
		stylePinIOSAddImageLayout = (StylePinIOSAddImageLayout) LayoutInflater.from(context).inflate(
				R.layout.layout_style_pin_ios_add_image, viewGroup, false);
		return stylePinIOSAddImageLayout;
	}

	public static StylePinIOSAddImageLayout getInstance() {
		return stylePinIOSAddImageLayout;
	}

	/**
	 * Must follow getLayoutFromXml, and must run before any key tap, because sharedPreferences is
	 * only assigned here and numberClicked and onClickedClear read it.
	 */
	public void openLayout() {
		// On devices with on-screen navigation keys, Emergency and Clear get a 35dp bottom margin.
		if (UltilsMethod.hasSoftKeys(mContext, GenneralLockScreenService.mWindowManager)) {
			RelativeLayout.LayoutParams emergencyParams = (LayoutParams) txv_layout_passcode_emergency.getLayoutParams();
			emergencyParams.bottomMargin = (int) UltilsMethod.dipToPx(mContext, 35);
			txv_layout_passcode_emergency.setLayoutParams(emergencyParams);
			RelativeLayout.LayoutParams clearParams = (LayoutParams) txv_layout_passcode_clear.getLayoutParams();
			clearParams.bottomMargin = (int) UltilsMethod.dipToPx(mContext, 35);
			txv_layout_passcode_clear.setLayoutParams(clearParams);
		}
		sharedPreferences = mContext.getSharedPreferences("superlock", Context.MODE_PRIVATE);
		mViewGroup.addView(this);
		buildData();
		requestFocus();
		requestLayout();
		drawCirclePass();
	}
	/**
	 * Detaches the view but leaves strPasscode as it is, so digits typed before closing remain on
	 * the next open.
	 */
	public void closeLayout() {
		mViewGroup.removeView(this);
		clearFocus();
	}

	/**
	 * Hides the whole pad block when the "SetPasscode" preference is false or absent, and shows it
	 * otherwise.
	 */
	public void buildData() {
		if (!sharedPreferences.getBoolean("SetPasscode", false)) {
			rlt_bigLayout.setVisibility(View.GONE);
		}else{
			rlt_bigLayout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * The id array runs 1 through 9 then 0, so index i is the key for digit i+1, except index 9,
	 * which is the 0 key.
	 */
	private void drawCirclePass(){
		int[] idImage = {R.id.btn_activity_setcpasscode_num1, R.id.btn_activity_setcpasscode_num2, R.id.btn_activity_setcpasscode_num3, R.id.btn_activity_setcpasscode_num4, R.id.btn_activity_setcpasscode_num5, R.id.btn_activity_setcpasscode_num6,
			R.id.btn_activity_setcpasscode_num7, R.id.btn_activity_setcpasscode_num8, R.id.btn_activity_setcpasscode_num9,
			R.id.btn_activity_setcpasscode_num0};

		
		for (int i = 0; i < idImage.length; i++) {
			CircleImageViewCustom img = (CircleImageViewCustom) findViewById(idImage[i]);
			// Only the first nine keys get a number; the 0 key, last in the array, is skipped.
			if(i<idImage.length -1){
				img.setNumber(i+1);
			}
			
			// A saved image with id 3 is decoded onto index 2, the 3 key; the 0 key matches id 10.
			// If several entries share an id, the later one replaces the earlier bitmap.
			if(listPath != null){
				for(int k = 0; k < listPath.size(); k++){
					if(listPath.get(k).getIdImage() == i+1){
						Bitmap bitmap = BitmapFactory.decodeFile(listPath.get(k).getPathImage());
						img.setImageBitmap(bitmap);
					}
				}
			}
		}
	
	}
	/**
	 * Every tap first plays the shared press animation on the tapped view, then dispatches the
	 * digit, Emergency or Clear action.
	 */
	@Override
	public void onClick(View v) {
		if (v == btn_activity_setcpasscode_num1) {
			UltilsMethod.setAnimation(mContext, btn_activity_setcpasscode_num1);
			numberClicked("1");
		} else if (v == btn_activity_setcpasscode_num2) {
			UltilsMethod.setAnimation(mContext, btn_activity_setcpasscode_num2);
			numberClicked("2");
		} else if (v == btn_activity_setcpasscode_num3) {
			UltilsMethod.setAnimation(mContext, btn_activity_setcpasscode_num3);
			numberClicked("3");
		} else if (v == btn_activity_setcpasscode_num4) {
			UltilsMethod.setAnimation(mContext, btn_activity_setcpasscode_num4);
			numberClicked("4");
		} else if (v == btn_activity_setcpasscode_num5) {
			UltilsMethod.setAnimation(mContext, btn_activity_setcpasscode_num5);
			numberClicked("5");
		} else if (v == btn_activity_setcpasscode_num6) {
			UltilsMethod.setAnimation(mContext, btn_activity_setcpasscode_num6);
			numberClicked("6");
		} else if (v == btn_activity_setcpasscode_num7) {
			UltilsMethod.setAnimation(mContext, btn_activity_setcpasscode_num7);
			numberClicked("7");
		} else if (v == btn_activity_setcpasscode_num8) {
			UltilsMethod.setAnimation(mContext, btn_activity_setcpasscode_num8);
			numberClicked("8");
		} else if (v == btn_activity_setcpasscode_num9) {
			UltilsMethod.setAnimation(mContext, btn_activity_setcpasscode_num9);
			numberClicked("9");
		} else if (v == btn_activity_setcpasscode_num0) {
			UltilsMethod.setAnimation(mContext, btn_activity_setcpasscode_num0);
			numberClicked("0");
		} else if (v == txv_layout_passcode_emergency) {
			UltilsMethod.setAnimation(mContext, txv_layout_passcode_emergency);
			OnClickedEmergency();
		} else if(v == txv_layout_passcode_clear){
			UltilsMethod.setAnimation(mContext, txv_layout_passcode_clear);
			onClickedClear();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViews();
	}

	/**
	 * A fifth digit is refused with a toast; for example "123" plus "4" gives "1234", which
	 * triggers the passcode check in checkPassInput.
	 */
	public void numberClicked(String num) {
		if (strPasscode.length() > 3)
			Toast.makeText(mContext,getResources().getString(R.string.Digit_Only_4), Toast.LENGTH_SHORT).show();// you can only enter a 4 digit passcode!
		else {
			strPasscode = strPasscode + num;
			checkPassInput(strPasscode);
			if(sharedPreferences.getBoolean("enable_vibrate", false)){
				DeviceUtil.runVibrateDot(mContext);
			}
		}
	}
	/**
	 * Emptying the digits makes checkPassInput repaint all four dots as empty circles.
	 */
	private void onClickedClear(){
		strPasscode ="";
		checkPassInput(strPasscode);
		if(sharedPreferences.getBoolean("enable_vibrate", false)){
			DeviceUtil.runVibrate(mContext);
		}
	}
	/**
	 * Reuses the running activity when one exists; otherwise starts it with a "key_start" extra of
	 * "emergency". FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is
	 * not an Activity.
	 */
	private void OnClickedEmergency() {
		if (ControllOrStartSystemActivity.getInstance() != null) {
			ControllOrStartSystemActivity.getInstance().buildEmergencyDialer();
		} else {
			Intent i = new Intent(mContext, ControllOrStartSystemActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("key_start", "emergency");
			mContext.startActivity(i);
		}
	}

	/**
	 * Posts to mHandler, which is bound to the thread that built the view; calling run() on the
	 * Thread runs the body on that same thread rather than on a new one, so the view updates stay
	 * on it.
	 */
	private void checkPassInput(final String passcode) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Length zero resets all four dots; lengths 1 to 4 fill only the dot at
						// that position, since earlier dots were filled by earlier calls.
						if (passcode.length() == 0) {
							Bitmap circleBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.shape_circle_pin)).getBitmap();
							img_layout_passcode_shape1.setImageBitmap(circleBitmap);
							img_layout_passcode_shape2.setImageBitmap(circleBitmap);
							img_layout_passcode_shape3.setImageBitmap(circleBitmap);
							img_layout_passcode_shape4.setImageBitmap(circleBitmap);
						}
						if (passcode.length()==1) {
							Bitmap inputBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.input_number)).getBitmap();
							img_layout_passcode_shape1.setImageBitmap(inputBitmap);
						}
						if (passcode.length()==2) {
							Bitmap inputBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.input_number)).getBitmap();
							img_layout_passcode_shape2.setImageBitmap(inputBitmap);
						}
						if (passcode.length()==3) {
							Bitmap inputBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.input_number)).getBitmap();
							img_layout_passcode_shape3.setImageBitmap(inputBitmap);
						}
						if (passcode.length() == 4) {
							Bitmap inputBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.input_number)).getBitmap();
							img_layout_passcode_shape4.setImageBitmap(inputBitmap);
							// Compares the typed digits, ignoring case, with the stored
							// "pass_code"; a missing entry is read as an empty string.
							if (strPasscode.equalsIgnoreCase(sharedPreferences.getString("pass_code", ""))) {
								if(sharedPreferences.getBoolean("enable_sound",false)){
									 // The player releases itself in its completion listener, so
									 // no reference is kept.
									 MediaPlayer mp = MediaPlayer.create(mContext, R.raw.screen_sound);
									 if(mp != null){
										 mp.start();
										 mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
										     @Override
										     public void onCompletion(MediaPlayer player) {
										         player.release();
										     }
										 });
									 }
								}
								
								// Clearing first and calling checkPassInput again queues a fresh
								// reset of the four dots before the lock is hidden.
								strPasscode ="";
								checkPassInput(strPasscode);
								 // Both the service and the activity are looked up through their
								 // static instances and skipped when absent.
								 if (GenneralLockScreenService.getInstance() != null) {
									 GenneralLockScreenService.getInstance().visibleLock(false);
								 }
								// Finish ILockMainActivity
								if (ILockMainActivity.getInstance() != null) {
									ILockMainActivity.getInstance().onFinish();
								}
							} else {
								// Wrong code path: shake the dot row, optionally vibrate, then
								// clear.
								try {
									// shake layout show pass
									animShake(mContext, rlt_layout_show_passcode_pass);
									if(sharedPreferences.getBoolean("enable_vibrate", false)){
										DeviceUtil.runVibrate(mContext);
									}
									// After a wrong entry the digits are cleared so the next
									// attempt starts from one digit.
									strPasscode ="";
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
	 * Plays the anim_shake resource on the given view once.
	 */
	private void animShake(Context context, View mView) {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_shake);
		mView.startAnimation(animation);
	}

	/**
	 * Runs from onFinishInflate, so the fields are set before openLayout or any tap uses them; the
	 * same listener serves all twelve clickable views.
	 */
	private void findViews() {
		btn_activity_setcpasscode_num1 = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num1);
		btn_activity_setcpasscode_num2 = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num2);
		btn_activity_setcpasscode_num3 = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num3);
		btn_activity_setcpasscode_num4 = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num4);
		btn_activity_setcpasscode_num5 = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num5);
		btn_activity_setcpasscode_num6 = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num6);
		btn_activity_setcpasscode_num7 = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num7);
		btn_activity_setcpasscode_num8 = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num8);
		btn_activity_setcpasscode_num9 = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num9);
		btn_activity_setcpasscode_num0 = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num0);

		img_layout_passcode_shape1 = (ImageView) findViewById(R.id.img_layout_passcode_shape1);
		img_layout_passcode_shape2 = (ImageView) findViewById(R.id.img_layout_passcode_shape2);
		img_layout_passcode_shape3 = (ImageView) findViewById(R.id.img_layout_passcode_shape3);
		img_layout_passcode_shape4 = (ImageView) findViewById(R.id.img_layout_passcode_shape4);
		
		rlt_layout_show_passcode_pass = (RelativeLayout) findViewById(R.id.rlt_layout_show_passcode_pass);
		txv_layout_passcode_emergency = (FontSanTextView) findViewById(R.id.txv_layout_passcode_emergency);
		txv_layout_passcode_clear = (FontSanTextView) findViewById(R.id.txv_layout_passcode_clear);
		rlt_bigLayout =(RelativeLayout) findViewById(R.id.rlt_bigLayout);
		
		txv_layout_passcode_emergency.setOnClickListener(this);
		txv_layout_passcode_clear.setOnClickListener(this);
		btn_activity_setcpasscode_num1.setOnClickListener(this);
		btn_activity_setcpasscode_num2.setOnClickListener(this);
		btn_activity_setcpasscode_num3.setOnClickListener(this);
		btn_activity_setcpasscode_num4.setOnClickListener(this);
		btn_activity_setcpasscode_num5.setOnClickListener(this);
		btn_activity_setcpasscode_num6.setOnClickListener(this);
		btn_activity_setcpasscode_num7.setOnClickListener(this);
		btn_activity_setcpasscode_num8.setOnClickListener(this);
		btn_activity_setcpasscode_num9.setOnClickListener(this);
		btn_activity_setcpasscode_num0.setOnClickListener(this);
		
		
		// Reads the image list directly from preferences because the sharedPreferences field is
		// not yet assigned at inflation time.
		SharedPreferences preferences = mContext.getSharedPreferences("superlock", Context.MODE_PRIVATE);
		String json = preferences.getString("list_path_image_saved", "");

		Type listType = new TypeToken<List<ImageSaveModel>>() {
		}.getType();
		Gson gson = new Gson();
		// When the key is absent the default literal is returned and an empty list is used;
		// otherwise Gson parses the stored JSON into ImageSaveModel entries.
		if (json == "") {
			listPath = new ArrayList<ImageSaveModel>();
		} else {
			listPath = gson.fromJson(json, listType);
		}
	}

}
