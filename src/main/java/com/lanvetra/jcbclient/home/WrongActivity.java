/*
 * Shows how many exercises were answered wrongly for one subject, both in total and per chapter,
 * and opens ExamActivity in EXAM_BY_WRONG mode to redo or read them. onCreate loads the chapter
 * list, and initView builds one row per chapter, storing each row's count view in tvs at the same
 * index as its chapter in lst. The reset dialog and onResume both walk that shared pairing and
 * re-query Business.getWrongExerciseCount for every chapter. onPause arms shouldRefresh so counts
 * reload after returning, for example from an exam. A toggle switches the auto-remove-wrong
 * setting through both Business and BusinessData.
 */
package com.lanvetra.jcbclient.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.home3.main.ExamActivity;
import com.lanvetra.jcbclient.uiutils.OkCancelDialog;

import java.util.ArrayList;

// 我的错题
public class WrongActivity extends AbsActivity {
	
	private LinearLayout contentView=null;
	private View subView=null;
	private TextView tv_count = null;
	private TextView[]tvs=null;
	private ImageView ivAuto = null;
	private ArrayList<BusinessData.Chapter>lst=null;
	/**
	 * Row circle backgrounds are cycled by index modulo 4; the sixth row (i=5) gets icos[1], the
	 * green one.
	 */
	private int[] icos={R.drawable.bg_circle_red,R.drawable.bg_circle_green,R.drawable.bg_circle_blue,R.drawable.bg_circle_yellow};
	private int sbj=1;
	/**
	 * Total wrong count for the subject, queried with chapter id 0 and sent as the "count" extra
	 * by every exam launch here.
	 */
	private int count=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show);
		
		// A missing "sbj" extra yields 0, replacing the initial 1.
		sbj=getIntent().getIntExtra("sbj", 0);
		
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		((TextView)findViewById(R.id.tvTitle)).setText("我的错题");
		contentView=(LinearLayout)findViewById(R.id.fm);
		subView=getLayoutInflater().inflate(R.layout.fragment_wrong, null);
		contentView.addView(subView);
		
		// lst must be loaded before initView runs, because tvs is sized from it.
		lst=Business.loadChapter(sbj);
		
		ivAuto = (ImageView) subView.findViewById(R.id.ivAuto);
		if(BusinessData.isAutoRemoveWrong()){
			ivAuto.setImageResource(R.drawable.myerror_item_btn_sel);
		}else{
			ivAuto.setImageResource(R.drawable.myerror_item_btn_nor);
		}
		
		ivAuto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the stored setting and the in-memory flag are updated, so the next click
				// reads the new state and flips it back.
				if(BusinessData.isAutoRemoveWrong()){
					ivAuto.setImageResource(R.drawable.myerror_item_btn_nor);
					Business.updateAutoRemoveWrongSettings(false);
					BusinessData.setAutoRemoveWrong(false);
				}else{
					ivAuto.setImageResource(R.drawable.myerror_item_btn_sel);
					Business.updateAutoRemoveWrongSettings(true);
					BusinessData.setAutoRemoveWrong(true);
				}
			}
		});
		
		tv_count=(TextView)subView.findViewById(R.id.tv_count);
		TextView tvHuifu = (TextView)subView.findViewById(R.id.tvHuifu);
		LinearLayout ll=(LinearLayout)subView.findViewById(R.id.fm);
		tvHuifu.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				OkCancelDialog dlg=new OkCancelDialog(WrongActivity.this,new Runnable() {
					@Override
					public void run() {
						// Runs only after the user confirms; per-chapter counts are re-queried
						// rather than set to zero, so rows show what Business reports after the
						// reset.
						Business.resetWrong(sbj);
						tv_count.setText("0");
						for(int i=0;i<lst.size();i++){
							int c=Business.getWrongExerciseCount(sbj, lst.get(i).getID());
							tvs[i].setText(""+c);
						}
					}
				}, null);
				dlg.setMsg("点击确定将清空所有做错的题");
				dlg.showDialog();
			}
		});
		
		// Chapter id 0 requests the total across chapters; the all-chapter launches below also
		// pass 0 as "chapter".
		count=Business.getWrongExerciseCount(sbj, 0);
		tv_count.setText(""+count);
		
		subView.findViewById(R.id.ll_do).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),ExamActivity.class);
				intent.putExtra("type", ExamActivity.EXAM_BY_WRONG);
				intent.putExtra("sbj", sbj);
				intent.putExtra("chapter", 0);
				intent.putExtra("count", count);
				// The two launches differ only in isReading: false here to practise the questions,
				// true in the next one to browse them.
				intent.putExtra("isReading", false);
				startActivity(intent);
			}
		});
		
		subView.findViewById(R.id.ll_read).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),ExamActivity.class);
				intent.putExtra("type", ExamActivity.EXAM_BY_WRONG);
				intent.putExtra("sbj", sbj);
				intent.putExtra("chapter", 0);
				intent.putExtra("count", count);
				intent.putExtra("isReading", true);
				startActivity(intent);
			}
		});
		
		initView(ll);
	}
	
	
	/**
	 * Starts false so the first onResume after onCreate does not repeat the queries just made.
	 */
	private boolean shouldRefresh = false;
	@Override
	protected void onResume() {
		super.onResume();
		if(shouldRefresh){
			shouldRefresh = false;
			count=Business.getWrongExerciseCount(sbj, 0);
			tv_count.setText(""+count);
			for(int i=0;i<lst.size();i++){
				int c=Business.getWrongExerciseCount(sbj, lst.get(i).getID());
				tvs[i].setText(""+c);
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		shouldRefresh = true;
	}

	private void initView(LinearLayout content){
		// Sized to lst so that index i in both arrays refers to the same chapter.
		tvs=new TextView[lst.size()];
		for(int i=0;i<lst.size();i++){
			View sub=getLayoutInflater().inflate(R.layout.item_chapter, null);
			TextView tv=(TextView)sub.findViewById(R.id.tvTitle);
			tv.setText(lst.get(i).getTitle());
			tvs[i]=(TextView)sub.findViewById(R.id.tvCount);
			int c=Business.getWrongExerciseCount(sbj, lst.get(i).getID());
			tvs[i].setText(""+c);
			TextView tv1=(TextView)sub.findViewById(R.id.tvCircle);
			tv1.setBackgroundResource(icos[i%4]);
			// A final copy of i is needed for the anonymous listener to capture.
			final int ii=i;
			// The listener is attached only when the chapter has wrong exercises at build time; a
			// row showing 0 stays unclickable even if its count later changes.
			if(c>0){
				sub.findViewById(R.id.rlItem).setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(),ExamActivity.class);
						intent.putExtra("type", ExamActivity.EXAM_BY_WRONG);
						intent.putExtra("sbj", sbj);
						intent.putExtra("chapter", lst.get(ii).getID());
						intent.putExtra("count", count);
						startActivity(intent);
					}
				});
			}
			content.addView(sub);
			// Separators go between rows only; three chapters get two separators.
			if(i<lst.size()-1){
				View line=getLayoutInflater().inflate(R.layout.item_split, null);
				content.addView(line);
			}
		}
	}
}
