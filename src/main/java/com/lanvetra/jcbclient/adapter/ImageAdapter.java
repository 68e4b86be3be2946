/*
 * Lists local image file paths as thumbnails, each with a remove button. Every time the data
 * changes, it tells an optional listener whether any picture is left.
 */
package com.lanvetra.jcbclient.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvetra.jcbclient.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * 图片的Adapter
 */
public class ImageAdapter extends BaseListAdapter<String> {
    /**
     * Optional listener. It is null when the one-argument constructor is used, and then no updates
     * are sent.
     */
    IImage iImage;

    public ImageAdapter(List<String> mData) {
        super(mData);
    }

    public ImageAdapter(List<String> mData, IImage iImage) {
        super(mData);
        this.iImage = iImage;
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, final int position) {
        ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.gv_item_image);
        ImageView iv_image = holder.findViewById(R.id.iv_image);
        ImageView iv_remove = holder.findViewById(R.id.iv_remove);
        String path = list.get(position);
        if (!TextUtils.isEmpty(path)) {
            // Paths are loaded as files, shrunk to at most 300 by 300 but never enlarged, then
            // center-cropped.
            Picasso.with(parent.getContext())
                    .load(new File(path))
                    .resize(300, 300)
                    .onlyScaleDown()
                    .centerCrop()
                    .error(R.drawable.default_img_160x160)
                    .placeholder(R.drawable.default_img_160x160)
                    .into(iv_image);
        }

        iv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the entry at the position captured when this row was bound. The
                // overridden notify then reports the new state.
                list.remove(position);
                notifyDataSetChanged();
            }
        });
        return holder;
    }

    @Override
    public void notifyDataSetChanged() {
        // After refreshing the views, passes true while the list still holds a path and false once
        // it is empty.
        super.notifyDataSetChanged();
        if (iImage != null) {
            iImage.hasPicture(!list.isEmpty());
        }
    }

    public interface IImage {
        void hasPicture(boolean hasPicture);
    }
}
