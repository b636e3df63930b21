/*
 * Lets the user choose the lock-screen clock's text color and its 12- or 24-hour format,
 * previewing both on sample time, AM and day labels. onResume reads "timeformat" and "time_color"
 * from the "superlock" preferences, checks the matching radio button and colors the preview. After
 * that, the color picker and radio listeners keep colorSetting and format up to date, and the done
 * button writes both back under the same keys.
 */
package com.dradevik.lockscreen.lock;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.dradevik.lockscreen.lock.views.CustomRadioIOS;
import com.dradevik.lockscreen.lock.views.FontSanTextView;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

public class SetTimeDateActivity extends Activity implements View.OnClickListener {

	/** Init Views */
	private FontSanTextView tvTime, tvAm, tvDay, tv_doneSetting;
	private LineColorPicker linePickerColorText;
	private CustomRadioIOS rdo_12h, rdo_24h;
	/** The shown color: the stored one from onResume, or the one picked since. */
	private int colorSetting = 0;
	/**
	 * Holds "12h" or "24h". It is set by whichever radio button was checked last and is stored
	 * under "timeformat".
	 */
	private String format = "12h";
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_set_datetime);
		findView();
	}

	/** Method find id View */
	private void findView() {
		/** Button */
		findViewById(R.id.img_back).setOnClickListener(this);

		/** TextView */
		tvTime = (FontSanTextView) findViewById(R.id.tv_time);
		tvAm = (FontSanTextView) findViewById(R.id.tv_am);
		tvDay = (FontSanTextView) findViewById(R.id.tv_day);
		rdo_12h = (CustomRadioIOS) findViewById(R.id.rdo_12h);
		rdo_24h = (CustomRadioIOS) findViewById(R.id.rdo_24h);
		tv_doneSetting = (FontSanTextView) findViewById(R.id.tv_doneSetting);

		/** Color picker for the text color */
		linePickerColorText = (LineColorPicker) findViewById(R.id.linePickerColorText);
		linePickerColorText.setOnColorChangedListener(new OnColorChangedListener() {

			@Override
			public void onColorChanged(int c) {
				// The picker color goes to all three preview labels at once and is kept for
				// saving.
				tvTime.setTextColor(c);
				tvAm.setTextColor(c);
				tvDay.setTextColor(c);
				colorSetting = c;
			}
		});
		rdo_12h.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
				// Each listener acts only when its button becomes checked. The other button's
				// unchecked event does nothing, so the last checked button sets the format.
				if (isCheck) {
					tvTime.setText("01:06");
					format = "12h";
					tvAm.setVisibility(View.VISIBLE);
				}
			}
		});
		rdo_24h.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
				if (isCheck) {
					tvTime.setText("13:06");
					format = "24h";
					tvAm.setVisibility(View.GONE);
				}

			}
		});
		tv_doneSetting.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			onBackPressed();
			finish();
			break;
		case R.id.tv_doneSetting:
			String codeColor = "";
			// A zero color falls back to white. Otherwise the top two hex digits (alpha) are
			// dropped. For example, 0xFFFF0000 gives "ffff0000", then "ff0000", then "#ff0000".
			if (colorSetting != 0) {
				codeColor = "#" + Integer.toHexString(colorSetting).substring(2);
			} else {
				codeColor = "#ffffff";
			}
			saveSharePre(codeColor, format);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Preferences are reread on every resume. The defaults are "12h" and "#ffffff" when
		// nothing has been saved yet.
		sharedPreferences = getSharedPreferences("superlock", MODE_PRIVATE);
		String formatTime = sharedPreferences.getString("timeformat", "12h");
		// Any stored format other than "12h" (case ignored) checks the 24h button. Checking a
		// button fires its listener, which also updates the preview and the format field.
		if (formatTime.equalsIgnoreCase("12h")) {
			rdo_12h.setChecked(true);
		} else {
			rdo_24h.setChecked(true);
		}
		String colorText = sharedPreferences.getString("time_color", "#ffffff");
		tvTime.setTextColor(Color.parseColor(colorText));
		tvAm.setTextColor(Color.parseColor(colorText));
		tvDay.setTextColor(Color.parseColor(colorText));
		// With the default "#ffffff" this becomes 0xFFFFFFFF, which is nonzero. Pressing done
		// without picking a color saves it back as "#ffffff".
		colorSetting = Color.parseColor(colorText);
	}

	// Saves the chosen date-time color and format
	private void saveSharePre(String valuesColor, String valuesFormat) {
		SharedPreferences sharedPreferences = getSharedPreferences("superlock", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// These keys match the ones read in onResume. apply() writes in the background, and the
		// screen stays open after the toast.
		editor.putString("timeformat", valuesFormat);
		editor.putString("time_color", valuesColor);
		editor.apply();
		Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
	}
}
