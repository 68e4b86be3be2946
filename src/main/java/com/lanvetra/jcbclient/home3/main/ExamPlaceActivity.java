/*
 * Shows a list of articles for a label id that comes from the Intent. The list is fetched as page
 * 1 with 20 items through Business.get_articlelist on every onResume, and the reply arrives at
 * handler as message 1. Tapping a row requests that article by its "id". The reply comes back as
 * message 5, which opens AdvActivity with a title and a URL. ListItemAdapter reads the outer lst
 * field on each call, so the handler can replace the whole list and then notify.
 */
package com.lanvetra.jcbclient.home3.main;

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
import com.lanvetra.jcbclient.home.AdvActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class ExamPlaceActivity extends AbsActivity {

    private ListItemAdapter adapter;

    private ListView lv_place;

    private ArrayList<HashMap<String, Object>> lst = new ArrayList<HashMap<String, Object>>();// 文章列表

    /**
     * Used only if the Intent has no "labelid"; onCreate sets it before the first onResume fetch.
     */
    private int labelid = 610;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_place);

        initView();

        Intent intent = getIntent();
        labelid = intent.getIntExtra("labelid", 610);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the list reloads when the user comes back from an article.
        Business.get_articlelist(handler, 1, 20, labelid);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // get article list
                    // A null reply becomes an empty list, so the adapter shows no rows instead of
                    // failing.
                    lst = (ArrayList<HashMap<String, Object>>) msg.obj;
                    if (lst == null) {
                        lst = new ArrayList<HashMap<String, Object>>();
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 5: // open article detail
                    // Element 0 is used as the title and element 1 as the URL.
                    String[] arr = (String[]) msg.obj;
                    Intent intent = new Intent(ExamPlaceActivity.this, AdvActivity.class);
                    intent.putExtra("title", arr[0]);
                    intent.putExtra("type", "text");
                    intent.putExtra("url", arr[1]);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    // 初始化UI
    private void initView() {
        lv_place = (ListView) findViewById(R.id.lv_place);
        adapter = new ListItemAdapter();
        lv_place.setAdapter(adapter);
        lv_place.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //列表项点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 取新闻内容
                int idx = position;
                // The row's "id" value must be an Integer for this cast to succeed.
                Business.getJCBNews(handler, (Integer)lst.get(idx).get("id"));
            }
        });

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            //返回点击事件
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Caches the row count in dataSize, so it must be refreshed whenever lst is replaced; the
     * notifyDataSetChanged override does this.
     */
    class ListItemAdapter extends BaseArrayListAdapter {

        public ListItemAdapter() {
            dataSize = lst.size();
        }

        @Override
        public void notifyDataSetChanged() {
            dataSize = lst.size();
            super.notifyDataSetChanged();
        }

        @Override
        public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
            // encapsulation the ViewHolder
            ViewHolder holder = ViewHolder.get(getApplicationContext(), convertView, parent, R.layout.list_item_place);
            ImageView ivPic = (ImageView) holder.findViewById(R.id.ivPic);
            TextView tv_place = (TextView) holder.findViewById(R.id.tv_place);
            TextView tv_address = (TextView) holder.findViewById(R.id.tv_address);
            String imageUrl = (String) lst.get(position).get("photo");
            // A photo is requested only when the URL is non-empty; Picasso shows the default image
            // while loading and on error.
            if (imageUrl != null && imageUrl.length() > 0) {
                Picasso.with(ExamPlaceActivity.this).load(imageUrl).fit().centerCrop().error(R.drawable.default_img_160x160).placeholder(R.drawable.default_img_160x160).centerCrop()
                        .into(ivPic);
            }
            tv_place.setText((String) lst.get(position).get("title"));
            tv_address.setText((String) lst.get(position).get("excerpt"));
            return holder;
        }
    }

}
