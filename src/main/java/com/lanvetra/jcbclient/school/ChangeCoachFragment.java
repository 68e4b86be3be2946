/*
 * Coach change screen: shows the current coach and a head image from logo, lets the user pick a
 * new coach through SelectCoachActivity, and submits the change with a reason. The latest request
 * status either comes from setResult before the view is created or is fetched from the server.
 * showStatus displays it and sets processing when it reads "处理中", which then blocks new
 * submissions. The handler receives the submit result (1 or 2) and the fetched status (3).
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.squareup.picasso.Picasso;

/**
 * 更换教练：选新教练、填原因后提交申请，并显示最近一次申请的状态。
 */
public class ChangeCoachFragment extends MyBaseFragment {
	private TextView tvNewCoach, tvDate, tvStatus;
	private EditText etReason;
	/**
	 * Empty or null means no image is loaded and the layout's default stays.
	 */
	private String logo = "";
	/**
	 * Null means setResult gave no status, so onCreateView fetches it.
	 */
	private String status = null;
	private String date = null;
	/**
	 * 0 means no new coach has been chosen; it is set from the selection result.
	 */
	private int coachId = 0;
	/**
	 * Set only by showStatus; once true it stays true for this fragment.
	 */
	private boolean processing = false;

	public void setLogo(String logo) {
		this.logo = logo;
	}

	/** 在 onCreateView 前调用时直接显示该状态，不再请求 */
	public void setResult(String s, String d) {
		status = s;
		date = d;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		content = inflater.inflate(R.layout.fragment_change_coach, container, false);
		ImageView ivHead = (ImageView) content.findViewById(R.id.ivHead);
		if (logo != null && logo.length() > 0) {
			// The image is resized to 120x120 and center-cropped, with the default head shown
			// while loading and on error.
			Picasso.with(getContext()).load(logo).resize(120, 120)
					.error(R.drawable.default_img_head).placeholder(R.drawable.default_img_head)
					.centerCrop().into(ivHead);
		}
		((TextView) content.findViewById(R.id.tvCoach)).setText("当前教练：" + BusinessData.getMyCoach());
		tvNewCoach = (TextView) content.findViewById(R.id.tvNewCoach);
		tvDate = (TextView) content.findViewById(R.id.tvDate);
		tvStatus = (TextView) content.findViewById(R.id.tvStatus);
		etReason = (EditText) content.findViewById(R.id.etReason);
		((LinearLayout) content.findViewById(R.id.llChangeCoach)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SelectCoachActivity.class);
				intent.putExtra("schoolId", BusinessData.getMySchoolId());
				// Request code 1 is matched in onActivityResult.
				startActivityForResult(intent, 1);
			}
		});
		((Button) content.findViewById(R.id.btnCommit)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String reason = etReason.getText().toString();
				// Checks run in order: a pending request, then a chosen coach, then a non-empty
				// reason.
				if (processing) {
					Toast.makeText(getActivity(), "您有申请在审核，不能再提交申请", Toast.LENGTH_SHORT).show();
				} else if (coachId == 0) {
					Toast.makeText(getActivity(), "请选择新教练", Toast.LENGTH_SHORT).show();
				} else if (reason.equals("")) {
					Toast.makeText(getActivity(), "请填写更换原因", Toast.LENGTH_SHORT).show();
				} else {
					Business.changeCoach(handler, BusinessData.getUserId(), coachId, reason);
				}
			}
		});
		// setResult must run before onCreateView for the fetch to be skipped.
		if (status == null) {
			Business.changeCoachStatus(handler, BusinessData.getUserId());
		} else {
			showStatus(date, status);
		}
		return content;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SelectCoachActivity 以 2 返回所选教练
		if (requestCode == 1 && resultCode == 2 && data != null) {
			// Falls back to 0 when the extra is missing, which keeps submission blocked.
			coachId = data.getIntExtra("coachid", 0);
			tvNewCoach.setText(data.getStringExtra("coach"));
		}
	}

	/**
	 * Also swaps the "none" placeholder for the status block, so any call reveals it, whatever the
	 * status.
	 */
	private void showStatus(String date, String status) {
		if (status.equals("处理中")) {
			processing = true;
		}
		tvDate.setText("最后更新日期：" + date);
		tvStatus.setText("状态：" + status);
		((TextView) content.findViewById(R.id.tvNone)).setVisibility(View.GONE);
		((RelativeLayout) content.findViewById(R.id.rlShow)).setVisibility(View.VISIBLE);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getActivity(), "提交成功，等待管理员审核", Toast.LENGTH_SHORT).show();
				// Success closes the host activity.
				getActivity().finish();
				break;
			case 2:
				Toast.makeText(getActivity(), "提交失败，" + (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				// obj holds the date at index 0 and the status at index 1, matching the parameter
				// order of showStatus.
				String[] ss = (String[]) msg.obj;
				showStatus(ss[0], ss[1]);
				break;
			}
		}
	};
}
