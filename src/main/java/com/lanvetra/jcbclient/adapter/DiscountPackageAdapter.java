/*
 * Lists DiscountPackage entries in list_item_package rows. Each row shows an image, name, current
 * and original price, a title text, the added date and how many people have signed up. Tapping a
 * row opens DiscountPackageDetialActivity with the package's id under the "id" extra.
 */
package com.lanvetra.jcbclient.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.DiscountPackage;
import com.lanvetra.jcbclient.home3.main.DiscountPackageDetialActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DiscountPackageAdapter extends BaseListAdapter<DiscountPackage> {

	public DiscountPackageAdapter(List<DiscountPackage> list) {
		super(list);
	}

	@Override
	public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
		ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_package);
		ImageView iv_img = (ImageView) holder.findViewById(R.id.iv_img);
		TextView tv_title = (TextView) holder.findViewById(R.id.tv_title);
		TextView tv_price = (TextView) holder.findViewById(R.id.tv_price);
		TextView tv_price_before = (TextView) holder.findViewById(R.id.tv_price_before);
		TextView tv_text = (TextView) holder.findViewById(R.id.tv_text);
		TextView tv_date = (TextView) holder.findViewById(R.id.tv_date);
		TextView tv_sign_up_count = (TextView) holder.findViewById(R.id.tv_sign_up_count);

		final DiscountPackage obj = list.get(position);
		if (!TextUtils.isEmpty(obj.img)) {
			// The image is resized to 180x250 with centre crop, matching the default image used as
			// placeholder, as error image and in the empty-url case. The adapter's class name
			// serves as the request tag.
			Picasso.with(parent.getContext()).load(obj.img).resize(180, 250).centerCrop().error(R.drawable.default_img_180x250).placeholder(R.drawable.default_img_180x250).centerCrop().tag(getClass().getSimpleName()).into(iv_img);
		} else {
			// Cancelling keeps a pending load for an earlier package bound to this recycled view
			// from replacing the default image.
			Picasso.with(parent.getContext()).cancelRequest(iv_img);
			iv_img.setImageResource(R.drawable.default_img_180x250);
		}
		tv_title.setText("" + obj.name);
		tv_price.setText("￥" + obj.price);
		tv_price_before.setText("原价￥" + obj.oprice);
		tv_text.setText("" + obj.title);
		tv_date.setText("" + obj.adddate);
		// applynum is placed inside a sign-up sentence; for example, 12 becomes 已有12人报名.
		tv_sign_up_count.setText("已有" + obj.applynum + "人报名");

		// The listener is replaced on every bind, so it always carries the id of the package now
		// shown in this row.
		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				parent.getContext().startActivity(new Intent(parent.getContext(), DiscountPackageDetialActivity.class).putExtra("id", obj.id));
			}
		});

		return holder;
	}
}
