package com.dradevik.lockscreen.lock.loadasyntask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.dradevik.lockscreen.lock.ultils.UltilsMethod;

/**
 * Decodes a picture file off the UI thread, reduced to about the screen size. A null, missing or
 * unreadable path gives null.
 */
public class LoadLockScreenStringPathTask extends AsyncTask<String, Void, Bitmap> {
    private Context mContext;
    private CommunicatorLoadPhoto mCommunicator;

    public LoadLockScreenStringPathTask(Context context, CommunicatorLoadPhoto communicator) {
        mContext = context;
        mCommunicator = communicator;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // decodeFile returns null for a null or bad path instead of throwing.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(params[0], options);
        options.inSampleSize = sampleSize(mContext, options);
        options.inJustDecodeBounds = false;
        // Same options as above, now with inSampleSize set and pixels allowed.
        return BitmapFactory.decodeFile(params[0], options);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        mCommunicator.onPostExecute(bitmap);
    }

    /**
     * The largest power of two that keeps the decoded picture at least the screen size, from the
     * bounds in options.
     */
    static int sampleSize(Context context, BitmapFactory.Options options) {
        int width = UltilsMethod.getScreenWidth(context);
        int height = UltilsMethod.getScreenHeight(context);
        int size = 1;
        // Both sides must stay at least the screen size. For example, on a 1080 × 1920 screen a
        // 4320 × 7680 picture gives 4, because 8 would make it 540 wide. A failed bounds read
        // leaves the size at zero or below, so the result is 1.
        while (options.outWidth / (size * 2) >= width && options.outHeight / (size * 2) >= height) {
            size *= 2;
        }
        return size;
    }

    public interface CommunicatorLoadPhoto {
        void onPostExecute(Bitmap bitmap);
    }
}
