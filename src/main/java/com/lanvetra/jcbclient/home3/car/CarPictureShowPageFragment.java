/*
 * Displays one picture URL in an ImageView as a single page of the picture pager. setData stores
 * the URL before the page is shown. onCreateView inflates and loads the picture only on its first
 * call. Later calls return the same view after detaching it from its old parent.
 */
package com.lanvetra.jcbclient.home3.car;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class CarPictureShowPageFragment extends MyBaseFragment {
    @Bind(R.id.iv_picture)
    ImageView iv_picture;
    /**
     * With this empty default, no image load starts when setData was never called.
     */
    String picture = "";

    public void setData(String pic) {
        picture = pic;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (content != null) {
            // A view can have only one parent, so the kept view is removed from its previous
            // container before the framework attaches it again.
            ViewGroup parent = (ViewGroup) content.getParent();
            if (parent != null) {
                parent.removeView(content);
            }
        } else {
            content = inflater.inflate(R.layout.page_car_picture, null);
            ButterKnife.bind(this, content);
            if (!TextUtils.isEmpty(picture)) {
                // NO_CACHE and NO_STORE keep these large pictures out of Picasso's memory cache.
                // fit() scales the image to the ImageView's measured size, and RGB_565 uses two
                // bytes per pixel instead of four.
                Picasso.with(getActivity()).load(picture)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).fit()
                        .centerInside().error(R.drawable.img_load_error).placeholder(R.drawable.img_loading)
                        .centerInside().config(Bitmap.Config.RGB_565).into(iv_picture);
            }
        }
        return content;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
