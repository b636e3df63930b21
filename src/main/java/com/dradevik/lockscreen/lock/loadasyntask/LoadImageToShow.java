/*
 * Fetches a page in the background and picks one link from it. The link's title and href are
 * passed as a one-item list to ShareDownload.dowwnload on the UI thread. On any failure the list
 * is passed empty.
 */
package com.dradevik.lockscreen.lock.loadasyntask;

import android.os.AsyncTask;

import com.dradevik.lockscreen.lock.callbacks.ShareDownload;
import com.dradevik.lockscreen.lock.models.ItemDownload;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class LoadImageToShow extends AsyncTask<String, ArrayList<ItemDownload>, Void> {
    private String TAG = "LoadDataMenu";
    private ShareDownload mDownload = null;
    private ArrayList<ItemDownload> arrdownload;

    public LoadImageToShow(ShareDownload mDownload) {
        this.mDownload = mDownload;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        arrdownload = new ArrayList<ItemDownload>();
    }

    @Override
    protected Void doInBackground(String... params) {
        String link = params[0];
        String datalink;
        String title;


        try {

            // addClass adds col-lg-4 to every div.row and returns the same set, so it does not
            // filter. get(10) takes the eleventh anchor, and fewer anchors throw, leaving the list
            // empty.
            Element data = Jsoup.connect(link).get().select("div.row").addClass("col-lg-4").not(".center-block").select("a").get(10);

            datalink = data.attr("href");
            title = data.attr("title");

            arrdownload.add(new ItemDownload(title, datalink));

        } catch (Exception e) {

        }
        // Publishing sits outside the try, so the callback runs after a failure as well.
        publishProgress(arrdownload);
        return null;
    }

    @Override
    protected void onProgressUpdate(ArrayList<ItemDownload>... values) {
        super.onProgressUpdate(values);
        arrdownload = values[0];
        mDownload.dowwnload(arrdownload);
    }
}
