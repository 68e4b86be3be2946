/*
 * Shows each image URL of a String array in an item_photo_post_detial cell, loaded through Picasso
 * with FitTransformation at ARGB_8888. The default image is used while loading, on error, and for
 * empty entries.
 */
package com.lanvetra.jcbclient.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.uiutils.FitTransformation;
import com.squareup.picasso.Picasso;

public class PhotoAdapter extends BaseArrayAdapter<String> {
    public PhotoAdapter(String[] arr) {
        super(arr);
    }
    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {

        ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.item_photo_post_detial);

        ImageView iv_photo = holder.findViewById(R.id.iv_photo);
        // An empty or null entry cancels any pending load for the recycled ImageView, so an older
        // request cannot overwrite the default image.
        if (!TextUtils.isEmpty(arr[position])) {
            Picasso.with(parent.getContext()).load(arr[position]).transform(new FitTransformation()).config(Bitmap.Config.ARGB_8888).error(R.drawable.default_img_160x160).placeholder(R.drawable.default_img_160x160).into(iv_photo);
        } else {
            Picasso.with(parent.getContext()).cancelRequest(iv_photo);
            iv_photo.setImageResource(R.drawable.default_img_160x160);
        }

        return holder;
    }
}
