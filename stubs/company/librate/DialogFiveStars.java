// Stands in for company.librate's five-star rating dialog.
package company.librate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;

public class DialogFiveStars {

    private static final String KEY_RATED = "five_stars_rated";

    private final Activity mActivity;
    private final String mFeedbackEmail;
    private final SharedPreferences mPreferences;

    public DialogFiveStars(Activity activity, String feedbackEmail) {
        mActivity = activity;
        mFeedbackEmail = feedbackEmail;
        mPreferences = activity.getSharedPreferences("superlock", Context.MODE_PRIVATE);
    }

    public boolean isRate() {
        return mPreferences.getBoolean(KEY_RATED, false);
    }

    public void show() {
        RatingBar stars = new RatingBar(mActivity);
        stars.setNumStars(5);
        stars.setStepSize(1);
        LinearLayout frame = new LinearLayout(mActivity);
        frame.setGravity(Gravity.CENTER);
        frame.addView(stars, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        final AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle("Rate this app")
                .setView(frame)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        stars.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating >= 1) {
                    dialog.dismiss();
                    rate((int) rating);
                }
            }
        });
        dialog.show();
    }

    // 4 or 5 stars open the store page, fewer a mail to the feedback address.
    private void rate(int stars) {
        mPreferences.edit().putBoolean(KEY_RATED, true).apply();
        Intent intent;
        if (stars >= 4) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + mActivity.getPackageName()));
        } else {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mFeedbackEmail));
        }
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
