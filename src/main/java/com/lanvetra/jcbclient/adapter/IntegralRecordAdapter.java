/*
 * Binds point records to rows showing the task name, date and score text, read straight from each
 * IntegralRecord, with no images or click handling.
 */
package com.lanvetra.jcbclient.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.IntegralRecord;

import java.util.List;

public class IntegralRecordAdapter extends BaseListAdapter<IntegralRecord> {
    public IntegralRecordAdapter(List<IntegralRecord> list) {
        super(list);
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_integral_record);
        TextView tv_task_name = holder.findViewById(R.id.tv_task_name);
        TextView tv_date = holder.findViewById(R.id.tv_date);
        TextView tv_record = holder.findViewById(R.id.tv_record);
        IntegralRecord obj = list.get(position);
        // Joining with an empty string turns each field into text, so a null field shows as
        // "null".
        tv_task_name.setText("" + obj.name);
        tv_date.setText("" + obj.date);
        tv_record.setText("" + obj.scorestr);
        return holder;
    }
}
