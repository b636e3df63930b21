/*
 * One wallpaper grid page: newInstance stores an index into WallpagerFragment.arrMenuWallpaper,
 * and when the view is built, LoadDataImage fetches that entry's link. Each loaded batch arrives
 * through callback, is appended to arrayWall and is shown by AdapterWallpaper. itemload, the
 * LoadMoreBackground hook handed to the adapter, requests the next numbered page when the last
 * item is reported. itemclick opens ActivitySetBackground with the clicked image and web link.
 */
package com.dradevik.lockscreen.lock.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dradevik.lockscreen.lock.ActivitySetBackground;
import com.dradevik.lockscreen.lock.R;
import com.dradevik.lockscreen.lock.adapters.AdapterWallpaper;
import com.dradevik.lockscreen.lock.callbacks.LoadDataForWallpagerCallback;
import com.dradevik.lockscreen.lock.callbacks.LoadMoreBackground;
import com.dradevik.lockscreen.lock.loadasyntask.LoadDataImage;
import com.dradevik.lockscreen.lock.models.ItemMenu;
import com.dradevik.lockscreen.lock.models.ItemWallpaper;
import com.dradevik.lockscreen.lock.ultils.Constant;
import com.dradevik.lockscreen.lock.views.ProgressWheel;

import java.util.ArrayList;

public class SuperAwesomeCardFragment extends Fragment implements LoadMoreBackground {
    private GridView mGridView;
    /**
     * Passed to every LoadDataImage; mWheel is the start spinner, hidden once the first batch
     * arrives.
     */
    ProgressWheel mWheel2;
    private ProgressWheel mWheel;
    private View rootWallpaperFragment;

    private static final String ARG_POSITION = "position";

    private ArrayList<ItemWallpaper> arrayWall;
    private AdapterWallpaper madapter;
    /**
     * Index into WallpagerFragment.arrMenuWallpaper, read from the arguments in onCreate.
     */
    private int position;
    private String linkloadmore;
    /**
     * Number of the last page requested. The first load uses the category link itself, so counting
     * starts at 1 and the first load-more asks for page 2.
     */
    private int loadmore;
    // The last position a page was requested for; no page is asked for twice from one end.
    private int loadmoreAt;


    // Receives loaded wallpaper items and appends them to the grid
     LoadDataForWallpagerCallback callback = new LoadDataForWallpagerCallback() {
        public void LoadMenu(ArrayList<ItemMenu> arrMenu) {

        }

        // Runs for every batch; appending keeps earlier items at their positions. Hiding mWheel
        // only has an effect the first time.
        public void loadDataForWallpagerItem(ArrayList<ItemWallpaper> arrWall) {
            arrayWall.addAll(arrWall);
            madapter.notifyDataSetChanged();
            if (mWheel.getVisibility() == View.VISIBLE) {
                mWheel.setVisibility(View.GONE);
            }
        }
    };

    public static SuperAwesomeCardFragment newInstance(int position) {
        SuperAwesomeCardFragment f = new SuperAwesomeCardFragment();

        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootWallpaperFragment = inflater.inflate(R.layout.layout_item_wallpager, container, false);
        arrayWall = new ArrayList<>();
        // Replaced below only when the constant is non-empty, by the category link plus "page/":
        // link L gives later pages at L + "page/2/", L + "page/3/".
        linkloadmore = Constant.HTTP_LINK_LOAD_MORE;
        arrayWall.clear();
        loadmore = 1;
        loadmoreAt = -1;
        mWheel2 = (ProgressWheel) rootWallpaperFragment.findViewById(R.id.progress_wheel);
        mGridView = (GridView) rootWallpaperFragment.findViewById(R.id.grv_loadimg);
        // Screen width in pixels, passed to the adapter.
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        madapter = new AdapterWallpaper(arrayWall, getActivity(), this, width);
        mGridView.setAdapter(madapter);
        mWheel = (ProgressWheel) rootWallpaperFragment.findViewById(R.id.progress_wheel_begin);
        mWheel.setVisibility(View.VISIBLE);
        if (linkloadmore.length() != 0) {
            linkloadmore = WallpagerFragment.arrMenuWallpaper.get(position).getLink() + "page/";
        }

        // The initial load passes false as LoadDataImage's second argument; load-more requests
        // pass true.
        LoadDataImage dataImage = new LoadDataImage(callback, false, mWheel2);
        dataImage.execute(WallpagerFragment.arrMenuWallpaper.get(position).getLink());
        return rootWallpaperFragment;
    }

    @Override
    public void itemload(int position) {
        // Only the last item triggers a load, once until a page has been added after it.
        if (position == arrayWall.size() - 1 && position != loadmoreAt) {
            // Example: with 20 items, position 19 sets loadmoreAt to 19 and fetches linkloadmore +
            // "2/". Further reports of 19 do nothing until a batch lengthens the list and a new
            // last position is reported.
            loadmoreAt = position;
            loadmore = loadmore + 1;
            LoadDataImage dataImage = new LoadDataImage(callback, true, mWheel2);
            dataImage.execute(linkloadmore + loadmore + "/");
        }
    }

    @Override
    public void itemclick(Boolean check, String img, String web) {
        // check is a Boolean, so a null value would throw on unboxing; false does nothing.
        if (check) {
            Intent mIntent = new Intent(getActivity(), ActivitySetBackground.class);
            mIntent.putExtra("SHARE_LINK", web);
            mIntent.putExtra("LINK_IMG", img);
            startActivity(mIntent);

        }
    }
}
