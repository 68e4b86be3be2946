/*
 * Shows time slots in a grid, each with its time and, unless type is 1, its price, and lets the
 * user toggle up to perTimes of them. Selection state lives in two places that must stay in step:
 * the isSelect flag on each ScheduleItem and the selectList shared with the caller. Each accepted
 * tap updates both, repaints the cell and reports the item to SetSelect. SetSelect receives null
 * instead when a tap is refused because the limit is reached.
 */
package com.lanvetra.jcbclient.adapter;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.ScheduleItem;

import java.util.List;

public class ScheduleItemAdapter extends BaseListAdapter<ScheduleItem> {
    private SetSelect setSelect;
    /**
     * Owned by the caller and changed here; its size is compared with perTimes to enforce the
     * limit.
     */
    private List<ScheduleItem> selectList;
    private Resources resources;
    /**
     * Maximum number of slots that may be selected at once.
     */
    private int perTimes;
    /**
     * A value of 1 hides prices; the four-argument constructor leaves it at 0, so prices show.
     */
    private int type;

    public ScheduleItemAdapter(List<ScheduleItem> list,
                               List<ScheduleItem> selectList, SetSelect setSelect, int perTimes) {
        super(list);
        this.selectList = selectList;
        this.setSelect = setSelect;
        this.perTimes = perTimes;
    }

    public ScheduleItemAdapter(List<ScheduleItem> list,
                               List<ScheduleItem> selectList, SetSelect setSelect, int perTimes, int type) {
        super(list);
        this.selectList = selectList;
        this.setSelect = setSelect;
        this.perTimes = perTimes;
        this.type = type;
    }

    @Override
    public ViewHolder getViewHolder(View convertView, final ViewGroup parent,
                                    int position) {
        ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent,
                R.layout.gv_item_time_price);
        // Looked up once from the first parent and reused for every color lookup, including inside
        // the click listeners.
        if (resources == null) {
            resources = parent.getContext().getResources();
        }
        final View rl = holder.findViewById(R.id.rl);
        final TextView tv_times = (TextView) holder.findViewById(R.id.tv_times);
        final TextView tv_price = (TextView) holder.findViewById(R.id.tv_price);

        final ScheduleItem obj = list.get(position);
        tv_times.setText("" + obj.time);
        if (type == 1) {
            tv_price.setVisibility(View.GONE);
        } else {
            tv_price.setText("￥" + obj.price);
            tv_price.setVisibility(View.VISIBLE);
        }
        // A null status counts as bookable; any other status than the trimmed bookable text greys
        // out the cell and disables it.
        if (obj.status == null || obj.status.trim().equals("可预约")) {
            // Colors are restored from isSelect on each bind, so a recycled cell shows the state
            // of the item it now holds.
            if (obj.isSelect) {
                rl.setBackgroundResource(R.drawable.linearlayout_all_green);
                tv_times.setTextColor(resources.getColor(R.color.green_main));
                tv_price.setTextColor(resources.getColor(R.color.green_main));
            } else {
                rl.setBackgroundColor(resources.getColor(R.color.white));
                tv_times.setTextColor(resources.getColor(R.color.text_1));
                tv_price.setTextColor(resources.getColor(R.color.red));
            }
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!obj.isSelect) {
                        // Example: with perTimes 2 and two slots already in selectList, tapping a
                        // third unselected slot changes nothing and reports null; deselecting is
                        // never refused.
                        if (perTimes <= selectList.size()) {
                            setSelect.setSelect(null);
                            return;
                        }

                        rl.setBackgroundResource(R.drawable.linearlayout_all_green);

                        tv_times.setTextColor(resources.getColor(R.color.green_main));

                        tv_price.setTextColor(resources.getColor(R.color.green_main));

                        obj.isSelect = true;
                        selectList.add(obj);
                    } else {
                        rl.setBackgroundColor(resources.getColor(R.color.white));

                        tv_times.setTextColor(resources.getColor(R.color.text_1));

                        tv_price.setTextColor(resources.getColor(R.color.red));


                        obj.isSelect = false;
                        selectList.remove(obj);
                    }
                    // Runs after both the flag and the list are updated, so the callback sees the
                    // new selection.
                    setSelect.setSelect(obj);

                }
            });

        } else {
            // Clears the listener left by an earlier bind of this recycled view, so an unavailable
            // slot cannot be toggled.
            holder.getConvertView().setOnClickListener(null);
            rl.setBackgroundColor(resources.getColor(R.color.gray));

            tv_times.setTextColor(resources.getColor(R.color.white));

            tv_price.setTextColor(resources.getColor(R.color.white));

            tv_price.setText("暂不开放");
        }
        return holder;
    }

    /**
     * 设置选中的item
     *
     */
    public interface SetSelect {
        /**
         * 设置选中
         *
         * @param obj
         */
        public void setSelect(ScheduleItem obj);
    }

}
