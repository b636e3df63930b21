package com.dradevik.lockscreen.lock.service;

import android.app.Application;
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

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.shadows.SignalStrengthBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Map;

import static com.dradevik.lockscreen.lock.service.LockOverlayKit.battery;
import static com.dradevik.lockscreen.lock.service.LockOverlayKit.lock;
import static com.dradevik.lockscreen.lock.service.LockOverlayKit.send;
import static com.dradevik.lockscreen.lock.service.LockOverlayKit.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LockStatusBarTest {
    @Rule
    public final LockOverlayKit phone = new LockOverlayKit();
    private View lock;

    private int image(int id) {
        return shadowOf(((ImageView) lock.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private int shown(int id) {
        return lock.findViewById(id).getVisibility();
    }

    @After
    public void restoreWifiLevel() {
        // The signal level is static in the shadow, so it is set back after each test.
        ShadowWifiManager.setSignalLevelInPercent(1);
    }

    @Test
    public void statusBarFollowsBatteryRadiosCarrierAndSignal() {
        Context app = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimOperatorName("Viettel");
        // 57% on USB power shows the 60% battery icon and the charging mark.
        lock = lock(battery(57, BatteryManager.BATTERY_PLUGGED_USB));
        assertEquals("Viettel", ((TextView) lock.findViewById(R.id.tv_mobi)).getText().toString());
        assertEquals("57%", ((TextView) lock.findViewById(R.id.tv_batter)).getText().toString());
        assertEquals(View.VISIBLE, shown(R.id.img_charging));
        assertEquals(R.drawable.pin_60percent, image(R.id.img_batter));
        // Unplugged, then full: the charging mark hides and the battery shows full.
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        send(battery(100, 0));
        assertEquals(View.INVISIBLE, shown(R.id.img_charging));
        assertEquals(R.drawable.battery_fill, image(R.id.img_batter));

        shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                Collections.<CellSignalStrength>singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-97).build())).build());
        settle();
        assertEquals(View.VISIBLE, shown(R.id.img_batt2));
        assertEquals(View.GONE, shown(R.id.img_batt3));

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // With wifi off the wifi icon is gone, not just emptied.
        wifi.setWifiEnabled(false);
        send(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        assertEquals(View.GONE, shown(R.id.img_wifi));
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The BSSID matches the scan result below, -75 dBm at 2412 MHz.
        shadowOf(info).setBSSID("00:11:22:33:44:55");
        shadowOf(info).setRssi(-75);
        shadowOf(wifi).setConnectionInfo(info);
        ShadowWifiManager.setSignalLevelInPercent(0.5f);
        shadowOf(wifi).setScanResults(Collections.singletonList(ShadowScanResult.newInstance("home", "00:11:22:33:44:55", "", -75, 2412)));
        wifi.setWifiEnabled(true);
        send(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        assertEquals(View.VISIBLE, shown(R.id.img_wifi));
        // 50% signal shows the first wifi icon.
        assertEquals(R.drawable.wifi_black_1, image(R.id.img_wifi));

        for (int state : new int[]{BluetoothAdapter.STATE_ON, BluetoothAdapter.STATE_OFF}) {
            // Bluetooth on shows its icon; off removes it.
            send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
            assertEquals(state == BluetoothAdapter.STATE_ON ? View.VISIBLE : View.GONE, shown(R.id.img_bluetooth));
        }
    }

    @Test
    public void serviceStartedAgainInTheSameProcessShowsItsOwnLockAndDropsTheOldOne() {
        Application app = RuntimeEnvironment.getApplication();
        View old = lock();
        // Destroying the service removes its overlay and its airplane-mode receiver.
        GenneralLockScreenService.getInstance().onDestroy();
        assertNull(LockOverlayKit.overlay());
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED)));

        // Robolectric hands the sticky battery state to a receiver inside registerReceiver, before
        // the overlay exists; the kit sends it again once a new overlay is up
        LockOverlayKit.prefs().edit().remove("viewservice_running").commit();
        ((Map<?, ?>) ReflectionHelpers.getField(Shadow.extract(ShadowInstrumentation.getInstrumentation()), "stickyIntents")).clear();
        // A second start in the same process puts up a new overlay, showing the resent 42%.
        lock = lock(battery(42, 0));
        // A new view, not the old one attached again.
        assertNotSame(old, lock);
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertEquals("42%", ((TextView) lock.findViewById(R.id.tv_batter)).getText().toString());
    }
}
