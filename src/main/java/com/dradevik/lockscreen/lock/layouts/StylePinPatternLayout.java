/*
 * Shows a pattern lock screen view. The static factory inflates it and stores the context, parent
 * and instance in static fields; openLayout then adds the view to that parent, reads the
 * "superlock" preferences, picks the pattern images and listens for entered patterns. If the
 * entered numbers, joined, match the stored "pass_code", it calls visibleLock(false) on the
 * service and finishes the lock activity; a mismatch shakes the pattern. getLayoutFromXml must run
 * before openLayout, because openLayout reads the static context and parent, and closeLayout
 * removes the view from that same parent.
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
import com.dradevik.lockscreen.lock.service.GenneralLockScreenService;
import com.dradevik.lockscreen.lock.ultils.UltilsData;
import com.dradevik.lockscreen.lock.ultils.UltilsMethod;
import com.dradevik.lockscreen.lock.views.FontSanTextView;
import com.bcgdv.asia.lib.connectpattern.ConnectPatternView;

import java.util.ArrayList;
import java.util.List;

public class StylePinPatternLayout extends RelativeLayout implements View.OnClickListener,
		View.OnTouchListener {

	/**
	 * These views and the ones below stay null until onFinishInflate calls getFindViewID.
	 */
	private FontSanTextView txv_layout_passcode_emergency, txv_layout_passcode_clear;

	/**
	 * Static, so all instances share them and each getLayoutFromXml call overwrites them;
	 * openLayout, closeLayout and the emergency handler all read them.
	 */
	public static Context mContext;
	public static ViewGroup mViewGroup;

	public static StylePinPatternLayout stylePinPatternLayout;

	private ConnectPatternView lockPattern;
	private RelativeLayout rlt_bigLayout;

	/**
	 * Digits of the current attempt; both outcomes of a comparison reset it, so one attempt never
	 * carries into the next.
	 */
	private String strPasscode = "";

	private SharedPreferences sharedPreferences;

	private List<Drawable> listDrawble;

	public static StylePinPatternLayout getLayoutFromXml(final ViewGroup viewGroup, final Context context) {
		mContext = context;
		mViewGroup = viewGroup;
		// attachToRoot is false, so the parent only supplies layout params here; openLayout does
		// the actual addView.
		stylePinPatternLayout = (StylePinPatternLayout) LayoutInflater.from(context).inflate(
				R.layout.layout_style_pin_pattern, viewGroup, false);
		return stylePinPatternLayout;
	}

	public static StylePinPatternLayout getInstance() {
		return stylePinPatternLayout;
	}

	public StylePinPatternLayout(Context context) {
		super(context);
	}

	public StylePinPatternLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StylePinPatternLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void openLayout() {

		// Needs a live service instance for its window manager; when hasSoftKeys returns true,
		// both bottom texts get a 35dp bottom margin.
		if (UltilsMethod.hasSoftKeys(mContext, GenneralLockScreenService.getInstance().mWindowManager)) {
			LayoutParams params = (LayoutParams) txv_layout_passcode_emergency.getLayoutParams();

			params.bottomMargin = (int) (UltilsMethod.dipToPx(mContext, 35));

			txv_layout_passcode_emergency.setLayoutParams(params);

			LayoutParams paramsClear = (LayoutParams) txv_layout_passcode_clear.getLayoutParams();

			paramsClear.bottomMargin = (int) (UltilsMethod.dipToPx(mContext, 35));

			txv_layout_passcode_clear.setLayoutParams(paramsClear);
		}

		// Assigned before buildData, which reads it.
		sharedPreferences = mContext.getSharedPreferences("superlock", Context.MODE_PRIVATE);

		mViewGroup.addView(this);

		buildData();

		this.requestFocus();
		this.requestLayout();

		// A fresh list on each open, so images from an earlier open are not kept.
		listDrawble = new ArrayList<Drawable>();

		// values 1-4 select a randomized image set; any other value is a drawable resource id
		final int indexStyle = sharedPreferences.getInt("drawable_pattern", R.drawable.flower_13);
		if (indexStyle == 1) {
			listDrawble.clear();
			listDrawble.addAll(UltilsData.listFlowerRandom(mContext));
			lockPattern.setBackgroundbalaba(getResources().getDrawable(R.drawable.flower_13), listDrawble);
		} else if (indexStyle == 2) {
			listDrawble.clear();
			listDrawble.addAll(UltilsData.listCatRandom(mContext));
			lockPattern.setBackgroundbalaba(getResources().getDrawable(R.drawable.flower_13), listDrawble);
		} else if (indexStyle == 3) {
			listDrawble.clear();
			listDrawble.addAll(UltilsData.listBirdRandom(mContext));
			lockPattern.setBackgroundbalaba(getResources().getDrawable(R.drawable.flower_13), listDrawble);
		} else if (indexStyle == 4) {
			listDrawble.clear();
			listDrawble.addAll(UltilsData.listAnimalRandom(mContext));
			lockPattern.setBackgroundbalaba(getResources().getDrawable(R.drawable.flower_13), listDrawble);
		} else {
			// Example: a stored value of 2 takes the cat branch above, while a stored resource id,
			// or flower_13 when the key is absent, lands here and serves as both the background
			// and the single image.
			listDrawble.add(getResources().getDrawable(
					sharedPreferences.getInt("drawable_pattern", R.drawable.flower_13)));
			lockPattern.setBackgroundbalaba(
					getResources().getDrawable(
							sharedPreferences.getInt("drawable_pattern", R.drawable.flower_13)),
					listDrawble);
		}

		lockPattern.setOnConnectPatternListener(new ConnectPatternView.OnConnectPatternListener() {

			@Override
			public void onPatternEntered(ArrayList<Integer> listNumbers) {
				// Example: numbers [1, 5, 9] give "159", which is compared, ignoring case, with
				// the stored "pass_code".
				for (int i = 0; i < listNumbers.size(); i++) {
					strPasscode = strPasscode + String.valueOf(listNumbers.get(i));

				}
				if (strPasscode.equalsIgnoreCase(sharedPreferences.getString("pass_code", ""))) {
					if (sharedPreferences.getBoolean("enable_sound", false)) {
						MediaPlayer mediaPlayer = MediaPlayer.create(mContext, R.raw.screen_sound);
						// MediaPlayer.create returns null when it cannot build a player; the
						// completion listener releases each player once it finishes.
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
					strPasscode = "";
					// The service and the activity are each null-checked, since either may have no
					// instance.
					if (GenneralLockScreenService.getInstance() != null) {
						GenneralLockScreenService.getInstance().visibleLock(false);
					}

					if (ILockMainActivity.getInstance() != null) {
						ILockMainActivity.getInstance().onFinish();
					}
				} else {
					strPasscode = "";
					UltilsMethod.animShake(mContext, lockPattern);

				}
			}

			@Override
			public void onPatternAbandoned() {

			}

			@Override
			public void animateOutStart() {

			}

			@Override
			public void animateOutEnd() {

			}

			@Override
			public void animateInStart() {

			}

			@Override
			public void animateInEnd() {

			}
		});

	}

	public void buildData() {

		// A missing "SetPasscode" key counts as false and hides the big layout.
		if (!sharedPreferences.getBoolean("SetPasscode", false)) {
			rlt_bigLayout.setVisibility(View.GONE);
		} else {
			rlt_bigLayout.setVisibility(View.VISIBLE);

		}

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Child views can only be found once inflation has finished, so looking them up here
		// readies the fields before openLayout runs.
		getFindViewID();
	}

	public void closeLayout() {
		// Removes the view from the parent saved by getLayoutFromXml, undoing openLayout's
		// addView.
		mViewGroup.removeView(this);
		this.clearFocus();
	}

	private void getFindViewID() {
		txv_layout_passcode_emergency = (FontSanTextView) findViewById(R.id.txv_layout_passcode_emergency);
		txv_layout_passcode_clear = (FontSanTextView) findViewById(R.id.txv_layout_passcode_clear);

		lockPattern = (ConnectPatternView) findViewById(R.id.lock_pattern);

		rlt_bigLayout = (RelativeLayout) findViewById(R.id.rlt_bigLayout);

		txv_layout_passcode_emergency.setOnClickListener(this);
		txv_layout_passcode_clear.setOnClickListener(this);

		lockPattern.setOnTouchListener(this);

	}

	@Override
	public void onClick(View view) {
		// Only the emergency id is acted on; other ids, including the clear text, reach default.
		switch (view.getId()) {
		case R.id.txv_layout_passcode_emergency:
			OnClickedEmergency();
			break;

		default:
			break;
		}
	}

	private void OnClickedEmergency() {

		// Reuses a running activity instance; otherwise starts one with the "key_start" extra
		// "emergency", and FLAG_ACTIVITY_NEW_TASK is needed because mContext may not be an
		// Activity.
		if (ControllOrStartSystemActivity.getInstance() != null) {
			ControllOrStartSystemActivity.getInstance().buildEmergencyDialer();
		} else {
			Intent intent = new Intent(mContext, ControllOrStartSystemActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("key_start", "emergency");
			mContext.startActivity(intent);

		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Calls disableVPG on touch down and enableVPG on lift or when the system cancels the
		// gesture.
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			GenneralLockScreenService.disableVPG();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			GenneralLockScreenService.enableVPG();
			break;
		}
		// Returning false leaves the event unconsumed, so the pattern view still handles the touch
		// itself.
		return false;
	}
}
