package com.dradevik.lockscreen.lock.layouts;

import static com.dradevik.lockscreen.lock.service.LockOverlayKit.lock;
import static com.dradevik.lockscreen.lock.service.LockOverlayKit.prefs;
import static com.dradevik.lockscreen.lock.service.LockOverlayKit.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevik.lockscreen.lock.R;
import com.dradevik.lockscreen.lock.service.LockOverlayKit;
import com.dradevik.lockscreen.lock.ultils.Constant;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class LockScreenWeatherTest {
    @Rule
    public final LockOverlayKit phone = new LockOverlayKit();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The value the run started with, so stop() can put it back; null means the property was
     * unset.
     */
    private final String runUrl = System.getProperty("weather.url");
    /**
     * Tests that serve their own file replace WeatherServer.DATA, so stop() restores it for later
     * tests.
     */
    private final String data = WeatherServer.DATA;
    private HttpServer server;
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void startWeatherService() throws Exception {
        // Port 0 lets the system pick a free port; the URL is built from the port actually bound.
        server = WeatherServer.start(0);
        System.setProperty("weather.url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/data/2.5/weather");
    }

    @After
    public void stop() {
        if (runUrl == null) {
            System.clearProperty("weather.url");
        } else {
            System.setProperty("weather.url", runUrl);
        }
        server.stop(0);
        WeatherServer.DATA = data;
    }

    private LockScreenLayout showLockFace(String city, String degree) {
        prefs().edit().putString(Constant.NAME_CITY, city).putString(Constant.DEGREE, degree).commit();
        lock();
        LockScreenLayout face = LockScreenLayout.getInstance();
        TextView degreeView = (TextView) face.findViewById(R.id.tvDegreen);
        // At most 100 settle rounds, ending early once the degree text is filled or a toast
        // appears, since an unknown city shows a toast and leaves the text empty.
        for (int i = 0; i < 100 && degreeView.getText().length() == 0
                && ShadowToast.getTextOfLatestToast() == null; i++) {
            settle();
        }
        return face;
    }

    private static void assertWeather(LockScreenLayout face, String text, int icon) {
        assertEquals(text, ((TextView) face.findViewById(R.id.tvDegreen)).getText().toString());
        ImageView image = (ImageView) face.findViewById(R.id.imgIconWeather);
        assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    /** Serves one clear-sky city whose stored sunrise and sunset, 400 days back, lie these hours from now. */
    private void clearSky(int sunriseHours, int sunsetHours) throws Exception {
        // Epoch seconds 400 whole days ago, 400 * 86400 = 34,560,000 s back, so the stamps keep
        // the current UTC clock time shifted by the given hours.
        long then = System.currentTimeMillis() / 1000 - 400 * 86400L;
        File data = folder.newFile();
        // Fields as written: name, weather id 800, temperature 18.5, then sunrise and sunset in
        // epoch seconds.
        Files.write(data.toPath(), ("Sunville,800,18.5," + (then + sunriseHours * 3600) + ","
                + (then + sunsetHours * 3600)).getBytes(StandardCharsets.UTF_8));
        WeatherServer.DATA = data.getPath();
    }

    @Test
    public void lockFaceShowsCelsiusAndTheSunInTheDay() throws Exception {
        // The lower-case name still finds the served "Sunville".
        clearSky(-1, 1);
        assertWeather(showLockFace("sunville", "C"), "18.5°C", R.drawable.sunny);
    }

    @Test
    public void clearSkyShowsTheMoonAfterSunset() throws Exception {
        clearSky(-3, -1);
        assertWeather(showLockFace("Sunville", "C"), "18.5°C", R.drawable.clearnight);
    }

    @Test
    public void fahrenheitKeepsOneDecimalAndTheIdPicksTheIcon() throws Exception {
        // Served from the default data file, as no clearSky call replaces it here.
        assertWeather(showLockFace("Hanoi", "F"), "88.9°F", R.drawable.thuder);
    }

    @Test
    public void unknownCityShowsPlaceNotFound() throws Exception {
        showLockFace("Atlantis", "C");
        assertEquals(app.getString(R.string.place_not_found), ShadowToast.getTextOfLatestToast());
    }
}
