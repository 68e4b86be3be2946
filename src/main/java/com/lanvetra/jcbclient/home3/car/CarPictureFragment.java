/*
 * One category page in the picture catalogue, showing a grid of thumbnail URLs. onCreateView
 * inflates the page and builds the grid adapter over the imgs list. The activity then pushes data
 * in through setPicture, which replaces the list contents and stores the values the full-screen
 * viewer needs. Tapping a cell opens CarPicturShowActivity on this page's tab and the tapped
 * position.
 */
package com.lanvetra.jcbclient.home3.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.BaseListAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CarPictureFragment extends MyBaseFragment implements CarPictureActivity.PictureListener {

    @Bind(R.id.gv_picture)
    GridView gv_picture;

    int id;
    int carid;

    BaseListAdapter<String> adapter;

    List<String> imgs;
    int index;
    String name;
    String logo;
    String msg;

    String CarPictureInfoData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        content = inflater.inflate(R.layout.fragment_car_picture, container, false);
        ButterKnife.bind(this, content);
        init();
        return content;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init() {
        imgs = new ArrayList<>();
        adapter = new BaseListAdapter<String>(imgs) {
            @Override
            public ViewHolder getViewHolder(View convertView, final ViewGroup parent, final int position) {
                com.lanvetra.jcbclient.adapter.BaseListAdapter.ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.gv_item_car_picture);
                ImageView iv_picture = (ImageView) holder.findViewById(R.id.iv_picture);
                String picture = list.get(position);
                // A null or empty URL skips loading, so the cell's image view is left as it is.
                if (!TextUtils.isEmpty(picture)) {
                    // Loads the image scaled and center-cropped to 250 by 180 pixels, showing the
                    // default image while loading and on failure.
                    Picasso.with(parent.getContext()).load(picture)
                            .resize(250, 180)
                            .centerCrop().error(R.drawable.default_img_250x180).placeholder(R.drawable.default_img_250x180).centerCrop()
                            .into(iv_picture);
                }
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        CarPictureFragment.this.startActivity(parent.getContext(), position);

                    }
                });
                return holder;
            }
        };
        gv_picture.setAdapter(adapter);
    }

    /**
     * index is this page's tab and position is the tapped cell. The viewer uses them to open on
     * the same picture, and uses the JSON to rebuild every tab.
     */
    private void startActivity(Context context, int position) {
        context.startActivity(new Intent(context, CarPicturShowActivity.class)
                .putExtra("CarPictureInfoData", CarPictureInfoData)
                .putExtra("id", id)
                .putExtra("carid", carid)
                .putExtra("index", index)
                .putExtra("position", position)
                .putExtra("name", name)
                .putExtra("logo", logo)
                .putExtra("msg", msg));
    }

    /**
     * Needs init to have run first, since imgs and adapter are created there. The passed list is
     * copied into imgs rather than kept, and a null or empty list leaves the grid empty.
     * adapter.notifyDataSetChanged is called in every case.
     */
    @Override
    public void setPicture(List<String> imgs,int index,String CarPictureInfoData, int id, int carid, String name, String logo, String msg) {
        this.imgs.clear();
        this.id = id;
        this.index = index;
        this.carid = carid;
        this.name = name;
        this.logo = logo;
        this.msg = msg;
        this.CarPictureInfoData = CarPictureInfoData;
        if (imgs != null && imgs.size() > 0) {
            this.imgs.addAll(imgs);
        }
        adapter.notifyDataSetChanged();
    }
}
