/*
 * Shows one subject's practice chapters as a grid and starts a chapter exercise in ExamActivity
 * when one is tapped. onCreate loads the chapters once through Business.loadSpecial and builds the
 * grid only if at least one chapter exists, so an empty result leaves the content area blank. The
 * click listener reads the same lst that built the rows, so a grid position indexes it directly.
 */
package com.lanvetra.jcbclient.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.home3.main.ExamActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class SpecialActivity extends AbsActivity {
	
	private LinearLayout contentView = null;
	private GridView gv = null;
	private ArrayList<BusinessData.Chapter> lst = null;
	/**
	 * Four circle icons, which initView uses in turn.
	 */
	private int[] icos = new int[] {R.drawable.bg_circle_red, R.drawable.bg_circle_green, 
			R.drawable.bg_circle_blue, R.drawable.bg_circle_yellow};
	
	private int sbj = 1;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show);
        
        // sbj is passed unchanged to loadSpecial and to ExamActivity, and defaults to 0 when the
        // extra is absent.
        sbj = getIntent().getIntExtra("sbj", 0);
        
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        TextView tv = (TextView)findViewById(R.id.tvTitle);
        tv.setText("专项练习");
        
        lst = Business.loadSpecial(sbj);
        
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
	
	private void initView() {
		contentView = (LinearLayout)findViewById(R.id.fm);
		View sub = getLayoutInflater().inflate(R.layout.fragment_special, null);
		gv = (GridView)sub.findViewById(R.id.gv);
		
		ArrayList<HashMap<String, Object>> l = new ArrayList<HashMap<String,Object>>();
		for(int i = 0; i < lst.size(); i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			// Icons cycle by index, so the fifth chapter (i = 4) gets icos[0] again.
			item.put("ico", icos[i%4]);
			item.put("title", lst.get(i).getTitle());
			item.put("total", lst.get(i).getCount());
			
			l.add(item);
		}
		
		SimpleAdapter aa = new SimpleAdapter(this, l, R.layout.gv_item_special, 
				new String[] {"ico", "title", "total"}, 
				new int[] {R.id.ivIco, R.id.tvTitle, R.id.tvTotal}) {
			
		};
		gv.setAdapter(aa);
		
		// A transparent selector, together with the background reset on click, keeps a tapped cell
		// from showing a highlight.
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				view.setBackgroundColor(Color.TRANSPARENT);
				
				Intent intent = new Intent(getApplicationContext(), ExamActivity.class);
				intent.putExtra("type", ExamActivity.EXAM_BY_SPECIAL);
				intent.putExtra("sbj", sbj);
				// ExamActivity gets the id and question count of the chapter at the tapped
				// position.
				intent.putExtra("chapter", lst.get(position).getID());
				intent.putExtra("count", lst.get(position).getCount());
				startActivity(intent);
			}
		});
		
		contentView.addView(sub);
	}

}
