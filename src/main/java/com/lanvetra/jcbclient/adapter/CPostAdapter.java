/*
 * Shows each CPost's message, source and author, with the author name followed by 的话题. Tapping the
 * whole row opens PostDetialActivity for that post. The "isAsk" extra is true only when isask
 * equals 1.
 */
package com.lanvetra.jcbclient.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.CPost;
import com.lanvetra.jcbclient.home3.circle.PostDetialActivity;

import java.util.List;

public class CPostAdapter extends BaseListAdapter<CPost> {

	public CPostAdapter(List<CPost> list) {
		super(list);
	}

	@Override
	public ViewHolder getViewHolder(View convertView, final ViewGroup parent,
			int position) {
		ViewHolder holder = ViewHolder.get(parent.getContext(), convertView,
				parent, R.layout.list_item_c_post);
		TextView tv_msg = (TextView) holder.findViewById(R.id.tv_msg);
		TextView tv_from = (TextView) holder.findViewById(R.id.tv_from);
		TextView tv_username = (TextView) holder.findViewById(R.id.tv_username);
		
		final CPost obj = list.get(position);
		tv_msg.setText(""+obj.msg);
		tv_from.setText(""+obj.from);
		// A null username shows as "null" before the suffix, because string concatenation turns
		// null into that text.
		tv_username.setText(obj.username+"的话题");
		
		// The listener is set on the row view on every bind. It replaces the listener from
		// whatever item the recycled view last showed, so a click always uses this position's obj.
		holder.getConvertView().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				parent.getContext().startActivity(new Intent(parent.getContext(), PostDetialActivity.class).putExtra("id", obj.id).putExtra("isAsk", obj.isask==1));
			}
		});
		return holder;
	}
	
}
