/*
 * Fragment that inflates the app-lock layout and returns it as its view, keeping the root in a
 * field; it adds no other behavior.
 */
package com.dradevik.lockscreen.lock.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradevik.lockscreen.lock.R;

public class AppLockFragment extends Fragment {
	private View rootAppLockFragment;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootAppLockFragment = inflater.inflate(R.layout.layout_applock_fragment, container, false);

		return rootAppLockFragment;
	}
}
