package com.dradevik.lockscreen.lock.loadasyntask;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.dradevik.lockscreen.lock.ultils.UltilsMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the picture at the given URL. save stores it in the public Pictures folder, setWallpaper
 * makes it the phone's wallpaper, and with neither it is offered to other apps to share.
 */
public class DownloadImage extends AsyncTask<String, Void, Bitmap> {
    private boolean save;
    private boolean setWallpaper;
    private Context mContext;
    // Where the picture went: the saved file's path, or the content Uri to share.
    private String mResult;

    public DownloadImage(boolean save, boolean setWallpaper, Context context) {
        this.save = save;
        this.setWallpaper = setWallpaper;
        this.mContext = context;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
            InputStream input = connection.getInputStream();
            // decodeStream gives null for data that is not a picture. onPostExecute then shows the
            // failure toast.
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            // For a wallpaper, nothing is stored. The bitmap goes straight to onPostExecute.
            if (bitmap == null || setWallpaper) {
                return bitmap;
            }
            if (save) {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                dir.mkdirs();
                // The time in the name makes each save a new file instead of overwriting an
                // earlier one.
                File file = new File(dir, "wallpaper_" + System.currentTimeMillis() + ".jpg");
                FileOutputStream output = new FileOutputStream(file);
                // The picture is always written as JPEG at quality 100, whatever its source
                // format.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                output.close();
                mResult = file.getAbsolutePath();
            } else {
                // A content Uri from the media store can be read by the app chosen to share with.
                mResult = MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                        bitmap, "wallpaper_" + System.currentTimeMillis(), null);
            }
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A failed download and a failed store both end here. Setting the wallpaper needs only the
        // bitmap, not mResult.
        if (bitmap == null || (!setWallpaper && mResult == null)) {
            Toast.makeText(mContext, "process fails", Toast.LENGTH_SHORT).show();
        } else if (setWallpaper) {
            // Shows its own toast on failure.
            UltilsMethod.setBackgroundScreen(mContext, bitmap);
        } else if (save) {
            Toast.makeText(mContext, "Saved to " + mResult, Toast.LENGTH_SHORT).show();
        } else {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            // The type matches the JPEG that the media store copy is saved as.
            sharingIntent.setType("image/jpeg");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(mResult));
            mContext.startActivity(Intent.createChooser(sharingIntent, "Share to..."));
        }
    }
}
