/*
 * Lists the practice chapters of one subject, read once in onCreate through Business.loadChapter,
 * as tappable rows in the layout's container. Tapping a row opens ExamActivity in chapter mode for
 * that chapter.
 */
package com.lanvetra.jcbclient.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.home3.main.ExamActivity;

import java.util.ArrayList;

/**
 * 章节练习
 * **/
public class ChapterActivity extends AbsActivity {


	private LinearLayout contentView = null;
	private ArrayList<BusinessData.Chapter> lst = null;
	/**
	 * Circle backgrounds cycle by index, so the fifth chapter (i = 4) gets the first one again.
	 */
	private int[] icos = {R.drawable.bg_circle_red, R.drawable.bg_circle_green, R.drawable.bg_circle_blue, R.drawable.bg_circle_yellow};
	private int sbj = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_show);
		// Without an sbj extra this becomes 0, not the field's initial 1.
		sbj = this.getIntent().getIntExtra("sbj", 0);
		
		this.findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChapterActivity.this.finish();
			}
		});
		((TextView)this.findViewById(R.id.tvTitle)).setText("章节练习");
		
		lst = Business.loadChapter(sbj);
		// With no chapters, nothing is added and the screen shows only its title bar.
		if(lst.size() != 0)
			initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	private void initView(){
		contentView = (LinearLayout)this.findViewById(R.id.fm);
		
		for(int i=0;i<lst.size();i++){
			View sub = this.getLayoutInflater().inflate(R.layout.item_chapter, null);
			TextView tv = (TextView)sub.findViewById(R.id.tvTitle);
			tv.setText(lst.get(i).getTitle());
			tv = (TextView)sub.findViewById(R.id.tvCount);
			tv.setText("" + lst.get(i).getCount());
			tv = (TextView)sub.findViewById(R.id.tvCircle);
			tv.setBackgroundResource(icos[i % 4]);
			
			// A final copy of the loop index, so the click listener can read it.
			final int ii = i;
			sub.findViewById(R.id.rlItem).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), ExamActivity.class);
					// Sends chapter mode, the subject, the chapter ID and its question count.
					intent.putExtra("type", ExamActivity.EXAM_BY_CHAPTER);
					intent.putExtra("sbj", sbj);
					intent.putExtra("chapter", lst.get(ii).getID());
					intent.putExtra("count", lst.get(ii).getCount());
					startActivity(intent);  
				}
			});
			
			contentView.addView(sub);
			// Separators go only between rows, so n chapters give n − 1 splits.
			if(i < lst.size() - 1){
				sub = this.getLayoutInflater().inflate(R.layout.item_split, null);
				contentView.addView(sub);
			}
		}

		// A light gray filler view after the rows, sized to match its parent so it fills the
		// remaining height.
		View bottom = new LinearLayout(this);
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		bottom.setLayoutParams(param);
		bottom.setBackgroundColor(Color.rgb(239, 239, 239));
		contentView.addView(bottom);
	}
}
