/*
 * Binds pending point tasks to rows with an icon, name, reward and keyword. A tap hands the task
 * to the hosting screen so it can be completed. The callback comes from the parent's context and
 * is looked up on the first bind.
 */
package com.lanvetra.jcbclient.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.IntegralTask;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class IntegralUnfinishAdapter extends BaseListAdapter<IntegralTask> {
    private IIntegralUnfinishTask iTask;

    public IntegralUnfinishAdapter(List<IntegralTask> list) {
        super(list);
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        // The instanceof check leaves the callback null when the context does not implement the
        // interface, and taps then do nothing. The lookup repeats on each bind until it succeeds.
        if (iTask == null && parent.getContext() instanceof IIntegralUnfinishTask) {
            iTask = (IIntegralUnfinishTask) parent.getContext();
        }
        ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_integral_unfinish);
        CircleImageView iv_img = holder.findViewById(R.id.iv_img);
        TextView tv_task_name = holder.findViewById(R.id.tv_task_name);
        TextView tv_reward = holder.findViewById(R.id.tv_reward);
        TextView tv_keyword = holder.findViewById(R.id.tv_keyword);
        final IntegralTask obj = list.get(position);
        if (!TextUtils.isEmpty(obj.img)) {
            Picasso.with(parent.getContext())
                    .load(obj.img)
                    .resize(300, 300)
                    .centerCrop()
                    .error(R.drawable.default_img_head)
                    .placeholder(R.drawable.default_img_head)
                    .into(iv_img);
        } else {
            // Cancels any outstanding load for the reused icon view before showing the default
            // head image.
            Picasso.with(parent.getContext()).cancelRequest(iv_img);
            iv_img.setImageResource(R.drawable.default_img_head);
        }
        tv_task_name.setText("" + obj.name);
        tv_reward.setText("" + obj.scorestr);
        tv_keyword.setText("" + obj.keyword);
        // The whole row is clickable and passes the final task object captured for this position.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iTask != null) {
                    iTask.toFinishIntegralTask(obj);
                }
            }
        });
        return holder;
    }

    public interface IIntegralUnfinishTask {
        void toFinishIntegralTask(IntegralTask integralTask);
    }
}
