/*
 * Shows the UltilsMethod.getThumbs list in a grid and, on a tap, starts
 * ScreenSlideWallpaperActivity with the tapped position as an extra. The back image closes the
 * screen.
 */
package com.dradevik.lockscreen.lock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.dradevik.lockscreen.lock.adapters.SetWallpagerAdapter;
import com.dradevik.lockscreen.lock.ultils.UltilsMethod;

/**
 * Grid of the built-in wallpapers; a tap opens the wallpaper slider at that picture.
 */
public class SetWallpagerActivity extends Activity implements View.OnClickListener {
    private ImageView img_back;
    private GridView grv_wallpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_set_wallpager_activity);
        findViews();
    }

    private void findViews() {
        img_back = (ImageView) findViewById(R.id.img_back);
        grv_wallpager = (GridView) findViewById(R.id.grv_wallpager);

        img_back.setOnClickListener(this);
        // Same list as ScreenSlideWallpaperActivity, so a grid position is a page of its pager.
        grv_wallpager.setAdapter(new SetWallpagerAdapter(this, UltilsMethod.getThumbs()));
        grv_wallpager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SetWallpagerActivity.this, ScreenSlideWallpaperActivity.class);
                // The extra's key is a string resource, so the slider must read it with the same
                // getString lookup.
                intent.putExtra(getString(R.string.position_theme), position);
                // This screen stays open, so Back from the slider returns to the grid.
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == img_back) {
            finish();
        }
    }
}
