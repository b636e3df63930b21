/*
 * Shows a grid of password-style thumbnails, each loaded by Glide from the model's thumbnail
 * source. A selection marker is visible only on models whose isChecked flag is set. Every call
 * inflates a new cell, so a selection change shows once the caller updates the flags and refreshes
 * the adapter.
 */
package com.dradevik.lockscreen.lock.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dradevik.lockscreen.lock.R;
import com.dradevik.lockscreen.lock.models.StylePasswordModel;
import com.bumptech.glide.Glide;

import java.util.List;

public class SetPasswordThumsAdapter extends BaseAdapter {
    private Context context;
    private List<StylePasswordModel> listStylePass;

    public SetPasswordThumsAdapter(List<StylePasswordModel> listStylePass, Context context) {
        this.listStylePass = listStylePass;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listStylePass.size();
    }

    @Override
    public Object getItem(int position) {
        return listStylePass.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {



        View view = LayoutInflater.from(context).inflate(R.layout.item_grd_only_image, parent, false);
        ImageView imgStyle = view.findViewById(R.id.img_itemGridview);
        ImageView img_selected = view.findViewById(R.id.img_selected);
        Glide.with(context).load(listStylePass.get(position).getImgThumStyle()).into(imgStyle);

        // Visibility is set in both directions because the marker's state comes only from the
        // model.
        if (listStylePass.get(position).isChecked()) {
            img_selected.setVisibility(View.VISIBLE);
        } else {
            img_selected.setVisibility(View.GONE);
        }
        return view;
    }

    public void setVisible(ImageView img) {

    }
}
