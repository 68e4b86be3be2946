/*
 * Shows coach replacement log entries with the date, remark, user, old and new coach, reason and a
 * status icon. Status 0 hides the icon, 1 shows the myexam_apply_item_icon_adopt image, and any
 * other value shows myexam_apply_item_icon_notpass.
 */
package com.lanvetra.jcbclient.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.ReplaceCoachLog;

import java.util.List;

public class ReplaceCoachLogAdapter extends BaseListAdapter<ReplaceCoachLog> {

    public ReplaceCoachLogAdapter(List<ReplaceCoachLog> list) {
        super(list);
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_replace_coach_log);

        TextView tv_date = holder.findViewById(R.id.tv_date);
        TextView tv_status = holder.findViewById(R.id.tv_status);
        TextView tv_username = holder.findViewById(R.id.tv_username);
        TextView tv_old_coach_name = holder.findViewById(R.id.tv_old_coach_name);
        TextView tv_new_coach_name = holder.findViewById(R.id.tv_new_coach_name);
        TextView tv_reason = holder.findViewById(R.id.tv_reason);
        ImageView iv_status=holder.findViewById(R.id.iv_status);
        ReplaceCoachLog obj = list.get(position);

        tv_date.setText("" + obj.date);
        // The status label shows remark, not status, and null fields appear as the text "null".
        tv_status.setText(""+obj.remark);
        tv_username.setText(""+obj.username);
        tv_old_coach_name.setText(""+obj.oldjl);
        tv_new_coach_name.setText(""+obj.newjl);
        tv_reason.setText(""+obj.cause);
        // Each branch sets visibility because rows are recycled. Status 0 uses INVISIBLE, so the
        // icon keeps its space and the surrounding text stays in place.
        if (obj.status==0){
            iv_status.setVisibility(View.INVISIBLE);
        }else if (obj.status==1){
            iv_status.setImageResource(R.drawable.myexam_apply_item_icon_adopt);
            iv_status.setVisibility(View.VISIBLE);
        }else {
            iv_status.setImageResource(R.drawable.myexam_apply_item_icon_notpass);
            iv_status.setVisibility(View.VISIBLE);
        }
        return holder;
    }
}
