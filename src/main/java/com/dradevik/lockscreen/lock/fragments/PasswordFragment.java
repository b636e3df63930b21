package com.dradevik.lockscreen.lock.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dradevik.lockscreen.lock.AddImageStylePassActivity;
import com.dradevik.lockscreen.lock.EditCutBitmapActivity;
import com.dradevik.lockscreen.lock.EditIOSAddImageStylePassActivity;
import com.dradevik.lockscreen.lock.R;
import com.dradevik.lockscreen.lock.SetPassCodeActivity;
import com.dradevik.lockscreen.lock.SettingAddPeoplePatternActivity;
import com.dradevik.lockscreen.lock.SettingStylePatternActivity;
import com.dradevik.lockscreen.lock.adapters.SetPasswordThumsAdapter;
import com.dradevik.lockscreen.lock.models.StylePasswordModel;
import com.dradevik.lockscreen.lock.ultils.UltilsMethod;
import com.dradevik.lockscreen.lock.views.NonScrollableGridView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

import java.util.ArrayList;
import java.util.List;

public class PasswordFragment extends Fragment {

	/**
	 * Assigned in onResume; the click handlers read "SetPasscode" and "style_pin" from it.
	 */
	private SharedPreferences sharedPreferences;
	private NonScrollableGridView grvPatternPass;
	private NonScrollableGridView grvPinPasscode;
	private View rootPassFragment;
	/**
	 * Both lists are filled in onAttach, before onCreateView passes them to the adapters.
	 */
	private List<StylePasswordModel> listPatternPass;
	private List<StylePasswordModel> listPinPass;
	private SetPasswordThumsAdapter patternPassAdapter;
	private SetPasswordThumsAdapter pinPassAdapter;
	/**
	 * Style picked by the latest grid click, read by onActivityResult; the initial empty string
	 * matches none of its branches.
	 */
	private String styleNew = "";

	private NativeExpressAdView mAdsNativeExpressAdView;
	private VideoController mVideoController;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootPassFragment = inflater.inflate(R.layout.layout_pass_fragment, container, false);
		// findViews looks up views in rootPassFragment, so the layout must be inflated first.
		findViews();

		mAdsNativeExpressAdView = (NativeExpressAdView) rootPassFragment.findViewById(R.id.adsNativeExpressAdView);
		// The controller is taken only to register the video lifecycle callback below.
		mVideoController = mAdsNativeExpressAdView.getVideoController();

		AdRequest request = new AdRequest.Builder().build();
		mAdsNativeExpressAdView.loadAd(request);

		// Video ads start muted.
		VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
		mAdsNativeExpressAdView.setVideoOptions(videoOptions);

		mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
			@Override
			public void onVideoEnd() {
				Log.d("thunt", "Video playback is finished.");
				super.onVideoEnd();
			}
		});


		mAdsNativeExpressAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Show the ad view once an ad has loaded
				mAdsNativeExpressAdView.setVisibility(View.VISIBLE);

			}
		});
		mAdsNativeExpressAdView.loadAd(new AdRequest.Builder().build());
		return rootPassFragment;
	}

	/**
	 * Pattern tiles are position 0 (pattern), 1 (pattern_random) and any other position
	 * (pattern_people). PIN tiles are 0 Circle, 1 ios, 2 IOSAddImage, 3 CutBitmap and 4
	 * CircleAddImage.
	 */
	private void findViews() {
		grvPatternPass = (NonScrollableGridView) rootPassFragment.findViewById(R.id.grv_patternPass);
		grvPinPasscode = (NonScrollableGridView) rootPassFragment.findViewById(R.id.grv_PinPasscode);

		patternPassAdapter = new SetPasswordThumsAdapter(listPatternPass, getActivity());
		grvPatternPass.setAdapter(patternPassAdapter);

		pinPassAdapter = new SetPasswordThumsAdapter(listPinPass, getActivity());
		grvPinPasscode.setAdapter(pinPassAdapter);

		grvPatternPass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String styleOld;
				if (position == 0) {
					styleNew = "pattern";
					styleOld = sharedPreferences.getString("style_pin", "IOS");
					if (sharedPreferences.getBoolean("SetPasscode", false)) {
						UltilsMethod.checkStylePassOld(getActivity(), styleOld);
					} else if (!sharedPreferences.getBoolean("SetPasscode", false)) {
						Intent intent = new Intent(getActivity(), SettingStylePatternActivity.class);
						intent.putExtra("settingPattern", "pattern");
						startActivity(intent);
					}
				} else if (position == 1) {
					styleNew = "pattern_random";
					styleOld = sharedPreferences.getString("style_pin", "IOS");
					if (sharedPreferences.getBoolean("SetPasscode", false)) {
						UltilsMethod.checkStylePassOld(getActivity(), styleOld);
					} else if (!sharedPreferences.getBoolean("SetPasscode", false)) {
						Intent intent = new Intent(getActivity(), SettingStylePatternActivity.class);
						intent.putExtra("settingPattern", "pattern_random");
						startActivity(intent);
					}
				} else {
					styleNew = "pattern_people";

					// Concatenating with "" yields a non-null String, so equalsIgnoreCase on it
					// cannot throw.
					String stypePassOld = "" + sharedPreferences.getString("style_pin", "ios");
					if (sharedPreferences.getBoolean("SetPasscode", false) && stypePassOld.equalsIgnoreCase("pattern_people")) {
						UltilsMethod.checkStylePassOld(getActivity(), stypePassOld);
					} else if (!sharedPreferences.getBoolean("SetPasscode", false)) {
						startActivity(new Intent(getActivity(), SettingAddPeoplePatternActivity.class));
					} else {
						UltilsMethod.checkStylePassOld(getActivity(), stypePassOld);
					}

				}
			}
		});

		grvPinPasscode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Read once per click with default "IOS"; the comparisons below ignore case, so
				// this default matches "ios".
				String styleOld = sharedPreferences.getString("style_pin", "IOS");
				if (position == 0) {
					styleNew = "Circle";
					if (sharedPreferences.getBoolean("SetPasscode", false) && sharedPreferences.getString("style_pin", "ios").equalsIgnoreCase("Circle")) {
						Toast.makeText(getActivity(), "Selected", Toast.LENGTH_SHORT).show();
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString("style_pin", "Circle");
						// commit writes the preference synchronously before the handler returns.
						editor.commit();
					} else if (!sharedPreferences.getBoolean("SetPasscode", false)) {
						Intent intent = new Intent(getActivity(), SetPassCodeActivity.class);
						intent.putExtra(getResources().getString(R.string.from_pass_fragment), "Circle");
						startActivity(intent);
					} else {
						UltilsMethod.checkStylePassOld(getActivity(), styleOld);
					}

				} else if (position == 1) {
					styleNew = "ios";
					// A missing style_pin defaults to "IOS", so with a passcode set and no stored
					// style this branch just saves "IOS".
					if (sharedPreferences.getBoolean("SetPasscode", false) && sharedPreferences.getString("style_pin", "IOS").equalsIgnoreCase("ios")) {
						Toast.makeText(getActivity(), "Selected", Toast.LENGTH_SHORT).show();

						SharedPreferences.Editor editor = sharedPreferences.edit();
						// Saved in upper case although the check accepts any case.
						editor.putString("style_pin", "IOS");
						editor.commit();
					} else if (!sharedPreferences.getBoolean("SetPasscode", false)) {
						Intent intent = new Intent(getActivity(), SetPassCodeActivity.class);
						intent.putExtra(getResources().getString(R.string.from_pass_fragment), "ios");
						startActivity(intent);
					} else {
						UltilsMethod.checkStylePassOld(getActivity(), styleOld);
					}
				} else if (position == 2) {
					styleNew = "IOSAddImage";

					String stypePassOld = "" + sharedPreferences.getString("style_pin", "ios");
					if (sharedPreferences.getBoolean("SetPasscode", false) && stypePassOld.equalsIgnoreCase("IOSAddImage")) {
						UltilsMethod.checkStylePassOld(getActivity(), styleOld);
					} else if (!sharedPreferences.getBoolean("SetPasscode", false)) {
						startActivity(new Intent(getActivity(), EditIOSAddImageStylePassActivity.class));
					} else {
						UltilsMethod.checkStylePassOld(getActivity(), styleOld);
					}

				} else if (position == 3) {
					styleNew = "CutBitmap";

					String stypePassOld = "" + sharedPreferences.getString("style_pin", "ios");
					if (sharedPreferences.getBoolean("SetPasscode", false) && stypePassOld.equalsIgnoreCase("CutBitmap")) {
						UltilsMethod.checkStylePassOld(getActivity(), styleOld);
					} else if (!sharedPreferences.getBoolean("SetPasscode", false)) {
						startActivity(new Intent(getActivity(), EditCutBitmapActivity.class));
					} else {
						UltilsMethod.checkStylePassOld(getActivity(), styleOld);
					}

				} else if (position == 4) {
					styleNew = "CircleAddImage";

					String stypePassOld = "" + sharedPreferences.getString("style_pin", "ios");
					if (sharedPreferences.getBoolean("SetPasscode", false) && stypePassOld.equalsIgnoreCase("CircleAddImage")) {
						UltilsMethod.checkStylePassOld(getActivity(), styleOld);
					} else if (!sharedPreferences.getBoolean("SetPasscode", false)) {
						startActivity(new Intent(getActivity(), AddImageStylePassActivity.class));
					} else {
						UltilsMethod.checkStylePassOld(getActivity(), styleOld);
					}

				}
			}
		});
	}

	/**
	 * Acts only for result code 99; any other code, or a styleNew matching no branch, opens
	 * nothing. The three pattern styles carry from_pass_fragment = "pattern" plus their own
	 * "settingPattern" value. CutBitmap opens its editor with no extras, and the other PIN styles
	 * pass their own name in from_pass_fragment.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 99) {
			if (styleNew.equalsIgnoreCase("pattern")) {
				Intent intent = new Intent(getActivity(), SettingStylePatternActivity.class);
				intent.putExtra(getResources().getString(R.string.from_pass_fragment), "pattern");
				intent.putExtra("settingPattern", "pattern");
				startActivity(intent);
			} else if (styleNew.equalsIgnoreCase("pattern_random")) {
				Intent intent = new Intent(getActivity(), SettingStylePatternActivity.class);
				intent.putExtra(getResources().getString(R.string.from_pass_fragment), "pattern");
				intent.putExtra("settingPattern", "pattern_random");
				startActivity(intent);
			} else if (styleNew.equalsIgnoreCase("pattern_people")) {
				Intent intent = new Intent(getActivity(), SettingAddPeoplePatternActivity.class);
				intent.putExtra(getResources().getString(R.string.from_pass_fragment), "pattern");
				intent.putExtra("settingPattern", "pattern_people");
				startActivity(intent);
			} else if (styleNew.equalsIgnoreCase("CutBitmap")) {
				Intent intent = new Intent(getActivity(), EditCutBitmapActivity.class);
				startActivity(intent);
			} else if (styleNew.equalsIgnoreCase("Circle")) {
				Intent intent = new Intent(getActivity(), SetPassCodeActivity.class);
				intent.putExtra(getResources().getString(R.string.from_pass_fragment), "Circle");
				startActivity(intent);
			} else if (styleNew.equalsIgnoreCase("ios")) {
				Intent intent = new Intent(getActivity(), SetPassCodeActivity.class);
				intent.putExtra(getResources().getString(R.string.from_pass_fragment), "ios");
				startActivity(intent);
			} else if (styleNew.equalsIgnoreCase("CircleAddImage")) {
				Intent intent = new Intent(getActivity(), AddImageStylePassActivity.class);
				intent.putExtra(getResources().getString(R.string.from_pass_fragment), "CircleAddImage");
				startActivity(intent);
			} else if (styleNew.equalsIgnoreCase("IOSAddImage")) {
				Intent intent = new Intent(getActivity(), EditIOSAddImageStylePassActivity.class);
				intent.putExtra(getResources().getString(R.string.from_pass_fragment), "IOSAddImage");
				startActivity(intent);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloaded from the private "superlock" file on every resume; clicks arrive only while
		// resumed, so the handlers find it set.
		sharedPreferences = getActivity().getSharedPreferences("superlock", Context.MODE_PRIVATE);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Lists come from UltilsMethod here, which runs before onCreateView, because findViews
		// hands them to the adapters.
		listPatternPass = new ArrayList<>();
		listPinPass = new ArrayList<>();

		listPatternPass = UltilsMethod.getListPatternPassCode(getActivity());
		listPinPass = UltilsMethod.getListPinPassCode(getActivity());
	}
}
