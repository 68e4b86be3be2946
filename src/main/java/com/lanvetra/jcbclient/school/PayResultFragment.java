/*
 * Shows the order's phone number from BusinessData.MyOrderData.phone with four digits masked.
 */
package com.lanvetra.jcbclient.school;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.BusinessData;

public class PayResultFragment extends MyBaseFragment {

	private TextView tvPhone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View content = inflater.inflate(R.layout.fragment_pay_result,
				container, false);
		
		tvPhone=(TextView) content.findViewById(R.id.tvPhone);
		
		// Mask four middle digits of the phone number
		StringBuffer sb=new StringBuffer(BusinessData.MyOrderData.phone);
		int len=sb.length();
		// The last four characters are always kept. For example "12345678901" has length 11, so
		// indices 3 to 6 are replaced and "123****8901" is shown. Numbers shorter than 9
		// characters are shown unmasked.
		if (len>=9)
			sb.replace(len-8, len-4, "****");
		
		tvPhone.setText(sb.toString());
		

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
