/*
 * Shows an order summary taken from the static BusinessData.MyOrderData and starts payment. All
 * texts are read once in onCreateView, so they reflect whatever MyOrderData held at that moment,
 * for example values copied there by OrderUndoneFragment.setData. The commit button opens
 * PayWayActivity with the order number and then finishes the host activity.
 */
package com.lanvetra.jcbclient.school;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.BusinessData;

public class PayConfirmFragment extends MyBaseFragment {

	private TextView tvSchool;
	private TextView tvPrice;
	private TextView tvName;
	private TextView tvPhone;
	private TextView tvType;
	private TextView tvPay;

	/**
	 * Maps message code 1 to a success toast and code 2 to a toast of the description string in
	 * msg.obj.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getActivity(), "提交成功！", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				String desc = (String) msg.obj;
				Toast.makeText(getActivity(), desc, Toast.LENGTH_SHORT).show();
				break;
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.fragment_pay_confirm,
				container, false);

		tvSchool = (TextView) content.findViewById(R.id.tvSchool);
		tvPrice = (TextView) content.findViewById(R.id.tvPrice);
		tvName = (TextView) content.findViewById(R.id.tvName);
		tvPhone = (TextView) content.findViewById(R.id.tvPhone);
		tvType = (TextView) content.findViewById(R.id.tvType);
		tvPay = (TextView) content.findViewById(R.id.tvPay);

		tvSchool.setText(BusinessData.MyOrderData.school + "报名费");
		tvPrice.setText("￥" + BusinessData.MyOrderData.price);
		tvName.setText("姓    名：" + BusinessData.MyOrderData.name);
		tvPhone.setText("电    话：" + BusinessData.MyOrderData.phone);
		tvType.setText("报考车型：" + BusinessData.MyOrderData.type);
		tvPay.setText("￥" + BusinessData.MyOrderData.pay);

		content.findViewById(R.id.btnCommit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								PayWayActivity.class);
						// This is the same order number that OrderUndoneFragment uses to load the
						// detail.
						intent.putExtra("OutTradeNo", BusinessData.MyOrderData.num);

						startActivity(intent);
						// Finishing after starting PayWayActivity takes this confirmation screen
						// off the back stack, so going back from the pay screen skips it.
						getActivity().finish();
					}
				});

		return content;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
