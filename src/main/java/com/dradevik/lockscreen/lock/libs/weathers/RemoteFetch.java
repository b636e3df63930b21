package com.dradevik.lockscreen.lock.libs.weathers;

import android.content.Context;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches the current weather of a city, in metric units, as the service's JSON.
 */
public class RemoteFetch {

    /**
     * Overridden by the "weather.url" system property, so a run can point at another server.
     */
    private static final String WEATHER_URL = "http://api.openweathermap.org/data/2.5/weather";

    /**
     * Blocking; returns null on any failure, an HTTP error, or a "cod" other than 200.
     */
    public static JSONObject getJSON(Context context, String city) {
        // Network, stream and JSON errors, including a missing "cod", all end in the catch and
        // give null.
        try {
            // The city is URL-encoded so spaces and other characters stay inside the q parameter.
            URL url = new URL(System.getProperty("weather.url", WEATHER_URL)
                    + "?q=" + URLEncoder.encode(city, "UTF-8") + "&units=metric");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(connection.getInputStream(), "UTF-8"));
                StringBuilder json = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    json.append(line).append('\n');
                }
                reader.close();
                JSONObject data = new JSONObject(json.toString());
                // The service also reports errors inside the body, in "cod".
                if (data.getInt("cod") != 200) {
                    return null;
                }
                return data;
            } finally {
                // Runs on the early returns too, so the connection is always released.
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
