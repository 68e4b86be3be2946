/*
 * Shows the detail of the order held in BusinessData.MyOrderData. onCreateView binds the text
 * views. It hides the tips panel unless the order status is "已付款" and then requests the detail by
 * order number. The handler stores the returned Business.MyOrderDetail in mod and fills the views
 * through setData, or shows a toast with the error text.
 */
package com.lanvetra.jcbclient.school;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;

public class OrderDetailFragment extends MyBaseFragment {
	private TextView tvNum = null;
	private TextView tvSchool = null;
	private TextView tvPrice = null;
	private TextView tvDes = null;
	private TextView tvName = null;
	private TextView tvPhone = null;
	private TextView tvMobile = null;
	private TextView tvType = null;
	private TextView tvTime = null;
	private Business.MyOrderDetail mod = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.fragment_order_detail, container, false);
		tvNum = (TextView)content.findViewById(R.id.tvOrderNum);
		tvSchool = (TextView)content.findViewById(R.id.tvSchool);
		tvPrice = (TextView)content.findViewById(R.id.tvPrice);
		tvDes = (TextView)content.findViewById(R.id.tvDes);
		tvName = (TextView)content.findViewById(R.id.tvName);
		tvPhone = (TextView)content.findViewById(R.id.tvPhone);
		tvMobile = (TextView)content.findViewById(R.id.tvMobile);
		tvType = (TextView)content.findViewById(R.id.tvType);
		tvTime = (TextView)content.findViewById(R.id.tvTime);
		
		// The tips panel stays visible only for orders whose status is exactly "已付款".
		if (!BusinessData.MyOrderData.status.equals("已付款")) {
			content.findViewById(R.id.llTips).setVisibility(View.GONE);
		}
		
		loadData();
		
		return content;
	}

	@Override
	public void onResume(){
		super.onResume();
	}
	@Override
	public void onPause(){
		super.onPause();
	}
	
	private void loadData() {
		Business.getMyOrderDetail(handler, BusinessData.MyOrderData.num);
	}
	/**
	 * Expects mod to be set, which only the handler's case 1 does right before calling this.
	 */
	private void setData() {
		tvNum.setText("订单号：" + mod.orderNum);
		tvPhone.setText("购买手机号：" + mod.phone);
		tvTime.setText("付款时间：" + mod.date);
		tvPrice.setText("￥" + mod.price);
		tvSchool.setText("报名驾校：" + mod.school);
		tvName.setText("姓    名：" + mod.name);
		tvMobile.setText("电    话：" + mod.phone);
		tvType.setText("报考车型：" + mod.type);
		Log.d("DBG", "price = " + mod.price + ", pay = " + mod.pay);
		// Paying at least the price counts as full payment and leaves the note empty. Otherwise
		// the deposit share is truncated, e.g. price 3000 and pay 500 give 16.67, shown as 16%.
		if (mod.price <= mod.pay) {
			tvDes.setText("");
		} else {
			tvDes.setText("预付" + (int)(mod.pay * 100.0f / mod.price) + "%定金");
		}
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 1:
				mod = (Business.MyOrderDetail)msg.obj;
				setData();
				break;
			case 2:
				// The reply can arrive after the fragment has been detached, when getActivity
				// returns null and no toast can be shown.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), (String)msg.obj, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
}
