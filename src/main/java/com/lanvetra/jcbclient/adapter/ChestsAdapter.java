/*
 * Shows chests as grid items with a title, an icon and a notice marker, and passes a tapped chest
 * to an IChestsAdapter callback. The type given at construction picks the layout. TYPE_TOP uses
 * the top layout; any other value, TYPE_CENTER and TYPE_FOOT included, uses the item layout.
 */
package com.lanvetra.jcbclient.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.Chest;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ChestsAdapter extends BaseListAdapter<Chest> {
	/**
	 * Fixed for the adapter's life, so every item uses the same layout.
	 */
	private int type;
	private IChestsAdapter iAdapter;
	public static final int TYPE_TOP = 1;
	public static final int TYPE_CENTER = 2;
	public static final int TYPE_FOOT = 3;

	public ChestsAdapter(List<Chest> list, int type,IChestsAdapter iAdapter) {
		super(list);
		this.type = type;
		this.iAdapter = iAdapter;
	}

	@Override
	public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
		ViewHolder h;
		if (type == TYPE_TOP) {
			h = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.gv_item_chest_top);
		} else {
			h = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.gv_item_chest_item);
		}
		TextView tv_title = h.findViewById(R.id.tv_title);
		ImageView iv_img = h.findViewById(R.id.iv_img);
		ImageView iv_notice = h.findViewById(R.id.iv_notice);
		final Chest chest = list.get(position);
		// Prefixing "" makes a null title show as the text "null".
		tv_title.setText("" + chest.title);
		// The marker shows only when etitle has text; GONE also removes its space from the layout.
		iv_notice.setVisibility(TextUtils.isEmpty(chest.etitle) ? View.GONE : View.VISIBLE);
		if (!TextUtils.isEmpty(chest.ico))
			Picasso.with(parent.getContext()).load(chest.ico).resize(200, 200).centerCrop().error(R.drawable.default_img_160x160)
					.placeholder(R.drawable.default_img_160x160).into(iv_img);
		else {
			Picasso.with(parent.getContext()).cancelRequest(iv_img);
			iv_img.setImageResource(R.drawable.default_img_160x160);
		}
		h.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With a null callback, taps do nothing.
				if (iAdapter!=null) {
					iAdapter.getChest(chest);
				}
			}
		});
		return h;
	}

	public static interface IChestsAdapter {
		public void getChest(Chest chest);
	}

}
