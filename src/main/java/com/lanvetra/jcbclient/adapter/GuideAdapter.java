/*
 * Binds guide articles to rows with a thumbnail, title, description, date and visit count. A tap
 * on a row reports the article id to the hosting screen, which is cast to ICommonProblems on the
 * first bind and receives every click.
 */
package com.lanvetra.jcbclient.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.Guide;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GuideAdapter extends BaseListAdapter<Guide> {
    private ICommonProblems iCommonProblems;

    public GuideAdapter(List<Guide> list) {
        super(list);
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        // The cast is unchecked, so the parent's context must implement ICommonProblems.
        if (iCommonProblems == null) {
            iCommonProblems = (ICommonProblems) parent.getContext();
        }
        ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_guide3);
        ImageView iv_photo = holder.findViewById(R.id.iv_photo);
        TextView tv_title = holder.findViewById(R.id.tv_title);
        TextView tv_text = holder.findViewById(R.id.tv_text);
        TextView tv_date = holder.findViewById(R.id.tv_date);
        TextView tv_visits = holder.findViewById(R.id.tv_visits);
        final Guide guide = list.get(position);
        if (!TextUtils.isEmpty(guide.photo)) {
            // Thumbnails are resized to 250 by 180 and tagged with the adapter's class name, so
            // Picasso can pause or cancel this list's requests as a group.
            Picasso.with(parent.getContext())
                    .load(guide.photo)
                    .resize(250, 180)
                    .centerCrop()
                    .error(R.drawable.default_img_250x180)
                    .placeholder(R.drawable.default_img_250x180)
                    .tag(getClass().getSimpleName())
                    .into(iv_photo);
        } else {
            // Cancels any load still bound to a reused view before setting the placeholder, so an
            // earlier row's image cannot appear later.
            Picasso.with(parent.getContext()).cancelRequest(iv_photo);
            iv_photo.setImageResource(R.drawable.default_img_250x180);
        }
        // Joining with an empty string converts each field to a String, whatever its type, before
        // it reaches setText.
        tv_title.setText("" + guide.title);
        tv_text.setText("" + guide.desc);
        tv_date.setText("" + guide.date);
        tv_visits.setText("" + guide.visits);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iCommonProblems != null) {
                    iCommonProblems.getNews(guide.id);
                }
            }
        });
        return holder;
    }

    public interface ICommonProblems {
        void getNews(int id);
    }
}
