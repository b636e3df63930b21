/*
 * Settings screen for raise-to-wake. Each switch, the seek bar and the two schedule times are read
 * from the "superlock" preferences when the screen is built, and written back to the same keys
 * when the user changes them. onCreate inflates the layout and calls findViews, which binds views
 * and listeners, creates the UltilRaiseToWake helper, then runs setupData before the seek bar
 * listener is attached. A switch tap flips the stored boolean and swaps the icon. The two time
 * rows open a 24-hour picker whose result updates the label and is saved as an hour and minute
 * pair.
 */
package com.dradevik.lockscreen.lock;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import com.dradevik.lockscreen.lock.service.BootServiceRaiseToWake;
import com.dradevik.lockscreen.lock.ultils.UltilRaiseToWake;
import com.dradevik.lockscreen.lock.views.FontSanTextView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class RaiseToWakeSettingActivity extends Activity implements View.OnClickListener{

    private ImageView imgBack;
    private RelativeLayout rltRaiseToWake;
    private RelativeLayout rlBoot;
    private RelativeLayout rlOnoff;
    private RelativeLayout rlTurnOn;
    private RelativeLayout rlTurnOff;

    private ImageView sw_enableRaiseToWake, btnBoot, btnOnoff;

    private FontSanTextView tvTimeOn, tvTimeOff;

    private DiscreteSeekBar sbSensor;

    private SharedPreferences sharedPreferences;
    private Intent intent;
    private UltilRaiseToWake ultilRaiseToWake;

    /**
     * These flags mirror the stored switch states as setupData loads them, but onClick reads the
     * preferences directly, so after a tap the fields can differ from what is saved.
     * check_time_onoff instead marks which picker is open: true for the turn-on time and false for
     * the turn-off time.
     */
    private boolean check_sensor = true,
            check_boot, check_auto, check_time_onoff = true;
    /**
     * Default schedule is 06:00 on and 22:00 off; setupData() loads the saved times over these.
     */
    private int indexSeek, hour_on = 6, minute_on = 00, hour_off = 22, minute_off = 00;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_raise_to_wake_setting_activity);
        findViews();
    }

    private void findViews() {
        // Every read and write in this screen goes through this one private preferences file, so
        // the keys used here are shared with anything else that opens "superlock".
        sharedPreferences = getSharedPreferences("superlock", Context.MODE_PRIVATE);
        imgBack = (ImageView) findViewById(R.id.img_back);
        rltRaiseToWake = (RelativeLayout) findViewById(R.id.rlt_RaiseToWake);
        sw_enableRaiseToWake = (ImageView) findViewById(R.id.sw_enableRaiseToWake);
        sbSensor = (DiscreteSeekBar) findViewById(R.id.sb_sensor);

        rlBoot = (RelativeLayout) findViewById(R.id.rl_boot);
        btnBoot = (ImageView) findViewById(R.id.btn_boot);
        rlOnoff = (RelativeLayout) findViewById(R.id.rl_onoff);
        btnOnoff = (ImageView) findViewById(R.id.btn_onoff);
        rlTurnOn = (RelativeLayout) findViewById(R.id.rl_turn_on);
        tvTimeOn = (FontSanTextView) findViewById(R.id.tv_time_on);
        rlTurnOff = (RelativeLayout) findViewById(R.id.rl_turn_off);
        tvTimeOff = (FontSanTextView) findViewById(R.id.tv_time_off);
        sw_enableRaiseToWake.setOnClickListener(this);
        rlBoot.setOnClickListener(this);
        rlOnoff.setOnClickListener(this);
        rltRaiseToWake.setOnClickListener(this);
        btnBoot.setOnClickListener(this);
        btnOnoff.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        rlTurnOn.setOnClickListener(this);
        rlTurnOff.setOnClickListener(this);

        ultilRaiseToWake = new UltilRaiseToWake(this);

        // setupData runs before the seek bar listener is attached, so its setProgress call
        // restores the saved index without writing it straight back.
        setupData();

        sbSensor.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // Every change after this point, whether a drag or a call from code, stores the
                // new index at once under index_seekbar, since fromUser is not checked.
                indexSeek = value;
                //save int
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("index_seekbar", value);
                editor.apply();

            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });
    }

    /**
     * Copies stored preferences onto the switches, the seek bar and the times. Each key has a
     * default for a first launch: all switches off and a seek bar index of 3.
     */
    private void setupData() {
        // lấy data SettingRaiseToWake
        check_sensor =  sharedPreferences.getBoolean("SENSOR_ENABLE", false);
        // set data
        setDataSystemService(check_sensor);
        // lấy index seekbar
        indexSeek = sharedPreferences.getInt("index_seekbar", 3);
        //set khoảng cách
        sbSensor.setProgress(indexSeek);

        //set data boolbot
        check_boot = sharedPreferences.getBoolean("ENABLE_BOOT", false);
        // Only the icon follows ENABLE_BOOT here; checkBoot below does not consult the flag.
        if (check_boot) {
            btnBoot.setImageResource(R.drawable.switch_on);
        } else {
            btnBoot.setImageResource(R.drawable.switch_off);
        }
        //gọi boolbot
        checkBoot();

        //check auto time
        check_auto = sharedPreferences.getBoolean("enable_auto", false);
        if (check_auto) {
            btnOnoff.setImageResource(R.drawable.switch_on);
        } else {
            btnOnoff.setImageResource(R.drawable.switch_off);
        }
        // Each stored time falls back to the field's current value, so a first launch shows 06 :
        // 00 and 22 : 00.
        hour_on = sharedPreferences.getInt("HOUR_ON", hour_on);
        minute_on = sharedPreferences.getInt("MINUTE_ON", minute_on);
        hour_off = sharedPreferences.getInt("HOUR_OFF", hour_off);
        minute_off = sharedPreferences.getInt("MINUTE_OFF", minute_off);
        setTimeOn(hour_on, minute_on);
        setTimeOff(hour_off, minute_off);

    }

    /**
     * Only the switch icon changes here; no service is started and no preference is written.
     */
    private void setDataSystemService(boolean check_sensor) {
        if (check_sensor) {
            sw_enableRaiseToWake.setImageResource(R.drawable.switch_on);
        } else {
            sw_enableRaiseToWake.setImageResource(R.drawable.switch_off);
        }
    }

    /**
     * Starts BootServiceRaiseToWake whenever the helper reports it is not running, whatever
     * ENABLE_BOOT holds, and leaves a running instance alone.
     */
    private void checkBoot() {
        if (!ultilRaiseToWake.isMyServiceRunning(BootServiceRaiseToWake.class)) {
            Intent bootService = new Intent(this, BootServiceRaiseToWake.class);
            startService(bootService);
        }
    }

    /**
     * Each switch has two click targets, the row and its icon, and both run the same toggle. The
     * toggle reads the current value from preferences rather than the fields, so the saved state
     * decides the new one. A stored true becomes false with the off icon, and a missing key counts
     * as false, so the first tap turns it on.
     */
    @Override
    public void onClick(View v) {
        if (v == imgBack) {
            onBackPressed();
            finish();
        } else if (v == sw_enableRaiseToWake) {
            if (sharedPreferences.getBoolean("SENSOR_ENABLE", false)) {
                saveBooleanSharefre("SENSOR_ENABLE", false);
                sw_enableRaiseToWake.setImageResource(R.drawable.switch_off);
            } else {
                saveBooleanSharefre("SENSOR_ENABLE", true);
                sw_enableRaiseToWake.setImageResource(R.drawable.switch_on);
            }
        } else if (v == rltRaiseToWake) {
            if (sharedPreferences.getBoolean("SENSOR_ENABLE", false)) {
                saveBooleanSharefre("SENSOR_ENABLE", false);
                sw_enableRaiseToWake.setImageResource(R.drawable.switch_off);
            } else {
                saveBooleanSharefre("SENSOR_ENABLE", true);
                sw_enableRaiseToWake.setImageResource(R.drawable.switch_on);
            }
        } else if (v == rlBoot) {
            if (sharedPreferences.getBoolean("ENABLE_BOOT", false)) {
                saveBooleanSharefre("ENABLE_BOOT", false);
                btnBoot.setImageResource(R.drawable.switch_off);
            } else {
                saveBooleanSharefre("ENABLE_BOOT", true);
                btnBoot.setImageResource(R.drawable.switch_on);
            }
        } else if (v == btnBoot) {
            if (sharedPreferences.getBoolean("ENABLE_BOOT", false)) {
                saveBooleanSharefre("ENABLE_BOOT", false);
                btnBoot.setImageResource(R.drawable.switch_off);
            } else {
                saveBooleanSharefre("ENABLE_BOOT", true);
                btnBoot.setImageResource(R.drawable.switch_on);
            }
        } else if (v == btnOnoff) {
            if (sharedPreferences.getBoolean("enable_auto", false)) {
                saveBooleanSharefre("enable_auto", false);
                btnOnoff.setImageResource(R.drawable.switch_off);
            } else {
                saveBooleanSharefre("enable_auto", true);
                btnOnoff.setImageResource(R.drawable.switch_on);
            }
        } else if (v == rlOnoff) {
            if (sharedPreferences.getBoolean("enable_auto", false)) {
                saveBooleanSharefre("enable_auto", false);
                btnOnoff.setImageResource(R.drawable.switch_off);
            } else {
                saveBooleanSharefre("enable_auto", true);
                btnOnoff.setImageResource(R.drawable.switch_on);
            }
        } else if (v == rlTurnOn) {
            // The flag has to be set before the dialog opens, because onTimeSet reads it to decide
            // which hour and minute pair to update.
            check_time_onoff = true;
            viewTimePicker(hour_on, minute_on);
        } else if (v == rlTurnOff) {
            check_time_onoff = false;
            viewTimePicker(hour_off, minute_off);
        }
    }

    /**
     * The picker opens at the given time in 24-hour mode, the final argument true. Only a
     * confirmed time changes anything; the cancel listener does nothing, so the label and the
     * stored values stay as they were.
     */
    private void viewTimePicker(int hour, int minute) {
        TimePickerDialog tpickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (check_time_onoff) {
                    hour_on = hourOfDay;
                    minute_on = minute;
                   setTimeOn(hour_on, minute_on);
                    // Hour and minute go through one editor, so both keys are applied together.
                    saveIntSharefre("HOUR_ON", "MINUTE_ON", hour_on, minute_on);
                } else {
                    hour_off = hourOfDay;
                    minute_off = minute;
                   setTimeOff(hour_off, minute_off);
                    saveIntSharefre("HOUR_OFF", "MINUTE_OFF", hour_off, minute_off);
                }
            }
        }, hour, minute, true);
        tpickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        tpickerDialog.show();
    }

    /**
     * Pads each part to two digits and joins them with a spaced colon: 6 and 5 give "06 : 05", and
     * 22 and 30 give "22 : 30".
     */
    private void setTimeOn(int hour_on, int minute_on) {
        //set data time
        String h_on = "", m_on = "";
        if (hour_on < 10) {
            h_on = "0" + hour_on;
        } else h_on = hour_on + "";
        if (minute_on < 10) {
            m_on = "0" + minute_on;
        } else m_on = minute_on + "";
        tvTimeOn.setText(h_on + " : " + m_on);
    }

    /**
     * Formats the turn-off label the same way as setTimeOn: 22 and 0 give "22 : 00".
     */
    private void setTimeOff(int hour_off, int minute_off) {
        //set data time
        String h_off = "", m_off = "";
        if (hour_off < 10) {
            h_off = "0" + hour_off;
        } else h_off = hour_off + "";
        if (minute_off < 10) {
            m_off = "0" + minute_off;
        } else m_off = minute_off + "";
        tvTimeOff.setText(h_off + " : " + m_off);
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so the
     * next getBoolean in onClick already sees the new value.
     */
    private void saveBooleanSharefre(String key, boolean values) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, values);
        editor.apply();
    }

    private void saveIntSharefre(String key1, String key2, int values1, int values2) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key1, values1);
        editor.putInt(key2, values2);
        editor.apply();
    }
}
