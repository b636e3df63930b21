/*
 * Fetches a page and builds menu items from the anchors of list-group blocks that are not marked
 * m-t or m-b, passing them to the callback's LoadMenu on the UI thread. Each item takes its name
 * from the anchor text with the span text removed, plus the span text and the href. Entries named
 * Girls, Guys or Sexy are logged and left out. Any exception still publishes whatever was
 * gathered, so the callback gets a list that may be partial or empty.
 */
package com.dradevik.lockscreen.lock.loadasyntask;

import android.os.AsyncTask;
import android.util.Log;

import com.dradevik.lockscreen.lock.callbacks.LoadDataForWallpagerCallback;
import com.dradevik.lockscreen.lock.models.ItemMenu;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class LoadDataMenu extends AsyncTask<String, ArrayList<ItemMenu>, Void> {
    private String TAG = "LoadDataMenu";
    private LoadDataForWallpagerCallback mCallback = null;
    private ArrayList<ItemMenu> arrMenu;

    public LoadDataMenu(LoadDataForWallpagerCallback callback) {
        this.mCallback = callback;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        arrMenu = new ArrayList<ItemMenu>();
    }

    @Override
    protected Void doInBackground(String... params) {
        String link = params[0];
        String datalink;
        String girl = "Girls";
        String guys = "Guys";
        String sexy = "Sexy";
        String[] word;


        try {


            Document doc = Jsoup.connect(link).get();
            Log.d("thunt", "link: " + link.toString());
            Log.d("thunt", "doc: " + doc.toString());

            // not() drops blocks carrying either class before select collects their anchors.
            Elements data = doc.getElementsByClass("list-group").not(".m-t").not(".m-b").select("a");
            // datspan is indexed in step with data, so an anchor with no span, or with several,
            // shifts the pairing for every later anchor.
            Elements datspan = data.select("span");


            for (int i = 0; i < data.size(); i++) {

                datalink = data.get(i).attr("href");
                // The anchor text is split on its span text (a count, for example), so "12 Nature"
                // split by "12" gives ["", " Nature"], trimmed to "Nature"; the split is a regex,
                // and this indexing assumes a span per anchor.
                word = data.get(i).text().split(datspan.get(i).text());
                // If the split yields only one piece, this index throws; the catch then publishes
                // the items gathered before that anchor.
                word[1] = word[1].trim();
                // contentEquals is an exact, case-sensitive match; "girls" would be kept.
                if (!girl.contentEquals(word[1])
                        && !guys.contentEquals(word[1]) && !sexy.contentEquals(word[1])) {
                    arrMenu.add(new ItemMenu(word[1], datspan.get(i).text(), datalink));
                } else {
                    Log.e("JGAF", word[1]);
                }
            }
            publishProgress(arrMenu);

        } catch (Exception e) {

            e.printStackTrace();
            publishProgress(arrMenu);
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(ArrayList<ItemMenu>... values) {
        super.onProgressUpdate(values);

        arrMenu = values[0];

        mCallback.LoadMenu(arrMenu);
    }
}
