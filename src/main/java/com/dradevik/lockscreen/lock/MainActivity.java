/*
 * Hosts the app's main screen: a set of setting rows, a side drawer, three tab icons that swap the
 * theme, password and wallpaper fragments into one container, a banner ad and an interstitial.
 * onCreate must run findViews before anything reads the view fields. onClick then routes every tap
 * by comparing the clicked view with those fields. setSelected keeps the tab icons in step with
 * the fragment shown, and results returned to the activity are passed on to the password fragment
 * when it is the one on screen.
 */
package com.dradevik.lockscreen.lock;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dradevik.lockscreen.lock.bases.BaseActivity;
import com.dradevik.lockscreen.lock.fragments.PasswordFragment;
import com.dradevik.lockscreen.lock.fragments.ThemeFragment;
import com.dradevik.lockscreen.lock.fragments.WallpagerFragment;
import com.dradevik.lockscreen.lock.ultils.UltilsMethod;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import company.librate.DialogFiveStars;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private RelativeLayout rltSetting, rltNotification, rltWeather, rltFeedback, rltRateus, rlt_RaiseToWake, rlt_BrokenLock, rltShare;
    private ImageView rdo_wallpager, rdo_theme, rdo_password, img_SwitchNavigation;
    private List<ImageView> listImage;
    /**
     * Created lazily on the first theme tab tap and reused afterwards; the theme fragment that
     * onCreate shows is a separate instance and is never stored here.
     */
    private ThemeFragment themeFragment;
    /**
     * Created lazily on the first password tab tap and then reused, so the same instance comes
     * back when the user switches tabs.
     */
    private PasswordFragment passwordFragment;
    private DrawerLayout drawer;
    /**
     * Replaced with a new instance on every wallpaper tab tap, unlike the theme and password
     * fragments.
     */
    private WallpagerFragment wallpagerFragment;
    /**
     * Store page address built from the package name in onCreate and appended to the text sent by
     * the share row.
     */
    private String linkApp = "";
    private DialogFiveStars fiveStarsDialog;
    private AdView mAdView;
    /**
     * Loaded in onCreate and reloaded by its listener after each close or failed load, so a fresh
     * ad can be ready for the next settings screen the user opens.
     */
    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run after setContentView, because it looks up views in that layout and registers
        // this activity as their click listener.
        findViews();
        // Shows the theme tab first, matching the icon that findViews marks as selected.
        showFragment(R.id.frm_layoutAdd, ThemeFragment
                .newInstance("thu", "bang"), false, ThemeFragment.class
                .getSimpleName());
        linkApp = "https://play.google.com/store/apps/details?id=" + getPackageName();
        // Created once here and used by onBackPressed to decide whether back may leave the
        // activity.
        fiveStarsDialog = new DialogFiveStars(this,"feedback@mail.example");

        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID");
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner is made visible only after an ad has actually loaded; a failed
                // request leaves its visibility as the layout set it.
                MainActivity.this.mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });

        //quangcao
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // An interstitial can be shown only once, so a new one is requested as soon as
                // this one closes.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Retries right away after a failed load; each further failure triggers another
                // request.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });


    }


    private void findViews() {
        rltSetting = (RelativeLayout) findViewById(R.id.rlt_setting);
        rltNotification = (RelativeLayout) findViewById(R.id.rlt_notification);
        rltWeather = (RelativeLayout) findViewById(R.id.rlt_weather);
        rltFeedback = (RelativeLayout) findViewById(R.id.rlt_feedback);
        rltRateus = (RelativeLayout) findViewById(R.id.rlt_rateus);
        rlt_RaiseToWake = (RelativeLayout) findViewById(R.id.rlt_RaiseToWake);
        rlt_BrokenLock = (RelativeLayout) findViewById(R.id.rlt_BrokenLock);
        rltShare = (RelativeLayout) findViewById(R.id.rlt_share);
        rdo_wallpager = (ImageView) findViewById(R.id.rdo_wallpager);
        rdo_theme = (ImageView) findViewById(R.id.rdo_theme);
        rdo_password = (ImageView) findViewById(R.id.rdo_password);
        img_SwitchNavigation = (ImageView) findViewById(R.id.img_SwitchNavigation);
        drawer = (DrawerLayout) findViewById(R.id.drawer);

        rltSetting.setOnClickListener(this);
        rltNotification.setOnClickListener(this);
        rltWeather.setOnClickListener(this);
        rltFeedback.setOnClickListener(this);
        rltRateus.setOnClickListener(this);
        rltShare.setOnClickListener(this);
        rlt_BrokenLock.setOnClickListener(this);
        rdo_wallpager.setOnClickListener(this);
        rdo_theme.setOnClickListener(this);
        rlt_RaiseToWake.setOnClickListener(this);
        findViewById(R.id.rlt_PrivacyPolicy).setOnClickListener(this);
        rdo_password.setOnClickListener(this);
        img_SwitchNavigation.setOnClickListener(this);

        listImage = new ArrayList<ImageView>();
        listImage.add(rdo_theme);
        listImage.add(rdo_password);
        listImage.add(rdo_wallpager);

        // Matches the theme fragment that onCreate places in the container.
        setSelected(rdo_theme);
    }

    @Override
    public void onBackPressed() {
        // Back shows the rating dialog instead of leaving until the dialog reports isRate as true;
        // only then does the default back handling run.
        if (!fiveStarsDialog.isRate()){
            fiveStarsDialog.show();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields set in findViews; the privacy policy
        // row has no field and is matched by its id instead.
        if (v == rltSetting) {
            startActivity(new Intent(this, SettingSuperLockActivity.class));
        } else if (v == rltNotification) {
            startActivity(new Intent(this, NotificationSuperLockActivity.class));
            // The interstitial is shown after the settings activity is started, so it appears over
            // that screen; if none has loaded yet, the tap just opens the screen.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
        } else if (v == rltWeather) {
            startActivity(new Intent(this, WeatherSettingActivity.class));
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
        } else if (v == rltFeedback) {
            UltilsMethod.sendFeedbackToEmail(this);
        } else if (v == rltRateus) {
            rateMyApplication();
        } else if (v == rltShare) {
            // Share text is the description string, a newline, then the store address from
            // linkApp.
            UltilsMethod.shareTextFunction(getResources().getString(R.string.desciption) + "\n" + linkApp, this);
        } else if (v == rdo_theme) {
            setSelected(rdo_theme);
            // Reused when present, so returning to this tab shows the same fragment instance.
            if (themeFragment == null) {
                themeFragment = new ThemeFragment();
            }
            showFragment(R.id.frm_layoutAdd, themeFragment, false, "");
        } else if (v == rdo_password) {
            setSelected(rdo_password);
            if (passwordFragment == null) {
                passwordFragment = new PasswordFragment();
            }
            showFragment(R.id.frm_layoutAdd, passwordFragment, false, "");
        } else if (v == rdo_wallpager) {
            setSelected(rdo_wallpager);
            wallpagerFragment = new WallpagerFragment();
            showFragment(R.id.frm_layoutAdd, wallpagerFragment, false, "");
        } else if (v == img_SwitchNavigation) {
            drawer.openDrawer(Gravity.LEFT);
        } else if (v == rlt_RaiseToWake) {
            startActivity(new Intent(this, RaiseToWakeSettingActivity.class));
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
        } else if (v == rlt_BrokenLock) {
            startActivity(new Intent(this, BrokenLockSettingActivity.class));
        } else if (v.getId() == R.id.rlt_PrivacyPolicy) {
            Uri target = Uri.parse("https://privacy-policy.example/");
            Intent intent = new Intent(Intent.ACTION_VIEW, target);
            startActivity(intent);
        }
    }

    /**
     * Exactly one of the three tab icons gets its highlighted drawable and the other two are
     * reset; any other view passed in changes nothing.
     */
    private void setSelected(ImageView imageView) {
        if (imageView == rdo_password) {
            rdo_password.setImageResource(R.drawable.icon_password_on);
            rdo_theme.setImageResource(R.drawable.icon_themes);
            rdo_wallpager.setImageResource(R.drawable.icon_wallpaper);
        } else if (imageView == rdo_theme) {
            rdo_password.setImageResource(R.drawable.icon_password);
            rdo_theme.setImageResource(R.drawable.icon_themes_on);
            rdo_wallpager.setImageResource(R.drawable.icon_wallpaper);
        } else if (imageView == rdo_wallpager) {
            rdo_password.setImageResource(R.drawable.icon_password);
            rdo_theme.setImageResource(R.drawable.icon_themes);
            rdo_wallpager.setImageResource(R.drawable.icon_wallpaper_on);
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    private void rateMyApplication() {
        // market: links open in an installed store app; if no app handles them, the exception is
        // logged and the tap does nothing else.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a PasswordFragment currently in the container receives the result; results arriving
        // while another tab is shown go no further.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frm_layoutAdd);
        if (fragment instanceof PasswordFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
