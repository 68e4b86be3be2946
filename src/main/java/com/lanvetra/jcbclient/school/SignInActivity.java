/*
 * Sign-in screen for one lesson. onCreate builds the JSON payload from the user id and order
 * number, wires the three buttons, and loads the lesson. Sign-in and sign-out send that payload
 * and reload the lesson on success, while the complaint button opens TouSuActivity with the same
 * payload. The handler receives lesson info (1), messages (2 and 6), sign-in results (3 and 4) and
 * sign-out success (5).
 */
package com.lanvetra.jcbclient.school;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.uiutils.JSONTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到学车：按订单号 orderbh 取当天课程，签到、签退或投诉。
 */
public class SignInActivity extends AbsActivity implements View.OnClickListener {
	private TextView tv_date, tv_time, tv_status;
	private String orderbh;
	/** signIn/signOut 的 data 参数：{"userid":..,"orderbh":..} */
	private String data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_in);
		findBaseView();
		tvTitle.setText("签到学车");
		orderbh = getIntent().getStringExtra("orderbh");
		JSONObject jo = new JSONObject();
		try {
			jo.put("userid", JCBApplication.user.userid);
			jo.put("orderbh", orderbh);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Built once, so every action uses the order number from the launching intent.
		data = jo.toString();

		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_status = (TextView) findViewById(R.id.tv_status);
		((LinearLayout) findViewById(R.id.ll_sign_in)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_sign_out)).setOnClickListener(this);
		((ImageView) findViewById(R.id.iv_tousu)).setOnClickListener(this);
		// Fetches the lesson right after the views exist, because the handler writes into them.
		loadData();
	}

	private void loadData() {
		showProgressDialog();
		Business.getSignIn(handler, JCBApplication.user.userid, orderbh);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_sign_in:
			showProgressDialog("正在签到…");
			Business.SignIn(handler, data);
			break;
		case R.id.ll_sign_out:
			showProgressDialog("正在签退…");
			// Sign-out passes the fixed values "0", "1" and an empty string as its extra
			// arguments.
			Business.SignOut(handler, data, "0", "1", "");
			break;
		case R.id.iv_tousu:
			// 投诉并签退
			startActivity(new Intent(this, TouSuActivity.class).putExtra("data", data));
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Removed first, so every result, including unknown codes, ends the progress dialog.
			removeProgressDialog();
			switch (msg.what) {
			case 1: // 课程信息
				JSONObject jo = (JSONObject) msg.obj;
				tv_date.setText("日期：" + JSONTool.getString(jo, "date"));
				tv_time.setText("时段：" + JSONTool.getString(jo, "time"));
				tv_status.setText("状态：" + JSONTool.getString(jo, "status"));
				break;
			case 2:
			case 6:
				// For codes 2 and 6, a null obj shows nothing.
				if (msg.obj != null)
					showToast((String) msg.obj);
				break;
			case 3: // 签到成功
				showToast("签到成功");
				// Reloads so the status line shows the new sign-in.
				loadData();
				break;
			case 4: // 签到失败
				String info = JSONTool.getString((JSONObject) msg.obj, "info");
				// Uses the server's "info" text when it is non-null, and a generic failure message
				// otherwise.
				showToast(info != null ? info : "签到失败");
				break;
			case 5: // 签退成功
				showToast("签退成功");
				loadData();
				break;
			}
		}
	};
}
