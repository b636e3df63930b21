/*
 * Each page is built through create, which stores the page index in the arguments. onCreate reads
 * the index back, and onCreateView inflates the page and has Glide load the asset at that index of
 * ScreenSlideWallpaperActivity.listImage. That static list must already hold the index when the
 * view is created.
 */
package com.dradevik.lockscreen.lock.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradevik.lockscreen.lock.R;
import com.dradevik.lockscreen.lock.ScreenSlideWallpaperActivity;
import com.bumptech.glide.Glide;

/**
 * Shows one page of the wallpaper slider: the asset picture at that index of
 * ScreenSlideWallpaperActivity.listImage.
 */
public class ScreenSlideWallpaperFragment extends Fragment {
	public static final String ARG_PAGE = "page";
	private ImageView item_imgSlide;
	private int mPageNumber;
	private View rootView;

	public static ScreenSlideWallpaperFragment create(int pageNumber) {
		ScreenSlideWallpaperFragment fragment = new ScreenSlideWallpaperFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_PAGE, pageNumber);
		// Arguments are restored when the system recreates the fragment, so the index survives
		// that.
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * The framework recreates fragments through this empty public constructor.
	 */
	public ScreenSlideWallpaperFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment needs arguments here, so it has to be built with create rather than the
		// bare constructor.
		mPageNumber = getArguments().getInt(ARG_PAGE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.item_viewpager_slidetheme, container, false);

		getUI();
		return rootView;
	}

	private void getUI() {
		item_imgSlide = (ImageView) rootView.findViewById(R.id.item_imgSlide);
		String url = "file:///android_asset/" + ScreenSlideWallpaperActivity.listImage.get(mPageNumber);
		// Glide is tied to the activity's lifecycle, and centerCrop fills the ImageView and trims
		// the overflow.
		Glide.with(getActivity()).load(Uri.parse(url)).centerCrop().into(item_imgSlide);
	}
}
