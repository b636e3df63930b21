package com.dradevik.lockscreen.lock.loadasyntask;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.dradevik.lockscreen.lock.ultils.UltilsMethod;

/**
 * Turns a drawable id into a bitmap off the UI thread. Picture files are decoded reduced to about
 * the screen size; other drawables (shapes) are drawn at the screen size. An unknown id gives null.
 */
public class LoadPhotoFromResIdTask extends AsyncTask<Integer, Void, Bitmap> {
    private Context mContext;
    private CommunicatorLoadPhoto mCommunicator;

    public LoadPhotoFromResIdTask(Context context, CommunicatorLoadPhoto communicator) {
        mContext = context;
        mCommunicator = communicator;
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        Resources resources = mContext.getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // decodeResource returns null, without throwing, for unknown ids and non-picture drawables.
        BitmapFactory.decodeResource(resources, params[0], options);
        // A drawable that is not a picture leaves its bounds unread, so the sample size is 1.
        options.inSampleSize = LoadLockScreenStringPathTask.sampleSize(mContext, options);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, params[0], options);
        // Only picture resources decode. Shapes and other drawables fall through to drawing.
        if (bitmap != null) {
            return bitmap;
        }
        try {
            // An unknown id throws NotFoundException here and gives null.
            Drawable drawable = resources.getDrawable(params[0]);
            // ARGB_8888 keeps any transparency in the drawable.
            bitmap = Bitmap.createBitmap(UltilsMethod.getScreenWidth(mContext),
                    UltilsMethod.getScreenHeight(mContext), Bitmap.Config.ARGB_8888);
            // A drawable with no bounds draws nothing, so it is stretched over the whole bitmap.
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(new Canvas(bitmap));
            return bitmap;
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        mCommunicator.onPostExecute(bitmap);
    }

    public interface CommunicatorLoadPhoto {
        void onPostExecute(Bitmap bitmap);
    }
}
