/*
 * Lets the user pick a gallery picture, crop it to 3:4 into a private file, preview it and store
 * its path in the "superlock" preferences. Done then opens the passcode screen with the set flag.
 * A pick goes from onClick through Crop.pickImage, comes back to onActivityResult with
 * REQUEST_PICK, starts the crop, and returns with REQUEST_CROP to handleCrop. The path is written
 * only after a successful crop, so pressing Done without cropping keeps any path stored earlier.
 */
package com.dradevik.lockscreen.lock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dradevik.lockscreen.lock.ultils.Constant;
import com.soundcloud.android.crop.Crop;

import java.io.File;

/**
 * Picks and crops the picture the CutBitmap keypad is cut from, saves its path under
 * "image_cut_bitmap", then opens the passcode screen in set mode.
 */
public class EditCutBitmapActivity extends Activity implements View.OnClickListener {
    private ImageView img_back, img_cutBitmap, img_done;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_edit_cutbitmap_activity);
        findViews();
    }

    private void findViews() {
        // Opened here, before the listeners are set, so handleCrop always has the preferences
        // ready when a crop result comes back.
        sharedPreferences = getSharedPreferences("superlock", MODE_PRIVATE);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_cutBitmap = (ImageView) findViewById(R.id.img_cutBitmap);
        img_done = (ImageView) findViewById(R.id.img_done);

        img_back.setOnClickListener(this);
        img_cutBitmap.setOnClickListener(this);
        img_done.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == img_back) {
            finish();
        } else if (v == img_cutBitmap) {
            // The picker's answer returns through onActivityResult with Crop.REQUEST_PICK.
            Crop.pickImage(this);
        } else if (v == img_done) {
            Intent intent = new Intent(this, CheckAndChangesPassWordCutBitmapActivity.class);
            intent.putExtra(Constant.isSet, true);
            startActivity(intent);
            // Finishing takes this screen off the back stack, so Back on the passcode screen does
            // not return here.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // A cancelled pick matches neither branch and does nothing. The crop branch ignores
        // resultCode so that handleCrop also sees errors and cancels.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            // The keypad is cut into 3 x 4 tiles, so a 3:4 crop gives square tiles.
            Uri destination = Uri.fromFile(new File(getFilesDir(), "cut_bitmap"));
            // The file name is fixed, so each crop overwrites the previous one in the app's files
            // directory.
            Crop.of(result.getData(), destination).withAspect(3, 4).start(this);
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, result);
        }
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            String path = Crop.getOutput(result).getPath();
            img_cutBitmap.setImageBitmap(BitmapFactory.decodeFile(path));
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(Constant.IMAGE_CUT_BITMAP, path);
            // apply writes to disk in the background, but the new value is readable from the same
            // preferences at once.
            editor.apply();
        } else if (resultCode == Crop.RESULT_ERROR) {
            // A cancelled crop is neither OK nor RESULT_ERROR, so it shows no message and keeps
            // the old path.
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
