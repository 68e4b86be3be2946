/*
 * Fills each list_item_append row with one Append's time string and content, with no click
 * handling.
 */
package com.lanvetra.jcbclient.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.Append;

import java.util.List;

public class AppendAdapter extends BaseListAdapter<Append> {

	public AppendAdapter(List<Append> list) {
		super(list);
	}

	@Override
	public ViewHolder getViewHolder(View convertView, final ViewGroup parent,
			int position) {
		ViewHolder holder = ViewHolder.get(parent.getContext(), convertView,
				parent, R.layout.list_item_append);
		TextView tv_time = (TextView) holder.findViewById(R.id.tv_time);
		TextView tv_content = (TextView) holder.findViewById(R.id.tv_content);
		
		final Append obj = list.get(position);
		// Prefixing "" turns the value into text, so a null field shows as the word "null" instead
		// of failing.
		tv_time.setText(""+obj.timestr);
		tv_content.setText(""+obj.cont);
		return holder;
	}
	
}
