/*
 * Shows the selected stickers as image rows, each newly inflated from item_sticker_selected and
 * given its sticker's drawable resource. changeModelList swaps in a new list and refreshes the
 * attached view.
 */
package com.dradevik.lockscreen.lock.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dradevik.lockscreen.lock.R;
import com.dradevik.lockscreen.lock.models.StickerPatternModel;

import java.util.List;

public class ListStickerSelectedAdapter extends BaseAdapter {

    private List<StickerPatternModel> listSticker;
    private Context context;

    public ListStickerSelectedAdapter(List<StickerPatternModel> listSticker, Context context) {
        this.listSticker = listSticker;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listSticker.size();
    }

    @Override
    public Object getItem(int position) {
        return listSticker.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row. The false flag leaves
        // attaching the row to the AdapterView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_sticker_selected, parent, false);
        ImageView imgSticker = view.findViewById(R.id.img_sticker);
        imgSticker.setImageResource(listSticker.get(position).getImg_sticker());
        return view;

    }
    /**
     * Keeps the given reference without copying it, so later changes the caller makes to models
     * also reach the adapter.
     */
    public void changeModelList(List<StickerPatternModel> models) {
        this.listSticker = models;
        notifyDataSetChanged();
    }


}
