/*
 * Shows the exam key points for one subject as a list and opens a point's text when it is tapped.
 * onCreate binds an empty SimpleAdapter and asks Business for the point list through handler. When
 * the reply comes back, setData fills the rows from BusinessData's static lists. A row tap
 * requests that point's content through the same handler, and a reply with what 5 opens
 * ShowActivity. sbj chooses which static list both steps read.
 */
package com.lanvetra.jcbclient.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.uiutils.ShowActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class PointActivity extends AbsActivity {
	
	private LinearLayout contentView = null;
	private ListView lv = null;
	private ArrayList<HashMap<String, Object>> lst = null;
	private SimpleAdapter aa = null;
	/**
	 * Twelve row backgrounds, which setData uses in turn.
	 */
	private int[] colors = new int[] {R.drawable.bg_point1, R.drawable.bg_point2, R.drawable.bg_point3, R.drawable.bg_point4, R.drawable.bg_point5, R.drawable.bg_point6, 
			R.drawable.bg_point7, R.drawable.bg_point8, R.drawable.bg_point9, R.drawable.bg_point10, R.drawable.bg_point11, R.drawable.bg_point12};
	
	private int sbj = 1;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show);
        
        // Any value other than 1, including the default 0 when the extra is absent, makes both the
        // click listener and setData read the subject-4 list.
        sbj = getIntent().getIntExtra("sbj", 0);
        
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        TextView tv = (TextView)findViewById(R.id.tvTitle);
        tv.setText("考试要点");
        
        contentView = (LinearLayout)findViewById(R.id.fm);
		View sub = getLayoutInflater().inflate(R.layout.fragment_point, null);
		lv = (ListView)sub.findViewById(R.id.lvList);
		lv.setCacheColorHint(0);
		
		lst = new ArrayList<HashMap<String,Object>>();
		aa = new SimpleAdapter(this, lst, R.layout.list_item_point, 
				new String[] {"bg", "id", "title", "des"}, 
				new int[] {R.id.ivBg, R.id.tvId, R.id.tvTitle, R.id.tvDes});
		lv.setAdapter(aa);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows were built in the order of the static list, so position indexes that list
				// directly and yields the tapped point's Id.
				if(sbj == 1) {
					Business.getJCBNews(handler, BusinessData.sbj1PointList.get(position).Id);
				}
				else {
					Business.getJCBNews(handler, BusinessData.sbj4PointList.get(position).Id);
				}
			}
		});
		
		contentView.addView(sub);
		
		Business.getPointList(handler, sbj);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
	    super.onPause();
	}
	
	private void setData(int sbj) {
		// Clearing first means a repeated reply replaces the rows instead of appending duplicates.
		lst.clear();
		
		ArrayList<BusinessData.Point> l = null;
		if(sbj == 1)
			l = BusinessData.sbj1PointList;
		else
			l = BusinessData.sbj4PointList;
		
		for(int i = 0; i < l.size(); i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			// Backgrounds cycle by index, so the thirteenth row (i = 12) gets colors[0] again.
			item.put("bg", colors[i%12]);
			// The displayed number is one-based: i = 0 shows "1".
			item.put("id", "" + (i + 1));
			item.put("title", l.get(i).Title);
			item.put("des", l.get(i).Desc);
			
			lst.add(item);
		}
		
		aa.notifyDataSetChanged();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A what of 1 or 4 doubles as the subject code passed to setData. A what of 5 carries
			// a String[] with the title at index 0 and the body at index 1.
			switch (msg.what) {
			case 1:
			case 4:
				setData(msg.what);
				break;
			case 5:
				String[] arr = (String[])msg.obj;
				Intent intent = new Intent(getApplicationContext(), ShowActivity.class);
				intent.putExtra("title", arr[0]);
				intent.putExtra("content", ShowActivity.SHOW_CONTENT_TEXT);
				intent.putExtra("body", arr[1]);
				startActivity(intent); 
				break;
			}
		}
	};

}
