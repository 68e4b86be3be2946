/*
 * Shows a list of image URLs as fixed-size grid cells. Each call builds a fresh ImageView and
 * loads the picture into it with Picasso. The activity supplies both the display metrics that size
 * the cell and the context for Picasso.
 */
package com.lanvetra.jcbclient.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvetra.jcbclient.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GvAdaptor extends BaseAdapter {
    /**
     * Backing URLs. getCount reads this list's size, so it must be non-null.
     */
    List<String> data;
    private Activity mActivity;
    public GvAdaptor(Activity activity, List<String> lst) {
        data = lst;
        mActivity = activity;
    }

    @Override
    public int getCount() {

        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv = new ImageView(mActivity);
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The cell is 108 by 90 dp converted to pixels; at a density of 2.0 this gives 216 by 180
        // pixels.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 108, dm);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, dm);
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(width, height);
        iv.setLayoutParams(param);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setTag(position);
        String url = data.get(position);
        if (!TextUtils.isEmpty(url)) {
            // Images skip Picasso's memory cache for both reading and writing, are scaled to fit
            // within 240 by 200 and are decoded as ARGB_8888. An empty URL leaves the cell blank.
            Picasso.with(mActivity).load(url)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .resize(240, 200)
                    .error(R.drawable.img_load_error)
                    .placeholder(R.drawable.img_loading)
                    .centerInside()
                    .config(Bitmap.Config.ARGB_8888)
                    .tag(getClass().getSimpleName())
                    .into(iv);
        }
        return iv;
    }
}
