/*
 * Host screen that reads its extras and sets up a CoachAddCommentFragment with the coach id, order
 * number, isPL flag and this activity. It then places the fragment in R.id.fm.
 */
package com.lanvetra.jcbclient.school;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;

/**
 * 点评教练：extra jlid（字符串，缺省为当前用户的教练）、orderbh、isPL（陪练订单），界面由 CoachAddCommentFragment 提供，
 * 提交成功后由该 Fragment 关闭本界面。
 */
public class CoachAddCommentActivity extends AbsFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_add_comment);
		((TextView) findViewById(R.id.tvTitle)).setText("点评教练");
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String jlid = getIntent().getStringExtra("jlid");
		CoachAddCommentFragment f = new CoachAddCommentFragment();
		// An empty or missing jlid falls back to the logged-in user's coach id; otherwise the
		// string is parsed as an integer, so "12" gives 12.
		f.setId(TextUtils.isEmpty(jlid) ? JCBApplication.user.jlid : Integer.parseInt(jlid));
		f.setOrderbh(getIntent().getStringExtra("orderbh"));
		f.setIsPL(getIntent().getBooleanExtra("isPL", false));
		f.setActivity(this);
		getSupportFragmentManager().beginTransaction().replace(R.id.fm, f).commit();
	}
}
