/*
 * Draws a rating onto star ImageViews: star1 for each whole point up to five, star3 for a leftover
 * fraction of at least 0.01, and star2 for the rest.
 */
package com.lanvetra.jcbclient.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lanvetra.jcbclient.R;

/**
 * 星级评分的adapter
 */
public class StarsAdapter {

    public static void setStars(Context mContext, ImageView[] ivStars, float score) {
        int i;
        for (i = 0; i < ivStars.length; i++) {
            ivStars[i].setTag(R.drawable.common_item_icon_star2);
            ivStars[i].setImageResource(R.drawable.common_item_icon_star2);
        }
        int s;
        // Example: 3.5 gives s = 3, so indexes 0–2 get star1, index 3 gets star3 and index 4 stays
        // star2.
        if(score>=5){s=5;}else{
            s=(int) (score / 1);
        }
        for (i = 0; i < s; i++) {
            ivStars[i].setImageResource(R.drawable.common_item_icon_star1);
        }
        // For scores above 4 this writes index 4, so the array must hold five views.
        if (score<5&&score - s >=0.01f) {
            ivStars[s].setImageResource(R.drawable.common_item_icon_star3);
        }
    }
}
