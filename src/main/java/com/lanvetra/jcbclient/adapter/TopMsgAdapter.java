/*
 * Binds pinned TopMsg notices to list_item_top_msg rows and opens PostDetialActivity for the
 * notice when a row is tapped.
 */
package com.lanvetra.jcbclient.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.TopMsg;
import com.lanvetra.jcbclient.home3.circle.PostDetialActivity;

import java.util.List;

/**
 * 顶部公告的adapter
 */
public class TopMsgAdapter extends BaseListAdapter<TopMsg> {

    public TopMsgAdapter(List<TopMsg> list) {
        super(list);
    }

    @Override
    public ViewHolder getViewHolder(View convertView, final ViewGroup parent,
                                    int position) {
        ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent,
                R.layout.list_item_top_msg);

        TextView tv_typemsg = (TextView) holder.findViewById(R.id.tv_typemsg);
        ImageView iv_has_img = (ImageView) holder.findViewById(R.id.iv_has_img);
        TextView tv_cont = (TextView) holder.findViewById(R.id.tv_cont);

        final TopMsg obj = list.get(position);

        // With no label text the label is made INVISIBLE, not GONE, so it still keeps its space in
        // the row.
        if (!TextUtils.isEmpty(obj.str)) {
            tv_typemsg.setText(obj.str);
            tv_typemsg.setVisibility(View.VISIBLE);
        } else {
            tv_typemsg.setVisibility(View.INVISIBLE);
        }

        // An isImg of 0 hides the image marker with GONE; any other value shows it.
        iv_has_img.setVisibility(obj.isImg == 0 ? View.GONE : View.VISIBLE);

        tv_cont.setText(obj.cont);

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The notice id is passed to the post screen under the extra key "id".
                parent.getContext().startActivity(
                        new Intent(parent.getContext(), PostDetialActivity.class).putExtra("id", obj.id));
            }
        });

        return holder;
    }

}
