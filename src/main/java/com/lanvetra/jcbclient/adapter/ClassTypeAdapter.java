/*
 * Lists class types with title, remark, price and an optional cash-back label, and hands the class
 * whose sign-up button is tapped to an ISchoolClassSignUp. That callback is the parent view's
 * Context, cast on the first bind. The hosting Activity must implement the interface, or the cast
 * throws ClassCastException.
 */
package com.lanvetra.jcbclient.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.ClassType;

import java.util.List;

public class ClassTypeAdapter extends BaseListAdapter<ClassType> {
	private ISchoolClassSignUp iSchoolClassSignUp;

	public ClassTypeAdapter(List<ClassType> list) {
		super(list);
	}

	@Override
	public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
		// Looked up once and cached, so later binds skip the cast.
		if (iSchoolClassSignUp==null) {
			iSchoolClassSignUp = (ISchoolClassSignUp) parent.getContext();
		}
		ViewHolder h = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_school_class);
		TextView tv_class_name = h.findViewById(R.id.tv_class_name);
		TextView tv_class_text = h.findViewById(R.id.tv_class_text);
		TextView tv_sign_up = h.findViewById(R.id.tv_sign_up);
		TextView tv_cash_back1 = h.findViewById(R.id.tv_cash_back1);
		TextView tv_price = h.findViewById(R.id.tv_price);
		final ClassType classType = list.get(position);
		tv_class_name.setText("" + classType.title);
		tv_class_text.setText("" + classType.remark);
		// For example, backamount 50 shows "返现50元". Zero or less hides the label with INVISIBLE,
		// which keeps its space.
		if (classType.backamount>0) {
			tv_cash_back1.setText("返现"+classType.backamount+"元");
			tv_cash_back1.setVisibility(View.VISIBLE);
		}else {
			tv_cash_back1.setVisibility(View.INVISIBLE);
		}
		// The price is shown after the "￥" sign, e.g. 3000 becomes "￥3000".
		tv_price.setText("￥"+classType.price);
		tv_sign_up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (iSchoolClassSignUp!=null) {
					iSchoolClassSignUp.signUp(classType);
				}
			}
		});
		return h;
	}

	public static interface ISchoolClassSignUp {
		public void signUp(ClassType classType);
	}

}
