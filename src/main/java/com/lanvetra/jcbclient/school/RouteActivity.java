/*
 * Route screen for a school: shows the address from the intent, and the straight-line distance
 * when both the current location and the school's latitude are non-zero. It also sends a geo: URI
 * to whatever map app can handle it.
 */
package com.lanvetra.jcbclient.school;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.uiutils.MyLocation;

/**
 * 驾校路线：显示地址和与当前位置的距离，“导航”交给手机上的地图应用。
 */
public class RouteActivity extends AbsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route);
		findBaseView();
		tvTitle.setText("驾校路线");
		final String addr = getIntent().getStringExtra("addr");
		final double latitude = getIntent().getDoubleExtra("latitude", 0);
		final double longitude = getIntent().getDoubleExtra("longitude", 0);
		((TextView) findViewById(R.id.tvAddr)).setText("驾校地址：" + addr);
		TextView tvDistance = (TextView) findViewById(R.id.tvDistance);
		// A latitude of 0 counts as unknown, in which case the distance text stays as the layout
		// has it.
		if (MyLocation.latitude != 0 && latitude != 0) {
			double dis = DistanceUtil.getDistance(new LatLng(MyLocation.latitude, MyLocation.longitude),
					new LatLng(latitude, longitude));
			// DistanceUtil returns meters and dividing by 1000 gives kilometers, so 3456 m is
			// shown as 3.5.
			tvDistance.setText(String.format("距您约%.1f公里", dis / 1000));
		}
		((Button) findViewById(R.id.btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The address is URI-encoded into the query so spaces and non-ASCII characters
				// pass through intact.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude
						+ "?q=" + Uri.encode(addr)));
				// Checks for a handling app first, because starting an intent that nothing handles
				// throws.
				if (intent.resolveActivity(getPackageManager()) != null) {
					startActivity(intent);
				} else {
					showToast("没有可用的地图应用");
				}
			}
		});
	}
}
