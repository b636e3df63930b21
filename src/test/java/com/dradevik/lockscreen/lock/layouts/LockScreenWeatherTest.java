package com.dradevik.lockscreen.lock.layouts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevik.lockscreen.lock.R;
import com.dradevik.lockscreen.lock.adapters.LockScreenViewPagerAdapter;
import com.dradevik.lockscreen.lock.service.GenneralLockScreenService;
import com.dradevik.lockscreen.lock.ultils.Constant;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class LockScreenWeatherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void startWeatherService() throws Exception {
        server = WeatherServer.start(0);
        System.setProperty("weather.url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/data/2.5/weather");
        // a phone with a SIM and a battery, and the window manager the service's initState takes
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("Carrier");
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
        GenneralLockScreenService.mWindowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
    }

    @After
    public void stop() {
        GenneralLockScreenService.mWindowManager = null;
        System.clearProperty("weather.url");
        server.stop(0);
    }

    private LockScreenLayout showLockFace(String city, String degree) throws InterruptedException {
        app.getSharedPreferences("superlock", Context.MODE_PRIVATE).edit()
                .putString(Constant.NAME_CITY, city).putString(Constant.DEGREE, degree).commit();
        new LockScreenViewPagerAdapter(app).instantiateItem(new FrameLayout(app), 1);
        LockScreenLayout face = LockScreenLayout.getInstance();
        TextView degreeView = (TextView) face.findViewById(R.id.tvDegreen);
        CharSequence before = degreeView.getText();
        for (int i = 0; i < 100 && before.equals(degreeView.getText())
                && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return face;
    }

    private static void assertWeather(LockScreenLayout face, String text, int icon) {
        assertEquals(text, ((TextView) face.findViewById(R.id.tvDegreen)).getText().toString());
        ImageView image = (ImageView) face.findViewById(R.id.imgIconWeather);
        assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void lockFaceShowsCelsiusAndTheMoonAfterSunset() throws Exception {
        assertWeather(showLockFace("london", "C"), "18.5°C", R.drawable.clearnight);
    }

    @Test
    public void fahrenheitKeepsOneDecimalAndTheIdPicksTheIcon() throws Exception {
        assertWeather(showLockFace("Hanoi", "F"), "88.9°F", R.drawable.thuder);
    }

    @Test
    public void unknownCityShowsPlaceNotFound() throws Exception {
        showLockFace("Atlantis", "C");
        assertEquals(app.getString(R.string.place_not_found), ShadowToast.getTextOfLatestToast());
    }
}
