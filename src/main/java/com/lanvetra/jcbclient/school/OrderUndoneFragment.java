/*
 * Shows the details of an unfinished order, loaded asynchronously, and lets the user pay for it or
 * cancel it. onCreateView binds the views, wires the pay and cancel buttons, and then calls
 * loadData, whose reply comes back through handler: what 1 carries the detail, 2 an error text and
 * 5 a head bitmap. setData stores the detail in mod, copies part of it into the static
 * BusinessData.MyOrderData that PayConfirmFragment also reads, fills the text views and starts a
 * thread to fetch the head image. Cancel replies go to a separate cancelHandler.
 */
package com.lanvetra.jcbclient.school;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.uiutils.OkCancelDialog;
import com.lanvetra.jcbclient.uiutils.UIUtility;

public class OrderUndoneFragment extends MyBaseFragment {

	private ImageView ivHead;
	private TextView tvSchool;
	private TextView tvPrice;
	private TextView tvName;
	private TextView tvPhone;
	private TextView tvType;
	private TextView tvPay;
	private TextView tvSchoolName;
	private TextView tvAddr;
	private TextView tvSchoolPhone;

	/**
	 * Holds the order detail once it has loaded; it stays null until handler gets message 1, which
	 * is why both button paths check it first.
	 */
	private Business.MyOrderDetail mod;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message codes: 1 means the order detail has arrived, 2 carries an error description
			// and 5 carries the head bitmap sent by the thread started in setData.
			switch (msg.what) {
			case 1:
				mod = (Business.MyOrderDetail) msg.obj;
				setData();
				break;
			case 2:
				String desc = (String) msg.obj;
				// The error reply can arrive after the fragment has been detached, when
				// getActivity() returns null, so the toast is skipped in that case.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), desc, Toast.LENGTH_SHORT).show();
				}
				break;
			case 5:
				Bitmap bmp = (Bitmap) msg.obj;
				ivHead.setImageBitmap(bmp);
				break;
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View content = inflater.inflate(R.layout.fragment_order_undone,
				container, false);

		tvSchool = (TextView) content.findViewById(R.id.tvSchool);
		tvPrice = (TextView) content.findViewById(R.id.tvPrice);
		tvName = (TextView) content.findViewById(R.id.tvName);
		tvPhone = (TextView) content.findViewById(R.id.tvPhone);
		tvType = (TextView) content.findViewById(R.id.tvType);
		tvPay = (TextView) content.findViewById(R.id.tvPay);
		tvSchoolName = (TextView) content.findViewById(R.id.tvSchoolName);
		tvAddr = (TextView) content.findViewById(R.id.tvAddr);
		tvSchoolPhone = (TextView) content.findViewById(R.id.tvSchoolPhone);
		ivHead = (ImageView) content.findViewById(R.id.ivHead);

		content.findViewById(R.id.tvGo).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mod == null) {
							return;
						}
						Intent intent = new Intent(getActivity(),
								PayWayActivity.class);
						// mod is assigned only when message 1 arrives, so this click does nothing
						// until the detail has loaded.
						intent.putExtra("OutTradeNo", mod.orderNum);

						startActivity(intent);
					}
				});
		
		content.findViewById(R.id.tvCancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						OkCancelDialog dlg=new OkCancelDialog(getActivity(), new Runnable() {
							
							@Override
							public void run() {
								// The check runs again at confirm time because the dialog can be
								// confirmed before the detail has loaded.
								if (mod == null) {
									return;
								}
								// The result is delivered to cancelHandler, not handler, so its
								// codes 1 and 2 are not mistaken for detail replies that use the
								// same numbers.
								Business.cancelOrder(cancelHandler, mod.orderNum);
							}
						}, null);
						dlg.setMsg("您确定要取消该订单？");
						dlg.setButtonText("是的", "不是");
						dlg.showDialog();
					}
				});

		// loadData is called only after every view is bound, because its reply leads to setData,
		// which writes to those views.
		loadData();

		return content;
	}

	@SuppressLint("HandlerLeak")
	private Handler cancelHandler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getActivity(), "提交成功！", Toast.LENGTH_SHORT).show();
				getActivity().finish();
				break;
			case 2:
				Toast.makeText(getActivity(), "提交失败！", Toast.LENGTH_SHORT).show();
				break;
			}			
		}		
	};

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void loadData() {
		// The order to show is identified by the static BusinessData.MyOrderData.num rather than
		// by fragment arguments.
		Business.getMyOrderDetail(handler, BusinessData.MyOrderData.num);
	}

	private void setData() {
		// These three values are copied into the shared static data so that later screens, such as
		// PayConfirmFragment, display what this detail returned.
		BusinessData.MyOrderData.school = mod.school;
		BusinessData.MyOrderData.price = mod.price;
		BusinessData.MyOrderData.pay = mod.pay;

		tvSchool.setText(mod.school + "报名费");
		tvPrice.setText("￥" + mod.price);
		tvName.setText("姓    名：" + mod.name);
		tvPhone.setText("电    话：" + mod.phone);
		tvType.setText("报考车型：" + mod.type);
		tvPay.setText("￥" + mod.pay);

		tvSchoolName.setText(mod.school);
		// The address and phone come from the static data, not from mod, so they show whatever
		// MyOrderData already held.
		tvAddr.setText(BusinessData.MyOrderData.schoolAddr);
		tvSchoolPhone.setText(BusinessData.MyOrderData.schoolPhone);

		// Load the head image off the UI thread and hand it to the handler
		new Thread(new Runnable() {
			@Override
			public void run() {
				// If fetching the bitmap throws, no message is sent and the head image keeps its
				// layout default.
				try {
					Message msg = new Message();
					msg.what = 5;
					Bitmap bitmap = UIUtility.getbitmap(BusinessData.MyOrderData.head);
					msg.obj = bitmap;

					handler.sendMessage(msg);
				} catch (Exception e) {
				}
			}
		}).start();

	}

}
