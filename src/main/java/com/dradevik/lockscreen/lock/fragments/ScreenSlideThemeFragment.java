/*
 * One page of a theme slideshow: create stores the page number in the arguments, onCreate reads it
 * back, and onCreateView shows the matching preview. Pages 0 to 10 load an asset image from the
 * theme list held by ScreenSlideThemeActivity. Pages 11, 12 and any higher page show fixed
 * drawables stretched to fill the view.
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
import com.dradevik.lockscreen.lock.ScreenSlideThemeActivity;
import com.dradevik.lockscreen.lock.models.ThemeLockScreenModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ScreenSlideThemeFragment extends Fragment {
	public static final String ARG_PAGE = "page";
	private ImageView item_imgSlide;
	private int mPageNumber;
	/**
	 * Static and shared by every page; getUI points it at ScreenSlideThemeActivity.listImage.
	 */
	public static List<ThemeLockScreenModel> listImage;
	private ThemeLockScreenModel imageShowing;
	private View rootView;

	public static ScreenSlideThemeFragment create(int pageNumber) {
		ScreenSlideThemeFragment fragment = new ScreenSlideThemeFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_PAGE, pageNumber);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * The no-arg constructor lets the framework recreate the fragment; its arguments are restored,
	 * so onCreate still finds ARG_PAGE.
	 */
	public ScreenSlideThemeFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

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
		listImage = new ArrayList<>();
		listImage = ScreenSlideThemeActivity.listImage;
		if (mPageNumber < 11) {
			imageShowing = listImage.get(mPageNumber);
			String url = "file:///android_asset/" + imageShowing.getWallpagerDemo();
			Glide.with(getActivity()).load(Uri.parse(url)).centerCrop().into(item_imgSlide);
		} else if (mPageNumber == 11) {
			item_imgSlide.setImageResource(R.drawable.tim_drawable);
			item_imgSlide.setScaleType(ImageView.ScaleType.FIT_XY);
		} else if (mPageNumber == 12) {
			item_imgSlide.setImageResource(R.drawable.cam_hong_drawable);
			item_imgSlide.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			item_imgSlide.setImageResource(R.drawable.xanh_cam_drawable);
			item_imgSlide.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}
}
