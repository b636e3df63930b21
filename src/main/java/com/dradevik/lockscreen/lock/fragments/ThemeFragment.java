/*
 * Builds a thumbnail list from the drawable of each theme in UltilsData.listTheme, shows it in a
 * grid, and starts ScreenSlideThemeActivity with the tapped position. The list is rebuilt each
 * time the view is created.
 */
package com.dradevik.lockscreen.lock.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dradevik.lockscreen.lock.R;
import com.dradevik.lockscreen.lock.ScreenSlideThemeActivity;
import com.dradevik.lockscreen.lock.adapters.SetPasswordThumsAdapter;
import com.dradevik.lockscreen.lock.models.StylePasswordModel;
import com.dradevik.lockscreen.lock.models.ThemeLockScreenModel;
import com.dradevik.lockscreen.lock.ultils.UltilsData;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the theme thumbnails; a tap opens the theme slider at that theme.
 */
public class ThemeFragment extends Fragment {
	private View rootThemeFragment;
	private GridView grvTheme;
	private List<StylePasswordModel> listThumb;

	public static ThemeFragment newInstance(String param1, String param2) {
		// The grid needs no arguments.
		return new ThemeFragment();
	}

	/**
	 * The framework recreates fragments through this empty public constructor.
	 */
	public ThemeFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootThemeFragment = inflater.inflate(R.layout.layout_theme_fragment, container, false);
		// Runs after the inflate, because findViews looks its views up in rootThemeFragment.
		findViews();
		return rootThemeFragment;
	}

	private void findViews() {
		grvTheme = (GridView) rootThemeFragment.findViewById(R.id.grv_theme);
		// The thumbnail adapter shows each theme's drawable; grid positions match UltilsData.listTheme().
		listThumb = new ArrayList<>();
		for (ThemeLockScreenModel theme : UltilsData.listTheme()) {
			// Only the drawable is kept, so the grid shows just the picture of each theme.
			listThumb.add(new StylePasswordModel(theme.getDrawable()));
		}
		// onCreateView runs only while the fragment is attached, so getActivity is not null here.
		grvTheme.setAdapter(new SetPasswordThumsAdapter(listThumb, getActivity()));
		grvTheme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), ScreenSlideThemeActivity.class);
				// This is the same key SetWallpagerActivity uses for its position extra.
				intent.putExtra(getString(R.string.position_theme), position);
				startActivity(intent);
			}
		});
	}
}
