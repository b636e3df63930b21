package com.dradevik.lockscreen.lock.service;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevik.lockscreen.lock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LockStatusBarTest {
    private View lock;

    private int image(int id) {
        return shadowOf(((ImageView) lock.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private int shown(int id) {
        return lock.findViewById(id).getVisibility();
    }

    @Test
    public void statusBarFollowsBatteryRadiosCarrierAndSignal() {
        Context app = LockOverlay.app();
        lock = LockOverlay.show("Viettel", LockOverlay.battery(57, BatteryManager.BATTERY_PLUGGED_USB));
        assertEquals("Viettel", ((TextView) lock.findViewById(R.id.tv_mobi)).getText().toString());
        assertEquals("57%", ((TextView) lock.findViewById(R.id.tv_batter)).getText().toString());
        assertEquals(View.VISIBLE, shown(R.id.img_charging));
        assertEquals(R.drawable.pin_60percent, image(R.id.img_batter));
        LockOverlay.send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        LockOverlay.send(LockOverlay.battery(100, 0));
        assertEquals(View.INVISIBLE, shown(R.id.img_charging));
        assertEquals(R.drawable.battery_fill, image(R.id.img_batter));

        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                Collections.<CellSignalStrength>singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-97).build())).build());
        LockOverlay.idle();
        assertEquals(View.VISIBLE, shown(R.id.img_batt2));
        assertEquals(View.GONE, shown(R.id.img_batt3));

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        LockOverlay.send(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        assertEquals(View.GONE, shown(R.id.img_wifi));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID("00:11:22:33:44:55");
        shadowOf(info).setRssi(-75);
        shadowOf(wifi).setConnectionInfo(info);
        ShadowWifiManager.setSignalLevelInPercent(0.5f);
        shadowOf(wifi).setScanResults(Collections.singletonList(ShadowScanResult.newInstance("home", "00:11:22:33:44:55", "", -75, 2412)));
        wifi.setWifiEnabled(true);
        LockOverlay.send(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        assertEquals(View.VISIBLE, shown(R.id.img_wifi));
        assertEquals(R.drawable.wifi_black_1, image(R.id.img_wifi));

        for (int state : new int[]{BluetoothAdapter.STATE_ON, BluetoothAdapter.STATE_OFF}) {
            LockOverlay.send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
            assertEquals(state == BluetoothAdapter.STATE_ON ? View.VISIBLE : View.GONE, shown(R.id.img_bluetooth));
        }
    }
}
