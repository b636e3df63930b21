/*
 * Lists wallpaper images bundled in the app's assets, given as paths relative to the assets
 * folder, and loads each one into a grid cell through Glide.
 */
package com.dradevik.lockscreen.lock.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dradevik.lockscreen.lock.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class SetWallpagerAdapter extends BaseAdapter {
    private Context context;
    private List<String> listWallpaper;

    public SetWallpagerAdapter(Context context, List<String> listWallpaper) {
        this.context = context;
        this.listWallpaper = listWallpaper;
    }

    @Override
    public int getCount() {
        return listWallpaper.size();
    }

    @Override
    public Object getItem(int position) {
        return listWallpaper.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call inflates a new cell.
        View view = LayoutInflater.from(context).inflate(R.layout.item_grd_themelock, parent, false);
        ImageView imgStyle = view.findViewById(R.id.img_itemGridview);
        String url = "file:///android_asset/" + listWallpaper.get(position);
       Log.d("thunt", "hjihi: "+url);

        Glide.with(context).load(url).into(imgStyle);

        return view;
    }
}
