/*
 * Binds exam results to rows showing the score, time used, date and a rank title, and colours the
 * score and title by score band. getTime turns the stored duration into minutes and seconds.
 */
package com.lanvetra.jcbclient.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.MyExamScore;

import java.util.List;

public class MyExamScoreAdapter extends BaseListAdapter<MyExamScore> {
    public MyExamScoreAdapter(List<MyExamScore> list) {
        super(list);
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_myscore);
        TextView tv_score = holder.findViewById(R.id.tv_score);
        TextView tv_minute = holder.findViewById(R.id.tv_minute);
        TextView tv_used_time = holder.findViewById(R.id.tv_used_time);
        TextView tv_title = holder.findViewById(R.id.tv_title);
        TextView tv_date = holder.findViewById(R.id.tv_date);
        MyExamScore obj = list.get(position);
        tv_score.setText(obj.fenshu + "分");
        tv_used_time.setText("" + getTime(obj.yongshi));
        tv_date.setText("" + obj.createdate);
        String colorString;
        // Scores below 90 get the first title in a red-orange colour. Scores from 90 to 99 get the
        // second title, and 100 or more the third, both in green. For example, 95 takes the second
        // title.
        if (obj.fenshu < 90) {
            tv_title.setText("马路杀手");
            colorString = "#FF7B5C";
        } else if (obj.fenshu < 100) {
            tv_title.setText("老司机");
            colorString = "#27b783";
        } else {
            tv_title.setText("车神");
            colorString = "#27b783";
        }
        tv_score.setTextColor(Color.parseColor(colorString));
        tv_minute.setTextColor(Color.parseColor(colorString));
        tv_title.setTextColor(Color.parseColor(colorString));
        return holder;
    }

    /**
     * Accepts either "m:s" text, split on the colon and returned as given, or a whole number of
     * seconds, which is zero-padded. So 125 becomes "02:05", while "3:7" stays "3:7".
     */
    private String getTime(String time) {
        String seconds = "00";
        String minute = "00";
        if (time.contains(":")) {
            String[] arr = time.split(":");
            // A value with a colon but nothing after it splits into one part and returns "00:00".
            if (arr != null && arr.length > 1) {
                minute = arr[0];
                seconds = arr[1];
            }
        } else {
            // Any text without a colon must parse as an int, or parseInt throws
            // NumberFormatException.
            int t = Integer.parseInt(time);
            int secondsT = t % 60;
            int minuteT = t / 60;
            if (secondsT < 10) {
                seconds = "0" + secondsT;
            } else {
                seconds = "" + secondsT;
            }
            if (minuteT < 10) {
                minute = "0" + minuteT;
            } else {
                minute = "" + minuteT;
            }
        }
        return minute + ":" + seconds;
    }
}
