/*
 * Shows one comment per list row from a list of string maps. The adapter keeps a reference to the
 * caller's list and caches its size in the inherited dataSize. getViewHolder fills a recycled row
 * with the avatar, user, date and content. It also draws a five-star rating from the mean of
 * whichever of "sevicescore" and "score" are present. Callers that change the list must call
 * notifyDataSetChanged so the cached count follows.
 */
package com.lanvetra.jcbclient.school;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetra.jcbclient.BaseArrayListAdapter;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentListItemAdapter extends BaseArrayListAdapter {

    private ArrayList<HashMap<String, String>> data;
    private Context mContext;
    private int resId;

    public CommentListItemAdapter(int resId, Context mContext, ArrayList<HashMap<String, String>> lst) {
        this.resId = resId;
        this.mContext = mContext;
        this.data = lst;
        // The count is taken once here, so lst must be non-null and later edits to it stay
        // invisible until notifyDataSetChanged.
        this.dataSize = data.size();
    }

    @Override
    public void notifyDataSetChanged() {
        // Re-read the size so the cached count matches the list before the view is told.
        dataSize = data.size();
        super.notifyDataSetChanged();
    }


    @Override
    public ViewHolder getViewHolder(View convertView,
                                    ViewGroup parent, int position) {

        // A null entry yields a null holder instead of a bound row.
        if (data.get(position) == null) return null;
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent,
                resId);
        CircleImageView head = (CircleImageView) holder.findViewById(R.id.ivPic);
        ImageView[] ivStars = new ImageView[]{(ImageView) holder.findViewById(R.id.ivStar1),
                (ImageView) holder.findViewById(R.id.ivStar2), (ImageView) holder.findViewById(R.id.ivStar3),
                (ImageView) holder.findViewById(R.id.ivStar4), (ImageView) holder.findViewById(R.id.ivStar5)};
        TextView tvUser = (TextView) holder.findViewById(R.id.tvUser);
        TextView tvTime = (TextView) holder.findViewById(R.id.tvTime);
        TextView tvContent = (TextView) holder.findViewById(R.id.tvContent);
        String imageUrl = data.get(position).get("photo");
        if (imageUrl != null && imageUrl.length() > 0) {
            Picasso.with(mContext).load(imageUrl).resize(120, 120).error(R.drawable.img_load_error).placeholder(R.drawable.default_img_head).centerCrop().into(head);
        }
        tvUser.setText(data.get(position).get("username"));
        tvTime.setText(data.get(position).get("date"));
        tvContent.setText(data.get(position).get("content"));
        // Every star is reset to the outline first because rows are recycled, and filled stars
        // from an earlier row would otherwise remain.
        for (int i = 0; i < ivStars.length; i++) {
            ivStars[i].setTag(R.drawable.orange_star_line);
            ivStars[i].setImageResource(R.drawable.orange_star_line);
        }

        // rating shown is the average of the service score and the score
        float db = 0;
        float db2 = 0;
        float db1 = 0;
        int num = 0;

        // The mean covers only the keys present: sevicescore 4 and score 3 give 3.5, and score 3
        // alone gives 3. A non-numeric value throws NumberFormatException from Float.valueOf.
        if (data.get(position).get("sevicescore") != null) {
            db1 = Float.valueOf(data.get(position).get("sevicescore"));
            num += 1;
        }
        if (data.get(position).get("score") != null) {
            db2 = Float.valueOf(data.get(position).get("score"));
            num += 1;
        }
        if (num > 0) {
            db = (db1 + db2) / num;
        }

        // s is the whole-star count, capped at 5. For 3.5, s is 3, so stars 0 to 2 are filled and
        // star 3 gets the half image.
        int s = (int) (db / 1);
        if (db >= 5) {
            s = 5;
        }

        if (ivStars[0].getTag() != null && ivStars[0].getTag().equals(R.drawable.orange_star_line)) {
            for (int i = 0; i < s; i++) {
                ivStars[i].setImageResource(R.drawable.orange_star);
            }
            // The half star needs a fraction of at least 0.01. The db < 5 test keeps s at 4 or
            // less, so ivStars[s] stays inside the five-element array.
            if (db < 5 && (db - s >= 0.01f)) {
                ivStars[s].setImageResource(R.drawable.orange_star_half);
            }
        }

        return holder;
    }

}
