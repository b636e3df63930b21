/*
 * Shows a four-digit PIN lock screen whose keypad is a picture cut into a 4-by-3 grid of tiles,
 * each tile acting as a key. getLayoutFromXml stores the context and parent in static fields and
 * inflates the view, and inflation runs onFinishInflate, which finds the child views, cuts the
 * saved or bundled picture and wires the grid and buttons. openLayout then adds the view to the
 * stored parent and shows the PIN area only when a passcode is set. Each tap appends to
 * strPasscode, and checkPassInput updates four dot images through a handler; at four digits the
 * entry is compared with the stored passcode and either unlocks or shakes and resets.
 */
package com.dradevik.lockscreen.lock.layouts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dradevik.lockscreen.lock.R;
import com.dradevik.lockscreen.lock.adapters.ImageCutBitmapAdapter;
import com.dradevik.lockscreen.lock.lockscreencontroller.ControllOrStartSystemActivity;
import com.dradevik.lockscreen.lock.lockscreencontroller.ILockMainActivity;
import com.dradevik.lockscreen.lock.models.LayoutBitmapModel;
import com.dradevik.lockscreen.lock.service.GenneralLockScreenService;
import com.dradevik.lockscreen.lock.ultils.DeviceUtil;
import com.dradevik.lockscreen.lock.ultils.UltilsMethod;
import com.dradevik.lockscreen.lock.views.FontSanTextView;

import java.util.ArrayList;

/**
 * A view inflated from layout_style_pin_cutbitmap that handles its own taps on the grid tiles and
 * on the clear and emergency texts.
 */
public class StylePinCutBitmapLayout extends RelativeLayout implements View.OnClickListener
{

    /**
     * Grid whose adapter holds the twelve picture tiles built by splitImage.
     */
    private GridView grvCutBitmap;
    private SharedPreferences sharedPreferences;
    /**
     * Container of the PIN area; buildData hides it when no passcode has been set.
     */
    private RelativeLayout rlt_bigLayout;
    /**
     * Digits entered so far; numberClicked keeps it at four characters or fewer, and a full or
     * wrong entry resets it to empty.
     */
    private String strPasscode = "";

    /**
     * Shared by every instance: set by getLayoutFromXml and read by openLayout, the tile adapter,
     * the click handlers and the sound and vibration calls.
     */
    public static Context mContext;
    /**
     * Parent that openLayout adds this view to and closeLayout removes it from.
     */
    public static ViewGroup mViewGroup;
    private FontSanTextView txv_layout_passcode_emergency;
    private FontSanTextView txv_layout_passcode_clear;

    public StylePinCutBitmapLayout(Context context)
    {
        super(context);
    }

    public StylePinCutBitmapLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public StylePinCutBitmapLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Last view returned by getLayoutFromXml; getInstance hands back this same object.
     */
    public static StylePinCutBitmapLayout stylePinCutBitmapLayout;

    public static StylePinCutBitmapLayout getLayoutFromXml(ViewGroup viewGroup, Context context)
    {
        // These assignments come before inflation because inflating runs onFinishInflate, whose
        // splitImage already passes mContext to the tile adapter.
        mContext = context;
        mViewGroup = viewGroup;
        // Inflated with attachToRoot false, so the view is not yet on screen until openLayout adds
        // it to mViewGroup.
        stylePinCutBitmapLayout = (StylePinCutBitmapLayout) LayoutInflater.from(context).inflate(R.layout.layout_style_pin_cutbitmap, viewGroup, false);
        return stylePinCutBitmapLayout;
    }

    public static StylePinCutBitmapLayout getInstance()
    {
        return stylePinCutBitmapLayout;
    }

    /**
     * Needs getLayoutFromXml to have run and the lock screen service instance to exist, since its
     * window manager is read here.
     */
    public void openLayout()
    {
        // On devices with on-screen navigation keys the emergency and clear texts are lifted 35 dp
        // above the bottom edge.
        if (UltilsMethod.hasSoftKeys(mContext, GenneralLockScreenService.getInstance().mWindowManager))
        {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) txv_layout_passcode_emergency.getLayoutParams();
            layoutParams.bottomMargin = (int) UltilsMethod.dipToPx(mContext, 35);
            txv_layout_passcode_emergency.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams2 = (LayoutParams) txv_layout_passcode_clear.getLayoutParams();
            layoutParams2.bottomMargin = (int) UltilsMethod.dipToPx(mContext, 35);
            txv_layout_passcode_clear.setLayoutParams(layoutParams2);
        }

        // Reopens the "superlock" preferences that buildData and the later checks read.
        sharedPreferences = mContext.getSharedPreferences("superlock", Context.MODE_PRIVATE);
        mViewGroup.addView(this);
        buildData();
        // Focus and a layout pass are requested after the view has been added and its visibility
        // set.
        requestFocus();
        requestLayout();
    }

    public void buildData()
    {
        // A missing "SetPasscode" flag counts as false, so the PIN area stays hidden until a
        // passcode has been saved.
        if (sharedPreferences.getBoolean("SetPasscode", false) == false)
        {
            rlt_bigLayout.setVisibility(View.GONE);
        }
        else
        {
            rlt_bigLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Undoes openLayout; the typed digits in strPasscode are left as they are.
     */
    public void closeLayout()
    {
        mViewGroup.removeView(this);
        clearFocus();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        grvCutBitmap = (GridView) findViewById(R.id.grv_cutbitmap);

        // Read here because inflation calls this method before openLayout assigns the preferences.
        sharedPreferences = getContext().getSharedPreferences("superlock", Context.MODE_PRIVATE);

        txv_layout_passcode_emergency = (FontSanTextView) findViewById(R.id.txv_layout_passcode_emergency);
        txv_layout_passcode_clear = (FontSanTextView) findViewById(R.id.txv_layout_passcode_clear);

        rlt_bigLayout = (RelativeLayout) findViewById(R.id.rlt_bigLayout);

        txv_layout_passcode_emergency.setOnClickListener(this);
        txv_layout_passcode_clear.setOnClickListener(this);

        img_layout_passcode_shape1 = (ImageView) findViewById(R.id.img_layout_passcode_shape1);
        img_layout_passcode_shape2 = (ImageView) findViewById(R.id.img_layout_passcode_shape2);
        img_layout_passcode_shape3 = (ImageView) findViewById(R.id.img_layout_passcode_shape3);
        img_layout_passcode_shape4 = (ImageView) findViewById(R.id.img_layout_passcode_shape4);
        rlt_layout_show_passcode_pass = (RelativeLayout) findViewById(R.id.rlt_layout_show_passcode_pass);


        // The "image_cut_bitmap" value is a file path; an empty or missing value means the bundled
        // lock screen picture is used.
        if (sharedPreferences.getString("image_cut_bitmap", "").equalsIgnoreCase("") == false)
        {
            Bitmap bitmap = BitmapFactory.decodeFile(sharedPreferences.getString("image_cut_bitmap", ""));
            // A saved picture that is gone or cannot be decoded gives null: the bundled one is cut.
            if (bitmap == null)
            {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_bg_lockscreen);
            }
            splitImage(bitmap);
        }
        else
        {
            splitImage(BitmapFactory.decodeResource(getResources(), R.drawable.icon_bg_lockscreen));
        }

        // A tile tap plays the shared tap animation, then passes the tile's stored label to
        // numberClicked.
        grvCutBitmap.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                UltilsMethod.setAnimation(mContext, view);

                LayoutBitmapModel layoutBitmapModel = (LayoutBitmapModel) parent.getItemAtPosition(position);

                numberClicked(layoutBitmapModel.getNumberBitmap());

            }
        });

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.txv_layout_passcode_clear:
                onClickedClear();
                break;
            case R.id.txv_layout_passcode_emergency:
                OnClickedEmergency();
            default:
                break;
        }
    }

    /**
     * Once four characters are stored, further taps only show the four-digit notice until
     * checkPassInput has cleared the entry; otherwise the label is appended, the dots are updated
     * and a short dot vibration runs if enabled.
     */
    public void numberClicked(String num)
    {
        if (strPasscode.length() > 3)
        {
            Toast.makeText(mContext, getResources().getString(R.string.Digit_Only_4), Toast.LENGTH_SHORT).show();
        }
        else
        {
            strPasscode = strPasscode + num;

            // Logs only how many digits there are, never the digits themselves.
            Log.d("pinlock", "digits entered: " + strPasscode.length());

            checkPassInput(strPasscode);

            if (sharedPreferences.getBoolean("enable_vibrate", false))
                DeviceUtil.runVibrateDot(mContext);
        }
    }

    /**
     * Empties the entry and resets all four dots; the vibration here is runVibrate, not the dot
     * variant used per digit.
     */
    private void onClickedClear()
    {
        strPasscode = "";
        checkPassInput(strPasscode);

        if (sharedPreferences.getBoolean("enable_vibrate", false))
            DeviceUtil.runVibrate(mContext);
    }

    /**
     * Reuses a running controller activity for the emergency dialer; otherwise starts it with
     * key_start set to "emergency" so it knows what to open.
     */
    private void OnClickedEmergency()
    {
        if (ControllOrStartSystemActivity.getInstance() != null)
        {
            ControllOrStartSystemActivity.getInstance().buildEmergencyDialer();
        }
        else
        {
            Intent intent = new Intent(mContext, ControllOrStartSystemActivity.class);
            // Android requires this flag when startActivity is called from a context that is not
            // an Activity, such as the service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("key_start", "emergency");
            mContext.startActivity(intent);
        }
    }

    private ImageView img_layout_passcode_shape1;
    private ImageView img_layout_passcode_shape2;
    private ImageView img_layout_passcode_shape3;
    private ImageView img_layout_passcode_shape4;
    private RelativeLayout rlt_layout_show_passcode_pass;

    private Handler mHandler = new Handler();

    /**
     * Posts the dot update to mHandler, so it runs on the thread whose looper the handler was
     * bound to when this view was built; run() is called directly on the inner Thread, so no new
     * thread is started. Each call changes only the dot for the current length, so the four dots
     * rely on being called for lengths 1, 2, 3 and 4 in turn, with length 0 resetting all four.
     */
    private void checkPassInput(final String passcode)
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {


                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // An empty entry puts the empty-circle image back on all four dots.
                        if (passcode.length() == 0)
                        {
                            Bitmap dotBitmap = ((BitmapDrawable) StylePinCutBitmapLayout.this.getResources().getDrawable(R.drawable.shape_circle_pin)).getBitmap();
                            img_layout_passcode_shape1.setImageBitmap(dotBitmap);
                            img_layout_passcode_shape2.setImageBitmap(dotBitmap);
                            img_layout_passcode_shape3.setImageBitmap(dotBitmap);
                            img_layout_passcode_shape4.setImageBitmap(dotBitmap);
                        }

                        if (passcode.length() == 1)
                        {
                            Bitmap dotBitmap = ((BitmapDrawable) StylePinCutBitmapLayout.this.getResources().getDrawable(R.drawable.input_number)).getBitmap();
                            img_layout_passcode_shape1.setImageBitmap(dotBitmap);
                        }

                        if (passcode.length() == 2)
                        {
                            Bitmap dotBitmap = ((BitmapDrawable) StylePinCutBitmapLayout.this.getResources().getDrawable(R.drawable.input_number)).getBitmap();
                            img_layout_passcode_shape2.setImageBitmap(dotBitmap);
                        }

                        if (passcode.length() == 3)
                        {
                            Bitmap dotBitmap = ((BitmapDrawable) StylePinCutBitmapLayout.this.getResources().getDrawable(R.drawable.input_number)).getBitmap();
                            img_layout_passcode_shape3.setImageBitmap(dotBitmap);
                        }

                        if (passcode.length() == 4)
                        {
                            Bitmap dotBitmap = ((BitmapDrawable) StylePinCutBitmapLayout.this.getResources().getDrawable(R.drawable.input_number)).getBitmap();
                            img_layout_passcode_shape4.setImageBitmap(dotBitmap);

                            // Compares the current strPasscode field, not the passed value, with
                            // the saved "pass_code", ignoring case; a missing saved code is the
                            // empty string, which four typed characters cannot equal.
                            if (strPasscode.equalsIgnoreCase(sharedPreferences.getString("pass_code", "")))
                            {
                                if (sharedPreferences.getBoolean("enable_sound", false))
                                {
                                    // The unlock sound plays only when "enable_sound" is on, and
                                    // each player releases itself when playback ends.
                                    MediaPlayer mediaPlayer = MediaPlayer.create(mContext, R.raw.screen_sound);
                                    if (mediaPlayer != null)
                                    {
                                        mediaPlayer.start();
                                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                                        {
                                            @Override
                                            public void onCompletion(MediaPlayer player)
                                            {
                                                player.release();
                                            }
                                        });
                                    }
                                }
                                // The entry is cleared and the dots reset before the lock is
                                // hidden, so the next showing starts empty.
                                strPasscode = "";
                                checkPassInput(strPasscode);

                                // Both the service and the lock activity are looked up as
                                // singletons and skipped when not running.
                                if (GenneralLockScreenService.getInstance() != null)
                                {
                                    GenneralLockScreenService.getInstance().visibleLock(false);
                                }

                                if (ILockMainActivity.getInstance() != null)
                                {
                                    ILockMainActivity.getInstance().onFinish();
                                }

                            }
                            else
                            {
                                try
                                {
                                    // A wrong code shakes the dot row, vibrates if enabled, then
                                    // clears the entry and the dots.
                                    animShake(mContext, rlt_layout_show_passcode_pass);

                                    if (sharedPreferences.getBoolean("enable_vibrate", false))
                                    {
                                        DeviceUtil.runVibrate(mContext);
                                    }

                                    strPasscode = "";
                                    checkPassInput(strPasscode);
                                }
                                catch (Exception e)
                                {

                                }
                            }
                        }
                    }
                }).run();
            }
        });
    }

    /**
     * Loads the anim_shake resource each time and plays it on the given view.
     */
    private void animShake(Context c, View v)
    {
        Animation anim = AnimationUtils.loadAnimation(c, R.anim.anim_shake);
        v.startAnimation(anim);
    }

    /**
     * Cuts the picture into 4 rows and 3 columns read left to right, top to bottom, numbering
     * tiles 1 to 12 to form a phone keypad: tiles 1 to 9 get their own number as label, tile 11
     * gets "0", and tiles 10 and 12 get an empty label.
     */
    private void splitImage(Bitmap bitmap)
    {
        int postion_number = 0;
        int numRows = 4; // No. of rows in grid
        int numCols = 3;

        ArrayList<LayoutBitmapModel> chunkedImages = new ArrayList<LayoutBitmapModel>(numRows * numCols);
        Bitmap bmImage = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
        // Integer division drops leftover pixels: a 302 by 401 picture gives tiles 100 wide and
        // 100 high, so the last 2 columns and last row of pixels are never shown.
        int chunkHeight = bitmap.getHeight() / numRows;
        int chunkWidth = bitmap.getWidth() / numCols;

        int yCoord = 0;

        for (int row = 0; row < numRows; row++)
        {
            int xCoord = 0;

            for (int col = 0; col < numCols; col++)
            {
                // Each tile is cut from the scaled copy at the running offsets, e.g. the second
                // row, third column starts at x 200, y 100 for 100-pixel tiles.
                Bitmap bitmapChunk = Bitmap.createBitmap(bmImage, xCoord, yCoord, chunkWidth, chunkHeight);
                postion_number++;

                if (postion_number == 10)
                {
                    chunkedImages.add(new LayoutBitmapModel(postion_number, "", bitmapChunk));
                }
                else
                {
                    if (postion_number == 11)
                    {
                        chunkedImages.add(new LayoutBitmapModel(postion_number, "0", bitmapChunk));
                    }
                    else
                    {
                        if (postion_number == 12)
                        {
                            chunkedImages.add(new LayoutBitmapModel(postion_number, "", bitmapChunk));
                        }
                        else
                        {
                            chunkedImages.add(new LayoutBitmapModel(postion_number, postion_number + "", bitmapChunk));
                        }
                    }
                }
                xCoord += chunkWidth;
            }

            yCoord += chunkHeight;
        }

        // The adapter is created with the static mContext, which getLayoutFromXml set before
        // inflation began.
        ImageCutBitmapAdapter imageCutBitmapAdapter = new ImageCutBitmapAdapter(mContext, chunkedImages);
        grvCutBitmap.setAdapter(imageCutBitmapAdapter);


    }


}
