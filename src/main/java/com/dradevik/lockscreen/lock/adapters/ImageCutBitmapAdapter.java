/*
 * Serves the tiles in listBitmap to a GridView in list order and reuses recycled cells. The
 * constructor keeps the caller's list reference, so later changes to that list appear after the
 * grid is refreshed.
 */
package com.dradevik.lockscreen.lock.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dradevik.lockscreen.lock.models.LayoutBitmapModel;

import java.util.ArrayList;

/**
 * Grid of the tiles of a cut picture; each cell is a square ImageView of its tile.
 */
public class ImageCutBitmapAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<LayoutBitmapModel> listBitmap;

    public ImageCutBitmapAdapter(Context context, ArrayList<LayoutBitmapModel> listBitmap) {
        this.context = context;
        this.listBitmap = listBitmap;
    }

    @Override
    public int getCount() {
        return listBitmap.size();
    }

    @Override
    public Object getItem(int position) {
        return listBitmap.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is also the id, so an id follows its slot rather than its tile.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every recycled view comes from the branch below, so the cast to ImageView holds.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // as tall as the column is wide
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            // CENTER_CROP fills the square cell and trims a tile that is not square.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // This runs for new and reused cells alike, so a recycled cell never keeps an old tile.
        imageView.setImageBitmap(listBitmap.get(position).getBitmap());
        return imageView;
    }
}
