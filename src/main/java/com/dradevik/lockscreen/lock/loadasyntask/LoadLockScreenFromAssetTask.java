/*
 * Decodes the asset named by params[0] in two passes on a background thread, then hands the
 * bitmap, or null, to the communicator on the UI thread. It shares its sample-size rule with
 * LoadLockScreenStringPathTask.
 */
package com.dradevik.lockscreen.lock.loadasyntask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a picture from the assets (such as "wallpager/wallpaper1.jpg") off the UI thread,
 * reduced to about the screen size. A missing asset gives null.
 */
public class LoadLockScreenFromAssetTask extends AsyncTask<String, Void, Bitmap> {
    private Context mContext;
    private CommunicatorLoadPhoto mCommunicator;

    public LoadLockScreenFromAssetTask(Context context, CommunicatorLoadPhoto communicator) {
        mContext = context;
        mCommunicator = communicator;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the picture's width and height into options and allocates
            // no pixels.
            options.inJustDecodeBounds = true;
            InputStream input = mContext.getAssets().open(params[0]);
            BitmapFactory.decodeStream(input, null, options);
            // The bounds pass used up the stream, so the asset is closed here and opened again for
            // the real decode.
            input.close();
            // For a 1080x1920 screen and a 4320x7680 picture: halving gives 2160x3840 and
            // quartering gives 1080x1920, both still at least the screen size, while an eighth
            // gives 540, which is too small. The sample size is therefore 4 and the picture
            // decodes at 1080x1920.
            options.inSampleSize = LoadLockScreenStringPathTask.sampleSize(mContext, options);
            options.inJustDecodeBounds = false;
            input = mContext.getAssets().open(params[0]);
            Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
            input.close();
            return bitmap;
        } catch (IOException e) {
            // Only an I/O failure lands here. Undecodable data makes decodeStream return null
            // without throwing.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // The communicator is called on failure too, so it must accept a null bitmap.
        mCommunicator.onPostExecute(bitmap);
    }

    public interface CommunicatorLoadPhoto {
        void onPostExecute(Bitmap bitmap);
    }
}
