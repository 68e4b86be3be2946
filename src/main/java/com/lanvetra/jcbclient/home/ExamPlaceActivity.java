/*
 * Shows a list of exam places fetched from the article service, with a photo, title and excerpt on
 * each row, and opens a place's text page in AdvActivity when its row is tapped. Each onResume
 * asks Business for the list and names handler as the reply target. A reply with what 1 replaces
 * lst and refreshes the adapter. A tap sends the row's id to Business.getJCBNews, and its reply
 * with what 5 carries the title and URL used to start AdvActivity.
 */
package com.lanvetra.jcbclient.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.BaseArrayListAdapter;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 考试地点
 */
public class ExamPlaceActivity extends AbsActivity {

    /**
     * Rows are keyed by "id", "photo", "title" and "excerpt". A null list reply is turned into an
     * empty list, so this field is never null.
     */
    private ArrayList<HashMap<String, Object>> lst = new ArrayList<HashMap<String, Object>>();
    private ListItemAdapter adapter;
    private ListView lv_place;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    lst = (ArrayList<HashMap<String, Object>>) msg.obj;
                    if (lst == null) {
                        lst = new ArrayList<HashMap<String, Object>>();
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 5://点击新闻
                    // Element 0 is sent as the page title and element 1 as its URL.
                    String[] arr=(String[]) msg.obj;
                    Intent intent = new Intent(ExamPlaceActivity.this,
                            AdvActivity.class);
                    intent.putExtra("title", arr[0]);
                    intent.putExtra("type", "text");
                    intent.putExtra("url", arr[1]);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_place);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the list is fetched again each time the activity returns
        // to the front, not only once.
        Business.get_articlelist(handler, 1, 20, 610);
    }

    private void initView() {

        lv_place = (ListView) findViewById(R.id.lv_place);

        adapter = new ListItemAdapter();

        lv_place.setAdapter(adapter);

        lv_place.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long id) {
                // The cast means the reply must store each row's "id" as an Integer.
                Business.getJCBNews(handler, (Integer) lst.get(position).get("id"));
            }

        });

    }

    class ListItemAdapter extends BaseArrayListAdapter {
        public ListItemAdapter() {
            dataSize = lst.size();
        }

        @Override
        public void notifyDataSetChanged() {
            // The adapter reads the outer lst on each call. A reply can swap in a new list object,
            // so dataSize must be refreshed before the base class is notified.
            dataSize = lst.size();
            super.notifyDataSetChanged();
        }

        @Override
        public ViewHolder getViewHolder(View convertView, ViewGroup parent,
                                        int position) {
            ViewHolder holder = ViewHolder.get(getApplicationContext(),
                    convertView, parent, R.layout.list_item_place);

            ImageView ivPic = (ImageView) holder.findViewById(R.id.ivPic);
            TextView tv_place = (TextView) holder.findViewById(R.id.tv_place);
            TextView tv_address = (TextView) holder
                    .findViewById(R.id.tv_address);
            String imageUrl = (String) lst.get(position).get("photo");
            // Rows without a photo URL skip Picasso. Otherwise the image is resized to 250 by 230
            // and center-cropped, with a placeholder while it loads and an error drawable if
            // loading fails.
            if (imageUrl != null && imageUrl.length() > 0)
				Picasso.with(ExamPlaceActivity.this).load(imageUrl).resize(250, 230).error(R.drawable.img_load_error)
						.placeholder(R.drawable.head_null_other).centerCrop().into(ivPic);
            tv_place.setText((String) lst.get(position).get("title"));
            tv_address.setText((String) lst.get(position).get("excerpt"));

            return holder;
        }

    }

}
