/*
 * Fetches an HTML page in the background with Jsoup, turns matching anchors into wallpaper items
 * and hands the list to a callback on the UI thread. onPreExecute creates the list and may show
 * the progress wheel. doInBackground fills the list and publishes it once. onProgressUpdate
 * forwards it to loadDataForWallpagerItem, and onPostExecute hides the wheel again. The check flag
 * gates both wheel changes.
 */
package com.dradevik.lockscreen.lock.loadasyntask;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.dradevik.lockscreen.lock.callbacks.LoadDataForWallpagerCallback;
import com.dradevik.lockscreen.lock.models.ItemWallpaper;
import com.dradevik.lockscreen.lock.views.ProgressWheel;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class LoadDataImage extends AsyncTask<String, ArrayList<ItemWallpaper>, Void> {
    private static final String TAG = "LoadDataImage";
    private LoadDataForWallpagerCallback mCallback = null;
    private ArrayList<ItemWallpaper> arrwall;
    /**
     * When true, mWheel must be non-null; a null Boolean here throws on unboxing in onPreExecute.
     */
    private Boolean check;
    private ProgressWheel mWheel;

    public LoadDataImage(LoadDataForWallpagerCallback callback, Boolean check, ProgressWheel mWheel) {
        this.mCallback = callback;
        this.check = check;
        this.mWheel = mWheel;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        arrwall = new ArrayList<>();

        if (check) {
            mWheel.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected Void doInBackground(String... params) {
        // Only the first parameter is read; it is the page URL passed to Jsoup.
        String link = params[0];


        String image;
        String title;
        String linkdownload;

        try {

            Document doc = Jsoup.connect(link).get();
            // Matches anchors inside a div.row that is itself inside another div.row.
            Elements anchors = doc.select("div.row div.row a");
            for (int i = 0; i < anchors.size(); i++) {
                Element anchor = anchors.get(i);
                Elements img = anchor.select("img");
                Elements linkid = anchor.select("a");

                // Elements.attr returns the value from the first element that has the attribute,
                // or an empty string.
                image = img.attr("src");
                title = img.attr("alt");
                linkdownload = linkid.attr("href");
                // Anchors whose image has no alt text are skipped.
                if (!title.equals("")) {
                    // Each pattern is a regex with no special characters, so it matches literally;
                    // for example "iPad Blue" becomes "Pad Blue".
                    title = title.replaceAll("iPhone", "Phone").replaceAll("iOS", "OS").replaceAll("iPot", "POT");
                    title = title.replaceAll("iTunes", "Tunes").replaceAll("iPad", "Pad");
                    title = title.replaceAll("Mac OSX", "OS");

                    arrwall.add(new ItemWallpaper(title, image, linkdownload));
                }
            }
            // The whole list is published once. After an IOException nothing is published, so the
            // callback never fires and only the wheel is hidden.
            publishProgress(arrwall);
        } catch (IOException e) {
            Log.i(TAG, e.toString());

        }

        return null;
    }

    @Override
    protected void onProgressUpdate(ArrayList<ItemWallpaper>... values) {
        super.onProgressUpdate(values);

        arrwall = values[0];

        mCallback.loadDataForWallpagerItem(arrwall);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (check) {
            mWheel.setVisibility(View.GONE);

        }
    }
}
