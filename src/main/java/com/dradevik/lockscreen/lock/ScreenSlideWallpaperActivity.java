/*
 * Full-screen pager for browsing wallpaper thumbnails and choosing one. The static listImage holds
 * the paths returned by UltilsMethod.getThumbs. positionSelected tracks the page shown: it starts
 * from the intent extra, follows swipes through onPageSelected and moves with the left and right
 * buttons. Apply saves the path at that position as "imageid" in the "superlock" preferences. The
 * counter label shows the position one-based against the list size.
 */
package com.dradevik.lockscreen.lock;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevik.lockscreen.lock.adapters.FragmentSlideWallpaperAdapter;
import com.dradevik.lockscreen.lock.ultils.DepthPageTransformer;
import com.dradevik.lockscreen.lock.ultils.UltilsMethod;

import java.util.ArrayList;
import java.util.List;

public class ScreenSlideWallpaperActivity extends FragmentActivity implements View.OnClickListener {


    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    private Intent intent;
    private ImageView img_backLeft;
    private ImageView img_nextRight;
    private int positionSelected;
    private TextView tv_applyTheme;
    private TextView tv_numberPicture;
    /**
     * Static, so it is shared by every instance of this screen and replaced with a fresh getThumbs
     * result on each onCreate.
     */
    public static List<String> listImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_show_list_theme);
        findViewById();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private void findViewById() {
        intent = getIntent();
        mPager = (ViewPager) findViewById(R.id.pager);

        listImage = new ArrayList<>();
        listImage = UltilsMethod.getThumbs();

        img_backLeft = (ImageView) findViewById(R.id.img_backLeft);
        img_nextRight = (ImageView) findViewById(R.id.img_nextRight);

        tv_applyTheme = (TextView)findViewById(R.id.tv_applyTheme);
        tv_applyTheme.setOnClickListener(this);
        tv_applyTheme.setText(R.string.apply_wallpaper);

        img_backLeft.setOnClickListener(this);
        img_nextRight.setOnClickListener(this);

        tv_numberPicture = (TextView)findViewById(R.id.tv_numberPicture);

        // The starting page comes from the extra whose key is the position_theme string; with no
        // extra it is the first image.
        positionSelected = intent.getIntExtra(getString(R.string.position_theme), 0);

        mPagerAdapter = new FragmentSlideWallpaperAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(positionSelected);

        // The counter is one-based for display: position 0 in a list of 12 shows "1/12".
        tv_numberPicture.setText((positionSelected+1)+"/"+listImage.size());

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeping positionSelected in step with swipes makes the buttons and Apply act on
                // the page actually visible.
                positionSelected = position;
                tv_numberPicture.setText((position+1)+"/"+listImage.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        IntentFilter timeFilter = new IntentFilter();
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        timeFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
        timeFilter.addAction(Intent.ACTION_TIME_CHANGED);

        // DepthPageTransformer animates pages as they slide; true asks the pager to draw them in
        // reverse order.
        mPager.setPageTransformer(true, new DepthPageTransformer());
    }

    @Override
    public void onClick(View v) {
      if (v==tv_applyTheme) {
          Toast.makeText(this,"Done",Toast.LENGTH_SHORT).show();
          SharedPreferences sharedPreferences = getSharedPreferences("superlock", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Stores the entry at positionSelected, the page now shown, under imageid.
                    editor.putString("imageid", "" + listImage.get(positionSelected));
                    // A colour theme's colour would cover the wallpaper; its top-centre clock stays.
                    if (sharedPreferences.getString("position_datetime", "").startsWith("color")) {
                        editor.putString("position_datetime", "nomal_top_center");
                    }
                    editor.apply();
      } else if (v==img_backLeft) {
          // Moves back one page only from index 1 or higher, so at index 0 nothing happens and the
          // first image stays the lower limit.
          if (positionSelected > 0 && positionSelected <= listImage.size()) {
              positionSelected--;
              mPager.setCurrentItem(positionSelected);
          }
      } else if (v==img_nextRight) {
          // stay on the last image so positionSelected remains a valid index
          if (positionSelected>=0 && positionSelected<listImage.size() - 1) {
              positionSelected++;
              mPager.setCurrentItem(positionSelected);
          }
      }
    }
}
