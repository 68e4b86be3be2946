/*
 * Success screen shown after an order is submitted; its one button opens MyPartnerOrderActivity.
 */
package com.lanvetra.jcbclient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanvetra.jcbclient.menu.MyPartnerOrderActivity;

/**
 * 陪练订单提交成功页：可去查看我的陪练订单。
 */
public class OrderCommitActivity extends AbsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_commit);
		// Must run after setContentView so that tvTitle is found.
		findBaseView();
		tvTitle.setText("提交成功");
		((Button) findViewById(R.id.btn_to_order)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(OrderCommitActivity.this, MyPartnerOrderActivity.class));
				// Finishing here means Back from the order list does not return to this screen.
				finish();
			}
		});
	}
}
