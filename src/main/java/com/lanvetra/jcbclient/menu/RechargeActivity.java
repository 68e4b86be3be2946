/*
 * Recharge screen that only checks the entered amount: a positive number gets a "not yet
 * available" toast, and anything else gets a prompt to enter an amount. Nothing is sent and no
 * balance changes.
 */
package com.lanvetra.jcbclient.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.R;

/**
 * 账户充值。服务器没有充值接口，填好金额后只提示暂未开通，余额不变。
 */
public class RechargeActivity extends AbsActivity {
	private EditText et_amount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_title)).setText("充值");
		et_amount = (EditText) findViewById(R.id.et_amount);
		((Button) findViewById(R.id.btn_commit)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Left at 0 when parsing fails, so empty or non-numeric input gets the same prompt
				// as zero or negative values; for example, "abc" and "-5" both give the
				// enter-amount toast.
				float amount = 0;
				try {
					amount = Float.parseFloat(et_amount.getText().toString().trim());
				} catch (NumberFormatException e) {
				}
				if (amount <= 0) {
					showToast("请输入充值金额");
				} else {
					showToast("暂未开通在线充值");
				}
			}
		});
	}
}
