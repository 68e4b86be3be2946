/*
 * Shows a single-choice list of FreeCoach entries in list_item_free_coach_price rows. Each row
 * shows the coach's head image, name and the summed price of the coach's data slots. A tap records
 * the position, rebinds every row so that only that row shows the selected icon, and reports the
 * coach id to the hosting context through IFreeCoachPriceAdapter.
 */
package com.lanvetra.jcbclient.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.AppointmentData;
import com.lanvetra.jcbclient.entity.FreeCoach;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Single-choice coach list. Each row shows its coach's total for the chosen slots.
 */
public class FreeCoachPriceAdapter extends BaseListAdapter<FreeCoach> {
	IFreeCoachPriceAdapter iAdapter;
	/**
	 * Position of the chosen row. It stays -1 until a row is tapped, so no row starts out
	 * selected.
	 */
	int select = -1;//选中

	//选中教练后回调其id
	public interface IFreeCoachPriceAdapter {
		void commit(int id);
	}

	public FreeCoachPriceAdapter(List<FreeCoach> list) {
		super(list);
	}

	/**
	 * Adds up the price of every slot in coach.data. For example, slots of 80 and 100 give 180.0,
	 * which is shown as 180.0￥. An empty list gives 0.0, and data must not be null.
	 */
	private float getTotalPrice(FreeCoach coach) {
		float totalPrice = 0;//总价
		for (AppointmentData slot : coach.data) {
			totalPrice += slot.price;
		}
		return totalPrice;
	}

	@Override
	public ViewHolder getViewHolder(View convertView, ViewGroup parent, final int position) {
		// The listener is taken from the hosting context on the first bind, so that context must
		// implement IFreeCoachPriceAdapter or the cast throws.
		if (iAdapter == null) {
			iAdapter = (IFreeCoachPriceAdapter) parent.getContext();
		}
		ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_free_coach_price);
		CircleImageView iv_head = (CircleImageView) holder.findViewById(R.id.iv_head);
		TextView tv_coach_name = (TextView) holder.findViewById(R.id.tv_coach_name);
		TextView tv_total_price = (TextView) holder.findViewById(R.id.tv_total_price);
		ImageView iv = (ImageView) holder.findViewById(R.id.iv);

		final FreeCoach obj = list.get(position);
		if (!TextUtils.isEmpty(obj.logo)) {
			Picasso.with(parent.getContext()).load(obj.logo).resize(200, 200).error(R.drawable.default_img_head).placeholder(R.drawable.default_img_head).into(iv_head);
		} else {
			Picasso.with(parent.getContext()).cancelRequest(iv_head);
			iv_head.setImageResource(R.drawable.default_img_head);
		}
		tv_coach_name.setText("" + obj.name);
		tv_total_price.setText(getTotalPrice(obj) + "￥");
		iv.setImageResource(position != select ? R.drawable.common_item_btn_nor : R.drawable.common_item_btn_sel);

		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection is stored and every row rebound before the id is reported, so the
				// selected icon moves to this row even if the callback does further work.
				select = position;
				notifyDataSetChanged();
				if (iAdapter != null) {
					iAdapter.commit(obj.id);
				}
			}
		});

		return holder;
	}

}
