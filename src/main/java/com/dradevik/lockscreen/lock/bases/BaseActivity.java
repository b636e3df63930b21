/*
 * Base activity with two navigation helpers: showFragment replaces the fragment in a container and
 * can record the change on the back stack, and switchActivity starts another FragmentActivity with
 * optional extras.
 */
package com.dradevik.lockscreen.lock.bases;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public class BaseActivity extends FragmentActivity {

    public void showFragment(int iIdFrame, Fragment fragmentShow, boolean isAddToBackTack, @SuppressWarnings("UnusedParameters") String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes the fragments in the container before adding fragmentShow; back only
        // restores them when isAddToBackTack is true, with the entry named after the fragment's
        // simple class name.
        fragmentTransaction.replace(iIdFrame, fragmentShow);
        if (isAddToBackTack) {
            fragmentTransaction.addToBackStack(fragmentShow.getClass().getSimpleName());
        }
        fragmentTransaction.commit();
    }

    public void switchActivity(Class<? extends FragmentActivity> myClass, Bundle bundle) {
        Intent intent = new Intent(this, myClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
