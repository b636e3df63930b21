/*
 * Backs a list of remote wallpaper thumbnails held in a caller-supplied ArrayList of
 * ItemWallpaper. Each row view is inflated once and then reused through a ViewHolder, and Glide
 * loads the item's image link into it. A tap passes the item's image and web links to the
 * LoadMoreBackground callback. Every getView call also passes the drawn position to the callback's
 * itemload.
 */
package com.dradevik.lockscreen.lock.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dradevik.lockscreen.lock.R;
import com.dradevik.lockscreen.lock.callbacks.LoadMoreBackground;
import com.dradevik.lockscreen.lock.models.ItemWallpaper;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AdapterWallpaper extends BaseAdapter {
    private ArrayList<ItemWallpaper> arrayWall;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Receives tap events through itemclick and the position of each row as it is drawn through
     * itemload.
     */
    private LoadMoreBackground mLoadMore;
    int width;

    public AdapterWallpaper(ArrayList<ItemWallpaper> arrayWall, Context context,
                            LoadMoreBackground loadMore, int width) {
        // The list is kept by reference, so changes the caller makes to it appear after
        // notifyDataSetChanged.
        this.arrayWall = arrayWall;
        this.mContext = context;
        this.mLoadMore = loadMore;
        this.width = width;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return arrayWall.size();
    }

    @Override
    public ItemWallpaper getItem(int position) {
        return arrayWall.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder mHolder;
        // A null convertView means no recycled row is available. Otherwise the holder stored in
        // the tag is reused, so findViewById runs only once per row view.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_wallpaper, null);
            mHolder.imgWall = (ImageView) convertView.findViewById(R.id.img_item_wallpaper);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        Glide.with(mContext).load(arrayWall.get(position).getLinkImg()).into(mHolder.imgWall);
        // The listener is replaced on every bind, so a recycled view reports the position it
        // currently shows.
        mHolder.imgWall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLoadMore.itemclick(true, arrayWall.get(position).getLinkImg(),
                        arrayWall.get(position).getLinkweb());
            }
        });

        // This runs on every bind, including re-binds while scrolling, so the same position can be
        // reported more than once.
        mLoadMore.itemload(position);

        return convertView;
    }

    class ViewHolder {
        ImageView imgWall;
    }
}
