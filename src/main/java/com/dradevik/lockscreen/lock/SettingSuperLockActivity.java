/*
 * Shows the lock screen's settings page and keeps every choice in the private "superlock"
 * preferences file. onResume copies the saved flags and delay into the switch images and the delay
 * label. A single click handler sends each row or switch to a toggle, a dialog, or a passcode
 * screen picked by the saved "style_pin" value. Turning the lock on starts the service through
 * LockscreenController at once. Turning it off asks for confirmation first, and hands off to a
 * verification screen when a passcode exists. A gallery pick comes back through onActivityResult
 * to save a wallpaper path, and after several navigations an interstitial ad is shown if one has
 * loaded.
 */
package com.dradevik.lockscreen.lock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dradevik.lockscreen.lock.lockscreencontroller.LockscreenController;
import com.dradevik.lockscreen.lock.ultils.UltilsMethod;
import com.dradevik.lockscreen.lock.views.CustomRadioIOS;
import com.dradevik.lockscreen.lock.views.FontSanTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

/**
 * The activity is its own click listener. findViews registers every tappable view against one
 * onClick, which tells the views apart by reference.
 */
public class SettingSuperLockActivity extends Activity implements View.OnClickListener {
    private ImageView imgBack;
    /**
     * Tappable rows. The activeLock and activePass rows start the same action as the switch image
     * beside each of them.
     */
    private RelativeLayout rltTimeDate, rltSlidingSide, rlt_TimeLock, rlt_changesPass, rlt_activeLock, rlt_activePass, rlt_wallpager;
    /**
     * Each switch is a plain image whose drawable (switch_on or switch_off) is its only visual
     * state. The stored boolean decides which drawable is shown, and the code redraws the image
     * from it.
     */
    private ImageView swEnableSuperLock, swtUnlockVibrate, swtUnlockSound, swActivatePass;
    /**
     * Shows the auto-lock delay as a short label such as "5s" or "1m", derived from the stored
     * millisecond string.
     */
    private FontSanTextView tv_timeLock;
    /**
     * Null until onResume first assigns it. Click handlers read it, so they depend on onResume
     * having run. Several writers reassign it to the same "superlock" file.
     */
    private SharedPreferences sharedPreferences;
    /**
     * A single interstitial that is refilled after each close or failed load, and checked with
     * isLoaded before every show in the click paths.
     */
    private InterstitialAd mInterstitialAd;
    private NativeExpressAdView mAdsNativeExpressAdView;
    private NativeExpressAdView adsNativeExpressAdView2;
    /**
     * Each nativeAds call overwrites this field, so after onCreate it holds the controller of
     * adsNativeExpressAdView2.
     */
    private VideoController mVideoController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViews must come after setContentView because it looks up views in this layout; run
        // earlier, every lookup would return null.
        setContentView(R.layout.layout_setting_super_lock_activiti);
        findViews();
        mAdsNativeExpressAdView = (NativeExpressAdView) findViewById(R.id.adsNativeExpressAdView);
        adsNativeExpressAdView2 = (NativeExpressAdView) findViewById(R.id.adsNativeExpressAdView2);
        // Both native ad views go through the same loader, one after the other.
        nativeAds(mAdsNativeExpressAdView);
        nativeAds(adsNativeExpressAdView2);
        mInterstitialAd = new InterstitialAd(this);
        // The unit id is set before the first loadAd, because the ad library needs it to make a
        // request.
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Each close or failed load requests a fresh ad, so the same instance can be ready again
        // for the next isLoaded check.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mInterstitialAd.loadAd(new AdRequest.Builder().build());

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Loads a native ad into the given view with video muted at start. It reveals the view only
     * from onAdLoaded, so the view becomes visible only after content has arrived. It also stores
     * that view's video controller in the shared field.
     */
    private void nativeAds(final NativeExpressAdView adView) {
        mVideoController = adView.getVideoController();
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Video options tell the ad view how to play video creatives; here every video begins
        // without sound.
        adView.setVideoOptions(new VideoOptions.Builder()
                .setStartMuted(true)
                .build());
        mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                Log.d("jsmith", "Video playback is finished.");
                super.onVideoEnd();
            }
        });
        // Visibility is switched on inside onAdLoaded, so a view whose request never succeeds
        // stays in whatever visibility the layout gave it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);

            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Binds every view of the settings layout and routes all their clicks to onClick. The fields
     * it fills are used by onResume and every handler below.
     */
    private void findViews() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        swEnableSuperLock = (ImageView) findViewById(R.id.sw_enableSuperLock);
        rltTimeDate = (RelativeLayout) findViewById(R.id.rlt_TimeDate);
        rlt_TimeLock = (RelativeLayout) findViewById(R.id.rlt_TimeLock);
        rltSlidingSide = (RelativeLayout) findViewById(R.id.rlt_SlidingSide);
        swtUnlockVibrate = (ImageView) findViewById(R.id.swtUnlockVibrate);
        swtUnlockSound = (ImageView) findViewById(R.id.swtUnlockSound);
        swActivatePass = (ImageView) findViewById(R.id.sw_activatePass);
        tv_timeLock = (FontSanTextView) findViewById(R.id.tv_timeLock);
        rlt_changesPass = (RelativeLayout) findViewById(R.id.rlt_changesPass);
        rlt_activeLock = (RelativeLayout) findViewById(R.id.rlt_activeLock);
        rlt_activePass = (RelativeLayout) findViewById(R.id.rlt_activePass);
        rlt_wallpager = (RelativeLayout) findViewById(R.id.rlt_wallpager);

        // All twelve listeners point at the activity itself, and onClick's reference comparisons
        // decide the action.
        rltTimeDate.setOnClickListener(this);
        rltSlidingSide.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        swEnableSuperLock.setOnClickListener(this);
        swActivatePass.setOnClickListener(this);
        rlt_TimeLock.setOnClickListener(this);
        rlt_changesPass.setOnClickListener(this);
        swtUnlockVibrate.setOnClickListener(this);
        swtUnlockSound.setOnClickListener(this);
        rlt_activeLock.setOnClickListener(this);
        rlt_activePass.setOnClickListener(this);
        rlt_wallpager.setOnClickListener(this);

    }

    /**
     * Runs on every return to this screen, not only the first. Values changed by child screens,
     * such as a new passcode or wallpaper choice, are redrawn when the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // First assignment of the shared field. Clicks can only arrive after this, which is why
        // handlers may read it without a null check.
        sharedPreferences = getSharedPreferences("superlock", MODE_PRIVATE);
        // Each flag defaults to false when absent, so a fresh install shows every switch off.
        if (sharedPreferences.getBoolean("enable_vibrate", false))
            swtUnlockVibrate.setImageResource(R.drawable.switch_on);
        else
            swtUnlockVibrate.setImageResource(R.drawable.switch_off);


        if (sharedPreferences.getBoolean("enable_sound", false))
            swtUnlockSound.setImageResource(R.drawable.switch_on);
        else
            swtUnlockSound.setImageResource(R.drawable.switch_off);

        if (sharedPreferences.getBoolean("enable_superlock", false))
            swEnableSuperLock.setImageResource(R.drawable.switch_on);
        else swEnableSuperLock.setImageResource(R.drawable.switch_off);

        // SetPasscode records whether a passcode exists. activePass, changePinClicked and
        // dialogConfirm all branch on it.
        if (sharedPreferences.getBoolean("SetPasscode", false)) {
            swActivatePass.setImageResource(R.drawable.switch_on);
        } else
            swActivatePass.setImageResource(R.drawable.switch_off);

        // The raw stored string is written first, and the chain below replaces it only when it
        // matches a known value. An unlisted value such as "45000" stays on screen as "45000".
        tv_timeLock.setText(sharedPreferences.getString("timelock", "0"));

        String timeformat = sharedPreferences.getString("timelock", "0");
        // The value is a millisecond count kept as text. For example, "600000" is 600000 / 1000 =
        // 600 s = 10 min, shown as "10m". Missing means "0", shown as "0s".
        if (timeformat.equalsIgnoreCase("0"))
            tv_timeLock.setText("0s");
        else if (timeformat.equalsIgnoreCase("5000"))
            tv_timeLock.setText("5s");
        else if (timeformat.equalsIgnoreCase("10000"))
            tv_timeLock.setText("10s");
        else if (timeformat.equalsIgnoreCase("15000"))
            tv_timeLock.setText("15s");
        else if (timeformat.equalsIgnoreCase("20000"))
            tv_timeLock.setText("20s");
        else if (timeformat.equalsIgnoreCase("25000"))
            tv_timeLock.setText("25s");
        else if (timeformat.equalsIgnoreCase("30000"))
            tv_timeLock.setText("30s");
        else if (timeformat.equalsIgnoreCase("60000"))
            tv_timeLock.setText("1m");
        else if (timeformat.equalsIgnoreCase("600000"))
            tv_timeLock.setText("10m");
        else if (timeformat.equalsIgnoreCase("900000"))
            tv_timeLock.setText("15m");
        else if (timeformat.equalsIgnoreCase("1800000"))
            tv_timeLock.setText("30m");

    }

    /**
     * Dispatches by view identity, so the order of branches matters only in that the first
     * matching reference wins. Row and switch pairs share one handler: activePass for the passcode
     * pair, activeLock for the lock pair.
     */
    @Override
    public void onClick(View v) {
        if (v == rltTimeDate) {
            // The child screen is started first, and the interstitial, if ready, is shown over
            // that transition. If no ad is loaded, the only effect is a log line.
            startActivity(new Intent(this, SetTimeDateActivity.class));
            overridePendingTransition(R.anim.slide_in_from_left, 0);
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
        } else if (v == rltSlidingSide) {
            startActivity(new Intent(this, SetSlidingSlideActivity.class));
            overridePendingTransition(R.anim.slide_in_from_left, 0);
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
        } else if (v == imgBack) {
            onBackPressed();
            finish();
        } else if (v == swActivatePass) {
            activePass();
        } else if (v == rlt_activeLock) {
            activeLock();
        } else if (v == rlt_activePass) {
            activePass();
        } else if (v == swEnableSuperLock) {
            activeLock();
        } else if (v == rlt_TimeLock) {
            setTimeLock();
        } else if (v == rlt_changesPass) {
            changePinClicked();
        } else if (v == swtUnlockVibrate) {
            // Toggle pattern: read the current flag, write its inverse through setSharePre, then
            // redraw the image. Because apply updates the in-memory preferences at once, the next
            // tap reads the new value.
            if (sharedPreferences.getBoolean("enable_vibrate", false)) {
                setSharePre("enable_vibrate", false);
                swtUnlockVibrate.setImageResource(R.drawable.switch_off);
            } else {
                setSharePre("enable_vibrate", true);
                swtUnlockVibrate.setImageResource(R.drawable.switch_on);
            }
        } else if (v == swtUnlockSound) {
            if (sharedPreferences.getBoolean("enable_sound", false)) {
                setSharePre("enable_sound", false);
                swtUnlockSound.setImageResource(R.drawable.switch_off);
            } else {
                setSharePre("enable_sound", true);
                swtUnlockSound.setImageResource(R.drawable.switch_on);
            }
        } else if (v == rlt_wallpager) {

            // Opens a chooser dialog instead of acting directly; the real work happens in the
            // dialog's two listeners.
            lockWallpagerClicked();

        }
    }

    /**
     * Shows a dialog with two choices: pick an image from the gallery, or open
     * SetWallpagerActivity. Each choice closes the dialog after launching its screen.
     */
    private void lockWallpagerClicked() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.set_wallpager_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // The option views live in the dialog's layout, so they must be looked up on the dialog
        // after its setContentView, not on the activity.
        FontSanTextView tv_new_wallpager = (FontSanTextView) dialog.findViewById(R.id.tv_new_wallpager);
        FontSanTextView tv_wallpager_from_gallery = (FontSanTextView) dialog.findViewById(R.id.tv_wallpager_from_gallery);

        tv_wallpager_from_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 1 is the only code onActivityResult acts on; the picked image's Uri
                // comes back there.
                startActivityForResult(photoPickerIntent, 1);
                dialog.dismiss();
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }
        });

        tv_new_wallpager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the app's own wallpaper screen with a plain startActivity, so nothing
                // returns to onActivityResult from this path.
                Intent set_wallpager = new Intent(SettingSuperLockActivity.this, SetWallpagerActivity.class);
                startActivity(set_wallpager);
                dialog.dismiss();
                overridePendingTransition(R.anim.slide_in_from_left, 0);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }
        });
    }


    /**
     * Chooses between creating a passcode and verifying an existing one. With no passcode it calls
     * onClickedSetPin("Yes") after 200 ms; with one it calls onClickedSetPin("No") after 300 ms.
     * Both run on the main thread through a Handler made here.
     */
    private void activePass() {
        if (!sharedPreferences.getBoolean("SetPasscode", false)) {

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onClickedSetPin("Yes");

                }
            }, 200);
        } else {

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    onClickedSetPin("No");
                }
            }, 300);
        }
    }

    /**
     * Turns the lock on immediately when the stored flag is false. Otherwise it defers to a
     * confirmation dialog, so switching off always passes through dialogConfirm.
     */
    private void activeLock() {
        if (!sharedPreferences.getBoolean("enable_superlock", false)) {
            // The switch image is redrawn before the service starts and before the flag is saved,
            // so the screen shows the new state even while those calls run.
            swEnableSuperLock.setImageResource(R.drawable.switch_on);

            LockscreenController.getInstance(SettingSuperLockActivity.this).startLockscreenService();

            // Re-fetches the same "superlock" file.
            sharedPreferences = getSharedPreferences("superlock", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("enable_superlock", true);
            editor.apply();
        } else {


            // The confirmation appears 200 ms after the tap, posted to the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The message text comes from string resources, so dialogConfirm itself is
                    // message-agnostic.
                    String message = getString(R.string.disable_lockscreen_pro);
                    dialogConfirm(message);
                }
            }, 200);

        }
    }


    /**
     * Non-cancelable Yes/Cancel dialog used to switch the lock off. On Yes with no passcode, it
     * switches the lock off directly. On Yes with a passcode, it opens the verification screen for
     * the saved style with "enable_lock" and request code 11, and leaves the switch and flag as
     * they are. On Cancel, it redraws the switch as on.
     */
    private void dialogConfirm(String mess) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.app_name)).setMessage(mess).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With a passcode present, Yes does not touch the switch, service or flag here;
                // those stay as they are while the verification screen runs.
                if (sharedPreferences.getBoolean("SetPasscode", false)) {

                    // Style names are compared without regard to case, and a missing style counts
                    // as "ios". A style that matches none of the branches launches nothing, and
                    // the dialog just closes.
                    String stylePass = sharedPreferences.getString("style_pin", "ios");

                    if (stylePass.equalsIgnoreCase("ios")) {
                        Intent intent = new Intent(SettingSuperLockActivity.this, CheckPassCodeActivity.class);
                        intent.putExtra("enable_lock", true);
                        // Returns with request code 11, which onActivityResult does not act on.
                        startActivityForResult(intent, 11);

                    } else if (stylePass.equalsIgnoreCase("CircleAddImage")) {
                        Intent intent = new Intent(SettingSuperLockActivity.this, CheckPassCodeForCircleAddImageActivity.class);
                        intent.putExtra("enable_lock", true);
                        startActivityForResult(intent, 11);

                    } else if (stylePass.equalsIgnoreCase("IOSAddImage")) {
                        Intent intent = new Intent(SettingSuperLockActivity.this, CheckPassCodeForIOSAddImageActivity.class);
                        intent.putExtra("enable_lock", true);
                        startActivityForResult(intent, 11);

                    } else if (stylePass.equalsIgnoreCase("CutBitmap")) {
                        Intent intent = new Intent(SettingSuperLockActivity.this, CheckAndChangesPassWordCutBitmapActivity.class);
                        intent.putExtra("enable_lock", true);
                        startActivityForResult(intent, 11);
                    } else if (stylePass.equalsIgnoreCase("pattern")) {
                        Intent intent = new Intent(SettingSuperLockActivity.this, CheckAndChangesPassWordPatternActivity.class);
                        intent.putExtra("enable_lock", true);
                        startActivityForResult(intent, 11);

                    } else if (stylePass.equalsIgnoreCase("pattern_people")) {
                        Intent intent = new Intent(SettingSuperLockActivity.this, CheckAndChangesPassWordPatternAddImageActivity.class);
                        intent.putExtra("enable_lock", true);
                        startActivityForResult(intent, 11);

                    } else if (stylePass.equalsIgnoreCase("Circle")) {
                        // "Circle" opens the same screen as "ios", and neither passes a style
                        // extra in this path.
                        Intent intent = new Intent(SettingSuperLockActivity.this, CheckPassCodeActivity.class);
                        intent.putExtra("enable_lock", true);
                        startActivityForResult(intent, 11);

                    }
                } else {
                    // No passcode means nothing to verify, so switching off happens at once: image
                    // off, service stopped, flag saved as false.
                    swEnableSuperLock.setImageResource(R.drawable.switch_off);

                    LockscreenController.getInstance(SettingSuperLockActivity.this).stopLockscreenService();

                    sharedPreferences = getSharedPreferences("superlock", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("enable_superlock", false);
                    editor.apply();
                }
                dialog.dismiss();
            }
        }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancel restores the on image, since the lock stays enabled.
                swEnableSuperLock.setImageResource(R.drawable.switch_on);

            }
        });
        // Non-cancelable, so the only way out is one of the two buttons, each of which sets the
        // switch image.
        builder.setCancelable(false);
        builder.create().show();

    }

    /**
     * Opens the change screen for the saved passcode style with "change_pin". If no passcode
     * exists, it only shows a toast and no ad.
     */
    private void changePinClicked() {
        if (!sharedPreferences.getBoolean("SetPasscode", false)) {
            Toast.makeText(this, R.string.fill_in, Toast.LENGTH_SHORT).show();
        } else {

            // The default "IOS" matches the "ios" branch because comparisons ignore case.
            String stylePass = sharedPreferences.getString("style_pin", "IOS");

            if (stylePass.equalsIgnoreCase("CutBitmap")) {
                Intent intent = new Intent(SettingSuperLockActivity.this, CheckAndChangesPassWordCutBitmapActivity.class);
                intent.putExtra("change_pin", true);
                startActivity(intent);
            } else if (stylePass.equalsIgnoreCase("pattern")) {
                Intent intent = new Intent(SettingSuperLockActivity.this, CheckAndChangesPassWordPatternActivity.class);
                intent.putExtra("change_pin", true);
                startActivity(intent);
            } else if (stylePass.equalsIgnoreCase("pattern_people")) {
                Intent intent = new Intent(SettingSuperLockActivity.this, CheckAndChangesPassWordPatternAddImageActivity.class);
                intent.putExtra("change_pin", true);
                startActivity(intent);
            } else if (stylePass.equalsIgnoreCase("CircleAddImage")) {
                Intent intent = new Intent(SettingSuperLockActivity.this, CheckPassCodeForCircleAddImageActivity.class);
                intent.putExtra("change_pin", true);
                startActivity(intent);
            } else if (stylePass.equalsIgnoreCase("IOSAddImage")) {
                Intent intent = new Intent(SettingSuperLockActivity.this, CheckPassCodeForIOSAddImageActivity.class);
                intent.putExtra("change_pin", true);
                startActivity(intent);
            } else if (stylePass.equalsIgnoreCase("ios")) {
                // CheckPassCodeActivity serves two styles, so the style is passed explicitly as an
                // extra.
                Intent intent = new Intent(SettingSuperLockActivity.this, CheckPassCodeActivity.class);
                intent.putExtra("change_pin", true);
                intent.putExtra("style_pin", "ios");
                startActivity(intent);
            } else {
                // Any style not matched above, including "Circle", lands here and is sent as
                // "Circle" with request code 11.
                Intent intent = new Intent(SettingSuperLockActivity.this, CheckPassCodeActivity.class);
                intent.putExtra("change_pin", true);
                intent.putExtra("style_pin", "Circle");
                startActivityForResult(intent, 11);
            }
            // The ad check runs after whichever screen was launched, so every branch that reaches
            // here can show an interstitial.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
        }
    }

    /**
     * Writes one boolean to "superlock" and repoints the shared field at that file. apply makes
     * the value visible to later reads at once and writes it to disk in the background.
     */
    private void setSharePre(String key, boolean values) {
        sharedPreferences = getSharedPreferences("superlock", MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, values);
        editor.apply();

    }

    /**
     * Opens a radio list of auto-lock delays with the stored one preselected. Picking a delay
     * saves its millisecond string and updates the label, and any checked-state change closes the
     * dialog.
     */
    private void setTimeLock() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.radio_timelock);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();


        CustomRadioIOS rdo_0s = (CustomRadioIOS) dialog.findViewById(R.id.rdo_0s);
        CustomRadioIOS rdo_5s = (CustomRadioIOS) dialog.findViewById(R.id.rdo_5s);
        CustomRadioIOS rdo_10s = (CustomRadioIOS) dialog.findViewById(R.id.rdo_10s);
        CustomRadioIOS rdo_15s = (CustomRadioIOS) dialog.findViewById(R.id.rdo_15s);
        CustomRadioIOS rdo_20s = (CustomRadioIOS) dialog.findViewById(R.id.rdo_20s);
        CustomRadioIOS rdo_25s = (CustomRadioIOS) dialog.findViewById(R.id.rdo_25s);
        CustomRadioIOS rdo_30s = (CustomRadioIOS) dialog.findViewById(R.id.rdo_30s);
        CustomRadioIOS rdo_1m = (CustomRadioIOS) dialog.findViewById(R.id.rdo_1m);
        CustomRadioIOS rdo_10m = (CustomRadioIOS) dialog.findViewById(R.id.rdo_10m);
        CustomRadioIOS rdo_15m = (CustomRadioIOS) dialog.findViewById(R.id.rdo_15m);
        CustomRadioIOS rdo_30m = (CustomRadioIOS) dialog.findViewById(R.id.rdo_30m);

        // The stored delay is preselected before any listener is attached, so marking it checked
        // does not run a save-and-close handler. An unlisted value leaves every radio unchecked.
        String timeformat = sharedPreferences.getString("timelock", "0");
        if (timeformat.equalsIgnoreCase("0"))
            rdo_0s.setChecked(true);
        else if (timeformat.equalsIgnoreCase("5000"))
            rdo_5s.setChecked(true);
        else if (timeformat.equalsIgnoreCase("10000"))
            rdo_10s.setChecked(true);
        else if (timeformat.equalsIgnoreCase("15000"))
            rdo_15s.setChecked(true);
        else if (timeformat.equalsIgnoreCase("20000"))
            rdo_20s.setChecked(true);
        else if (timeformat.equalsIgnoreCase("25000"))
            rdo_25s.setChecked(true);
        else if (timeformat.equalsIgnoreCase("30000"))
            rdo_30s.setChecked(true);
        else if (timeformat.equalsIgnoreCase("60000"))
            rdo_1m.setChecked(true);
        else if (timeformat.equalsIgnoreCase("600000"))
            rdo_10m.setChecked(true);
        else if (timeformat.equalsIgnoreCase("900000"))
            rdo_15m.setChecked(true);
        else if (timeformat.equalsIgnoreCase("1800000"))
            rdo_30m.setChecked(true);


        // Each radio repeats one pattern: if checked, save its millisecond string and set the
        // matching short label, then close the dialog.
        rdo_0s.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    saveTimeLockToSharePre("timelock", "0");
                    tv_timeLock.setText("0s");
                }
                // cancel runs whether the change was to checked or unchecked, so any change to a
                // radio ends the dialog.
                dialog.cancel();
            }
        });

        rdo_5s.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    saveTimeLockToSharePre("timelock", "5000");
                    tv_timeLock.setText("5s");
                }
                dialog.cancel();
            }
        });

        rdo_10s.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    saveTimeLockToSharePre("timelock", "10000");
                    tv_timeLock.setText("10s");
                }
                dialog.cancel();
            }
        });

        rdo_15s.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    saveTimeLockToSharePre("timelock", "15000");
                    tv_timeLock.setText("15s");
                }
                dialog.cancel();
            }
        });

        rdo_20s.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    saveTimeLockToSharePre("timelock", "20000");
                    tv_timeLock.setText("20s");
                }
                dialog.cancel();
            }
        });

        rdo_25s.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    saveTimeLockToSharePre("timelock", "25000");
                    tv_timeLock.setText("25s");
                }
                dialog.cancel();
            }
        });

        rdo_30s.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    saveTimeLockToSharePre("timelock", "30000");
                    tv_timeLock.setText("30s");
                }
                dialog.cancel();
            }
        });

        rdo_1m.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Example: 1 minute = 60 × 1000 = 60000 ms, saved as "60000" and shown as
                    // "1m". onResume maps it back the same way.
                    saveTimeLockToSharePre("timelock", "60000");
                    tv_timeLock.setText("1m");
                }
                dialog.cancel();
            }
        });

        rdo_10m.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    saveTimeLockToSharePre("timelock", "600000");
                    tv_timeLock.setText("10m");
                }
                dialog.cancel();
            }
        });

        rdo_15m.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    saveTimeLockToSharePre("timelock", "900000");
                    tv_timeLock.setText("15m");
                }
                dialog.cancel();
            }
        });

        rdo_30m.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    saveTimeLockToSharePre("timelock", "1800000");
                    tv_timeLock.setText("30m");
                }
                dialog.cancel();
            }
        });


    }


    /**
     * Writes one string to "superlock". The local variable hides the field, so unlike setSharePre
     * this leaves the shared field untouched.
     */
    private void saveTimeLockToSharePre(String key, String values) {
        SharedPreferences sharedPreferences = getSharedPreferences("superlock", MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, values);
        editor.apply();
    }


    /**
     * Launches a passcode screen for the saved style. A key of "no" (any case) opens the verify
     * flow with "question_pin"; "yes" opens the create flow. Any other key does nothing, not even
     * the ad.
     */
    public void onClickedSetPin(String key) {


        if (key.equalsIgnoreCase("no")) {

            // Missing style falls back to "IOS", which the case-insensitive "ios" branch picks up.
            String stylePass = sharedPreferences.getString("style_pin", "IOS");

            if (stylePass.equalsIgnoreCase("CutBitmap")) {
                Intent intent = new Intent(SettingSuperLockActivity.this, CheckAndChangesPassWordCutBitmapActivity.class);
                intent.putExtra("question_pin", true);
                startActivity(intent);
            } else if (stylePass.equalsIgnoreCase("pattern")) {
                Intent intent = new Intent(SettingSuperLockActivity.this, CheckAndChangesPassWordPatternActivity.class);
                intent.putExtra("question_pin", true);
                startActivity(intent);
            } else if (stylePass.equalsIgnoreCase("pattern_people")) {
                Intent intent = new Intent(SettingSuperLockActivity.this, CheckAndChangesPassWordPatternAddImageActivity.class);
                intent.putExtra("question_pin", true);
                startActivity(intent);
            } else if (stylePass.equalsIgnoreCase("CircleAddImage")) {
                Intent intent = new Intent(SettingSuperLockActivity.this, CheckPassCodeForCircleAddImageActivity.class);
                intent.putExtra("question_pin", true);
                startActivity(intent);
            } else if (stylePass.equalsIgnoreCase("IOSAddImage")) {
                Intent intent = new Intent(SettingSuperLockActivity.this, CheckPassCodeForIOSAddImageActivity.class);
                intent.putExtra("question_pin", true);
                startActivity(intent);
            } else if (stylePass.equalsIgnoreCase("ios")) {
                Intent intent = new Intent(SettingSuperLockActivity.this, CheckPassCodeActivity.class);
                intent.putExtra("question_pin", true);
                intent.putExtra("style_pin", "ios");
                startActivity(intent);
            } else {
                // Styles not listed, including "Circle", go to CheckPassCodeActivity as "Circle"
                // with request code 11.
                Intent intent = new Intent(SettingSuperLockActivity.this, CheckPassCodeActivity.class);
                intent.putExtra("question_pin", true);
                intent.putExtra("style_pin", "Circle");
                startActivityForResult(intent, 11);
            }
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
        } else if (key.equalsIgnoreCase("yes")) {
            // Create flow: the pattern and CutBitmap styles reuse their check-and-change screens
            // with "isSet", while the other styles open dedicated set screens.
            String stylePass = sharedPreferences.getString("style_pin", "IOS");

            if (stylePass.equalsIgnoreCase("CutBitmap")) {
                Intent intent = new Intent(SettingSuperLockActivity.this, CheckAndChangesPassWordCutBitmapActivity.class);
                intent.putExtra("isSet", true);
                startActivity(intent);
            } else if (stylePass.equalsIgnoreCase("pattern")) {
                Intent intent = new Intent(SettingSuperLockActivity.this, CheckAndChangesPassWordPatternActivity.class);
                intent.putExtra("isSet", true);
                startActivity(intent);
            } else if (stylePass.equalsIgnoreCase("pattern_people")) {
                Intent intent = new Intent(SettingSuperLockActivity.this, CheckAndChangesPassWordPatternAddImageActivity.class);
                intent.putExtra("isSet", true);
                startActivity(intent);
            } else if (stylePass.equalsIgnoreCase("CircleAddImage")) {
                // The two AddImage styles open their own set screens, which get no extras.
                Intent intent = new Intent(SettingSuperLockActivity.this, SetPassCodeForCircleAddImageActivity.class);
                startActivity(intent);
            } else if (stylePass.equalsIgnoreCase("IOSAddImage")) {
                Intent intent = new Intent(SettingSuperLockActivity.this, SetPassCodeForIOSAddImageActivity.class);
                startActivity(intent);
            } else if (stylePass.equalsIgnoreCase("ios")) {
                Intent intent = new Intent(SettingSuperLockActivity.this, SetPassCodeActivity.class);
                intent.putExtra("style_pin", "ios");
                startActivity(intent);
            } else {
                // Unmatched styles, including "Circle", create a passcode in "Circle" style,
                // started with request code 11.
                Intent intent = new Intent(SettingSuperLockActivity.this, SetPassCodeActivity.class);
                intent.putExtra("style_pin", "Circle");
                startActivityForResult(intent, 11);
            }
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
        }
    }

    /**
     * Handles only the gallery pick from lockWallpagerClicked. Request code 11 and any cancelled
     * or failed result pass through after the super call with no action.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // A null Intent means no image was returned, so nothing is saved.
            if (data != null) {
                Uri uri = data.getData();
                // The picked Uri is turned into a file path before saving, because the preferences
                // hold a path string.
                String path = UltilsMethod.getImagePathFromUri(SettingSuperLockActivity.this, uri);
                // Saves the path with "imageid" set to "0" in one editor, so both keys are applied
                // together.
                saveShare("ImagePath", path, "imageid", "0");
                UltilsMethod.onRunning(SettingSuperLockActivity.this, path);
            }
        }
    }

    /**
     * Loads the field itself, as a gallery result can arrive before onResume has set it.
     */
    private void saveShare(String key1, String values1, String key2, String values2) {
        sharedPreferences = getSharedPreferences("superlock", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key1, values1);
        editor.putString(key2, values2);
        editor.apply();
    }

}
