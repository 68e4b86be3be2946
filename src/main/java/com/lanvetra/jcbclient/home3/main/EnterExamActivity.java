/*
 * Shows the exam entry screen with the signed-in user's photo and name and the subject's exam
 * details, then routes to the exam or to the score ranking. The subject comes from the "subject"
 * intent extra, defaulting to 1. It is passed on as "subject" to the ranking screen and as "sbj"
 * to DoExamActivity.
 */
package com.lanvetra.jcbclient.home3.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.home.DoExamActivity;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.squareup.picasso.Picasso;

import org.apache.http.util.TextUtils;

public class EnterExamActivity extends AbsActivity{
	@Bind(R.id.tv_questions) TextView tv_questions;
	@Bind(R.id.iv_head) CircleImageView iv_head;
	@Bind(R.id.tv_exam_time) TextView tv_exam_time;
	@Bind(R.id.tv_average) TextView tv_average;
	@Bind(R.id.tv_username) TextView tv_username;
	@Bind(R.id.tv_subject) TextView tv_subject;
	int subject = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter_exam);
		ButterKnife.bind(this);
		subject = getIntent().getIntExtra("subject", 1);
		init();
	}
	
	private void init() {
		// An empty photo skips Picasso and shows the default head image directly.
		if(!TextUtils.isEmpty(JCBApplication.user.photo)){
			 Picasso.with(this)
			   .load(JCBApplication.user.photo)
			   .fit()
			   .error(R.drawable.default_img_head)
               .placeholder(R.drawable.default_img_head)
			   .centerCrop()
			   .into(iv_head);
		 }else{
			 iv_head.setImageResource(R.drawable.default_img_head);
		 }
		tv_username.setText(JCBApplication.user.username);
		
		// The layout's defaults describe subject 1; any other value switches the labels to Subject
		// Four with 50 questions and 30 in the time field.
		if(subject != 1){
			tv_subject.setText("科目四");
			tv_questions.setText("50");
			tv_exam_time.setText("30");
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
			
	}
	
	@OnClick(R.id.iv_back)
	void iv_back(){
			finish();
	}
	
	@OnClick(R.id.tv_transcript)
	void tv_transcript(){
		Intent intent = new Intent(this,ExamScoreRankActivity.class);
		intent.putExtra("subject", subject);
		// The ranking screen is opened with type 1.
		intent.putExtra("type", 1);
		startActivity(intent);
	}
	
	@OnClick(R.id.tv_do_exam)
	void tv_do_exam(){
		Intent intent = new Intent(this,DoExamActivity.class);
		// DoExamActivity reads the subject under the key "sbj", not "subject".
		intent.putExtra("sbj", subject);
		startActivity(intent);
	}
	
}
