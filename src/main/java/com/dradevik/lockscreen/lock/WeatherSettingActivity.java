/*
 * Weather settings screen that shows and changes the city name and temperature unit kept in the
 * "superlock" preferences under Constant.NAME_CITY and Constant.DEGREE. onResume reads both into
 * the labels; the unit dialog and the city input dialog write changes through saveShare and update
 * the labels at once.
 */
package com.dradevik.lockscreen.lock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradevik.lockscreen.lock.ultils.Constant;
import com.dradevik.lockscreen.lock.views.CustomRadioIOS;
import com.dradevik.lockscreen.lock.views.FontSanTextView;

public class WeatherSettingActivity extends Activity implements View.OnClickListener {
	private LinearLayout lnl_SelectCity, lnl_Degree;
	/**
	 * Assigned in onResume and again in saveShare; showSelectDegree reads through it, so it
	 * depends on onResume having run first.
	 */
	private SharedPreferences sharedPreferences;
	/**
	 * Stored unit; any value other than "C", ignoring case, is shown as °F.
	 */
	private String nameDegreen;
	private FontSanTextView tvNameDegree, tvNameCity;
	private ImageView img_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_setting_activity);
		findViewById();
	}

	private void findViewById() {
		
		lnl_Degree = (LinearLayout) findViewById(R.id.lnl_Degree);
		lnl_SelectCity = (LinearLayout) findViewById(R.id.lnl_SelectCity);
		tvNameDegree = (FontSanTextView) findViewById(R.id.tvNameDegree);
		tvNameCity = (FontSanTextView) findViewById(R.id.tvNameCity);
		img_back = (ImageView) findViewById(R.id.img_back);
		
		lnl_SelectCity.setOnClickListener(this);
		lnl_Degree.setOnClickListener(this);
		img_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Identity comparison against the three clickable views.
		if(v == lnl_Degree){
			showSelectDegree();
		}else if(v == lnl_SelectCity){
			showInputDialog();
		}else if(v == img_back){
			onBackPressed();
			finish();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		sharedPreferences = getSharedPreferences("superlock", MODE_PRIVATE);
		// Shows "..." until a city has been saved.
		tvNameCity.setText(sharedPreferences.getString(Constant.NAME_CITY, "..."));
		nameDegreen = sharedPreferences.getString(Constant.DEGREE, "C");
		if (nameDegreen.equalsIgnoreCase("C"))
			tvNameDegree.setText("°C");
		else
			tvNameDegree.setText("°F");
	}
	/**
	 * Opens a two-radio dialog and checks the stored unit before the listeners are attached, so
	 * that first check saves nothing.
	 */
	private void showSelectDegree() {
		nameDegreen = sharedPreferences.getString(Constant.DEGREE, "C");
		final Dialog degreeDialog = new Dialog(this);
		degreeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		degreeDialog.setContentView(R.layout.dialog_select_degree);
		degreeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		degreeDialog.show();
		CustomRadioIOS rdo_DegreeC = (CustomRadioIOS) degreeDialog.findViewById(R.id.rdo_degreen_c);
		CustomRadioIOS rdo_DegreeF = (CustomRadioIOS) degreeDialog.findViewById(R.id.rdo_degreen_f);
		if (nameDegreen.equalsIgnoreCase("C"))
			rdo_DegreeC.setChecked(true);
		else
			rdo_DegreeF.setChecked(true);
		rdo_DegreeC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Saves only when checked, but the cancel below runs on any state change, so the
				// dialog closes after the first toggle.
				if (isChecked) {
					saveShare(Constant.DEGREE, "C");
					tvNameDegree.setText("°C");
				}
					degreeDialog.cancel();
			}
		});
		rdo_DegreeF.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					saveShare(Constant.DEGREE, "F");
					tvNameDegree.setText("°F");
				}
					degreeDialog.cancel();
			}
		});
	
	}
	private void showInputDialog() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Change city");

		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		alertDialogBuilder.setView(input);

		alertDialogBuilder.setPositiveButton("Go", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Blank or whitespace-only input is ignored and the dialog just closes.
				String nameCity = input.getText().toString().trim();
				if (nameCity.length() == 0) {

				} else {

					String charFirst = "" + nameCity.charAt(0);
					charFirst = charFirst.toUpperCase();
					// capitalize only the first letter for display
					tvNameCity.setText(charFirst + nameCity.substring(1));
					// The name is stored as typed after trimming, e.g. "london" displays as
					// "London" but is saved as "london".
					saveShare(Constant.NAME_CITY, nameCity);
				}
			}
		});
		alertDialogBuilder.show();
	}
	private void saveShare(String key, String values) {
		sharedPreferences = getSharedPreferences("superlock", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, values);
		// commit writes synchronously, so the value is stored before the next read.
		editor.commit();
	}
}
